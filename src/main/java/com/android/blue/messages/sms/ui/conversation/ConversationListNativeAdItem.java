/*
 * Themes an ad row in the conversation list. refreshStyle runs on inflation and can be called
 * again to restyle the row. It resets the call-to-action to its outline background, applies the
 * conversation-list theme elements through ThemeManager, and under the default theme lets the
 * stored ad-type preference switch the button to a filled style.
 */
package com.android.blue.messages.sms.ui.conversation;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caller.id.phone.number.block.R;
import com.android.blue.messages.external.theme.ThemeManager;
import com.android.blue.messages.sms.common.ThemeElements;
import com.android.blue.messages.sms.util.MessageUtils;

public class ConversationListNativeAdItem extends RelativeLayout {
    public ConversationListNativeAdItem(Context context) {
        super(context);
    }

    public ConversationListNativeAdItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshStyle();
    }
    
    public void refreshStyle() {
        // Resetting first means a filled style from an earlier call is undone when the conditions
        // below no longer hold.
        findViewById(R.id.native_ad_atc).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_conv_cta));
        ThemeManager.getInstance().applyTheme(this, ThemeElements.ConversationListElement.values());
        String _themePkg = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_pkg", "");
        int _themeId = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("keyboard_theme_id", "0"));
        // The default theme is either no stored package or this app's own package, together with
        // theme id 0; external themes keep the look ThemeManager gave them.
        if( (_themePkg.equals("") || _themePkg.equals(getContext().getPackageName())) && _themeId == 0) {
            // Default 1 keeps the outline style; only 0 switches to white text on the filled
            // background.
            int cta_style = MessageUtils.getPreferences(getContext()).getInt("pref_conv_ad_type", 1);
            if (cta_style==0) {
                TextView cta_view = (TextView) findViewById(R.id.native_ad_atc);
                cta_view.setTextColor(getResources().getColor(R.color.white));
                cta_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_conv_cta_fill));
            }
        }
    }
}
