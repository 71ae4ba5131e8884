/*
 * Runs AsyncTasks on the calling thread, idles two seconds for start-up, then sends each -Dpay
 * code, idling after each so posted results land before the next; UnityPlayer.messages is static,
 * so it lists every message since start.
 */
package com.cl.kpgl;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start, not a test: launches MainActivity as Android's launcher would, lets start-up
 * run, then does the game's part: buys each code given in -Dpay and prints the switches,
 * supportJiao() and each message that reached the game.
 * Run: mvn -q test -Dtest=StartExample -Dpay=8,0,99
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // An unset -Dpay gives one empty entry and blanks are skipped, so nothing is bought; a
        // code that is not a number stops the run with NumberFormatException.
        for (String code : System.getProperty("pay", "").split(",")) {
            if (!code.trim().isEmpty()) {
                System.out.println("doBilling(" + code.trim() + ")");
                BaseActivity.doBilling(Integer.parseInt(code.trim()));
                ShadowLooper.idleMainLooper();
            }
        }
        List<Integer> switches = new ArrayList<>();
        // Stops at 17, since index 18 reads -1.
        for (int i = 0; i < 18; i++) {
            switches.add(BaseActivity.getSwitch(i));
        }
        System.out.println("switches: " + switches);
        System.out.println("supportJiao: " + BaseActivity.supportJiao());
        System.out.println("messages to the game: " + UnityPlayer.messages);
    }
}
