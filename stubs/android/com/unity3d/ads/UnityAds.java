/*
 * Stand-in for the Unity Ads SDK (ad service, not rebuilt): ready once initialized, with no network;
 * show plays nothing and reports start, then a completed finish, to the listener.
 */
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    public enum FinishState { COMPLETED }

    public enum UnityAdsError { }

    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        initialized = true;
    }

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static boolean isReady() {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        if (!initialized || listener == null)
            return;
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
