/* Stand-in for the Facebook SDK (sign-in service, not rebuilt): the signed-in player's profile. */
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    /** Makes profile the current one and tells every started ProfileTracker. */
    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        ProfileTracker.notifyStarted(old, profile);
    }
}
