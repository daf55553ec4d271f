/*
 * An activity whose one button, when tapped, restarts a glowing frame animation and plays a
 * randomly chosen sound from the app's assets. The click handler, the completion listener and
 * onPause share the mediaPlayer and the playingSound flag, which together allow only one sound at
 * a time. The flag is set once playback starts and is cleared when the sound ends or the activity
 * pauses. A screen view is sent to Google Analytics on each resume, and a click event for each tap
 * that actually starts a sound.
 */
package com.rendavio.bullshitbutton;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.Random;

public class BullshitButtonActivity extends Activity {

    private final static String TAG = "BullshitButtonActivity";
    /**
     * Created lazily on the first sound and reused after that. It is released and set back to null
     * in onPause.
     */
    MediaPlayer mediaPlayer;
    private boolean playingSound = false; // play flag
    private Tracker _tracker;
    private Random rndGen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bullshit_button);
        // The cast relies on the manifest naming BullshitByttonApp as the application class.
        // Without that, it throws ClassCastException here.
        BullshitByttonApp application = (BullshitByttonApp) getApplication();
        _tracker = application.getDefaultTracker();
        rndGen = new Random();

        ImageView btn = findViewById(R.id.main_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //set background drawable programmaticaly.
                ImageView animatedBtn = findViewById(R.id.main_btn);
                // The background is swapped for the animation only on the first tap. Later taps
                // reuse the same AnimationDrawable.
                if (!(animatedBtn.getBackground() instanceof AnimationDrawable)) {
                    animatedBtn.setBackgroundResource(R.drawable.glowing_button);
                }
                AnimationDrawable btnAnimation = (AnimationDrawable) animatedBtn.getBackground();
                // Stopping a running animation first makes start() run it again from its first
                // frame.
                if (btnAnimation.isRunning()) {
                    btnAnimation.stop();
                }

                btnAnimation.start();
                startPlayback();

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // sent event to google analytics
        _tracker.setScreenName(TAG);
        _tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            // Releasing frees the player's native resources. Setting the field to null makes the
            // next tap build a new player, and clearing the flag keeps that tap from being
            // skipped.
            mediaPlayer.release();
            mediaPlayer = null;
            playingSound = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_bullshit_button, menu);
        // Returning false means the options menu is not shown.
        return false;
    }


    private boolean isPlaying() {
        return playingSound;
    }


    /**
     * this method is used to start sound
     */
    private void startPlayback() {
        // A tap during playback still restarts the animation but sends no event and starts no new
        // sound.
        if (isPlaying()) {
            Log.d(TAG, "previous playback is not finished, skip startPlaybackcall");
            return;
        }
        // send event to Google Analytics
        _tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Clicks")
                        .setAction("Button")
                        .setLabel("clicked")
                        .setValue(77)
                        .build()
        );

        try {
            // if player has not been initaliized yet
            if (mediaPlayer == null) {
                // Create a new MediaPlayer to play sound
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
            }

            // The flag is cleared before setup, so any exception caught below leaves it false and
            // the next tap can try again.
            playingSound = false;
            AssetFileDescriptor afd = getAssets().openFd(getRandomSoundFileName());
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }

            // Reset the player and clear the play flag once the sound has finished.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Resetting returns the player to its idle state, so the next tap can call
                    // setDataSource on it again.
                    mp.reset();
                    playingSound = false;

                }
            });
            mediaPlayer.prepare();

            // Start playing it
            mediaPlayer.start();

            // The flag is set only after start() succeeds.
            playingSound = true;


        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "startPlayback:IllegalArgumentException ", ex);
        } catch (IllegalStateException ex) {
            Log.e(TAG, "startPlayback:IllegalStateException ", ex);
        } catch (IOException ex) {
            Log.e(TAG, "startPlayback:IllegalStateException ", ex);
        }

    }

    /**
     * this method is used to generate random file names
     * from 1 to 7.
     *
     * @return file name
     */
    private String getRandomSoundFileName() {
        // nextInt(7) yields 0 to 6, so num is 1 to 7. For example, 3 gives "sound4.mp3".
        int num = rndGen.nextInt(7) + 1;
        String filename = String.format("sound%d.mp3", num);
        Log.d(TAG, "target file is " + filename);
        return filename;

    }

}
