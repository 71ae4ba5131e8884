package com.huawei.gb.huawei;

import android.app.Activity;

import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the vendor's pay helpers: startPay answers unpaid (no pay service behind it)
 * unless a test's own call set the next answer; getSignData builds the signed content.
 */
public class GameBoxUtil {

    private static Map<String, String> nextPayAnswer;

    public static void setNextPayAnswer(Map<String, String> answer) {
        nextPayAnswer = answer;
    }

    public static void startPay(Activity activity, String price, String productName,
            String productDesc, String requestId, GameEventHandler handler) {
        Map<String, String> answer = nextPayAnswer;
        nextPayAnswer = null;
        if (answer == null) {
            answer = new HashMap<>();
            answer.put("returnCode", "-1");
        }
        handler.onResult(new PayResult(answer));
    }

    /** The answer's fields sorted by name, as name=value joined with '&'. */
    public static String getSignData(Map<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null) {
                content.append(content.length() == 0 ? "" : "&");
                content.append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return content.toString();
    }
}
