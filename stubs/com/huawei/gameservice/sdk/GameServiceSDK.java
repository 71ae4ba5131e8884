package com.huawei.gameservice.sdk;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

/**
 * Stand-in for the Huawei game service (no sign-in service behind it): init asks for the
 * game sign and succeeds, login answers a signed-in player unless a test's own call set
 * the next answer, checkUpdate finds nothing to update.
 */
public class GameServiceSDK {

    private static UserResult nextLogin;

    public static void init(Activity activity, String appId, String cpId, String provider,
            GameEventHandler handler) {
        handler.getGameSign(appId, cpId, String.valueOf(System.currentTimeMillis()));
        handler.onResult(new Result());
    }

    public static void setNextLogin(UserResult answer) {
        nextLogin = answer;
    }

    public static void login(Activity activity, GameEventHandler handler, int loginType) {
        UserResult answer = nextLogin;
        nextLogin = null;
        if (answer == null) {
            answer = new UserResult();
            answer.playerId = "player";
            answer.ts = String.valueOf(System.currentTimeMillis());
        }
        handler.onResult(answer);
    }

    public static void checkUpdate(Activity activity, GameEventHandler handler) {
        handler.onResult(new Result());
    }
}
