/*
 * Turns the fetched interstitial JSON into promotion definitions and, when a screen asks, picks
 * the first one that may show. setInterstitialData parses the primary and secondary lists into
 * immutable lists held by the store. getInterstitialIntent walks them in that order, initialising
 * a provided controller with each definition and the asking screen's class name. It returns an
 * intent for the interstitial activity carrying the first eligible definition.
 */
package com.facebook.quickpromotion.store;

import android.content.Context;
import android.content.Intent;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.PromotionAttribute;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.facebook.quickpromotion.ui.QuickPromotionController;
import com.facebook.quickpromotion.ui.QuickPromotionFragment;
import com.facebook.quickpromotion.ui.QuickPromotionInterstitialActivity;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The quick-promotion source of interstitials: keeps the definitions of the fetched interstitial
 * data ("quick_promotions": {"primary": [..], "secondary": [..]}) and gives the screen of the
 * first one, primary ones first, that its contextual filters let show now. The screen the
 * promotion shows over is its trigger.
 */
@Singleton
public class QuickPromotionInterstitialController extends PromotionDefinitionStore {
  /**
   * A controller is fetched from this provider for each candidate definition in
   * getInterstitialIntent.
   */
  private final Provider<QuickPromotionController> controllers;

  @Inject
  public QuickPromotionInterstitialController(Provider<QuickPromotionController> controllers) {
    this.controllers = controllers;
  }

  @Override
  public void setInterstitialData(JsonNode data) {
    // path never returns null: a missing quick_promotions or list gives a missing node that
    // iterates as empty, so absent data stores two empty lists.
    JsonNode promotions = data.path("quick_promotions");
    setDefinitions(parse(promotions.path("primary")), parse(promotions.path("secondary")));
  }

  @Override
  @Nullable
  public Intent getInterstitialIntent(Context context) {
    // The trigger id is the fully qualified class name of the asking context, and the same value
    // goes into the intent.
    String triggerId = context.getClass().getName();
    // Every primary definition is tried before any secondary one; with primary [A] ineligible and
    // secondary [B, C] both eligible, the intent carries B.
    for (Iterable<QuickPromotionDefinition> definitions
        : ImmutableList.of(getPrimaryDefinitions(), getSecondaryDefinitions())) {
      for (QuickPromotionDefinition definition : definitions) {
        QuickPromotionController controller = controllers.get();
        // init must come before isEligible, which judges this definition for this trigger.
        controller.init(definition, triggerId);
        if (controller.isEligible()) {
          return new Intent(context, QuickPromotionInterstitialActivity.class)
              .putExtra(QuickPromotionFragment.EXTRA_DEFINITION, definition)
              .putExtra(QuickPromotionFragment.EXTRA_TRIGGER_ID, triggerId);
        }
      }
    }
    // Null when no definition in either list is eligible.
    return null;
  }

  private static ImmutableList<QuickPromotionDefinition> parse(JsonNode list) {
    ImmutableList.Builder<QuickPromotionDefinition> definitions = ImmutableList.builder();
    for (JsonNode node : list) {
      // A definition always holds a primary action (its parcel writes one); one without is skipped.
      if (node.get("primary_action") == null) {
        continue;
      }
      // get, not path, so a missing image or social_context stays null and the definition gets a
      // null ImageParameters or SocialContext.
      JsonNode image = node.get("image");
      JsonNode social = node.get("social_context");
      List<String> friendIds = new ArrayList<String>();
      if (social != null) {
        for (JsonNode id : social.path("friend_ids")) {
          friendIds.add(id.asText());
        }
      }
      Set<PromotionAttribute> attributes = EnumSet.noneOf(PromotionAttribute.class);
      for (JsonNode attribute : node.path("attributes")) {
        try {
          attributes.add(PromotionAttribute.valueOf(attribute.asText()));
        } catch (IllegalArgumentException e) {
          // Attributes this client does not know are skipped.
        }
      }
      List<QuickPromotionDefinition.ContextualFilter> filters =
          new ArrayList<QuickPromotionDefinition.ContextualFilter>();
      for (JsonNode filter : node.path("filters")) {
        Map<String, String> extraData = new LinkedHashMap<String, String>();
        // fields() gives an Iterator, which the lambda wraps so it can drive a for-each; the
        // LinkedHashMap keeps the keys in JSON order.
        for (Map.Entry<String, JsonNode> entry : (Iterable<Map.Entry<String, JsonNode>>)
            () -> filter.path("extra_data").fields()) {
          extraData.put(entry.getKey(), entry.getValue().asText());
        }
        // pass_if_not_supported is false when absent.
        filters.add(new QuickPromotionDefinition.ContextualFilter(filterType(filter.path("type").asText()),
            text(filter, "value"), extraData, filter.path("pass_if_not_supported").asBoolean(false)));
      }
      definitions.add(new QuickPromotionDefinition(node.path("id").asText(), text(node, "title"),
          text(node, "content"),
          image == null ? null : new QuickPromotionDefinition.ImageParameters(text(image, "uri"),
              image.path("width").asInt(), image.path("height").asInt(),
              (float) image.path("scale").asDouble(), text(image, "name")),
          action(node.get("primary_action")), action(node.get("secondary_action")),
          social == null ? null
              : new QuickPromotionDefinition.SocialContext(friendIds, text(social, "text")),
          attributes, filters));
    }
    return definitions.build();
  }

  @Nullable
  private static QuickPromotionDefinition.Action action(@Nullable JsonNode node) {
    return node == null ? null : new QuickPromotionDefinition.Action(text(node, "title"), text(node, "url"));
  }

  /**
   * Exact, case-sensitive name match; any other name maps to UNKNOWN instead of throwing as
   * valueOf would.
   */
  private static FilterType filterType(String name) {
    for (FilterType type : FilterType.values()) {
      if (type.name().equals(name)) {
        return type;
      }
    }
    return FilterType.UNKNOWN;
  }

  @Nullable
  private static String text(JsonNode node, String field) {
    JsonNode value = node.get(field);
    // A missing field and an explicit JSON null both give null; other values give their text, so
    // the number 3 gives "3".
    return value == null || value.isNull() ? null : value.asText();
  }
}
