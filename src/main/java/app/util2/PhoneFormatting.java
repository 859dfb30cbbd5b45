/*
 * Attaches a phone-number formatting watcher to a text view. The watcher is created in an
 * AsyncTask using the SIM country reported by the application object, and it is added to the view
 * on the main thread once the task completes.
 */
package app.util2;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.widget.TextView;

import com.android.blue.DialerApplication;

public final class PhoneFormatting {

    public static final void attachPhoneFormatter(Context context, TextView textView) {
        final String countryCode = DialerApplication.getInstance().getSimCountry();

        PhoneFormatTask formatTask = new PhoneFormatTask(countryCode, textView);
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing on the default serial executor.
        formatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    private static class PhoneFormatTask extends AsyncTask<Void, Void, PhoneNumberFormattingTextWatcher> {

        private final String number;
        private final TextView view;

        /**
         * The field named number receives the SIM country code passed in by attachPhoneFormatter.
         */
        public PhoneFormatTask(final String number, final TextView textView) {
            this.number = number;
            this.view = textView;
        }

        @Override
        protected PhoneNumberFormattingTextWatcher doInBackground(final Void... voids) {
            // Without a country code, the no-argument watcher formats for the default locale's
            // country.
            if (number == null) {
                return new PhoneNumberFormattingTextWatcher();
            }
            return new PhoneNumberFormattingTextWatcher(number);
        }

        @Override
        protected void onPostExecute(final PhoneNumberFormattingTextWatcher watcher) {
            // onPostExecute runs on the main thread, so the listener can be attached to the view
            // safely from here; nothing is attached if the task was cancelled.
            if (watcher != null && !isCancelled()) {
                view.addTextChangedListener(watcher);
            }
        }
    }
}
