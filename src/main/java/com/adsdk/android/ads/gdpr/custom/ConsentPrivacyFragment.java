/*
 * Shows the first privacy notice, with the app name inserted into a format string, and two
 * buttons. Accept and More are forwarded to the host activity, which must implement
 * PrivacyListener and is captured in onActivityCreated.
 */
package com.adsdk.android.ads.gdpr.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import ads.AdEventLogger;
import ads.AppNameResolver;

import caller.id.phone.number.block.R;

public class ConsentPrivacyFragment extends Fragment {
    public static final String TAG = "b";

    public PrivacyListener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException when the host does not implement PrivacyListener; both button
        // handlers use this field.
        listener = (PrivacyListener) getActivity();
        AdEventLogger.logFiltered("show_sdk_consent_privacy", null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.oxsdk_consent_privacy_fragment, container, false);
        String defaultValue = getString(R.string.oxsdk_consent_privacy_app_name_default);
        // A null or empty resolved name falls back to the default name from resources, so the
        // format below always receives a string.
        String appName = AppNameResolver.getAppName(root.getContext());
        if (TextUtils.isEmpty(appName)) {
            appName = defaultValue;
        }

        AppCompatTextView textView = root.findViewById(R.id.oxsdk_consent_privacy_content);
        // The content resource is a format string, and the app name fills its placeholder.
        final String content = String.format(getString(R.string.oxsdk_consent_privacy_content),
                appName);
        textView.setText(content);

        root.findViewById(R.id.oxsdk_consent_privacy_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept goes straight to the host, which records consent as 1 and closes.
                listener.onAccept();
            }
        });
        root.findViewById(R.id.oxsdk_consent_privacy_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More asks the host to show the options screen on top of this one.
                listener.onMore();
            }
        });

        return root;
    }

    public static ConsentPrivacyFragment newInstance() {
        return new ConsentPrivacyFragment();
    }

    public interface PrivacyListener {
        void onAccept();
        void onMore();
    }
}
