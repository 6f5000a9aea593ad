/*
 * Builds one text row per configured experiment name, in config order, using the injector's config
 * and manager. The rows are shown through a plain ArrayAdapter with the platform's single-text
 * list item layout.
 */
package com.facebook.abtest.qe.settings;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.facebook.abtest.qe.config.QuickExperimentConfig;
import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.abtest.qe.manager.QuickExperimentManager;
import com.facebook.inject.FbInjector;

import java.util.ArrayList;
import java.util.List;

/** Internal screen listing every declared experiment with the user's group and parameters. */
public class QuickExperimentSettingsActivity extends ListActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle("Quick Experiments");
    FbInjector injector = FbInjector.get(this);
    QuickExperimentConfig config = injector.getInstance(QuickExperimentConfig.class);
    QuickExperimentManager manager = injector.getInstance(QuickExperimentManager.class);
    List<String> rows = new ArrayList<String>();
    for (String name : config.getNames()) {
      QuickExperimentInfo info = manager.getExperiment(name);
      // Each row has the name on its first line, then a second line after the embedded newline.
      // Example: a member of group "test" in "exp" gives "exp\ngroup: test " followed by the
      // parameters' text. Non-members get a fixed second line instead.
      rows.add(info.isInExperiment()
          ? name + "\ngroup: " + info.getGroup() + " " + info.getParameters()
          : name + "\nnot in the experiment (defaults)");
    }
    setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
  }
}
