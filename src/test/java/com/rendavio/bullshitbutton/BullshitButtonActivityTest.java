/*
 * Robolectric tests that set up the button activity and check it through its views, its
 * mediaPlayer field and log output, meaning the hit lines the analytics Tracker writes and the
 * activity's own sound and playback messages. Each test gets a freshly set-up activity, and idling
 * the main looper past the media length lets a sound finish.
 */
package com.rendavio.bullshitbutton;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BullshitButtonActivityTest {

    /**
     * The Tracker sorts a hit's fields by key, so action, category and label come before screen,
     * and each test appends the screen name and the remaining keys.
     */
    private static final String HIT = "hit sent {action=Button, category=Clicks, label=clicked, screen=";
    private static final String SOUND = "target file is sound";

    private ActivityController<BullshitButtonActivity> controller;
    private BullshitButtonActivity activity;
    private ImageView button;

    @Before
    public void launch() {
        // The host's part: each sound holds half a second of media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        controller = Robolectric.buildActivity(BullshitButtonActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.main_btn);
    }

    /**
     * Keeps, in logged order and across all tags, the messages that start with the prefix, so that
     * tests can count hits, sound choices and refusals.
     */
    private static List<String> logs(String start) {
        return ShadowLog.getLogs().stream().map(item -> item.msg).filter(msg -> msg.startsWith(start)).toList();
    }

    /**
     * Moves the main looper's clock forward, running the posted tasks and animation frames that
     * fall due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchShowsButtonAndSendsScreenView() {
        assertTrue(button.isShown());
        assertEquals(List.of("hit sent {screen=BullshitButtonActivity, type=screenview}"),
                logs("hit sent"));
    }

    @Test
    public void pressGlowsSendsEventAndPlaysSound() {
        button.performClick();

        AnimationDrawable glow = (AnimationDrawable) button.getBackground();
        assertEquals(R.drawable.glowing_button, shadowOf(glow).getCreatedFromResId());
        assertTrue(glow.isRunning());
        assertEquals(List.of(HIT + "BullshitButtonActivity, type=event, value=77}"),
                logs(HIT));
        // The chosen file must be sound1.mp3 through sound7.mp3.
        assertTrue(logs(SOUND).get(0).matches(SOUND + "[1-7]\\.mp3"));
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void pressWhilePlayingReplaysGlowOnly() {
        button.performClick();
        AnimationDrawable glow = (AnimationDrawable) button.getBackground();
        // After 150 ms the glow has left its first frame, so finding it back on frame 0 below
        // proves that the second press restarted it.
        idle(150);
        assertNotSame(glow.getFrame(0), glow.getCurrent());

        button.performClick();

        assertSame(glow, button.getBackground());
        assertSame(glow.getFrame(0), glow.getCurrent());
        // The second press came while the sound was still playing, so it sends no event and starts
        // no sound, and it logs a single refusal instead.
        assertEquals(1, logs(HIT).size());
        assertEquals(1, logs(SOUND).size());
        assertEquals(1, logs("previous playback is not finished").size());
    }

    @Test
    public void pressAfterSoundEndedPlaysAgain() {
        // Counts the open file descriptors before the loop, so that the check below allows fewer
        // than two new ones per press to stay open.
        int fds = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) {
            button.performClick();
            // Each sound lasts 500 ms, so after 1000 ms it has ended and the next press plays
            // again without a refusal.
            idle(1000);
        }
        assertEquals(20, logs(HIT).size());
        // Over 20 presses, more than one distinct file name shows that the sound choice varies.
        assertTrue(new HashSet<>(logs(SOUND)).size() > 1);
        assertEquals(0, logs("previous playback").size());
        assertTrue(new File("/proc/self/fd").list().length < fds + 40);
    }

    @Test
    public void pauseReleasesPlayerAndResumeBuildsNewOne() {
        button.performClick();
        MediaPlayer released = activity.mediaPlayer;

        // Pausing must release the player (shadow state END) and clear the field, and resuming
        // followed by a press must build a new player that plays.
        controller.pause();
        assertNull(activity.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(released).getState());

        controller.resume();
        button.performClick();
        assertNotSame(released, activity.mediaPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
