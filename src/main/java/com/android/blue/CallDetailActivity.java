/*
 * Shows the details of one or more call log entries and lets the user call back, edit the number
 * before dialing, or delete entries. Each onResume calls reloadDetails, which passes the URIs from
 * getCallUris to CallLogAsyncTaskUtil. The results arrive in callDetailsCallback, which fills the
 * header from the first entry and the history list from all entries. The callback also sets
 * number, canCall and isVoicemail, then invalidates the options menu so onPrepareOptionsMenu reads
 * the new values. The delete callbacks finish the activity. The views bound in onCreate must exist
 * before the callback runs.
 */
package com.android.blue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.QuickContactBadge;
import android.widget.TextView;

import telecom.CallDetails;

import contacts.ContactPhotoLoader;
import com.android.contacts.common.ContactInfoHelper;
import contacts.DialUriBuilder;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.ThemeManager;
import com.safedk.android.utils.Logger;

import call.log.CallDetailsHelper;
import call.log.CallHistoryAdapter;
import com.android.blue.calllog.CallLogAsyncTaskUtil;
import call.log.AppLogger;
import call.log.PhoneAccountUtils;

import permission.PermissionUtils;

import phonenumber.FormatOptions;
import phonenumber.PhoneNumberFormatter;

import app.util3.IntentFactory;
import app.util3.PhoneNumbers;
import app.util3.TelecomUtil;

import toast.ToastHelper;

import common.Analytics;

/**
 * Displays the details of a specific call log entry.
 * <p>
 * This activity can be either started with the URI of a single call log entry, or with the ID of
 * multiple call log entries.
 */
public class CallDetailActivity extends Activity implements MenuItem.OnMenuItemClickListener {

  private AppLogger contactInfoBoulder;

  private PhoneNumberFormatter phoneNumberFormatter = PhoneNumberFormatter.getInstance();
  private TextView callerNameView;
  private TextView callerNumberView;
  private ImageView callBackButton;
  private QuickContactBadge contactBadge;

  private CallDetailsHelper callHelper;
  Resources resources;
  LayoutInflater layoutInflater;
  private Context context;
  private TextView phoneAccountLabel;
  /**
   * Taken from the first loaded entry's label; it is null when that label is empty. Both the
   * call-back button and the edit-before-call action use it.
   */
  protected String number;
  /**
   * Stays false until details load, so the edit-before-call item is hidden on the first menu pass.
   */
  private boolean canCall;
  private boolean isVoicemail;
  private ContactPhotoLoader contactPhotoLoader;
  private String phoneAccountId;

  /** The voicemail entry passed with the intent, used by the trash action. */
  private Uri voicemailUri;


  private CallLogAsyncTaskUtil.Callback callDetailsCallback = new CallLogAsyncTaskUtil.Callback() {

    // When the entry has a title, builds a phone type label by passing detail.duration as the type
    // and detail.subtitle as the custom label. Otherwise it returns the display name.
    private CharSequence labelFor(CallDetails detail) {
      if (!TextUtils.isEmpty(detail.title)) {
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, detail.duration, detail.subtitle);
      } else {
        return detail.displayName;
      }
    }

