package call.log;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telecom.PhoneAccount;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import caller.id.phone.number.block.R;

import app.util3.UiUtils;

import collect.ListUtils;

import phone.NumberUtils;

import telecom.CallDetails;

import java.util.ArrayList;

/**
 * Fills a DetailViews row from one CallDetails entry.
 */
public class CallLogItemBinder {

    private final Context context;
    /** 用于读取资源 */
    private final Resources resources;
    private final CallLogResolver callLogResolver;
    /**
     * 约定的时间，<c>null</c>代表当前时间
     */
    private Long referenceTime;

    /** 复用的列表 */
    private ArrayList<CharSequence> displayParts = ListUtils.newArrayList();

    public CallLogItemBinder(
            Context context,
            Resources resources,
            CallLogResolver callLogResolver) {
        this.context = context;
        this.resources = resources;
        this.callLogResolver = callLogResolver;
    }

    /**
     * Joins the name, when non-empty, and the relative time with the UiUtils delimiter. The shared
     * list is cleared first.
     */
    private CharSequence buildSummary(CallDetails callDetails) {
        displayParts.clear();
        CharSequence name = getDisplayName(callDetails);
        if (!TextUtils.isEmpty(name)) displayParts.add(name); // 联系人名字
        displayParts.add(getRelativeTime(callDetails)); // 该条目关联的相对时间
        return UiUtils.joinWithDelimiter(resources, displayParts); // 连接后再返回
    }

    /**
     * @return A reference time to use to format relative timestamps to.
     */
    private long getReferenceTime() {
        return referenceTime == null ? System.currentTimeMillis() : referenceTime;
    }

    private void setCountAndDate(
            DetailViews views,
            Integer count,
            CharSequence date) {
        // A null count shows the date text alone; otherwise both are combined through the
        // count-and-date string resource.
        CharSequence aggregateData = date;
        if (count != null) {
            String countString = resources.getString(R.string.call_log_item_count_and_date,
                    count, date);
            aggregateData = countString;
        }
        views.dateView.setText(aggregateData);
    }

    /**
     * Returns the relative time label for the item's call timestamp.  Delegates all label
     * generation to the
     * {@link DateUtils#getRelativeTimeSpanString(long, long, long, int)} method.
     *
     * @param callDetails The {@link CallDetails} object to use to determine the time label.
     * @return A {@link CharSequence} representing the relatively time span label.
     */
    public CharSequence getRelativeTime(CallDetails callDetails) {
        // Resolution is one minute, so anything under a minute is reported as such, in abbreviated
        // form.
        return DateUtils.getRelativeTimeSpanString(
                callDetails.startTime,
                getReferenceTime(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public CharSequence getDisplayName(CallDetails callDetails) {
        CharSequence displayName = null;
        // The label is used only when it is non-empty, is not a special number, and does not match
        // the call's account number.
        if (!TextUtils.isEmpty(callDetails.label)
                && !NumberUtils.isSpecialNumber(callDetails.label.toString())
                && !callLogResolver.matchesAccountNumber(callDetails.accountHandle,
                callDetails.label)) {
            // With no title, displayName is preferred. Otherwise duration and subtitle are passed
            // to getTypeLabel as the phone type and custom label.
            if (TextUtils.isEmpty(callDetails.title)
                    && !TextUtils.isEmpty(callDetails.displayName)) {
                displayName = callDetails.displayName;
            } else if (callDetails.duration != 0 || !TextUtils.isEmpty(callDetails.subtitle)) {
                displayName = ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, callDetails.duration,
                        callDetails.subtitle);
            }
        }
        // With a title but still no name, the formatted value is used. The result can be null.
        if (!TextUtils.isEmpty(callDetails.title) && TextUtils.isEmpty(displayName)) {
            displayName = callDetails.formatted;
        }
        return displayName;
    }

    /**
     * Binds the views in the entry to the data in the call log.
     *
     * @param views         The views to bind the data to.
     * @param callDetails   The complete call information.
     */
    public void bindCallLogItem(DetailViews views, CallDetails callDetails) {
        views.callTypeIcons.clear();
        int count = callDetails.counts.length;
        boolean callTypeSet = false;
        boolean voicemailCall = false;
        // At most three icons are shown. An empty counts array shows none and leaves voicemailCall
        // false.
        for(int i = 0; i < count && i < 3; i++) {
            views.callTypeIcons.add(callDetails.counts[i]);
            if(!callTypeSet) {
                callTypeSet = true;
                // Only the first call type decides voicemailCall; callTypeSet just marks the first
                // pass.
                voicemailCall = CallLog.Calls.VOICEMAIL_TYPE == callDetails.counts[i];
            }
        }
        views.callTypeIcons.setShowVideo((callDetails.priority & 1) == 1);
        views.callTypeIcons.requestLayout();
        views.callTypeIcons.setVisibility(View.VISIBLE);

        // The count is shown only above three calls. Five calls show three icons plus the count 5
        // with the summary.
        setCountAndDate(views, count > 3 ? count : null, buildSummary(callDetails));

        // Set the account label if it exists.
        String accountLabel = callLogResolver.getAccountLabel(callDetails.accountHandle);
        if(accountLabel != null) {
            views.accountLabelView.setVisibility(View.VISIBLE);
            views.accountLabelView.setText(accountLabel);

            int color = PhoneAccountUtils.getHighlightColor(context, callDetails.accountHandle);
            // Without an account highlight colour, the secondary text colour is used.
            if(color == PhoneAccount.NO_HIGHLIGHT_COLOR) {
                views.accountLabelView.setTextColor(context.getResources().getColor(R.color.dialtacts_secondary_text_color));
            } else {
                views.accountLabelView.setTextColor(color);
            }
        } else {
            views.accountLabelView.setVisibility(View.GONE);
        }

        CharSequence recipientText = callDetails.formatted;

        // Set the name of the incoming caller ('recipient of the call')
        if(TextUtils.isEmpty(callDetails.title)) {
            // With no title the number is shown, forced left-to-right so its digits and symbols
            // keep their order in right-to-left locales.
            views.nameView.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            recipientText = callDetails.title;
        }
        views.nameView.setText(recipientText);

        // The address is shown only when the first call type is voicemail.
        if(voicemailCall && !TextUtils.isEmpty(callDetails.address)) {
            views.textView.setText(callDetails.address);
            views.textView.setVisibility(View.VISIBLE);
        } else {
            views.textView.setText(null);
            views.textView.setVisibility(View.GONE);
        }
        // Entries whose enabled flag is false are drawn bold in the name, address and date views.
        Typeface typeface = callDetails.enabled ? Typeface.SANS_SERIF : Typeface.DEFAULT_BOLD;
        views.nameView.setTypeface(typeface);
        views.textView.setTypeface(typeface);
        views.dateView.setTypeface(typeface);
    }

}
