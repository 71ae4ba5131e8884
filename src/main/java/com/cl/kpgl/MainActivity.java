/*
 * Provides the Huawei game-service payment channel behind BaseActivity. A full-screen loading view
 * covers the game until the first initialisation finishes. Once the switches load, a private key
 * is fetched from a server, the SDK is started with RSA-signed requests, the player is logged in,
 * and only then does the queued purchase run. mUserStatus moves from Unprepared to Inited to
 * Loggedin, and doChannelPurchase queues a Runnable and pushes that state forward. Payment results
 * are checked against an RSA signature and reported through onPurchaseSuccess, onPurchaseFailed or
 * onPurchaseCanceled.
 */
package com.cl.kpgl;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.cl.kpgl.huawei.R;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;
import com.huawei.gb.huawei.GameBoxUtil;
import com.huawei.gb.huawei.RSAUtil;
import com.huawei.gb.huawei.net.ReqTask;

import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.ci.lqap;

public class MainActivity extends BaseActivity {

	/**
	 * Becomes Inited after SDK init succeeds and Loggedin after login succeeds; nothing in this
	 * class moves it backwards.
	 */
	private HuaweiStatus mUserStatus;
	/**
	 * Holds the raw server response and stays null until the first asyncInit completes;
	 * createGameSign signs with it.
	 */
	private String buoyPrivateKey = null;
	/**
	 * Removed and set to null the first time asyncInit receives a result.
	 */
	private View fakeLoading;

