package com.facebook.contacts.db;

import android.net.Uri;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;

import java.util.List;
import java.util.Set;

/**
 * Represents the search table, a virtual table used to search the contacts.
 * Search URIs carry the comma separated contact types and the search term
 * as path segments after the search table path.
 */
public final class SearchTable implements TableColumns {
    final ContactsDbContract database;
    private final String searchTablePath;

    /**
     * URI for the search table
     */
    public final Uri searchUri;

    public SearchTable(ContactsDbContract database, SearchTableType contract) {
        this.database = database;
        this.searchTablePath = contract.searchTableContentPath;
        // Search URIs extend this with two more segments: the comma-joined types, then the term.
        this.searchUri = Uri.withAppendedPath(database.authorityUri, this.searchTablePath);
    }

    /**
     * builds the search uri for the given search term over all contact types
     */
    public final Uri getSearchUri(String searchTerm) {
        return buildSearchUri(searchTerm, ContactsDbContract.ALL_SEARCH_TYPES);
    }

    private Uri buildSearchUri(String searchTerm, Set<ContactSearchType> types) {
        String typesParam = Joiner.on(",").join(types);
        // Both parts are encoded, so the commas between types become %2C and a term holding '/'
        // stays one segment. For types {A, B} and term "ann", the path ends in A%2CB/ann.
        return Uri.withAppendedPath(Uri.withAppendedPath(this.searchUri, Uri.encode(typesParam)), Uri.encode(searchTerm));
    }

    /**
     * parses search uri
     */
    public final ParsedSearchUri parseSearchUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Segment 0 is the table path, 1 is the types and 2 is the optional term. This assumes
        // searchTablePath is a single segment.
        if (segments.size() == 2 || segments.size() == 3) {
            String[] typesParam = segments.get(1).split(",");
            ImmutableSet.Builder<ContactSearchType> contactTypes = ImmutableSet.builder();
            for (String type : typesParam) {
                // valueOf throws IllegalArgumentException for any name that is not a
                // ContactSearchType constant, including an empty one.
                contactTypes.add(ContactSearchType.valueOf(type));
            }
            // getPathSegments returns decoded segments, so the term comes back as it was given to
            // getSearchUri.
            String searchTerm = segments.size() < 3 ? "" : segments.get(2);
            return new ParsedSearchUri(this.database, searchTerm, contactTypes.build());
        }
        throw new IllegalArgumentException("Invalid uri");
    }
}
