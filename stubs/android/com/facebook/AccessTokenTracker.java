/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): told when the current token changes. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {
    private static final List<AccessTokenTracker> started = new ArrayList<>();

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    public void startTracking() {
        if (!started.contains(this))
            started.add(this);
    }

    public void stopTracking() {
        started.remove(this);
    }

    static void notifyStarted(AccessToken oldToken, AccessToken newToken) {
        for (AccessTokenTracker tracker : new ArrayList<>(started))
            tracker.onCurrentAccessTokenChanged(oldToken, newToken);
    }
}
