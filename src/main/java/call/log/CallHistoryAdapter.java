/*
 * List adapter that shows a header row at position 0, followed by one row per CallDetails entry,
 * so each item position is shifted by one against the array. Header rows and item rows inflate
 * from separate layouts and are recycled by view type. When an external theme is active, text
 * colors are read from the theme package. Each item row shows the call type icon and text, a video
 * mark, the full date of startTime, and a duration-and-size text unless the call type hides it. No
 * row is enabled.
 */
package call.log;

import android.content.Context;
import android.provider.CallLog;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.calllog.CallTypeIconsView;
import com.android.blue.commons.theme.ThemeManager;

import app.util3.UiUtils;

import collect.ListUtils;

import telecom.CallDetails;

import video.VideoCallUtils;

import java.util.ArrayList;

public class CallHistoryAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CALL_LOG_ITEM = 1;
    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * Reused scratch list; formatDurationAndSize clears it before each use, so its contents hold
     * only for one call.
     */
    private ArrayList<CharSequence> sequenceBuffer = ListUtils.newArrayList();

    /** 上文，主要用于加载资源 */
    private final Context context;
    private final LayoutInflater inflater;
    /** Provides the call type text. */
    private final AppLogger callLogFormatter;
    /** 拨号信息 */
    private final CallDetails[] callEntries;

    public CallHistoryAdapter(
            Context context,
            LayoutInflater inflater,
            AppLogger callLogFormatter,
            CallDetails[] callEntries) {
        this.context = context;
        this.inflater = inflater;
        this.callLogFormatter = callLogFormatter;
        this.callEntries = callEntries;
    }

    /**
     * Formats the duration of the call as minutes and seconds, or as seconds only when it is
     * shorter than a minute.
     *
     * @param seconds Duration of a call in seconds.
     *
     * @return String representing duration.
     */
    private CharSequence formatDuration(long seconds) {
        // For example, 125 seconds gives minutes 2 and remainder 5 in the long format, while 45
        // seconds takes the short format with 45.
        long minutes = 0;
        if (seconds >= 60) {
            minutes = seconds / 60;
            return context.getString(R.string.callDetailsDurationFormat, minutes, seconds - minutes * 60);
        }
        return context.getString(R.string.callDetailsShortDurationFormat, seconds);
    }

    private CharSequence formatDurationAndSize(long seconds, Long sizeInBytes) {
        final CharSequence durationText = formatDuration(seconds);
        // A null size shows the duration alone; otherwise the duration and a short file size such
        // as "1.2 MB" are joined with the resource delimiter.
        if (sizeInBytes == null) {
            return durationText;
        }
        sequenceBuffer.clear();
        sequenceBuffer.add(durationText);
        sequenceBuffer.add(Formatter.formatShortFileSize(context, sizeInBytes));
        return UiUtils.joinWithDelimiter(context.getResources(), sequenceBuffer);
    }

    @Override
    public int getCount() {
        // Always one more than the entry count for the header, so an empty array still yields a
        // single header row.
        return 1 + callEntries.length;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        // Positions are shifted by one; for example, position 3 returns callEntries[2].
        return callEntries[position - 1];
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            // Header has no id.
            return -1;
        }
        // Ids are the array index, so position 1 has id 0.
        return position - 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types let the list recycle header and item views apart, so a non-null
        // convertView always has the layout that its position needs.
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_CALL_LOG_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row, header included, is disabled, so none can be clicked or selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) { // 第一个条目是抬头
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.call_detail_history_header, parent, false);
            }

            // 如果用的是外部主题
            if (ThemeManager.getsInstance(context).isExternalTheme()) {
                // 标题
                int color = ThemeManager.getsInstance(context).getColor(ThemeManager.getsInstance(context).getThemePkg(), "color_text_title");
                // The header title takes the "color_text_title" color from the external theme
                // package.
                TextView titleTv = (TextView) convertView.findViewById(R.id.call_detail_history_header_text);
                titleTv.setTextColor(color);
            }
            return convertView;
        }
        // 其余条目是信息
        if (convertView == null) {
            // A recycled view of this type already has the item layout, so only a null convertView
            // is inflated.
            convertView = inflater.inflate(R.layout.call_detail_history_item, parent, false);
        }

        // Set the values in the entry.
        final CallDetails entry = callEntries[position - 1];
        final CallTypeIconsView callTypeIconView =
                (CallTypeIconsView) convertView.findViewById(R.id.call_type_icon);
        final TextView callTypeTextView = (TextView) convertView.findViewById(R.id.call_type_text);
        final TextView dateView = (TextView) convertView.findViewById(R.id.date);
        final TextView durationView = (TextView) convertView.findViewById(R.id.duration);

        // 如果用的是外部主题
        if (ThemeManager.getsInstance(context).isExternalTheme()) {
            // 呼叫类型
            callTypeTextView.setTextColor(ThemeManager.getsInstance(context).getColor(ThemeManager.getsInstance(context).getThemePkg(), "color_text_content"));
            // 日期和持续时间
            int color = ThemeManager.getsInstance(context).getColor(ThemeManager.getsInstance(context).getThemePkg(), "color_text_content");
            // Date and duration share the theme's "color_text_content" color, the same one used
            // for the call type text.
            dateView.setTextColor(color);
            durationView.setTextColor(color);
        }

        // Set the call type or presentation text.
        int callType = entry.counts[0];

        // Bit 0 of priority marks a video call, but the video mark is shown only when video
        // calling is enabled on the device.
        boolean isVideoCall =
                (entry.priority & 1) == 1
                        && VideoCallUtils.isVideoCallEnabled(context);

        // The call type is the first element of counts; the icon view is cleared first because a
        // recycled row still holds the previous row's icons.
        callTypeIconView.clear();
        callTypeIconView.add(callType);
        callTypeIconView.setShowVideo(isVideoCall);

        // The text comes from the AppLogger formatter, so the same call type reads differently
        // when isVideoCall is true.
        callTypeTextView.setText(callLogFormatter.getCallTypeText(callType, isVideoCall));

        // Set the date.
        dateView.setText(
                DateUtils.formatDateRange(
                        context, entry.startTime, entry.startTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_YEAR));

        // Set the duration
        if ((CallLog.Calls.VOICEMAIL_TYPE == callType)
                || AppLogger.hidesDuration(callType)) {
            // Voicemail and any type for which AppLogger.hidesDuration is true hide the duration;
            // both branches set visibility because rows are recycled.
            durationView.setVisibility(View.GONE);
        } else {
            durationView.setVisibility(View.VISIBLE);
            // endTime is passed as the duration in seconds and sortKey as the size in bytes, so a
            // null sortKey shows the duration only.
            durationView.setText(formatDurationAndSize(entry.endTime, entry.sortKey));
        }

        return convertView;
    }

}
