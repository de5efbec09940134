// Stand-in for the 穿山甲 (Pangle) ad network, which is not rebuilt here: each call logs what it was asked.
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdvertisingUtils {
    private static final String TAG = "AdvertisingUtils";
    private static final Set<String> loadedRewardVideos = new HashSet<>();

    public static void showBanner(String slot) {
        Log.v(TAG, "穿山甲 show banner " + slot);
    }

    public static void hideBanner() {
        Log.v(TAG, "穿山甲 hide banner");
    }

    public static void showInteractionExpressAd(String slot) {
        Log.v(TAG, "穿山甲 show interaction " + slot);
    }

    public static void hideInteractionExpressAd() {
        Log.v(TAG, "穿山甲 hide interaction");
    }

    public static void showDrawFeedAd(String slot) {
        Log.v(TAG, "穿山甲 show draw feed " + slot);
    }

    public static void hideDrawFeedAd() {
        Log.v(TAG, "穿山甲 hide draw feed");
    }

    public static void showViewDrawFeedAd(String slot) {
        Log.v(TAG, "穿山甲 show view draw feed " + slot);
    }

    public static void hideViewDrawFeedAd() {
        Log.v(TAG, "穿山甲 hide view draw feed");
    }

    public static void loadSplashAd(String slot) {
        Log.v(TAG, "穿山甲 splash " + slot);
    }

    public static void loadRewardVideoAd(String slot, int orientation) {
        Log.v(TAG, "穿山甲 load reward video " + slot + " orientation " + orientation);
        loadedRewardVideos.add(slot);
    }

    /** Plays a loaded reward video, then tells the game it played to its end, as the network's reward callback would. */
    public static void showAd(String slot) {
        if (!loadedRewardVideos.remove(slot)) {
            Log.v(TAG, "穿山甲 reward video not loaded " + slot);
            return;
        }
        Log.v(TAG, "穿山甲 play reward video " + slot);
        Map<String, String> event = new HashMap<>();
        event.put("event", "rewardVideoEnd");
        event.put("network", "穿山甲");
        event.put("slot", slot);
        GameUtils.sendEventToCocos(event);
    }
}
