package call.log;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import caller.id.phone.number.block.R;

import com.android.blue.util.BlockChecker;
import com.android.blue.voicemail.VoicemailPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import telecom.CallDetails;

/**
 * The rows of the call-log list. Consecutive calls with the same number on the same day make one
 * row; the first row of each day carries the day's label. Tapping a row opens its actions (one
 * open row at a time).
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogViewHolder>
        implements View.OnClickListener, AdapterCallback {

    static final String[] PROJECTION = {
            CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION,
            CallLog.Calls.TYPE, CallLog.Calls.NUMBER_PRESENTATION, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL,
            CallLog.Calls.CACHED_LOOKUP_URI, CallLog.Calls.CACHED_PHOTO_ID, CallLog.Calls.CACHED_PHOTO_URI,
            CallLog.Calls.CACHED_NORMALIZED_NUMBER, CallLog.Calls.PHONE_ACCOUNT_COMPONENT_NAME,
            CallLog.Calls.PHONE_ACCOUNT_ID, CallLog.Calls.FEATURES, CallLog.Calls.VOICEMAIL_URI,
            CallLog.Calls.TRANSCRIPTION, CallLog.Calls.IS_READ, CallLog.Calls.GEOCODED_LOCATION};
    private static final int ID = 0, NUMBER = 1, DATE = 2, DURATION = 3, TYPE = 4, PRESENTATION = 5,
            NAME = 6, NUMBER_TYPE = 7, NUMBER_LABEL = 8, LOOKUP_URI = 9, PHOTO_ID = 10, PHOTO_URI = 11,
            NORMALIZED = 12, ACCOUNT_COMPONENT = 13, ACCOUNT_ID = 14, FEATURES = 15, VOICEMAIL_URI = 16,
            TRANSCRIPTION = 17, IS_READ = 18, GEOCODE = 19;

    /** One row: the newest call of the group and the ids and types of all its calls. */
    static class Group {
        long date;
        String number;
        int presentation;
        String name;
        int numberType;
        String numberLabel;
        String lookupUri;
        long photoId;
        String photoUri;
        String normalizedNumber;
        String accountComponent;
        String accountId;
        int features;
        String voicemailUri;
        String transcription;
        boolean isRead;
        String geocode;
        long dayStart;
        final List<Long> ids = new ArrayList<>();
        final List<Integer> types = new ArrayList<>();
    }

    private final Context context;
    private final LayoutInflater inflater;
    private final PhoneAccountHelper phoneAccountHelper;
    private final VoicemailPlayer voicemailPlayer;
    private final CallLogItemBinder itemBinder;
    private final List<Group> groups = new ArrayList<>();
    private long expandedDate = -1;

    public CallLogAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.phoneAccountHelper = new PhoneAccountHelper(context);
        this.voicemailPlayer = new VoicemailPlayer(context);
        this.itemBinder = new CallLogItemBinder(context, context.getResources(), new CallLogResolver(context));
    }

    /** Groups the calls of cursor (newest first); at most logLimit calls are taken (-1: all). */
    public void changeCursor(Cursor cursor, int logLimit) {
        groups.clear();
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            int calls = 0;
            Group last = null;
            do {
                long date = cursor.getLong(DATE);
                String number = cursor.getString(NUMBER);
                long dayStart = startOfDay(date);
                if (last == null || last.dayStart != dayStart || !sameNumber(last.number, number)) {
                    last = newGroup(cursor, date, number, dayStart);
                    groups.add(last);
                }
                last.ids.add(cursor.getLong(ID));
                last.types.add(cursor.getInt(TYPE));
                calls++;
            } while ((logLimit < 0 || calls < logLimit) && cursor.moveToNext());
        }
        notifyDataSetChanged();
    }

    private static boolean sameNumber(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        return PhoneNumberUtils.compare(a, b);
    }

    private static Group newGroup(Cursor cursor, long date, String number, long dayStart) {
        Group group = new Group();
        group.date = date;
        group.number = number;
        group.dayStart = dayStart;
        group.presentation = cursor.getInt(PRESENTATION);
        group.name = cursor.getString(NAME);
        group.numberType = cursor.getInt(NUMBER_TYPE);
        group.numberLabel = cursor.getString(NUMBER_LABEL);
        group.lookupUri = cursor.getString(LOOKUP_URI);
        group.photoId = cursor.getLong(PHOTO_ID);
        group.photoUri = cursor.getString(PHOTO_URI);
        group.normalizedNumber = cursor.getString(NORMALIZED);
        group.accountComponent = cursor.getString(ACCOUNT_COMPONENT);
        group.accountId = cursor.getString(ACCOUNT_ID);
        group.features = cursor.getInt(FEATURES);
        group.voicemailUri = cursor.getString(VOICEMAIL_URI);
        group.transcription = cursor.getString(TRANSCRIPTION);
        group.isRead = cursor.isNull(IS_READ) || cursor.getInt(IS_READ) != 0;
        group.geocode = cursor.getString(GEOCODE);
        return group;
    }

    static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** "Today", "Yesterday", or the date of the day. */
    CharSequence getDayLabel(long dayStart) {
        long today = startOfDay(System.currentTimeMillis());
        if (dayStart == today) {
            return context.getString(R.string.call_log_header_today);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTimeInMillis(today);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (dayStart == yesterday.getTimeInMillis()) {
            return context.getString(R.string.call_log_header_yesterday);
        }
        return DateUtils.formatDateTime(context, dayStart,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_ALL);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @NonNull
    @Override
    public CallLogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.call_log_list_item, parent, false);
        return CallLogViewHolder.create(view, context, this, phoneAccountHelper, this, voicemailPlayer);
    }

    @Override
    public void onBindViewHolder(@NonNull CallLogViewHolder holder, int position) {
        Group group = groups.get(position);
        holder.primaryActionView.setTag(holder);
        holder.number = group.number;
        holder.name = TextUtils.isEmpty(group.name) ? null : group.name;
        holder.callType = group.types.get(0);
        holder.callIds = new long[group.ids.size()];
        for (int i = 0; i < holder.callIds.length; i++) {
            holder.callIds[i] = group.ids.get(i);
        }
        holder.phoneAccount = PhoneAccountUtils.createPhoneAccountHandle(group.accountComponent, group.accountId);
        holder.voicemailUri = group.voicemailUri;
        holder.numberPresentation = group.presentation;
        holder.callDate = group.date;

        MetaDataReader contactInfo = new MetaDataReader();
        contactInfo.lookupUri = group.lookupUri == null ? null : Uri.parse(group.lookupUri);
        contactInfo.displayName = holder.name == null ? null : holder.name.toString();
        contactInfo.photoUri = group.photoUri == null ? null : Uri.parse(group.photoUri);
        contactInfo.normalizedNumber = group.normalizedNumber != null ? group.normalizedNumber : group.number;
        holder.contactInfo = contactInfo;

        boolean firstOfDay = position == 0 || groups.get(position - 1).dayStart != group.dayStart;
        holder.dayGroupLabel.setVisibility(firstOfDay ? View.VISIBLE : View.GONE);
        holder.dayGroupLabel.setText(firstOfDay ? getDayLabel(group.dayStart) : null);

        boolean isBlocked = BlockChecker.isBlocked(context, holder.phoneAccount, group.number);
        holder.blockMark.setVisibility(isBlocked ? View.VISIBLE : View.GONE);

        itemBinder.bindCallLogItem(holder.detailViews, toCallDetails(group, holder.phoneAccount, isBlocked));

        boolean isVoicemail = phoneAccountHelper.isUnknownNumber(holder.phoneAccount, group.number);
        holder.loadContactPhoto(group.photoId, contactInfo.photoUri, contactInfo.lookupUri,
                contactInfo.displayName, isVoicemail, false);
        holder.setExpanded(group.date == expandedDate);
    }

    private CallDetails toCallDetails(Group group, PhoneAccountHandle accountHandle, boolean isBlocked) {
        CallDetails details = new CallDetails(context, group.number, group.presentation, group.name, isBlocked);
        details.accountHandle = accountHandle;
        details.counts = new int[group.types.size()];
        for (int i = 0; i < details.counts.length; i++) {
            details.counts[i] = group.types.get(i);
        }
        details.startTime = group.date;
        details.duration = group.numberType;
        details.subtitle = group.numberLabel;
        details.displayName = group.geocode;
        details.priority = group.features;
        details.address = group.transcription;
        details.enabled = group.isRead || group.types.get(0) != CallLog.Calls.VOICEMAIL_TYPE;
        return details;
    }

    /** A tap on a row's main area opens its actions, or closes them when it was open. */
    @Override
    public void onClick(View v) {
        CallLogViewHolder holder = (CallLogViewHolder) v.getTag();
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        long date = groups.get(position).date;
        int previous = indexOfDate(expandedDate);
        expandedDate = expandedDate == date ? -1 : date;
        if (previous >= 0 && previous != position) {
            notifyItemChanged(previous);
        }
        holder.setExpanded(expandedDate == date);
    }

    private int indexOfDate(long date) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).date == date) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onActionsBound(CallLogViewHolder viewHolder) {
        // The open row's block mark follows the block list, which its block action may just have changed.
        viewHolder.blockMark.setVisibility(
                BlockChecker.isBlocked(context, viewHolder.phoneAccount, viewHolder.number) ? View.VISIBLE : View.GONE);
    }

    void stopVoicemail() {
        voicemailPlayer.stop();
    }
}
