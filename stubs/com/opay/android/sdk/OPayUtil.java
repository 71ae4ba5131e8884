package com.opay.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing SDK: ready at once, switches "0" unless a caller set them,
 * and every payment unpaid (status 2) unless a test's own call set another answer.
 */
public class OPayUtil {

    private static final Map<Integer, String> switches = new HashMap<>();
    private static int payStatus = 2;

    public static void init(Context context, Handler handler) {
        handler.sendEmptyMessage(1);
    }

    public static String getSwitch(int index) {
        return switches.getOrDefault(index, "0");
    }

    public static void setSwitch(int index, String value) {
        switches.put(index, value);
    }

    public static void setPayStatus(int status) {
        payStatus = status;
    }

    public static void pay(String payCode, Context context, OPayCallBack callBack) {
        callBack.onBillingFinish(payCode, payStatus, payStatus);
    }

    public static void exitGame(Activity activity, final OPayExitCallBack callBack) {
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onConfirmExit();
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onCancelExit();
                    }
                }).show();
    }
}