    @Override
    public void onCallDetailsLoaded(final CallDetails[] callDetails) {
      // A null or empty result shows an error toast and closes the screen rather than leaving an
      // empty page.
      if (callDetails != null && callDetails.length != 0) {
        // Only the first entry drives the header, the call button and the menu state; the rest
        // appear only in the history list.
        final CallDetails detail = callDetails[0];
        number = TextUtils.isEmpty(detail.label) ? null : detail.label.toString();
        final int numberPresentation = detail.kind;
        final Uri photoUri = detail.iconUri;
        final Uri contactUri = detail.contactUri;
        final PhoneAccountHandle accountHandle = detail.accountHandle;
        final boolean canPlaceCallsTo = PhoneNumbers.isValidCallNumber(number, numberPresentation);
        isVoicemail = PhoneNumbers.isVoicemailNumber(context, accountHandle, number);
        final boolean isSipNumber = PhoneNumbers.isSpecialNumber(number);
        final CharSequence modifiedLabel = labelFor(detail);
        final CharSequence accountLabel;
        final CharSequence formatedNumber = detail.formatted;
        final String numberForDisplay = phoneNumberFormatter.formatNumber(formatedNumber.toString(), FormatOptions.DEFAULT);

        // A named entry shows the title on the first line, with the label, a space and the
        // formatted number on the second. An unnamed entry shows the number first and the label
        // second, hiding the second line when the label is empty.
        if (!TextUtils.isEmpty(detail.title)) {
          callerNameView.setText(detail.title);
          callerNumberView.setText(modifiedLabel + " " + numberForDisplay);
        } else {
          callerNameView.setText(numberForDisplay);
          if (!TextUtils.isEmpty(modifiedLabel)) {
            callerNumberView.setText(modifiedLabel);
            callerNumberView.setVisibility(View.VISIBLE);
          } else {
            callerNumberView.setVisibility(View.GONE);
          }
        }

        callBackButton.setVisibility(canPlaceCallsTo ? View.VISIBLE : View.GONE);

        accountLabel = PhoneAccountUtils.getAccountLabel(context, accountHandle);
        if (!TextUtils.isEmpty(accountLabel)) {
          phoneAccountLabel.setText(accountLabel);
          phoneAccountLabel.setVisibility(View.VISIBLE);
        } else {
          phoneAccountLabel.setVisibility(View.GONE);
        }

        // A number that can be dialed still does not count as callable for the menu when it is a
        // special number or voicemail.
        canCall = canPlaceCallsTo && !isSipNumber && !isVoicemail;

        // Re-runs onPrepareOptionsMenu so the edit-before-call item reflects the new canCall and
        // isVoicemail.
        invalidateOptionsMenu();
        ListView historyList = (ListView) findViewById(R.id.history);
        historyList.setAdapter(new CallHistoryAdapter(context, layoutInflater,
            contactInfoBoulder, callDetails));

        final String lookupKey = photoUri != null ? CallDetailsHelper.getLookupKey(photoUri) : null;
        final boolean isBlocked = callHelper.isBlocked(detail.flags);
        // Voicemail takes precedence over blocked. For example, a blocked entry that is also
        // voicemail gets 3, a blocked ordinary entry gets 2, and anything else gets 1.
        final int contactType = isVoicemail ? 3 : isBlocked ? 2 : 1;

        // Falls back to the formatted number when there is no title, so the badge description and
        // placeholder always have text.
        String contactName = TextUtils.isEmpty(detail.title) ? detail.formatted : detail.title.toString();

        showContact(photoUri, contactUri, contactName,
            lookupKey, contactType);
        // The detail container is made visible here, only after data has arrived.
        findViewById(R.id.call_detail).setVisibility(View.VISIBLE);

        // With an external theme, replaces the container background when the theme supplies the
        // drawable; otherwise the layout's background stays.
        if (ThemeManager.getsInstance(CallDetailActivity.this).isExternalTheme()) {
          Drawable mDrawable = ThemeManager.getsInstance(CallDetailActivity.this).getDrawable(ThemeManager.getsInstance(CallDetailActivity.this).getThemePkg(), "msg_conversation_bg_default");
          if (mDrawable != null) {
            findViewById(R.id.call_detail).setBackground(mDrawable);
          }
        }
      } else {
        ToastHelper.getInstance(context).show(getString(R.string.toast_call_detail_error));
        CallDetailActivity.this.finish();
      }
    }

      @Override
      public void onCallsDeleted() {
          // Return to the call log.
          CallDetailActivity.this.finish();
      }

