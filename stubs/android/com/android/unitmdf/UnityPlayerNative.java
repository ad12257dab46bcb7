/* Stand-in for an outside hook that MainActivity calls at start; it does nothing here. */
package com.android.unitmdf;

import android.app.Activity;

public class UnityPlayerNative {
    public static void Init(Activity activity) {
    }
}
