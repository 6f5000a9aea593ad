/*
 * Supplies analytics extra data under the key multiprocess_experiment: a JSON object that maps
 * each config name to its applied enabled state.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.analytics.extradata.ExtraDataProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import javax.inject.Inject;

class MultiprocessExtraDataProvider
  implements ExtraDataProvider
{
  private final MultiprocessConfigStore store;

  @Inject
  public MultiprocessExtraDataProvider(MultiprocessConfigStore store)
  {
    this.store = store;
  }

  @Override
  public final String getKey()
  {
    return "multiprocess_experiment";
  }

  @Override
  public final boolean hasChanged()
  {
    for (String name : this.store.getAllNames())
    {
      this.store.getConfig(name);
    }
    return false;
  }

  @Override
  public final JsonNode getData()
  {
    // Example: configs a, applied as true, and b, applied as false, give {"a":true,"b":false};
    // only applied states are read, not overrides or sources.
    ObjectNode data = new ObjectNode(JsonNodeFactory.instance);
    for (String name : this.store.getAllNames())
    {
      boolean enabled = this.store.getConfig(name).isEnabled();
      data.put(name, enabled);
    }
    return data;
  }
}
