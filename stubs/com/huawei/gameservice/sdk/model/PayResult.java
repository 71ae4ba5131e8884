package com.huawei.gameservice.sdk.model;

import java.util.Map;

/**
 * Stand-in for the Huawei game service's pay answer: the answer's fields by name.
 */
public class PayResult extends Result {

    private final Map<String, String> resultMap;

    public PayResult(Map<String, String> resultMap) {
        this.resultMap = resultMap;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
