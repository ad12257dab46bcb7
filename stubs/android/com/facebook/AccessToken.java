/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): the signed-in player's token. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    /** Makes token the current one and tells every started AccessTokenTracker. */
    public static void setCurrentAccessToken(AccessToken token) {
        AccessToken old = current;
        current = token;
        AccessTokenTracker.notifyStarted(old, token);
    }
}
