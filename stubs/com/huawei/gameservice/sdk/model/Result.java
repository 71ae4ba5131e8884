package com.huawei.gameservice.sdk.model;

/**
 * Stand-in for the Huawei game service's answer: rtnCode 0 is success.
 */
public class Result {

    public int rtnCode;
}
