/*
 * Runs call log and voicemail provider work off the main thread, using one shared TaskExecutor
 * that is created on first use and given a Tasks tag for each job. loadCallDetails reads each URI
 * through buildCallDetails. That method checks the block list, looks up caller info only when
 * lookup is allowed and the number is not blocked, and packs cursor columns into a CallDetails.
 * The resulting array, or null if any URI fails, goes to Callback.onCallDetailsLoaded on the main
 * thread. The delete methods remove rows by an id list, by number or by voicemail URI, then notify
 * the callback; markVoicemailRead flags an unread voicemail and starts the notifications service.
 */
package com.android.blue.calllog;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.CallLog;
import android.provider.VoicemailContract.Voicemails;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.util.Log;

import com.android.blue.util.BlockChecker;
import app.util3.TaskExecutor;
import app.util3.TaskExecutors;
import com.android.contacts.common.ContactInfoHelper;
import app.util3.TelecomUtil;
import call.log.CallDetailsHelper;
import call.log.PhoneAccountUtils;
import telecom.CallDetails;

/**
 * This utility class provides for asynchronous handling for call log database transactions. To use:
 * <ol>
 * <li>In your class, implement {@link Callback#onCallsDeleted} and {@link Callback#onVoicemailDeleted()}</li>
 * <li>Pass your implementation when you invoke methods like {@link #deleteCallsByIds}.</li>
 * </ol>
 */
public class CallLogAsyncTaskUtil {
    private static String logTag = "CallLogAsyncTaskUtil";

    /** Indentifies an asynchronous task */
    public enum Tasks {
        DELETE_VOICEMAIL, DELETE_CALL, MARK_VOICEMAIL_READ, GET_CALL_DETAILS,
    }

    /** Callback for the results of the background tasks. */
    public interface Callback {
        void onCallDetailsLoaded(CallDetails[] result);
        void onCallsDeleted();
        void onVoicemailDeleted();
    }

    /**
     * Created on first use. Every task in this class goes through this one executor.
     */
    private static TaskExecutor taskExecutor;
    private static void initTaskExecutor() {
        taskExecutor = TaskExecutors.serialExecutor();
    }

    public static void loadCallDetails(final Context context, final Uri[] uris, final Callback callback) {
        if (taskExecutor == null) { initTaskExecutor(); }
        taskExecutor.execute(Tasks.GET_CALL_DETAILS, new AsyncTask<Void, Void, CallDetails[]>() {
            @Override
            protected CallDetails[] doInBackground(Void... params) {
                final int numRecords = uris.length;
                final CallDetails[] details = new CallDetails[numRecords];
                // One bad URI discards the whole batch: the callback gets null instead of a
                // partial array.
                for (int i = 0; i < numRecords; i++) {
                    try {
                        details[i] = buildCallDetails(context, uris[i]);
                    } catch (IllegalArgumentException e) {
                        Log.w(logTag, "Invalid URI starting call details", e);
                        return null;
                    }
                }
                return details;
            }
            @Override
            protected void onPostExecute(CallDetails[] result) {
                if (callback != null) {
                    // The result may be null when any URI failed.
                    callback.onCallDetailsLoaded(result);
                }
            }
        });
    }

