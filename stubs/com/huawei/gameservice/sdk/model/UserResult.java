package com.huawei.gameservice.sdk.model;

/**
 * Stand-in for the Huawei game service's login answer.
 */
public class UserResult extends Result {

    public String playerId;
    public String ts;
    public Integer isAuth;
    public Integer isChange;
    public String gameAuthSign;
}
