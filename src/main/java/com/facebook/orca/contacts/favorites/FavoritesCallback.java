/*
 * Declares an empty interface with no methods, usable only as a type.
 */
package com.facebook.orca.contacts.favorites;

public interface FavoritesCallback {
}
