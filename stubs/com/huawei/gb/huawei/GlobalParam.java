package com.huawei.gb.huawei;

/**
 * Stand-in for the vendor's parameters: BUOY_SECRET is the key the vendor issues to the
 * game, left empty here.
 */
public class GlobalParam {

    public static final String BUOY_SECRET = "";
}
