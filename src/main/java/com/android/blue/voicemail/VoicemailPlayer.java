package com.android.blue.voicemail;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

import caller.id.phone.number.block.R;

/**
 * Plays the voicemail of the expanded call-log row. One voicemail plays at a time; binding another
 * row's voicemail stops the previous one.
 */
public class VoicemailPlayer {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private Uri playingUri;
    private VoicemailPlaybackLayout layout;

    public VoicemailPlayer(Context context) {
        this.context = context;
    }

    public void bind(final VoicemailPlaybackLayout playbackLayout, final Uri voicemailUri, boolean autoPlay) {
        if (!voicemailUri.equals(playingUri)) {
            stop();
        }
        layout = playbackLayout;
        playbackLayout.setPlaying(mediaPlayer != null && mediaPlayer.isPlaying());
        playbackLayout.playButton.setOnClickListener(v -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                playbackLayout.setPlaying(false);
            } else {
                play(voicemailUri);
            }
        });
        if (autoPlay) {
            play(voicemailUri);
        }
    }

    private void play(Uri voicemailUri) {
        if (mediaPlayer != null && voicemailUri.equals(playingUri)) {
            mediaPlayer.start();
            layout.setPlaying(true);
            return;
        }
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build());
            mediaPlayer.setDataSource(context, voicemailUri);
            mediaPlayer.setOnCompletionListener(mp -> {
                if (layout != null) {
                    layout.setPlaying(false);
                }
            });
            mediaPlayer.prepare();
            mediaPlayer.start();
            playingUri = voicemailUri;
            layout.setPlaying(true);
            layout.stateText.setText(null);
        } catch (Exception e) {
            stop();
            layout.stateText.setText(R.string.voicemail_playback_error);
        }
    }

    /** Stops and releases the current playback. */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUri = null;
        if (layout != null) {
            layout.setPlaying(false);
        }
    }
}
