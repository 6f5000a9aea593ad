/*
 * Turns a list of thread summaries into list rows. setThreads swaps the list and tells the
 * ListView to redraw, and getView fills a new or recycled row from one summary. RowViews builds a
 * row's views in code once, and getView finds them again through the root view's tag. The injected
 * helpers are fetched once, in the constructor.
 */
package com.facebook.orca.threadlist;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.SizeUtil;
import com.facebook.common.util.TextSizeUtil;
import com.facebook.inject.FbInjector;
import com.facebook.messages.ui.name.ThreadNameView;
import com.facebook.orca.common.ui.widgets.text.ThreadNameDataFactory;
import com.facebook.orca.threads.ThreadDateFormatter;
import com.facebook.orca.threads.ThreadReadStateChecker;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.orca.threads.ThreadSummaryRenderer;
import com.google.common.collect.ImmutableList;

/**
 * The rows of the thread list: for each thread its name (bold while unread), the time of its last
 * activity, the status icon and the snippet of its last message.
 */
public class ThreadListComponent extends BaseAdapter {
  private final Context context;
  private final ThreadSummaryRenderer renderer;
  private final ThreadDateFormatter dateFormatter;
  private final ThreadNameDataFactory nameDataFactory;
  private final ThreadReadStateChecker readStateChecker;
  /**
   * Starts empty, so the adapter reports zero rows before the first setThreads.
   */
  private ImmutableList<ThreadSummary> threads = ImmutableList.of();

  public ThreadListComponent(Context context) {
    this.context = context;
    FbInjector injector = FbInjector.get(context);
    this.renderer = injector.getInstance(ThreadSummaryRenderer.class);
    this.dateFormatter = injector.getInstance(ThreadDateFormatter.class);
    this.nameDataFactory = injector.getInstance(ThreadNameDataFactory.class);
    this.readStateChecker = ThreadReadStateChecker.create(injector);
  }

  /**
   * The list is replaced, not merged; notifyDataSetChanged makes the ListView call getCount and
   * getView again.
   */
  void setThreads(ImmutableList<ThreadSummary> threads) {
    this.threads = threads;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return threads.size();
  }

  @Override
  public ThreadSummary getItem(int position) {
    return threads.get(position);
  }

  /**
   * The id comes from the thread id's hash, so it follows the thread, not its position, when the
   * list is reordered.
   */
  @Override
  public long getItemId(int position) {
    return threads.get(position).getThreadId().hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is a root this method returned earlier, tagged with its RowViews, so the cast
    // finds its views; with nothing to recycle a new row is built.
    RowViews row = convertView == null ? new RowViews(context) : (RowViews) convertView.getTag();
    ThreadSummary thread = threads.get(position);
    boolean unread = readStateChecker.isUnread(thread);
    row.name.setData(nameDataFactory.createNameData(thread));
    // Both typefaces are set because a recycled row keeps the typeface of the thread it showed
    // before.
    row.name.setTypeface(unread ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    row.time.setText(dateFormatter.formatRelativeTime(thread.getLastActivityTime()));
    row.snippet.setText(renderer.getSnippet(thread,
        TextSizeUtil.getDefaultTextSize(context.getResources())));
    Drawable status = renderer.getStatusDrawable(context, thread);
    row.status.setImageDrawable(status);
    // With no status drawable the icon is GONE, so the weighted name takes its width; the icon has
    // to be made VISIBLE again for a recycled row.
    row.status.setVisibility(status == null ? View.GONE : View.VISIBLE);
    return row.root;
  }

  /** The views of one row, built in code and kept as the row's tag. */
  private static final class RowViews {
    final LinearLayout root;
    final ThreadNameView name;
    final TextView time;
    final ImageView status;
    final TextView snippet;

    RowViews(Context context) {
      // The row gets 12 dp of padding on each side; the time gets half of that, 6 dp, on its left.
      int padding = SizeUtil.dipToPixels(context, 12);
      root = new LinearLayout(context);
      root.setOrientation(LinearLayout.VERTICAL);
      root.setPadding(padding, padding, padding, padding);
      LinearLayout top = new LinearLayout(context);
      top.setOrientation(LinearLayout.HORIZONTAL);
      top.setGravity(Gravity.CENTER_VERTICAL);
      name = new ThreadNameView(context);
      // Zero width with weight 1 lets the name fill whatever the status icon and the time leave,
      // so a long name gives way to them.
      top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
      status = new ImageView(context);
      top.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      time = new TextView(context);
      time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      time.setPadding(padding / 2, 0, 0, 0);
      top.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
      root.addView(top);
      snippet = new TextView(context);
      snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
      snippet.setSingleLine();
      snippet.setEllipsize(TextUtils.TruncateAt.END);
      root.addView(snippet);
      // getView reads this tag to find these views again when the ListView hands back this root.
      root.setTag(this);
    }
  }
}
