/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): told when the current profile changes. */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> started = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!started.contains(this))
            started.add(this);
    }

    public void stopTracking() {
        started.remove(this);
    }

    static void notifyStarted(Profile oldProfile, Profile newProfile) {
        for (ProfileTracker tracker : new ArrayList<>(started))
            tracker.onCurrentProfileChanged(oldProfile, newProfile);
    }
}
