/*
 * Builds the quick promotion interstitial screen from the definition the base fragment supplies.
 * onCreate pulls the friend list provider, friends loader factory and image prefetch helper from
 * the injector. onCreateView inflates the layout and caches its views. onActivityCreated then
 * fills in the text, image, buttons and social context, so it depends on both earlier steps.
 * Button clicks go through the three listener classes, which call back into this fragment, and the
 * friends loader later rebinds the facepile through bindFriends.
 */
package com.facebook.quickpromotion.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.contacts.users.FriendListProvider;
import com.facebook.friends.FriendsLoaderFactory;
import com.facebook.friends.FriendsResult;
import com.facebook.inject.FbInjector;
import com.facebook.quickpromotion.prefetch.ImagePrefetchHelper;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.ui.images.fetch.FetchImageParams;
import com.facebook.user.model.User;
import com.facebook.widget.facepile.FacepileContainerView;
import com.facebook.widget.images.ProgressBarMode;
import com.facebook.widget.images.UrlImage;
import com.google.common.collect.Lists;
import com.google.common.base.Strings;

import java.util.List;

public class InterstitialFragment
  extends QuickPromotionFragment
{
  private static final Class<?> TAG = InterstitialFragment.class;
  private ImagePrefetchHelper imagePrefetchHelper;
  private FriendListProvider friendListProvider;
  /**
   * Package-private because FriendsLoaderCallbacks.onCreateLoader reads it to build the friends
   * loader.
   */
  FriendsLoaderFactory friendsLoaderFactory;
  /**
   * Null until onActivityCreated; bindFriends and FriendsLoaderCallbacks read its social context
   * afterwards.
   */
  QuickPromotionDefinition definition;
  private Button primaryButton;
  private Button secondaryButton;
  private Button xOutButton;
  private TextView titleView;
  private TextView contentView;
  private UrlImage image;
  private TextView socialContextView;
  private FacepileContainerView facepileView;
  /**
   * Optional extra listeners, called after the base fragment's action handler and only when
   * non-null.
   */
  private View.OnClickListener primaryClickListener;
  private View.OnClickListener secondaryClickListener;
  private View.OnClickListener dismissClickListener;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    FbInjector injector = getInjector();
    this.friendListProvider = injector.getInstance(FriendListProvider.class);
    this.friendsLoaderFactory = FriendsLoaderFactory.getInstance(injector);
    this.imagePrefetchHelper = ImagePrefetchHelper.getInstance(injector);
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.quick_promotion_interstitial_fragment, container, false);
    this.primaryButton = ((Button)findViewById(view, R.id.btn_primary));
    this.secondaryButton = ((Button)findViewById(view, R.id.btn_secondary));
    this.xOutButton = ((Button)findViewById(view, R.id.btn_x_out));
    this.titleView = ((TextView)findViewById(view, R.id.title));
    this.contentView = ((TextView)findViewById(view, R.id.content));
    this.image = ((UrlImage)findViewById(view, R.id.image));
    this.socialContextView = ((TextView)findViewById(view, R.id.social_context_text));
    this.facepileView = ((FacepileContainerView)findViewById(view, R.id.facepile));
    // The facepile starts hidden and is shown only when bindFriends gets a non-empty list.
    this.facepileView.setVisibility(View.GONE);
    // The image is visible by default; onActivityCreated hides it when no image request can be
    // built.
    this.image.setVisibility(View.VISIBLE);
    return view;
  }
  
  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    this.definition = getDefinition();
    this.titleView.setText(this.definition.title);
    this.contentView.setText(this.definition.content);
    QuickPromotionDefinition.ImageParameters imageParams = this.definition.imageParams;
    // A null request means there is nothing to load, so the else branch hides the image view.
    FetchImageParams fetchImageParams = ImagePrefetchHelper.buildImageRequest(imageParams);
    if (fetchImageParams != null)
    {
      this.image.setImageParams(fetchImageParams);
      this.image.setProgressBarMode(ProgressBarMode.PROGRESS_BAR_INDETERMINATE_WITH_PLACEHOLDER);
      this.image.setAdjustViewBounds(true);
      // The content description is set only for a non-empty name; otherwise the layout's value
      // stays.
      if (!Strings.isNullOrEmpty(imageParams.name)) {
        this.image.setContentDescription(imageParams.name);
      }
    }
    else
    {
      this.image.setVisibility(View.GONE);
    }
    // The primary action is required, because a null primaryAction throws here.
    this.primaryButton.setText(this.definition.primaryAction.title);
    this.primaryButton.setOnClickListener(new PrimaryClickListener(this));
    QuickPromotionDefinition.Action secondaryAction = this.definition.secondaryAction;
    // A secondary action with a title takes priority over the x-out button, and the x-out button
    // appears only for a dismissible promotion. For example, a secondary action with an empty
    // title on a dismissible promotion shows the x-out button. When neither case applies, both
    // buttons are hidden.
    if ((secondaryAction != null) && (!Strings.isNullOrEmpty(secondaryAction.title)))
    {
      this.secondaryButton.setText(this.definition.secondaryAction.title);
      this.secondaryButton.setOnClickListener(new SecondaryClickListener(this));
      this.secondaryButton.setVisibility(View.VISIBLE);
      this.xOutButton.setVisibility(View.GONE);
    }
    else if (isDismissible())
    {
      this.xOutButton.setOnClickListener(new DismissClickListener(this));
      this.xOutButton.setVisibility(View.VISIBLE);
      this.secondaryButton.setVisibility(View.GONE);
    }
    else
    {
      this.secondaryButton.setVisibility(View.GONE);
      this.xOutButton.setVisibility(View.GONE);
    }
    // Friends are bound only when at least one friend id exists. The provider's list is bound
    // right away, then loader 0 starts, and its result rebinds the facepile through
    // FriendsLoaderCallbacks.
    if ((this.definition.socialContext != null) && (!this.definition.socialContext.friendIds.isEmpty()))
    {
      bindFriends(getFriends());
      getLoaderManager().initLoader(0, null, createFriendsLoaderCallbacks());
    }
  }
  
  /**
   * Callers must ensure definition.socialContext is non-null, since a non-empty list reads its
   * text. An empty list hides both the facepile and the text. Otherwise one profile picture URL is
   * collected per user, in order; for example, three users give three faces.
   */
  void bindFriends(List<User> users)
  {
    if (users.isEmpty())
    {
      this.facepileView.setVisibility(View.GONE);
      this.socialContextView.setVisibility(View.GONE);
      return;
    }
    List<String> faces = Lists.newArrayListWithCapacity(users.size());
    for (User user : users) {
      faces.add(user.getProfilePictureUrl());
    }
    this.facepileView.setFaces(faces);
    this.facepileView.setVisibility(View.VISIBLE);
    this.socialContextView.setText(this.definition.socialContext.text);
    this.socialContextView.setVisibility(View.VISIBLE);
  }
  
  private List<User> getFriends()
  {
    return this.friendListProvider.getEmptyUsers();
  }
  
  private LoaderCallbacks<FriendsResult> createFriendsLoaderCallbacks()
  {
    return new FriendsLoaderCallbacks(this);
  }
  
  /**
   * The click listeners call these after the matching handle action; each forwards to its extra
   * listener only if one is set.
   */
  final void onSecondaryClick(View view)
  {
    if (this.secondaryClickListener != null) {
      this.secondaryClickListener.onClick(view);
    }
  }
  
  final void onPrimaryClick(View view)
  {
    if (this.primaryClickListener != null) {
      this.primaryClickListener.onClick(view);
    }
  }
  
  final void onDismissClick(View view)
  {
    if (this.dismissClickListener != null) {
      this.dismissClickListener.onClick(view);
    }
  }
}
