package com.android.blue.voicemail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The voicemail controls of an expanded call-log row: a play / pause button and the state text.
 */
public class VoicemailPlaybackLayout extends LinearLayout {
    final ImageButton playButton;
    final TextView stateText;

    public VoicemailPlaybackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        playButton = new ImageButton(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        addView(playButton);
        stateText = new TextView(context);
        addView(stateText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }
}
