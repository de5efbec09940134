/*
 * Robolectric tests that check GameUtils through what it logs. Each test builds a fresh
 * AppActivity and calls GameUtils statics, then reads ShadowLog by tag: GAMEUTILS for GameUtils
 * itself, AdvertisingUtils and AdTencentSDK for the two ad networks, and
 * Cocos2dxJavascriptJavaBridge for scripts sent to the game. Scripts appear only after the main
 * looper is idled. Where the network picked can change from call to call, the show/hide checks
 * repeat 64 times and compare the set of networks reached.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.umeng.cconfig.UMRemoteConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {
    /**
     * These are the labels that open every ad log line: 穿山甲 from AdvertisingUtils and 腾讯 from
     * AdTencentSDK.
     */
    private static final Set<String> BOTH = Set.of("穿山甲", "腾讯");
    private AppActivity activity;

    @Before
    public void start() {
        // setup() runs onCreate, so GameUtils.init and initConfig have run before each test body.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Messages are grouped by tag in argument order, not by time, so all of the first tag's lines
     * come before the second's.
     */
    private static List<String> messages(String... tags) {
        List<String> messages = new ArrayList<>();
        for (String tag : tags) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /**
     * Returns the scripts sent to the game. It first asserts that none ran before the looper was
     * idled, which proves they go through runOnGLThread rather than running at call time.
     */
    private static List<String> scriptsRunOnGlThread() {
        assertEquals(Collections.emptyList(), messages("Cocos2dxJavascriptJavaBridge"));
        shadowOf(Looper.getMainLooper()).idle();
        return messages("Cocos2dxJavascriptJavaBridge");
    }

    /** Repeats show and hide; each pair reaches one network, with channel 0's slot, and the networks reached are the expected ones. */
    private static void assertHideGoesToTheNetworkThatShowed(Runnable show, Runnable hide, String kind,
                                                             String pangleSlot, String tencentSlot, Set<String> networks) {
        Set<String> reached = new HashSet<>();
        for (int i = 0; i < 64; i++) {
            // Clearing each round leaves only this show/hide pair's lines in calls.
            ShadowLog.clear();
            show.run();
            hide.run();
            List<String> calls = messages("AdvertisingUtils", "AdTencentSDK");
            // The label on the first line names the network that took the show. Because lines are
            // grouped by tag, an exact two-line match below also proves the hide went to that same
            // network and no other.
            String network = calls.get(0).split(" ")[0];
            // The two networks get different slots, and view draw feed uses its own 腾讯 slot, so
            // the expected slot follows the network picked.
            String slot = network.equals("穿山甲") ? pangleSlot : tencentSlot;
            assertEquals(List.of(network + " show " + kind + " " + slot, network + " hide " + kind), calls);
            reached.add(network);
        }
        // Comparing sets fails both when an expected network was never picked and when an
        // unexpected one was.
        assertEquals(networks, reached);
    }

    @Test
    public void startReadsTheRatiosFromTheDefaultsXml() {
        // This is the exact line initConfig logs. It depends on the values in
        // remote_config_defaults, so editing that file breaks this test.
        assertTrue(messages("GAMEUTILS").contains("初始化config:0.51.00.51.00.5"));
    }

    /** Splash missing and RewardVideo not a number: each keeps its ratio, and Banner after them still updates. */
    @Test
    public void configKeysThatAreMissingOrNotNumbersKeepTheirRatios() throws Exception {
        // Reflection edits the map held in UMRemoteConfig's static field d, which is keyed by the
        // names Splash, RewardVideo and Banner.
        Field field = UMRemoteConfig.class.getDeclaredField("d");
        field.setAccessible(true);
        Map<String, com.umeng.cconfig.b.c> config = (Map<String, com.umeng.cconfig.b.c>) field.get(null);
        com.umeng.cconfig.b.c splash = config.remove("Splash");
        config.get("RewardVideo").b = "half";
        config.get("Banner").b = "0";
        try {
            // The edited values take effect only once initConfig reads them again.
            GameUtils.getInstance().initConfig();
            GameUtils.showSplashAd();
            GameUtils.showBanner();
            // Splash keeps its ratio and still goes to 穿山甲. Banner, now 0, goes to 腾讯 with its
            // slot, so the bad RewardVideo value did not stop the keys after it.
            assertEquals(List.of("穿山甲 splash 887475714", "腾讯 show banner 3041321009585425"),
                    messages("AdvertisingUtils", "AdTencentSDK"));
        } finally {
            // The map is static and outlives this test, so the original entries are restored and
            // reread even if an assertion fails.
            config.put("Splash", splash);
            config.get("RewardVideo").b = "0.5";
            config.get("Banner").b = "1";
            GameUtils.getInstance().initConfig();
        }
    }

    @Test
    public void sendEventToCocosPushesTheEventOnTheGlThread() {
        GameUtils.sendEventToCocos(Collections.singletonMap("event", "pause"));
        // The map becomes JSON inside cc.AndroidSDK.pushEvent(...), and nothing runs until the
        // looper is idled.
        assertEquals(List.of("evalString: cc.AndroidSDK.pushEvent({\"event\":\"pause\"})"), scriptsRunOnGlThread());
    }

    @Test
    public void bannerAtRatioOneAlwaysGoesToPangle() {
        assertHideGoesToTheNetworkThatShowed(GameUtils::showBanner, GameUtils::hideBanner, "banner",
                "946118783", "3041321009585425", Set.of("穿山甲"));
    }

    @Test
    public void interstitialHideGoesToTheNetworkThatShowed() {
        assertHideGoesToTheNetworkThatShowed(GameUtils::showInteractionExpressAd, GameUtils::hideInteractionExpressAd,
                "interaction", "946118783", "3041321009585425", BOTH);
    }

    @Test
    public void drawFeedHideGoesToTheNetworkThatShowed() {
        assertHideGoesToTheNetworkThatShowed(GameUtils::showDrawFeedAd, GameUtils::hideDrawFeedAd, "draw feed",
                "946118783", "3041321009585425", BOTH);
    }

    @Test
    public void viewDrawFeedUsesTencentsFixedSlotAndHidesWhereItShowed() {
        assertHideGoesToTheNetworkThatShowed(GameUtils::showViewDrawFeedAd, GameUtils::hideViewDrawFeedAd,
                "view draw feed", "946118783", "6081326357152303", BOTH);
    }

    @Test
    public void rewardVideoPlayedToItsEndReachesTheGame() {
        GameUtils.loadRewardVideoAd();
        GameUtils.showRewardVideoAd();
        List<String> scripts = scriptsRunOnGlThread();
        // Exactly one script reaches the game: one video plays once, and its end event is the only
        // thing sent.
        assertEquals(1, scripts.size());
        // The pattern allows any key order because the event is a HashMap that also carries
        // network and slot keys.
        assertTrue(scripts.get(0), scripts.get(0).matches(
                "evalString: cc\\.AndroidSDK\\.pushEvent\\(\\{.*\"event\":\"rewardVideoEnd\".*\\}\\)"));
    }

    @Test
    public void splashAtRatioOneAlwaysGoesToPangle() {
        for (int i = 0; i < 64; i++) {
            GameUtils.showSplashAd();
        }
        // The log is not cleared between calls, so 64 identical 穿山甲 lines show that no call went
        // to 腾讯.
        assertEquals(Collections.nCopies(64, "穿山甲 splash 887475714"), messages("AdvertisingUtils", "AdTencentSDK"));
    }

    @Test
    public void phoneInfoLogsTheDigestsOfTheIdsItMayRead() throws Exception {
        // The IMEI is set while READ_PHONE_STATE is still not granted, so the first getPhoneInfo
        // cannot read it.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        GameUtils.getPhoneInfo();
        List<String> log = messages("GAMEUTILS");
        // Without the permission the log holds imeiover rather than an IMEI digest, while the
        // Android ID digest appears anyway.
        assertTrue(log.contains("imeiover"));
        assertTrue(log.contains("androididmd5: " + GameUtils.getMD5("9774d56d682e549c")));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        GameUtils.getPhoneInfo();
        // Once the permission is granted, the same call logs the MD5 of the IMEI.
        assertTrue(messages("GAMEUTILS").contains("imeimd5: " + GameUtils.getMD5("860000000000001")));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigitsWithZeroPadding() throws Exception {
        // 0x01 pads to "01"; 0x90 and above are negative bytes
        assertEquals("900150983cd24fb0d6963f7d28e17f72", GameUtils.getMD5("abc"));
    }
}
