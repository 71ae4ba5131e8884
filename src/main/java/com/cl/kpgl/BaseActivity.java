/*
 * Connects a Unity game to in-app purchases and game exit, choosing between the OPay carrier SDK
 * and a payment channel that each subclass supplies. The choice is driven by switch flags that
 * OPayUtil reports. onCreate stores the activity in the static kActivity and starts OPayUtil one
 * second later on the main handler. A what==1 message on that handler then loads kSwitchStatus.
 * Unity calls the static entry points, and they all rely on kActivity having been set. Purchase
 * results go back to Unity's "StartGame"/"IAPExternalCall" as 1 for success, 2 for failure and 3
 * for cancel, and one-time items are remembered in the "purchased_items" preferences.
 */
package com.cl.kpgl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.opay.android.sdk.OPayCallBack;
import com.opay.android.sdk.OPayExitCallBack;
import com.opay.android.sdk.OPayUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public abstract class BaseActivity extends UnityPlayerActivity implements OPayCallBack {

	/**
	 * Slot 17 of kSwitchStatus picks the route: 0 sends purchases and exit to the subclass
	 * channel, and any other value sends them to OPay.
	 */
	private static final int kChannelSwitchIndex = 17;

	/**
	 * Uptime in milliseconds of the last purchase that passed the one-minute check; it is static,
	 * so it is shared by every instance.
	 */
	private static long kLastPurchaseTime = 0;
	/**
	 * Holds 18 slots (0 to 17) that initSwitchStatus fills. Until then every slot is 0, which
	 * means channel routing and no throttling.
	 */
	private static int[] kSwitchStatus = new int[kChannelSwitchIndex + 1];

	static protected BaseActivity kActivity;

	protected Handler mHandler;

	/**
	 * The payCode of the purchase in progress, or -1. setPurchased reads it, and
	 * onPurchaseSuccess, onPurchaseFailed and onPurchaseCanceled reset it.
	 */
	private static int kPendingIndex = -1;
	private SharedPreferences mPurchasePreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this and the
		// fullscreen flag have to come before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		kActivity = this;
		// The same handler is passed to OPayUtil.init. It acts only on what==1, which loads the
		// switches, and it runs on the main thread.
		mHandler = new Handler(this.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1: {
					initSwitchStatus();
					break;
				}
				}
			}
		};

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				OPayUtil.init(BaseActivity.this, mHandler);
			}
		}, 1000);

		// setPurchased writes these preferences and canPurchase reads them; each key is the
		// payCode as a decimal string.
		mPurchasePreference = getSharedPreferences("purchased_items",
				Context.MODE_PRIVATE);
	}

	/**
	 * If canPurchase rejects the payCode (out of range, or a one-time item already bought), the
	 * call returns without telling Unity anything.
	 */
	public static void doBilling(int payCode) {
		if (kActivity.canPurchase(payCode)) {
			if (shouldPendingOneMinute()) {
				kActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(kActivity, "操作太过频繁,请稍候再试",
								Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				// The payCode is recorded before dispatch so that a later success can mark the
				// right one-time item as bought.
				kPendingIndex = payCode;
				if (kSwitchStatus[kChannelSwitchIndex] == 0) {
					kActivity.doChannelPurchase(payCode, 1);
				} else {
					kActivity.doBasePurchase(payCode);
				}
			}
		}
	}

	/**
	 * Returns -1 for an index outside 0..17. When slot 17 is 0 and the subclass has no channel
	 * exit, it reports 2 rather than 0; for example, MainActivity has no channel exit, so
	 * getSwitch(17) returns 2 before the switches load.
	 */
	public static int getSwitch(int index) {
		if (index < 0 || index >= kSwitchStatus.length) {
			return -1;
		}
		if (index == kChannelSwitchIndex && kSwitchStatus[index] == 0)
			if (!kActivity.hasChannelExit())
				return 2;
		return kSwitchStatus[index];
	}

	public static void exit() {
		kActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The channel exit is used only when the subclass offers one and slot 17 selects
				// the channel; otherwise the OPay/base exit path runs.
				if (kActivity.hasChannelExit()
						&& kSwitchStatus[kChannelSwitchIndex] == 0) {
					kActivity.doChannelExit();
				} else {
					kActivity.doBaseExit();
				}
			}
		});
	}

	/**
	 * Returns false before any activity exists, true when slot 17 is 1, and otherwise whatever the
	 * subclass answers, which defaults to true.
	 */
	public static boolean supportJiao() {
		return kActivity == null ? false
				: kSwitchStatus[kChannelSwitchIndex] == 1 ? true : kActivity
						.supportProductPriceJiao();
	}

	protected boolean supportProductPriceJiao() {
		return true;
	}

	/**
	 * Uploads happen only when slot 17 is not 1 and the subclass opts in; by default it does not.
	 */
	public static boolean supportUserUpload() {
		return kActivity != null && kSwitchStatus[kChannelSwitchIndex] != 1
				&& kActivity.supportUploadUserInfo();
	}

	public static void uploadUserInfo(int type, int userId, String userName,
			int roleId, String roleName, int coinNum, int gemNum,
			String friendList) {
		if (supportUserUpload())
			kActivity.onUploadUser(type, userId, userName, roleId, roleName,
					coinNum, gemNum, friendList);
	}

	protected boolean supportUploadUserInfo() {
		return false;
	}

	public static final int USER_UPLOAD_TYPE_ENTER = 1;
	public static final int USER_UPLOAD_TYPE_CREATE_USER = 2;
	public static final int USER_UPLOAD_TYPE_USER_UPGRADE = 3;
	public static final int USER_UPLOAD_TYPE_EXIT_GAME = 4;

	public void onUploadUser(int type, int userId, String username, int roleId,
			String roleUsername, int coinNum, int gemNum, String friendList) {
	}

	protected void doBasePurchase(int payCode) {
		// Zero-pads to at least three digits: 5 becomes "005", 17 becomes "017", and 1234 stays
		// "1234".
		String payCode3 = String.format("%03d", payCode);
		OPayUtil.pay(payCode3, kActivity, kActivity);
	}

	@Override
	public void onBillingFinish(String payCode, int resultCode,
			int statusCode) {
		// statusCode is passed to Unity unchanged, and only 1 records a one-time purchase. This
		// path does not reset kPendingIndex.
		if (statusCode == 1) // PAY_SUCCESS
		{
			setPurchased();
		}
		UnityPlayer.UnitySendMessage("StartGame", "IAPExternalCall",
				String.valueOf(statusCode));
	}

	protected void doBaseExit() {
		TelephonyManager telMgr = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		String imsi = telMgr.getSubscriberId();
		// getSubscriberId can return null (for example with no SIM), and in that case the game
		// exits at once without a dialog.
		if (imsi == null) {
			exitGameDirectly();
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			opQuit();
		} else {
			exitGameDirectly();
		}
	}

	private void opQuit() {
		OPayUtil.exitGame(this, new OPayExitCallBack() {

			@Override
			public void onConfirmExit() {
				exitGameDirectly();
			}

			@Override
			public void onCancelExit() {
			}
		});
	}

	/**
	 * Ends the activity and then kills this app's own process.
	 */
	protected void exitGameDirectly() {
		finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	protected void initSwitchStatus() {
		// A non-numeric switch string makes parseInt throw, which leaves that slot and every later
		// one unchanged.
		for (int i = 0; i < kSwitchStatus.length; ++i)
			kSwitchStatus[i] = Integer.parseInt(OPayUtil.getSwitch(i));
	}

	/**
	 * setPurchased must run before kPendingIndex is cleared, because it reads the pending index to
	 * decide what to record.
	 */
	final protected void onPurchaseSuccess() {
		setPurchased();
		kPendingIndex = -1;
		UnityPlayer.UnitySendMessage("StartGame", "IAPExternalCall",
				String.valueOf(1));
	}

	final protected void onPurchaseFailed() {
		kPendingIndex = -1;
		UnityPlayer.UnitySendMessage("StartGame", "IAPExternalCall",
				String.valueOf(2));
	}

	final protected void onPurchaseCanceled() {
		kPendingIndex = -1;
		UnityPlayer.UnitySendMessage("StartGame", "IAPExternalCall",
				String.valueOf(3));
	}

	/**
	 * doBilling always passes 1 as curIndex.
	 */
	protected abstract void doChannelPurchase(int payCode, int curIndex);

	protected abstract boolean hasChannelExit();

	protected abstract void doChannelExit();

	/**
	 * Shows each switch as 白 for 0 or 红 for any other value, comma-separated in index order.
	 */
	private void alertSwitch() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		StringBuffer buffer = new StringBuffer();
		int i = 0;
		for (; i < 8; ++i) {
			buffer.append(kSwitchStatus[i] == 0 ? "白" : "红");
			buffer.append(i == 8 ? "\n" : ",");
		}
		for (; i < kSwitchStatus.length; ++i) {
			buffer.append(kSwitchStatus[i] == 0 ? "白" : "红");
			buffer.append(",");
		}

		builder.setTitle("White Or Red?");
		builder.setMessage(buffer);
		builder.show();
	}

	@SuppressWarnings("deprecation")
	public static void showAlertDialog(Context context, CharSequence title,
			CharSequence msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.show();
	}

	/**
	 * The dialog cannot be cancelled by the user, so the caller must dismiss the returned dialog
	 * itself.
	 */
	public static ProgressDialog showProgress(Context context,
			CharSequence title, CharSequence msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}

	/**
	 * For example, payCode 3 is repeatable, so it is true; payCode 8 is one-time, so it is false
	 * once preference "8" is true; -1 and 19 are false.
	 */
	private boolean canPurchase(int payCode) {
		boolean canPurchase = false;
		KpglProducts.PurchasableItem[] purchasable = KpglProducts.kProductsForPurchase;
		if (payCode >= 0 && payCode < purchasable.length) {
			if (!purchasable[payCode].once) {
				canPurchase = true;
			} else if (!mPurchasePreference.getBoolean(
					String.valueOf(payCode), false)) {
				canPurchase = true;
			}
		}

		return canPurchase;
	}

	/**
	 * Only items marked once are stored, and the index comes from kPendingIndex rather than from a
	 * parameter.
	 */
	private void setPurchased() {
		int purchase = kPendingIndex;
		KpglProducts.PurchasableItem[] purchasable = KpglProducts.kProductsForPurchase;
		if (purchase >= 0 && purchase < purchasable.length
				&& purchasable[purchase].once) {
			mPurchasePreference.edit().putBoolean(String.valueOf(purchase),
					true).apply();
		}
	}

	private static void alert(final CharSequence title, final CharSequence msg) {
		kActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAlertDialog(kActivity, title, msg);
			}
		});
	}

	/**
	 * Throttling applies only when slots 16 and 17 are both nonzero. The timestamp moves only on
	 * calls that pass the time check, so a blocked attempt does not extend the window. If uptime
	 * is still under 60 s, even the first call falls into the subscriber-ID branch.
	 */
	private static boolean shouldPendingOneMinute() {
		boolean pending = false;
		if (kSwitchStatus[16] != 0) {
			if (kSwitchStatus[kChannelSwitchIndex] != 0) {
				long curTime = SystemClock.uptimeMillis();
				// For example, a purchase at 100 s passes and records 100 s; one at 130 s is
				// blocked if the subscriber ID starts with "46000" or "46002"; one at 161 s
				// passes.
				if (curTime - kLastPurchaseTime > 60 * 1000) {
					kLastPurchaseTime = curTime;
				} else {
					TelephonyManager telMgr = (TelephonyManager) kActivity
							.getSystemService(TELEPHONY_SERVICE);
					String imsi = telMgr.getSubscriberId();
					if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
						pending = true;
					}
				}
			}
		}
		return pending;
	}
}
