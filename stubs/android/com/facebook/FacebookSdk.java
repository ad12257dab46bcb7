/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): there is nothing to set up. */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
