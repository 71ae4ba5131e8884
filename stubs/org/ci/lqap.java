package org.ci;

import android.content.Context;

/**
 * Stand-in for an unknown SDK that the activity starts: does nothing.
 */
public class lqap {

    public static void dm(Context context) {
    }
}
