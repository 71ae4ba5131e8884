package com.opay.android.sdk;

/**
 * Stand-in for the billing SDK's pay answer.
 */
public interface OPayCallBack {

    void onBillingFinish(String payCode, int resultCode, int statusCode);
}
