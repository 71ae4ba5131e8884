package com.opay.android.sdk;

/**
 * Stand-in for the billing SDK's exit dialog answer.
 */
public interface OPayExitCallBack {

    void onConfirmExit();

    void onCancelExit();
}
