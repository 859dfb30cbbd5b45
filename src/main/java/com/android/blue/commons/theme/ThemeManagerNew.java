/*
 * Applies a theme named by an intent extra, then reopens the dialer screen. onCreate reads the
 * package name. Only when ThemeManager reports that package both supported and installed does it
 * save it to the default shared preferences and launch DialtactsActivity with a flag marking the
 * theme apply. Otherwise the activity stays open. Any exception is printed and swallowed.
 */
package com.android.blue.commons.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.blue.DialtactsActivity;
import com.safedk.android.utils.Logger;

public class ThemeManagerNew extends Activity {
    private static final String THEME_APPLY_INTENT_EXTRA_NAME = "caller.id.phone.number.block.ApplyTheme";
    public static final String FROM_THEME_APPLY = "from_theme_apply";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            Intent intent = getIntent();
            String packageName = intent.getStringExtra(THEME_APPLY_INTENT_EXTRA_NAME);
            // The null check comes first, so the ThemeManager lookups never receive a missing
            // extra.
            if(packageName != null && ThemeManager.getsInstance(this).isSupportedThemePkg(packageName) && ThemeManager.getsInstance(this).isInstalled(packageName)){
                PreferenceManager.getDefaultSharedPreferences(ThemeManagerNew.this).edit().putString("theme_pkg", packageName).commit();
                PreferenceManager.getDefaultSharedPreferences(ThemeManagerNew.this).edit().putString("theme_name", ThemeManager.getsInstance(this).getApplicationName(packageName)).commit();
                // The keyboard theme follows the same package, with its id reset to "0".
                PreferenceManager.getDefaultSharedPreferences(ThemeManagerNew.this).edit().putString("keyboard_theme_pkg", packageName).putString("keyboard_theme_id", "0").commit();
                Intent intent1 = new Intent();
                intent1.setClass(this,DialtactsActivity.class);
                // NEW_TASK with CLEAR_TOP brings an existing dialer instance forward and closes
                // the activities above it in its task.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent1.putExtra(FROM_THEME_APPLY,true);
                startActivitySafely(this, intent1);
                if (!isFinishing()) {
                    finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Logs the call and starts the activity, ignoring a null intent.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
