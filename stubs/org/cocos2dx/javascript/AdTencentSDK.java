// Stand-in for the Tencent ad network, which is not rebuilt here: each call logs what it was asked.
package org.cocos2dx.javascript;

import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdTencentSDK {
    private static final String TAG = "AdTencentSDK";
    private static final Set<String> loadedRewardVideos = new HashSet<>();

    public static void showBanner(String slot) {
        Log.v(TAG, "腾讯 show banner " + slot);
    }

    public static void hideBanner() {
        Log.v(TAG, "腾讯 hide banner");
    }

    public static void showInteractionExpressAd(String slot) {
        Log.v(TAG, "腾讯 show interaction " + slot);
    }

    public static void hideInteractionExpressAd() {
        Log.v(TAG, "腾讯 hide interaction");
    }

    public static void showDrawFeedAd(String slot) {
        Log.v(TAG, "腾讯 show draw feed " + slot);
    }

    public static void hideDrawFeedAd() {
        Log.v(TAG, "腾讯 hide draw feed");
    }

    public static void showViewDrawFeedAd(String slot) {
        Log.v(TAG, "腾讯 show view draw feed " + slot);
    }

    public static void hideViewDrawFeedAd() {
        Log.v(TAG, "腾讯 hide view draw feed");
    }

    public static void loadSplashAd(String slot) {
        Log.v(TAG, "腾讯 splash " + slot);
    }

    public static void loadRewardVideoAd(String slot) {
        Log.v(TAG, "腾讯 load reward video " + slot);
        loadedRewardVideos.add(slot);
    }

    /** Plays a loaded reward video, then tells the game it played to its end, as the network's reward callback would. */
    public static void showAd(String slot) {
        if (!loadedRewardVideos.remove(slot)) {
            Log.v(TAG, "腾讯 reward video not loaded " + slot);
            return;
        }
        Log.v(TAG, "腾讯 play reward video " + slot);
        Map<String, String> event = new HashMap<>();
        event.put("event", "rewardVideoEnd");
        event.put("network", "腾讯");
        event.put("slot", slot);
        GameUtils.sendEventToCocos(event);
    }
}
