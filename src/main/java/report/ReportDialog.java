package report;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import caller.id.phone.number.block.R;

import com.android.blue.callresult.entity.ReportTypeData;

import java.util.List;

import common.Analytics;
import lookup.CallerIdHelper;

/**
 * Lets the user pick a report category for a number and sends the report to the caller-ID server.
 */
public class ReportDialog {

    public void show(final Activity activity, final List<ReportTypeData> types, final String number) {
        if (activity == null || activity.isFinishing() || types == null || types.isEmpty()) {
            return;
        }
        String[] names = new String[types.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = types.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.call_result_report_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallerIdHelper.reportNumber(activity.getApplicationContext(), number, types.get(which).id);
                        Analytics.logEvent(activity, "call_result_report_" + types.get(which).id);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
