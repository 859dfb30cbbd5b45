/*
 * Stand-in for the unserved AOSP contacts-common library: a favorite tile's contact entry. The app only
 * names the type (PhoneFavoriteSquareTileView.getContactEntry returns null).
 */
package com.android.contacts.common.list;

public class ContactEntry {
}
