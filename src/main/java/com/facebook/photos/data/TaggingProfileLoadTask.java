/*
 * Turns lists of contact ids, each list under a caller's key, into lists of tagging profiles when
 * it runs as a Callable. The owning TaggingProfileLoader provides the profile factory through its
 * profileStore field. The given ContactIterators provides the contacts. The call makes one pass
 * over the contacts, building an id-to-profile map, and a second pass over the input lists.
 */
package com.facebook.photos.data;

import com.facebook.contacts.graphql.Contact;
import com.facebook.contacts.graphql.ContactLinkType;
import com.facebook.contacts.iterator.ContactIterator;
import com.facebook.contacts.iterator.ContactIterators;
import com.facebook.contacts.iterator.ContactQuery;
import com.facebook.tagging.model.TaggingProfile;
import com.facebook.tagging.model.TaggingProfileType;
import com.facebook.user.model.Name;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.base.Strings;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Resolves every key's id list with one contact query over the union of all ids, then rebuilds the
 * lists per key.
 */
final class TaggingProfileLoadTask implements Callable<Map<String, List<TaggingProfile>>> {
  /**
   * Every key here becomes a key of the result. The lists may hold null or empty ids, which are
   * left out of the result lists.
   */
  final Map<String, List<String>> idListsByKey;
  final ContactIterators contactsFetcher;
  final TaggingProfileLoader loader;

  TaggingProfileLoadTask(TaggingProfileLoader tpl, Map<String, List<String>> idsByKey, ContactIterators fetcher) {
    loader = tpl;
    idListsByKey = idsByKey;
    contactsFetcher = fetcher;
  }

  @Override
  public final Map<String, List<TaggingProfile>> call() {
    return buildProfiles();
  }

  private Map<String, List<TaggingProfile>> buildProfiles() {
    // The set drops ids repeated within or across lists, so each id is queried once. For example,
    // {a:[1,2], b:[2,3]} queries {1,2,3}.
    Set<String> allIds = Sets.newHashSet();
    for (List<String> idList : idListsByKey.values()) {
      allIds.addAll(idList);
    }
    // The query is limited to contacts of the FRIENDS_AND_ME link type, so other ids find no
    // contact and map to null below.
    ContactIterator contacts =
        contactsFetcher.getIterator(ContactQuery.byIds(allIds).withLinkType(ContactLinkType.FRIENDS_AND_ME));
    Map<String, TaggingProfile> idToTaggingProfileMap = Maps.newHashMap();
    while (contacts.hasNext()) {
      Contact contact = contacts.next();
      if (contact != null) {
        // Only the display name is kept. The other two Name fields are passed as null.
        String displayName = contact.getName().getDisplayName();
        String profilePictureUrl = contact.getPictureUrl();
        // Long.valueOf parses the contact's id string, so an id that is not numeric throws
        // NumberFormatException and fails the whole task.
        TaggingProfile taggingProfile = loader.profileStore.create
            (new Name(null, null, displayName), Long.valueOf(contact.getId()).longValue(),
             profilePictureUrl, TaggingProfileType.USER);
        // The map is keyed by the contact's id text, so an input id finds its profile only if its
        // text is identical.
        idToTaggingProfileMap.put(contact.getId(), taggingProfile);
      }
    }
    // The iterator is closed once every contact has been read.
    contacts.close();
    Map<String, List<TaggingProfile>> profileListsByKey = Maps.newHashMap();
    for (Map.Entry<String, List<String>> entry : idListsByKey.entrySet()) {
      List<TaggingProfile> taggingProfiles = Lists.newArrayList();
      // Each list keeps its input order and duplicates. Null or empty ids are dropped, and an id
      // with no matching contact adds a null element.
      for (String id : entry.getValue()) {
        if (!Strings.isNullOrEmpty(id)) {
          TaggingProfile taggingProfile = idToTaggingProfileMap.get(id);
          taggingProfiles.add(taggingProfile);
        }
      }
      // Every input key gets an entry, even one whose list ends up empty.
      profileListsByKey.put(entry.getKey(), taggingProfiles);
    }
    return profileListsByKey;
  }
}
