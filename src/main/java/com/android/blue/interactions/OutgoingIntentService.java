package com.android.blue.interactions;

import android.Manifest;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

import com.android.contacts.common.util.PermissionsUtil;

/**
 * A service to call the Contacts API to revert the demotion of a contact.
 * <p/>
 * The service is created upon handling any call intent that indicates that an outgoing call is
 * being made. If the outgoing number maps to a contact, the contact will be undemoted.
 */
public class OutgoingIntentService extends IntentService {

  public OutgoingIntentService() {
    super("OutgoingIntentService");
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // If this app does not have permission to read contacts do nothing
    if (!PermissionsUtil.hasPermission(getApplicationContext(),
        Manifest.permission.READ_CONTACTS)
        || !PermissionsUtil.hasPermission(getApplicationContext(), Manifest.permission.WRITE_CONTACTS)) {
      return;
    }
    // The action is checked again because the service can be started by any intent, not only the
    // receiver's.
    if (intent != null && Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
      String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
      if (!TextUtils.isEmpty(number)) {
        long contactId = lookupContactId(getApplicationContext(), number);
        // -1 covers no match, missing read permission and a failed or null query.
        if (contactId != -1L) {
          undemoteContact(getApplicationContext(), contactId);
        }
      }
    }
  }

  private void undemoteContact(Context context, long contactId) {
    if (!PermissionsUtil.hasPermission(context,
        Manifest.permission.WRITE_CONTACTS)) {
      return;
    }
    try {
      // The contact id is passed to the provider's "undemote" method as a string argument.
      context.getContentResolver().call(ContactsContract.AUTHORITY_URI, "undemote",
          String.valueOf(contactId), null);
    } catch (SecurityException e) {
      // Catch the native exception and prevent a crash. Fail silently. The service will be
      // stopped after this method
    }
  }

  private long lookupContactId(Context context, String phoneNumber) {
    // If this app does not have permission to read contacts do nothing
    if (!PermissionsUtil.hasPermission(context,
        Manifest.permission.READ_CONTACTS)) {
      return -1L;
    }
    // Encoding keeps characters such as '#' or '/' in the number from breaking the lookup path.
    Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,
        Uri.encode(phoneNumber));
    String[] projection = new String[] { PhoneLookup._ID };
    Cursor cursor;
    try {
      cursor = context.getContentResolver().query(uri, projection, null, null, null);
    } catch (SecurityException e) {
      // Catch the native exception and prevent a crash. Fail silently. The service will be
      // stopped after this method
      return -1L;
    }
    if (cursor == null) {
      return -1L;
    }
    try {
      // Only the first match is used when several contacts share the number.
      if (cursor.moveToFirst()) {
        return cursor.getLong(0);
      }
    } finally {
      // The cursor is closed even when the id is returned from inside the try block.
      cursor.close();
    }
    return -1L;
  }
}