      @Override
    public void onVoicemailDeleted() {
      // Return to the call log.
      CallDetailActivity.this.finish();
    }
  };

  private void sendCloseDialogs() {
    sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  }

  /** Returns the list of URIs to show. */
  private Uri[] getCallUris() {
    // A data URI on the intent takes precedence; the id array extra is read only when there is
    // none.
    final Uri data = getIntent().getData();
    if (data != null) {
      // If there is a data associated with the intent, so that should be the only
      // URI that should be used for this activity.
      return new Uri[] { data };
    }
    // Otherwise the ids of the calls to show are passed as a long[] extra.
    final long [] ids = getIntent().getLongArrayExtra("EXTRA_CALL_LOG_IDS");
    // A missing extra yields an empty array rather than a null. For example, ids {12, 15} become
    // two call log URIs ending in /12 and /15.
    final Uri[] uris = new Uri[ids == null ? 0 : ids.length];
    for (int index = 0; index < uris.length; ++index) {
      uris[index] = ContentUris.withAppendedId(TelecomUtil.getCallLogUri(this), ids[index]);
    }
    return uris;
  }

  private void showContact(Uri photoUri, Uri contactUri, String contactName, String lookupKey,
      int contactType) {
    final ContactPhotoLoader.ContactDisplayInfo info = new ContactPhotoLoader.ContactDisplayInfo(contactName, lookupKey, contactType, true);
    // The badge is pointed at photoUri, while the photo itself is loaded from contactUri together
    // with the display info.
    contactBadge.assignContactUri(photoUri);
    contactBadge.setContentDescription(resources.getString(R.string.description_contact_details, contactName));
    contactPhotoLoader.loadPhoto(contactBadge, contactUri, false, true, info);
  }

  /**
   * Called on every onResume, so returning to the screen re-queries the call log.
   */
  public void reloadDetails(){
      CallLogAsyncTaskUtil.loadCallDetails(this, getCallUris(), callDetailsCallback);

  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);

    context = this;
    setContentView(R.layout.call_detail);

    layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    resources = getResources();
    contactInfoBoulder = new AppLogger(getResources());
    // May be null when the extra is absent; the trash action passes it on as is.
    voicemailUri = ((Uri) getIntent().getParcelableExtra("EXTRA_VOICEMAIL_URI"));
    contactBadge = ((QuickContactBadge) findViewById(R.id.quick_contact_photo));

    // The phone MIME type is prioritized on the badge only when the permission utilities report
    // support for it.
    if (PermissionUtils.SUPPORTS_PRIORITIZED_MIME_TYPE) {
      contactBadge.setPrioritizedMimeType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
    }

    callerNameView = ((TextView) findViewById(R.id.caller_name));
    callerNumberView = ((TextView) findViewById(R.id.caller_number));
    phoneAccountLabel = ((TextView) findViewById(R.id.phone_account_label));
    phoneAccountId = ContactInfoHelper.getCurrentCountryIso(this);
    contactPhotoLoader = ContactPhotoLoader.getInstance(this);

    callBackButton = ((ImageView) findViewById(R.id.call_back_button));
    // An external theme may supply the call icon; when it does not, the default icon is used with
    // the same tint as the non-themed branch. Text colors for the name and number lines come from
    // the theme only in the themed branch.
    if (ThemeManager.getsInstance(this).isExternalTheme()) {
      Drawable mDrawable = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_call_24dp");
      if (mDrawable != null) {
        callBackButton.setImageDrawable(mDrawable);
      } else {
        callBackButton.setImageResource(R.drawable.ic_call_24dp);
        callBackButton.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
      }

      int callerNameColor = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_text_title");
      callerNameView.setTextColor(callerNameColor);

      int callerNumberColor = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_text_content");
      callerNumberView.setTextColor(callerNumberColor);
    } else {
      callBackButton.setImageResource(R.drawable.ic_call_24dp);
      callBackButton.setColorFilter(context.getResources().getColor(R.color.call_log_list_item_primary_action_icon_tint));
    }
    callBackButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.logEvent(context, "call_details_call");
        // number may still be null if details have not loaded. Any exception from building or
        // starting the call intent shows the place-call permission toast instead of crashing.
        try {
          startActivitySafely(context, IntentFactory.newCallIntent(number));
        } catch (Exception e) {
          e.printStackTrace();
          ToastHelper.getInstance(context).show(getString(R.string.permission_place_call));
        }
      }
    });


    // Used by the load callback to decide whether an entry is blocked.
    callHelper = new CallDetailsHelper(this,  ContactInfoHelper.getCurrentCountryIso(this));

    getActionBar().setDisplayHomeAsUpEnabled(true);
    if (ThemeManager.getsInstance(this).isExternalTheme()) {
      Drawable topDraw = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "msg_top_bar_bg");
      if (topDraw != null) {
        getActionBar().setBackgroundDrawable(topDraw);
      }

      Drawable ib = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_arrow_back_24dp");
      if (ib != null) {
        getActionBar().setHomeAsUpIndicator(ib);
      }
    } else {
      getActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_arrow));
    }

    // Opened from a notification, the activity broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so open
    // system dialogs close.
    if (getIntent().getBooleanExtra("EXTRA_FROM_NOTIFICATION", false)) {
      sendCloseDialogs();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.call_details_options, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    switch(menuItem.getItemId()) {
      case R.id.menu_remove_from_call_log:
        // Joins the ids parsed from every call URI with commas; URIs ending in 12 and 15 give
        // "12,15". On success the delete callback finishes the activity.
        final StringBuilder callIds = new StringBuilder();
        for (Uri callUri : getCallUris()) {
            if (callIds.length() != 0) {
                callIds.append(",");
            }
            callIds.append(ContentUris.parseId(callUri));
        }
          CallLogAsyncTaskUtil.deleteCallsByIds(context, callIds.toString(), callDetailsCallback);
          break;
      case R.id.menu_trash:
          CallLogAsyncTaskUtil.deleteVoicemail(context, voicemailUri, callDetailsCallback);
                      break;
      case R.id.menu_edit_number_before_call:
        try {
          // Opens the dialer pre-filled with the number so it can be edited; failures to start it
          // are only printed.
          startActivitySafely(context, new Intent(Intent.ACTION_DIAL, DialUriBuilder.buildDialUri(number)));
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
    }
    // Every item is reported as handled, including unknown ids.
    return true;
  }

  @Override
  protected void onPause() {
    super.onPause();
  }


  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The remove icon is tinted with the theme's nav bar color only under an external theme;
    // otherwise any earlier filter is cleared.
    if (ThemeManager.getsInstance(this).isExternalTheme()) {
      int delColor = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_nav_bar");
      menu.findItem(R.id.menu_remove_from_call_log).getIcon().setColorFilter(delColor, PorterDuff.Mode.SRC_IN);
    } else {
      menu.findItem(R.id.menu_remove_from_call_log).getIcon().clearColorFilter();
    }

    // Remove, trash and report are always hidden here, so only edit-before-call can appear.
    // Listeners are set on every pass so taps reach onMenuItemClick.
    menu.findItem(R.id.menu_remove_from_call_log)
        .setVisible(false)
        .setOnMenuItemClickListener(this);

    // canCall already excludes voicemail, so the extra check changes nothing today but keeps the
    // rule explicit.
    final boolean canEditNumberBeforeCall = canCall && !isVoicemail;
    menu.findItem(R.id.menu_edit_number_before_call)
            .setVisible(canEditNumberBeforeCall)
            .setOnMenuItemClickListener(this);

    menu.findItem(R.id.menu_trash)
            .setVisible(false)
            .setOnMenuItemClickListener(this);

    menu.findItem(R.id.menu_report)
            .setVisible(false)
            .setOnMenuItemClickListener(this);

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    super.onResume();
    reloadDetails();
  }

  // Logs the call and skips a null intent.
  public static void startActivitySafely(Context context, Intent intent) {
    // Writes a fixed debug log line, then returns without starting anything when the intent is
    // null.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }
}
