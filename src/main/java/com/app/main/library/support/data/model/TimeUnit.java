/*
 * Maps each constant to its length in milliseconds; for example, the hour constant holds 60 × 60 ×
 * 1000 = 3,600,000.
 */
package com.app.main.library.support.data.model;

public enum TimeUnit {

    OP_TYPE_NORMAL (1L),

    OP_TYPE_SEC_MS (1L * 1000L),

    OP_TYPE_MIN_MS (1L * 60L * 1000L),

    OP_TYPE_HOUR_MS(1L * 60L * 60L * 1000L);

    public final long mMS;

    TimeUnit(long mMS) {
        this.mMS = mMS;
    }

}
