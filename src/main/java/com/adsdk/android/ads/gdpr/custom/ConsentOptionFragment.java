/*
 * Shows the consent options screen: a checkbox preset from the stored consent value, a note whose
 * policy phrase becomes a link when a consent URL exists, and a list of underlined demand links.
 * Link, Back and Save clicks are passed to the host activity, which must implement
 * ConsentListener. Back and Save carry the checkbox state at the moment of the click. The listener
 * field is filled in onActivityCreated, and the click handlers set up in onCreateView read it only
 * when tapped.
 */
package com.adsdk.android.ads.gdpr.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ads.AdEventLogger;
import ads.CustomConsentManager;

import com.safedk.android.utils.Logger;
import caller.id.phone.number.block.R;

public class ConsentOptionFragment extends Fragment {
    /**
     * Tag the host activity uses to add, find and back-stack this fragment; it must differ from
     * the privacy fragment's tag for findFragmentByTag to return the right screen.
     */
    public static final String TAG = "a";

    public ConsentListener listener;
    public AppCompatCheckBox consentCheckBox;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if the host activity does not implement
        // ConsentListener; every click handler below relies on this field.
        listener = (ConsentListener) getActivity();

        AdEventLogger.logFiltered("show_sdk_consent_option", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.oxsdk_consent_fragment, container, false);

        CustomConsentManager consentManager2 = CustomConsentManager.getInstance(root.getContext());
        // A missing key reads as 1 here, so a user who has never chosen sees the box ticked.
        int consentStatus = consentManager2.getPreferences().getInt("pref_custom_consent_string", 1);

        // A stored 1 or -1 ticks the box, while 0 or any other value leaves it clear. Example: a
        // stored 0 from an earlier Save with the box empty shows an empty box again.
        boolean isChecked = consentStatus == 1 || consentStatus == -1;
        consentCheckBox = root.findViewById(R.id.oxsdk_consent_cb);
        consentCheckBox.setChecked(isChecked);

        TextView txt = root.findViewById(R.id.oxsdk_consent_note);
        txt.setText(buildNoteText());
        // LinkMovementMethod is what lets the ClickableSpan set in buildNoteText receive taps;
        // without it the policy phrase would show as styled but inert text.
        txt.setMovementMethod(LinkMovementMethod.getInstance());

        final ListView linksList = root.findViewById(R.id.oxsdk_consent_demand_links);
        // Rows come from a string array resource, and each row's string is the item later handed
        // to onLinkSelected.
        final DemandLinkAdapter<String> adapter = new DemandLinkAdapter<>(root.getContext(),
                R.layout.oxsdk_consent_links_item, getResources().getStringArray(R.array.oxsdk_consent_demand_links));
        linksList.setAdapter(adapter);
        linksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the row's string itself, which the host parses as a URL.
                String demand = adapter.getItem(position);
                listener.onLinkSelected(demand);
            }
        });

        root.findViewById(R.id.oxsdk_consent_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick state is passed along, but a tap here stores nothing itself; the host
                // decides.
                listener.onBackClicked(consentCheckBox.isChecked());
            }
        });
        root.findViewById(R.id.oxsdk_consent_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save sends the current tick state, which the host turns into 1 or 0.
                listener.onSaveClicked(consentCheckBox.isChecked());
            }
        });


        return root;
    }

    public final SpannableString buildNoteText() {
        String noteText = getString(R.string.oxsdk_consent_consent_note);
        // The URL behind the policy link comes from the consent manager, not from resources; when
        // it is null or empty the note is returned without any spans.
        final String consentString = CustomConsentManager.getConsentString();
        if (TextUtils.isEmpty(consentString)) {
            return new SpannableString(noteText);
        }

        SpannableString spannable = new SpannableString(noteText);
        String linkName = getString(R.string.oxsdk_consent_consent_policy);
        // Locates the policy phrase inside the note. Example: note "Read our policy here" with
        // phrase "policy" gives startIndex 9 and endIndex 15. If the phrase is absent, indexOf
        // returns -1, every span is skipped and the plain note is returned.
        int startIndex = noteText.indexOf(linkName);
        int endIndex = startIndex + linkName.length();
        if (startIndex != -1) {
            spannable.setSpan(new UnderlineSpan(), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the phrase opens the consent URL through an ACTION_VIEW intent in a new
            // task.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse(consentString);
                    Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(uri);
                    startFragmentActivitySafely(ConsentOptionFragment.this, intent);
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set the link color for the policy text
            Context context = getContext();
            // Without an attached context the link keeps its underline and click handling but gets
            // no color.
            if (context != null) {
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.oxsdk_consent_link_color)),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannable;
    }

    /** Logs the call, then starts the activity from the fragment unless the intent is null. */
    public static void startFragmentActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    public static ConsentOptionFragment newInstance() {
        return new ConsentOptionFragment();
    }

    /**
     * Shows every row of the demand link list as underlined text.
     */
    public static class DemandLinkAdapter<T> extends ArrayAdapter<T> {
        public DemandLinkAdapter(@NonNull Context context, int resource, @NonNull T[] objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View rootView = super.getView(position, convertView, parent);
            // This cast requires the row layout's root view to be an AppCompatTextView, and the
            // cast on the next line requires T to be a CharSequence such as String.
            AppCompatTextView textView = (AppCompatTextView) rootView;
            SpannableString spannable = new SpannableString((CharSequence) getItem(position));
            // The underline covers the whole row text, from 0 up to its length.
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannable);
            return rootView;
        }
    }

    /**
     * Implemented by the host activity; onSaveClicked and onBackClicked receive whether the
     * consent checkbox is ticked.
     */
    public interface ConsentListener {
        void onLinkSelected(String url);
        void onSaveClicked(boolean value);
        void onBackClicked(boolean value);
    }
}
