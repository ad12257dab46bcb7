/*
 * Stand-in for the Facebook SDK (sign-in service, not rebuilt): the local sign-in finishes inside
 * the app, so no activity result is ever its own.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
