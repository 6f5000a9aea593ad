package com.facebook.contacts.db;

import com.facebook.inject.InjectorApi;
import com.facebook.user.names.NameNormalizer;
import com.facebook.user.names.NameNormalizerProvider;
import com.facebook.user.names.NameSuggestionSource;
import com.google.common.collect.Sets;
import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds the set of terms under which a contact's name is indexed.
 */
public class ContactNameIndexer {
  private static final Class<?> TAG = ContactNameIndexer.class;

  /**
   * Indexed by a compatibility code point minus 12593. A zero entry stops the Jamo scan.
   */
  private static int[] jamoToCompatTable = new int[] {
          0x1100, 0x1101, 0x0000, 0x1102, 0x0000, 0x0000, 0x1103, 0x1104, 0x1105, 0x0000, 0x0000,
          0x0000, 0x0000, 0x0000, 0x0000, 0x0000, 0x1106, 0x1107, 0x1108, 0x0000, 0x1109, 0x110A,
          0x110B, 0x110C, 0x110D, 0x110E, 0x110F, 0x1110, 0x1111, 0x1112
  };

  /**
   * Equal to the table's length of 30, so any index below it stays within the table.
   */
  private static int maxJamoIndex = 30;

  private final NameNormalizer normalizer;

  private final NameSuggestionSource source;

  private final Set<String> index;

  /**
   * tokens and buffer are reused across calls, so one instance must not index two names at once.
   */
  private String[] tokens;

  private final StringBuilder buffer;

  private static ContactNameIndexer createFromInjector(InjectorApi injector) {
    return new ContactNameIndexer(
        NameNormalizerProvider.getInstance(injector),
        NameSuggestionSource.getInstance(injector));
  }

  public static ContactNameIndexer getInstance(InjectorApi injector) {
    return createFromInjector(injector);
  }

  public static Provider<ContactNameIndexer> getProvider(InjectorApi injector) {
    return new ContactNameIndexerProvider(injector);
  }

  /**
   * Creates a new ContactNameIndexer with the given normalizer and source.
   *
   * @param normalizer String normalizer
   * @param source Suggestions source
   */
  @Inject
  public ContactNameIndexer(NameNormalizer normalizer, NameSuggestionSource source) {
    this.buffer = new StringBuilder();
    this.tokens = null;
    this.normalizer = normalizer;
    this.source = source;
    this.index = Sets.newHashSet();
  }

  /**
   * Returns the index.
   */
  public final Set<String> getTerms() {
    return index;
  }

  /**
   * Adds more terms to the index.
   *
   * @param terms Collection of strings to add to the index
   */
  public final void addTerms(ImmutableList<String> terms) {
    for (String term : terms) {
      index.add(normalize(term));
    }
  }

  /**
   * Indexes a name.
   * The tokens are normalized in place, then every permutation of them is added, both joined
   * with periods and concatenated. For names with more than four tokens the whole name is added
   * once, the tokens are sorted, each token after the fourth is concatenated with the second to
   * fourth tokens, and only the first four tokens are permuted, which keeps the recursion short.
   * Suggestions from the source are indexed too, and for type 5 the leading Jamo of the name.
   *
   * @param name String to index
   * @param strings Tokens of the name
   * @param type Type of user for which source suggestions should be fetched
   */
  public final void indexName(String name, String[] strings, int type) {
    // At most this many tokens are permuted
    int maxNumberOfTokens = 4;
    // This aliases the caller's array. The tokens are normalized in place, and for long names they
    // are also reordered, so the caller sees both changes.
    tokens = strings;
    int length = strings.length;
    for (int i = 0; i < tokens.length; i++) {
      tokens[i] = normalize(tokens[i]);
    }
    // For more than four tokens, the full n! orderings are replaced by 4! = 24 orderings plus a
    // few extra terms.
    boolean enablePermute = length > maxNumberOfTokens;
    if (enablePermute) {
      addPermutation(length);
      // The whole name is indexed in its given order before sorting, because sorting changes that
      // order.
      Arrays.sort(tokens, 0, length, new TokenComparator(this));
      String first = tokens[0];
      // Each token beyond the fourth takes slot 0 in turn. With six sorted tokens s0..s5, this
      // adds s4s1s2s3 and s5s1s2s3.
      for (int i = maxNumberOfTokens; i < length; i++) {
        tokens[0] = tokens[i];
        addConcatenation(maxNumberOfTokens);
      }
      // tokens[0] is put back so the permutation below covers s0..s3.
      tokens[0] = first;
      length = maxNumberOfTokens;
    }
    // With two tokens "ann" and "lee", and assuming normalization leaves them unchanged, this adds
    // "ann.lee", "annlee", "lee.ann" and "leeann". The index is a set, so repeated forms are kept
    // once.
    permute(0, length, !enablePermute);
    addSuggestions(name, type);
    indexJamoIfNeeded(name, type);
  }

