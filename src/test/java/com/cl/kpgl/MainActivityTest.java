/*
 * Drives MainActivity under Robolectric and reads each purchase's outcome from
 * UnityPlayer.messages. Every test seeds the SDK classes' static answers and switches, runs
 * start-up through startUp, then calls the static BaseActivity methods the game uses and compares
 * the messages.
 */
package com.cl.kpgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gb.huawei.GameBoxUtil;
import com.huawei.gb.huawei.RSAUtil;
import com.opay.android.sdk.OPayUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Object, method and argument as UnityPlayer joins them: 1 for paid, 2 for failed.
     */
    private static final String PAID = "StartGame IAPExternalCall 1";
    private static final String FAILED = "StartGame IAPExternalCall 2";

    private MainActivity activity;

    @Before
    public void setUp() {
        // Messages, switches and pay status are static and outlive a test, so each is reset before
        // the activity starts.
        UnityPlayer.messages.clear();
        OPayUtil.setPayStatus(2);
        OPayUtil.setSwitch(16, "0");
        OPayUtil.setSwitch(17, "0");
        // AsyncTask background work then runs at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void startUp() {
        // Tests expect the overlay gone and purchases possible only after these two seconds of
        // main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private void setImsi(String imsi) {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
    }

    /** A real signature, made with a key that is not the one the activity checks with. */
    private static String signWithAnotherKey(String content) throws Exception {
        // A fresh pair each call; getEncoded gives the PKCS#8 form RSAUtil decodes, so only the
        // key makes verification fail.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String privateKey = Base64.getEncoder().encodeToString(
                generator.generateKeyPair().getPrivate().getEncoded());
        return RSAUtil.sha256WithRsa(content.getBytes("UTF-8"), privateKey);
    }

    private static Map<String, String> payAnswer(String returnCode, String errMsg) {
        Map<String, String> answer = new HashMap<>();
        answer.put("returnCode", returnCode);
        answer.put("errMsg", errMsg);
        return answer;
    }

    @Test
    public void startTakesTheOverlayAwayAndSellsThroughTheChannel() {
        View overlay = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        startUp();
        assertEquals(View.GONE, overlay.getVisibility());

        // With switches 16 and 17 at "0", the purchase is expected to go through startPay, whose
        // unset answer is returnCode -1, so code 8 fails.
        BaseActivity.doBilling(8);
        assertEquals(Arrays.asList(FAILED), UnityPlayer.messages);
    }

    @Test
    public void basePathSellsAPaidOnceOnlyProductOnce() {
        // Six calls, five messages: 8 fails twice unpaid, succeeds once paid, then sends nothing;
        // 0 is paid both times.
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

    @Test
    public void channelPayAnswers() throws Exception {
        startUp();
        Map<String, String> forged = payAnswer("0", "success");
        forged.put("requestId", "1");
        // The content is in getSignData's sorted name=value form, but the key is not the
        // activity's, so the claimed success is refused.
        forged.put("sign", signWithAnotherKey("errMsg=success&requestId=1"));
        for (Map<String, String> answer : Arrays.asList(payAnswer("30002", null),
                payAnswer("0", "fail"), forged)) {
            // startPay clears each answer after use, so each doBilling(0) takes the next; 30002 is
            // expected to give code 3.
            GameBoxUtil.setNextPayAnswer(answer);
            BaseActivity.doBilling(0);
        }
        assertEquals(Arrays.asList("StartGame IAPExternalCall 3", FAILED, FAILED),
                UnityPlayer.messages);
    }

    @Test
    public void onlyAVerifiedOrPlainLoginRunsTheWaitingPurchase() throws Exception {
        UserResult unverified = new UserResult();
        unverified.isAuth = 1;
        unverified.playerId = "player";
        unverified.ts = "1";
        unverified.gameAuthSign = signWithAnotherKey("YOUR_APP_ID1player");
        GameServiceSDK.setNextLogin(unverified);
        startUp();
        // login clears its answer after each use, so the unverified answer is set again before the
        // purchase; with it the purchase waits instead of running.
        GameServiceSDK.setNextLogin(unverified);
        BaseActivity.doBilling(0);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        UserResult changed = new UserResult();
        changed.isChange = 1;
        GameServiceSDK.setNextLogin(changed);
        // The changed login releases the wait; the two doBilling(0) calls together give one code
        // 2.
        BaseActivity.doBilling(0);
        assertEquals(Arrays.asList(FAILED), UnityPlayer.messages);
    }

    @Test
    public void guardHoldsASecondPurchaseWithinAMinuteAndUnknownCodesAreRefused() {
        OPayUtil.setSwitch(16, "1");
        OPayUtil.setSwitch(17, "1");
        setImsi("460001234567890");
        startUp();
        // Lets more than a minute pass after start-up before any purchase.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        BaseActivity.doBilling(99);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);

        // Code 99 sent nothing, and the null toast after code 0 shows that neither raised one.
        BaseActivity.doBilling(0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Code 1 comes within a minute of code 0, so only the toast appears and code 0's failure
        // stays the sole message.
        BaseActivity.doBilling(1);
        assertEquals("操作太过频繁,请稍候再试", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(FAILED), UnityPlayer.messages);
    }

    @Test
    public void switchesAndChannelAnswers() {
        OPayUtil.setSwitch(16, "1");
        startUp();
        // -1 and 18 lie outside and give -1; switch 17 is "0" in OPayUtil yet reads 2, so not
        // every result is the raw switch.
        assertEquals(-1, BaseActivity.getSwitch(-1));
        assertEquals(-1, BaseActivity.getSwitch(18));
        assertEquals(1, BaseActivity.getSwitch(16));
        assertEquals(2, BaseActivity.getSwitch(17));
        assertTrue(BaseActivity.supportJiao());
        assertFalse(BaseActivity.supportUserUpload());
    }

    @Test
    public void exitOnChinaMobileAsksAndCancelStays() {
        setImsi("460021234567890");
        startUp();
        BaseActivity.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Cancelling closes the exit dialog and the activity keeps running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dialogsForTheGame() {
        BaseActivity.showAlertDialog(activity, "Title", "Message");
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Title", alert.getTitle().toString());
        assertEquals("Message", alert.getMessage().toString());

        ProgressDialog progress = BaseActivity.showProgress(activity, "Wait", "Loading");
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
    }

    @Test
    public void catalogueByCode() {
        assertEquals("DoubleCoin_BuyFlag", KpglProducts.getByIndex(8).title);
        // Indexes outside the catalogue give null rather than throwing.
        assertNull(KpglProducts.getByIndex(19));
        assertNull(KpglProducts.getByIndex(-1));
    }
}
