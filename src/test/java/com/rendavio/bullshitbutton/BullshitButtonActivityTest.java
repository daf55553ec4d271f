package com.rendavio.bullshitbutton;

import static org.junit.Assert.*;

import android.widget.ImageView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BullshitButtonActivityTest {

    private ActivityController<BullshitButtonActivity> controller;
    private BullshitButtonActivity activity;
    private ImageView button;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(BullshitButtonActivity.class).setup();
        activity = controller.get();
        button = activity.findViewById(R.id.main_btn);
    }

    private static List<String> logs(String start) {
        return ShadowLog.getLogs().stream().map(item -> item.msg).filter(msg -> msg.startsWith(start)).toList();
    }

    @Test
    public void launchShowsButtonAndSendsScreenView() {
        assertTrue(button.isShown());
        assertEquals(List.of("hit sent {screen=BullshitButtonActivity, type=screenview}"),
                logs("hit sent"));
    }
}