  private void indexJamoIfNeeded(String originalTerm, int type) {
    if (type == 5) {
      addJamoTerms(originalTerm);
    }
  }

  /**
   * Collects the initial consonant of each leading Hangul character, skipping spaces. The term is
   * added only if at least two are found. The scan stops at the first character it cannot convert.
   */
  private void addJamoTerms(String originalTerm) {
    int position = 0;
    int length = originalTerm.length();
    buffer.setLength(0);
    int jamoCount = 0;
    while (position < length) {
      int next = position + 1;

      int codePoint = originalTerm.codePointAt(position);

      // Spaces do not count toward jamoCount.
      if (codePoint == ' ') {
        position = next;
        continue;
      }

      // Stop at the first character outside the conjoining Jamo, compatibility Jamo and
      // Hangul syllable ranges
      if (codePoint < 4352 || codePoint > 4370 && codePoint < 12593
          || codePoint > 12622 && codePoint < 44032 || codePoint > 55203) {
        break;
      }

      if (codePoint >= 44032) {   // Syllables are reduced to their initial consonant.
        // Each initial consonant covers 588 consecutive syllables. So 44032 maps to 4352, and
        // 45208 (44032 + 2*588) maps to 4354.
        codePoint = 4352 + (codePoint - 44032) / 588;

      } else if (codePoint >= 12593) {

        // Convert compat jamo codePoint to conjoining jamo
        if (codePoint - 12593 >= maxJamoIndex) {
          break; // Disqualify unconvertable jamos.
        }
        // Conjoining Jamo in 4352..4370 skip both branches and are appended unchanged.
        codePoint = jamoToCompatTable[codePoint - 12593];
        if (codePoint == 0) { // jamo at this index is excluded from conversion table
          break;
        }
      }
      buffer.appendCodePoint(codePoint);
      jamoCount++;
      position = next;
    }
    // A single initial is not indexed.
    if (jamoCount > 1) {
      index.add(normalize(buffer.toString()));
    }
  }

  private String normalize(String s) {
    return normalizer.normalize(s);
  }

  /**
   * Swaps each candidate into position start, recurses, then swaps back. This restores the array
   * after every branch, so each ordering of tokens[start..limit) is added once.
   */
  private void permute(int start, int limit, boolean deterministic) {
    if (start == limit) {
      addPermutation(limit);
      return;
    }
    String tmp = tokens[start];
    for (int i = start; i < limit; i++) {
      tokens[start] = tokens[i];
      tokens[i] = tmp;
      permute(start + 1, limit, deterministic && i == start);
      tokens[i] = tokens[start];
      tokens[start] = tmp;
    }
  }

  private void addPermutation(int length) {
    buffer.setLength(0);
    for (int i = 0; i < length; i++) {
      if (i != 0) {
        buffer.append('.');
      }
      buffer.append(tokens[i]);
    }
    // Each ordering is added twice: joined with periods, then concatenated.
    index.add(buffer.toString());
    addConcatenation(length);
  }

  private void addConcatenation(int length) {
    buffer.setLength(0);
    for (int i = 0; i < length; i++) {
      buffer.append(tokens[i]);
    }
    index.add(buffer.toString());
  }

  private void addSuggestions(String name, int type) {
    Iterator<String> suggestions = source.getSuggestions(name, type);
    if (suggestions == null) {
      return;
    }
    while (suggestions.hasNext()) {
      String suggestion = suggestions.next();
      index.add(normalize(suggestion));
    }
  }
}