	/**
	 * Holds at most one waiting purchase, so a newer request replaces an older unsent one. It is
	 * cleared once it runs.
	 */
	private Runnable mPurchaseRunnable;
	/**
	 * For example, 4 formats as "4.00" and 0.1 as "0.10".
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("#0.00");

	public static final String TAG = "Rintail";

	private static enum HuaweiStatus {
		Unprepared, Inited, Loggedin
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lqap.dm(this);
		mUserStatus = HuaweiStatus.Unprepared;
		fakeLoading = LayoutInflater.from(this).inflate(R.layout.main, null);
		RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(fakeLoading, lparam);
	}

	@Override
	protected void initSwitchStatus() {
		super.initSwitchStatus();
		asyncInit();
	}

	/**
	 * 生成游戏签名
	 * 
	 * @param content
	 */
	private String createGameSign(String content) {
		// Returns null if sha256WithRsa throws, for example when the key is unusable.
		String sign = null;
		try {
			sign = RSAUtil.sha256WithRsa(content.getBytes("UTF-8"), buoyPrivateKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sign;
	}

	private void asyncInit() {
		// 从服务端获取浮标私钥
		ReqTask appAuthTask = new ReqTask(new ReqTask.Delegate() {
			@Override
			public void execute(String result) {
				Log.d(TAG, "huawei async Init start");
				buoyPrivateKey = result;
				init();
				Log.d(TAG, "huawei async Init done");
				if (fakeLoading != null && fakeLoading.getVisibility() == View.VISIBLE) {
					fakeLoading.setVisibility(View.GONE);
					fakeLoading = null;
				}
			}
		}, null, "https://ip:port/HuaweiServerDemo/getBuoyPrivate");
		appAuthTask.execute();
	}

	private void init() {
		// sdk初始化
		GameServiceSDK.init(this, "YOUR_APP_ID", "YOUR_CP_ID",
				"com.huawei.gb.huawei.installnewtype.provider", new GameEventHandler() {

					@Override
					public void onResult(Result rtnInfo) {
						// A failed init leaves the status Unprepared, so the next purchase request
						// retries asyncInit.
						if (rtnInfo.rtnCode != 0) {
							Log.d(TAG, "init the game service SDK failed: " + rtnInfo.rtnCode);
						} else {
							Log.d(TAG, "init the game service SDK success: ");
							mUserStatus = HuaweiStatus.Inited;
							login(0);
							checkUpdate();
						}
					}

					@Override
					public String getGameSign(String appId, String cpId, String ts) {
						// Signs the plain concatenation of appId, cpId and ts.
						return createGameSign(appId + cpId + ts);
					}
				});
	}

	private void login(int loginType) {
		GameServiceSDK.login(MainActivity.this, new GameEventHandler() {
			@Override
			public void onResult(Result rtnInfo) {
				if (rtnInfo.rtnCode != 0) {
					Log.d(TAG, "login failed:" + rtnInfo.toString());
				} else { // 登录成功信息
					UserResult userInfo = (UserResult) rtnInfo;
					// Accounts with isAuth==1 need a local signature check over
					// "YOUR_APP_ID"+ts+playerId. isChange==1 logs in again, and any other result
					// is accepted without a check.
					if (userInfo.isAuth != null && userInfo.isAuth == 1) {
						// 本地验签
						String targetSign = "YOUR_APP_ID" + userInfo.ts + userInfo.playerId;
						boolean result = checkSign(targetSign, userInfo.gameAuthSign);
						if (result) {
							onLoginSuccess(userInfo);
						} else {
							Log.d(TAG, "login auth failed check game auth sign error");
						}
					} else if (userInfo.isChange != null && userInfo.isChange == 1) {
						Log.d(TAG, "relogin");
						login(0);
					} else {
						onLoginSuccess(userInfo);
					}
				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				return null;
			}
		}, loginType);
	}

	private void onLoginSuccess(UserResult userInfo) {
		Log.d(TAG, "login success:" + userInfo.toString());
		mUserStatus = HuaweiStatus.Loggedin;
		doPurchase();
	}

	private void doPurchase() {
		if (mPurchaseRunnable != null) {
			// Runs on the UI thread and is then cleared, so each queued purchase starts once.
			runOnUiThread(mPurchaseRunnable);
			mPurchaseRunnable = null;
		}
	}

	/** 验签 */
	protected boolean checkSign(String sign_data, String signature) {
		// Any exception during verification results in false.
		boolean ret = false;
		try {
			ret = RSAUtil.verify(sign_data.getBytes("UTF-8"),
					"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmKLBMs2vXosqSR2rojMzioTRVt8oc1ox2uKjyZt6bHUK0u+OpantyFYwF3w1d0U3mCF6rGUnEADzXiX/2/RgLQDEXRD22er31ep3yevtL/r0qcO8GMDzy3RJexdLB6z20voNM551yhKhB18qyFesiPhcPKBQM5dnAOdZLSaLYHzQkQKANy9fYFJlLDo11I3AxefCBuoG+g7ilti5qgpbkm6rK2lLGWOeJMrF+Hu+cxd9H2y3cXWXxkwWM1OZZTgTq3Frlsv1fgkrByJotDpRe8SwkiVuRycR0AHsFfIsuZCFwZML16EGnHqm2jLJXMKIBgkZTzL8Z+201RmOheV4AQIDAQAB",
					signature);
		} catch (Exception e) {
		}
		return ret;
	}

	/** 非弹框式补丁检测及更新 */
	private void checkUpdate() {
		GameServiceSDK.checkUpdate(this, new GameEventHandler() {
			@Override
			public void onResult(Result rtnInfo) {
				if (rtnInfo.rtnCode != 0) {
					handleError("check update failed:" + rtnInfo.rtnCode);
				}
			}

			@Override
			public String getGameSign(String appId, String cpId, String ts) {
				return null;
			}
		});
	}

	private void handleError(String msg) {
		Message message = new Message();
		Bundle msgbundle = new Bundle();
		msgbundle.putString("errorMsg", msg);
		message.setData(msgbundle);
	}

	@Override
	protected boolean hasChannelExit() {
		return false;
	}

	@Override
	protected void doChannelExit() {
	}

	@Override
	protected void doChannelPurchase(final int payCode, int curIndex) {
		mPurchaseRunnable = new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Begin Purchase");
				final KpglProducts.PurchasableItem purchaseItem = KpglProducts.kProductsForPurchase[payCode];
				// A random UUID with dashes removed, giving a 32-character request id.
				String requestId = UUID.randomUUID().toString().replaceAll("-", "");
				// With "#0.00", a price of 25 becomes "25.00" and 12 becomes "12.00".
				String productPrice = mDecimalFormat.format(purchaseItem.price * 100 / 100);
				GameBoxUtil.startPay(MainActivity.this, productPrice, purchaseItem.name, purchaseItem.title, requestId,
						payHandler);
			}
		};

		System.out.println(TAG + " doChannelPurchase " + mUserStatus);
		if (mUserStatus == HuaweiStatus.Unprepared) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					asyncInit();
				}
			});
		} else if (mUserStatus == HuaweiStatus.Inited) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					login(0);
				}
			});
		} else if (mUserStatus == HuaweiStatus.Loggedin) {
			doPurchase();
		}
	}

	private GameEventHandler payHandler = new GameEventHandler() {

		@Override
		public void onResult(Result rtnInfo) {
			Map<String, String> resParam = ((PayResult) rtnInfo).getResultMap();
			// A returnCode of "0" still counts as failed unless errMsg is "success".
			if ("0".equals(resParam.get("returnCode"))) { // 0，代表支付成功。
				if (!"success".equals(resParam.get("errMsg"))) {
					onPurchaseFailed();
					return;
				}

				// 验签
				if (resParam.containsKey("isCheckReturnCode")
						&& "yes".equals(resParam.get("isCheckReturnCode"))) {

					resParam.remove("isCheckReturnCode");
				} else {
					resParam.remove("isCheckReturnCode");

					resParam.remove("returnCode");
				}
				// The signature is taken out of the map so that it is not part of the data being
				// verified.
				String sign = resParam.remove("sign");
				boolean checkResult = RSAUtil.doCheck(GameBoxUtil.getSignData(resParam), sign,
						"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjH+MDafCPGybw0HlrPF/uCVfaNmbxJFZSkuYaD9z1tLj2xYTpYDaL9mR+9IMulLOopDuWACUFpDCucdM7X/JW+QRJq7zsxDO5wX4jgwGZdkZiDGY2s2VHJwvvI4wLgDaDQOIQku62uNkhntfaC/8oV4cvVdQ3adsWbMI8h2Irvug3SbRvzTVNoXmpEzlg7WKk0rbaOd388lcF0gs5XgfE0jjATRvdU7z1zN3FRgZs8pggPI5JwtKRXk3Xkl3lu8ZAhTWE1riQBF6v1JVpP+R/E4BEUpICGwUdgnvH952mQZ7LCWx+lhwns5T9PmdMMyBQiZaXswc+iGmlB4qNndFDQIDAQAB");
				if (checkResult) {
					onPurchaseSuccess();
				} else {
					// 支付失败
					onPurchaseFailed();
				}
			} else if ("30002".equals(resParam.get("returnCode"))) { // 30002，用户取消。
				onPurchaseCanceled();
				return;
			} else {
				// 支付失败
				onPurchaseFailed();
			}
		}

		@Override
		public String getGameSign(String appId, String cpId, String ts) {
			return null;
		}
	};

	private void printHashMap(Map<String, String> map) {
		// Prints each entry as "key : value" to standard output.
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			System.out.println(entry.getKey() + " : " + entry.getValue());
		}
	}
}
