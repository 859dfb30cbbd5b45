/*
 * Shows the display options defined in an XML preference resource. Preferences are loaded in
 * onCreate, while onCreatePreferences is left empty.
 */
package settings.display;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import caller.id.phone.number.block.R;

public class DisplaySettingsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first, because PreferenceFragmentCompat sets up its preference manager here,
        // and addPreferencesFromResource needs that manager.
        super.onCreate(savedInstanceState);
        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.display_options_settings);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
