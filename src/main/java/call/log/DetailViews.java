package call.log;

import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.calllog.CallTypeIconsView;

/**
 * The text views of a call-log row that CallLogItemBinder fills.
 */
public final class DetailViews {
    public final TextView nameView;
    public final CallTypeIconsView callTypeIcons;
    public final TextView dateView;
    public final TextView accountLabelView;
    /** The voicemail transcription line. */
    public final TextView textView;

    private DetailViews(TextView nameView, CallTypeIconsView callTypeIcons, TextView dateView,
            TextView accountLabelView, TextView textView) {
        this.nameView = nameView;
        this.callTypeIcons = callTypeIcons;
        this.dateView = dateView;
        this.accountLabelView = accountLabelView;
        this.textView = textView;
    }

    public static DetailViews create(View view) {
        return new DetailViews(
                (TextView) view.findViewById(R.id.name),
                (CallTypeIconsView) view.findViewById(R.id.call_type_icons),
                (TextView) view.findViewById(R.id.call_location_and_date),
                (TextView) view.findViewById(R.id.call_account_label),
                (TextView) view.findViewById(R.id.voicemail_transcription));
    }
}
