/*
 * Styles a native ad row so it looks like a received message bubble. After inflation,
 * onFinishInflate caches the tip text and the four child views. setNativeAd then reads theme
 * settings from the default shared preferences and takes the text color, link color and bubble
 * drawable from an external theme package when one is stored, or from the built-in receive-text
 * theme otherwise. It layers the user's stored color overrides on top, prefixes the title with the
 * tip text and tints the call-to-action with the link color. setNativeAd depends on the fields
 * that bindViews fills, so it only works after inflation has finished.
 */
package com.android.blue.messages.sms.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import caller.id.phone.number.block.R;
import com.android.blue.messages.sms.common.ThemeColorSet;
import com.android.blue.messages.sms.common.ThemeElements;
import com.android.blue.messages.sms.util.MessageUtils;
import com.mopub.nativeads.NativeAd;

public class NativeAdLayout extends RelativeLayout {
    private TextView titleView;

    private TextView bodyView;

    private ViewGroup bodyContainer;

    private TextView ctaView;

    private String tipText;
    
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NativeAdLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Loaded once here so that every setNativeAd call can prefix the title with it.
        tipText = getResources().getString(R.string.activity_native_ad_tip_txt_default);
        bindViews();
    }

    /**
     * findViewById returns null for an id the inflated layout lacks, so all four ids must exist or
     * setNativeAd throws a NullPointerException.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.native_ad_title);
        bodyView = (TextView) findViewById(R.id.native_ad_body);
        bodyContainer = (ViewGroup) findViewById(R.id.native_body_container);
        ctaView = (TextView) findViewById(R.id.native_ad_cta);
    }

    public void hide() {
        // Checking first skips calling setVisibility when the view is already in the wanted state.
        if( getVisibility() != View.GONE ) {
            setVisibility(View.GONE);
        }
    }

    public void show() {
        if( getVisibility() != View.VISIBLE ) {
            setVisibility(View.VISIBLE);
        }
    }

    public void setNativeAd(NativeAd nativeAd) {
        SharedPreferences _pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        ThemeColorSet theme = ThemeElements.ComposeElement.compose_receive_text;
        // The theme id is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException; a missing key falls back to "0", the first built-in theme.
        int _themeId  = Integer.parseInt(_pref.getString("keyboard_theme_id", "0"));
        String _themePkg = _pref.getString("keyboard_theme_pkg", "");
        int textColor = 0;
        int codeColor = 0;
        Drawable bubbleImg = null ;
        // An empty package name means no external theme, so the built-in ThemeColorSet resources
        // are looked up by the theme id instead.
        if(! _themePkg.equals("")){
            textColor = com.android.blue.messages.external.theme.ThemeResources.getColor(getContext(),_themePkg, "compose_othertext_color") ;
            codeColor = com.android.blue.messages.external.theme.ThemeResources.getColor(getContext(),_themePkg, "compose_othertext_superlink_number_color") ;
            bubbleImg = com.android.blue.messages.external.theme.ThemeResources.getDrawable(getContext(),_themePkg, "bg_compose_receive") ;

        } else {
            textColor = getResources().getColor(theme.getTextColorRes(_themeId));
            codeColor =  getResources().getColor(theme.getLinkColorRes(_themeId));
            bubbleImg =  getResources().getDrawable( theme.getBackgroundRes(_themeId)) ;

        }

        // Text color chosen in the local settings
        int _rece_text_sms = _pref.getInt("pref_compose_rece_text_sms_color", -1);
        // -1 marks an unset preference, so any other stored int replaces the theme text color;
        // because -1 equals opaque white (0xFFFFFFFF), pure white cannot be stored as an override.
        if( _rece_text_sms != -1 ) {
            textColor = _rece_text_sms;
        }
        // Bubble background
        if( bubbleImg != null ) {
            // View.setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                bodyContainer.setBackground(bubbleImg);
            } else {
                bodyContainer.setBackgroundDrawable(bubbleImg);
            }
        }

        int _bubbleColor = _pref.getInt("pref_rece_bubble_background_color", -1);
        if( _bubbleColor != -1 ) {
            Drawable _backgroup = bodyContainer.getBackground();
            if( _backgroup != null ) {
                // SRC_IN keeps the drawable's alpha shape and replaces its colors with the chosen
                // bubble color; it tints whatever background the container holds at this point,
                // including the layout's own background when no bubble image was found.
                _backgroup.setColorFilter(_bubbleColor, PorterDuff.Mode.SRC_IN);
            }
        }

        titleView.setTextColor(textColor);
        int _emoji = MessageUtils.getBubbleResource(getContext(), 0);
        if( _emoji != -1 ) {
            // When MessageUtils returns a resource other than -1, it replaces the background set
            // and tinted above.
            bodyContainer.setBackgroundResource(_emoji);
        }
        
        // This reads the title's current text, so the title must already be filled; for example,
        // tip "Ad" and title "Hello" become "Ad\nHello".
        StringBuilder sb = new StringBuilder(tipText);
        sb.append("\n");
        sb.append(titleView.getText());
        titleView.setText(sb);

        ctaView.setTextColor(codeColor);
        // A link color equal to -1 leaves the call-to-action background untinted, although its
        // text color is still set.
        if( codeColor != -1 ) {
            Drawable _backgroup = ctaView.getBackground();
            if( _backgroup != null ) {
                _backgroup.setColorFilter(codeColor, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