    private static CallDetails buildCallDetails(Context context, Uri callUri) {
        // Queries the single call row behind the URI, with all columns.
        Cursor cursor = context.getContentResolver().query(callUri, null, null, null, null);
        try {
            // A null or empty cursor becomes IllegalArgumentException, which loadCallDetails turns
            // into a null result. The finally block still closes the cursor.
            if(cursor != null && cursor.moveToFirst()){
                String countryIso = "";
                // Before Lollipop the country ISO stays empty, and it is replaced further down.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    countryIso = cursor.getString(cursor.getColumnIndex(CallLog.Calls.COUNTRY_ISO));
                }
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // Before KitKat the presentation is taken as 0.
                int presentation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        cursor.getInt(cursor.getColumnIndex(CallLog.Calls.NUMBER_PRESENTATION)) :
                        0;
                String componentString = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME)):null;
                String subscriptionId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
                        cursor.getString(cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)):null;
                // Before Lollipop both the component and the id are null when the handle is built.
                PhoneAccountHandle accountHandle = PhoneAccountUtils.createPhoneAccountHandle(componentString, subscriptionId);

                CallerInfoLookup callerInfoLookup = new CallerInfoLookup(context, ContactInfoHelper.getCurrentCountryIso(context));
                // The block check runs first, so a blocked number is never looked up.
                boolean isBlocked = BlockChecker.isBlocked(context, accountHandle, number);
                ContactInfo contactInfo = ContactInfo.EMPTY;
                boolean needLookup = BlockChecker.isLookupAllowed(number, presentation) && !isBlocked;
                if(needLookup){
                    contactInfo = callerInfoLookup.lookupNumber(number, countryIso);
                }
                String name =  "";
                // If the lookup returns null, the name stays the empty string and EMPTY is used
                // for the field reads below.
                if(contactInfo != null){
                    name = contactInfo.name;
                }else{
                    contactInfo = ContactInfo.EMPTY;
                }

                CallDetails details = new CallDetails(context, number, presentation, name, isBlocked);
                details.accountHandle = accountHandle;
                details.contactUri = contactInfo.lookupUri;
                // The CallDetails fields hold values as mapped here: duration gets the contact's
                // type, and endTime gets the DURATION column. Any code that reads CallDetails must
                // use the same mapping.
                details.duration = contactInfo.type;
                details.subtitle = contactInfo.label;
                details.iconUri = contactInfo.photoUri;
                // Bitwise OR adds FLAG_BLOCKED to the contact's source type only for a blocked
                // number.
                details.flags = contactInfo.sourceType | (isBlocked ? CallDetailsHelper.FLAG_BLOCKED : 0);
                details.accountId = contactInfo.objectId;
                // Holds one element, the call's TYPE column.
                details.counts = new int[]{cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE))};
                details.startTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                details.endTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    details.priority = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.FEATURES));
                    details.displayName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.GEOCODED_LOCATION));
                    // If the transcription read throws, address is left as an empty string.
                    try{
                        details.address = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TRANSCRIPTION));
                    }catch (Exception e){
                        details.address = "";
                    }
                }

                // Holds a country ISO: the row's value, or the device's current one when the row's
                // value is null or empty, as it always is before Lollipop.
                details.displayNumber = TextUtils.isEmpty(countryIso)?
                        ContactInfoHelper.getCurrentCountryIso(context):countryIso;

                // sortKey is set only when DATA_USAGE is non-null; otherwise it keeps its default.
                if(!cursor.isNull(cursor.getColumnIndex(CallLog.Calls.DATA_USAGE))){
                    details.sortKey = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATA_USAGE));
                }

                return details;
            }else{
                throw new IllegalArgumentException("Cannot find content: " + callUri);
            }
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
    }

    /** Starts a background task to delete the given call entries */
    public static void deleteCallsByIds(final Context context, final String where, final Callback callback) {
        if(taskExecutor == null){initTaskExecutor();}
        final AsyncTask<Void, Void, Void> delOperation = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // where is placed into the selection as it is, so it must be a comma-separated id
                // list; for example, "3,7" gives _ID IN (3,7).
                context.getContentResolver().delete(TelecomUtil.getCallLogUri(context),
                        CallLog.Calls._ID + " IN (" + where + ")", null);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                // Called after the delete, on the main thread.
                if (callback != null) { callback.onCallsDeleted(); }
            }
        };
        taskExecutor.execute(Tasks.DELETE_CALL, delOperation);
    }

    /** Starts a background task to delete the call entries of the given number */
    public static void deleteCallsByNumber(final Context context, final String number, final Callback callback) {
        if(taskExecutor == null){initTaskExecutor();}
        final AsyncTask<Void, Void, Void> delOperation = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The number is bound as an argument and must equal the stored NUMBER exactly.
                context.getContentResolver().delete(TelecomUtil.getCallLogUri(context),
                        CallLog.Calls.NUMBER + " = ?", new String[]{number});
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                if (callback != null) { callback.onCallsDeleted(); }
            }
        };
        taskExecutor.execute(Tasks.DELETE_CALL, delOperation);
    }

    /** Starts a background task to mark as read the voicemail with the given URI */
    public static void markVoicemailRead(final Context context, final Uri voicemailUri) {
        if(taskExecutor == null){initTaskExecutor();}
        // No callback is taken, so completion is not reported to the caller.
        final AsyncTask<Void, Void, Void> delOperation = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ContentValues updateValues = new ContentValues();
                updateValues.put(Voicemails.IS_READ, true);
                ContentResolver resolver = context.getContentResolver();
                // The selection limits the update to a row that is still unread.
                resolver.update(voicemailUri, updateValues, Voicemails.IS_READ + " = 0", null);

                // Asks the notifications service to mark new voicemails as old once this one is
                // read.
                Intent serviceIntent = new Intent(context, CallLogNotificationsService.class);
                serviceIntent.setAction("com.android.dialer.calllog.ACTION_MARK_NEW_VOICEMAILS_AS_OLD");
                context.startService(serviceIntent);
                return null;
            }
        };
        taskExecutor.execute(Tasks.MARK_VOICEMAIL_READ, delOperation);
    }

    /** Starts a background task to delete the voicemail with the given URI */
    public static void deleteVoicemail(final Context context, final Uri voicemailUri, final Callback callback) {
        if(taskExecutor == null){initTaskExecutor();}
        final AsyncTask<Void, Void, Void> delOperation = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Deletes the row or rows addressed by the URI, with no selection.
                context.getContentResolver().delete(voicemailUri, null, null);
                return null;
            }
            @Override
            protected void onPostExecute(Void result) {
                if (callback != null) { callback.onVoicemailDeleted(); }
            }
        };
        taskExecutor.execute(Tasks.DELETE_VOICEMAIL, delOperation);
    }
}
