package com.cl.kpgl;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.opay.android.sdk.OPayUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String PAID = "StartGame IAPExternalCall 1";
    private static final String FAILED = "StartGame IAPExternalCall 2";

    private MainActivity activity;

    @Before
    public void setUp() {
        UnityPlayer.messages.clear();
        OPayUtil.setPayStatus(2);
        OPayUtil.setSwitch(16, "0");
        OPayUtil.setSwitch(17, "0");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void startUp() {
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void startTakesTheOverlayAwayAndSellsThroughTheChannel() {
        View overlay = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        startUp();
        assertEquals(View.GONE, overlay.getVisibility());

        BaseActivity.doBilling(8);
        assertEquals(Arrays.asList(FAILED), UnityPlayer.messages);
    }

    @Test
    public void basePathSellsAPaidOnceOnlyProductOnce() {
        OPayUtil.setSwitch(17, "1");
        startUp();
        BaseActivity.doBilling(8);
        BaseActivity.doBilling(8);
        OPayUtil.setPayStatus(1);
        BaseActivity.doBilling(8);
        BaseActivity.doBilling(8);
        BaseActivity.doBilling(0);
        BaseActivity.doBilling(0);
        assertEquals(Arrays.asList(FAILED, FAILED, PAID, PAID, PAID), UnityPlayer.messages);
    }
}
