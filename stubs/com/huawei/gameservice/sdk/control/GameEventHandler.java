package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

/**
 * Stand-in for the Huawei game service's answer handler.
 */
public interface GameEventHandler {

    void onResult(Result result);

    String getGameSign(String appId, String cpId, String ts);
}
