/*
 * Routes the game's ad requests between two ad wrappers, AdvertisingUtils and AdTencentSDK, and
 * pushes events back to the Cocos JavaScript side. Each show method compares Math.random() with a
 * per-format ratio, which initConfig can refresh from UMRemoteConfig, and passes the ad-unit id at
 * channelID from the matching array. The banner, interstitial and feed show methods record which
 * wrapper they used, so the paired hide method reaches the same one. getInstance() and then
 * init(AppActivity) must run before the static methods, which read mInstance, mAppActivity and
 * umRemoteConfig. It also logs MD5 digests of the IMEI, the wlan0 MAC and the Android id.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Lazily created singleton; its ratios and last-used flags are instance fields, but the ad methods
 * are static and reach them through mInstance.
 */
public class GameUtils {
    private static GameUtils mInstance;
    private static AppActivity mAppActivity;//声明一个Activity
    /**
     * Set in init; initConfig and getConfigDouble dereference it, so calling them before init
     * fails.
     */
    private static UMRemoteConfig umRemoteConfig;



    /**
     * Index into every id array below; each array holds 20 entries, so it must stay within 0 to
     * 19.
     */
    private static int channelID = 0;
    /**
     * The arrays ending in T go to AdTencentSDK and those ending in C go to AdvertisingUtils, one
     * entry per channel, with the same channelID used for all of them.
     */
    private static String[] bannerT = new String[] {"3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425","3041321009585425"};
    private static String[] splashAdT = new String[] {"3041321009585425","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207","2051226049588207"};
    private static String[] drawFreeT = new String[] {"3041321009585425","3041128176669910","7021728106064938","4071324126971061","5001525106572096","4021320166570049","1011320146472162","7051623186773167","5041325136771258","3071524186677353","7091327360789417","4001824390586520","7001128360982593","4051529310787516","9061327370886539","8091220380681672","1051725300284675","7051427300287668","5051427310289751","6061325390887744"};
    private static String[] interactionT = new String[] {"3041321009585425","6001927176466956","9041023146077050","7041520186072014","4051622166275078","4001423146179161","1081529196972154","8091922196372247","4081820166977361","6001420136973308","2061422380181479","6051529340284522","5091025320985525","9041824310586518","3011422390487641","5011528380584684","4081927380680647","1001421340484740","1081420360783753","5041720340482756"};
    private static String[] rewardT = new String[] {"3041321009585425","1061228136467963","4041926156760989","5051327156974083","9001127186977017","7081422166778180","6081329156577163","1061620166171240","9051727136676330","8061028136276395","9031023310087418","8091624370387501","7001825320983594","8071027330385587","5061329340185640","1011626380981663","2091125320582666","8081222300185659","9091221380883722","8081526300986715"};

    private static String[] bannerC = new String[] {"946118783","945337434","945337449","945337468","945337478","945337489","945337502","945337522","945337534","945337545","945368650","945368668","945368689","945368701","945368710","945368719","945368734","945368748","945368761","945368775"};
    private static String[] splashAdC = new String[] {"887475714","887354542","887354544","887354545","887354549","887354553","887354554","887354556","887354557","887354559","887360150","887360154","887360157","887360158","887360160","887360164","887360167","887360169","887360171","887360173"};
    private static String[] drawFreeC = new String[] {"946118783","945337433","945337447","945337463","945337476","945337487","945337500","945337519","945337531","945337543","945368647","945368667","945368688","945368699","945368709","945368715","945368731","945368746","945368759","945368771"};
    private static String[] interactionC = new String[] {"946118783","945337435","945337451","945337469","945337479","945337492","945337505","945337524","945337536","945337548","945368652","945368670","945368692","945368702","945368711","945368721","945368735","945368750","945368762","945368778"};
    private static String[] rewardC = new String[] {"946118783","945337441","945337456","945337471","945337484","945337496","945337514","945337528","945337541","945337559","945368654","945368672","945368696","945368706","945368713","945368725","945368745","945368755","945368768","945368779"};



    /**
     * Chance of picking AdvertisingUtils for each format, as a threshold for Math.random(), which
     * returns a value in [0, 1). With 1 that wrapper is always chosen, with 0.5 about half the
     * time, and with 0 AdTencentSDK is always chosen.
     */
    private double randomInteraction = 0.5;
    private double randomSplash = 1;
    private double randomRewardVideo = 0.5;
    private double randomBanner = 1;
    private double randomFreeDraw = 0.5;
    /**
     * True means the last show went to AdvertisingUtils. They start true, so a hide before any
     * show goes to AdvertisingUtils.
     */
    private boolean lastInteraction = true;
    private boolean lastBanner = true;
    private boolean lastFreeDraw = true;

    //创建单例模式
    public static GameUtils getInstance() {
        // Not synchronized; the first caller creates the instance and later calls return the same
        // object.
        if (mInstance == null) {
            mInstance = new GameUtils();
            return mInstance;
        }
        return mInstance;
    }

    public void init(AppActivity appActivity) {
        mAppActivity = appActivity;
        // Auto-update lets fetched remote values be applied without another call here; initConfig
        // reads whatever values are current when it runs.
        umRemoteConfig = UMRemoteConfig.getInstance();
        umRemoteConfig.setConfigSettings(new RemoteConfigSettings.Builder()
                // 启用参数自动更新
                .setAutoUpdateModeEnabled(true)
                .build());
    }

    /**
     * 发送数据
     */
    public static void sendEventToCocos(Map map) {
        // Each map entry becomes a JSON property, so a map holding type=reward yields the script
        // cc.AndroidSDK.pushEvent({"type":"reward"}).
        final JSONObject json = new JSONObject(map);
        final String script = "cc.AndroidSDK.pushEvent(" + json + ")";
        // The script is evaluated on the GL thread rather than the calling thread, so the event
        // reaches the script side later, not before this method returns.
        mAppActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.v("GAMEUTILS", "数据传送:" + script);
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public void initConfig() {
        // A key that is missing or not a number keeps its current ratio; the other keys still update.
        if (umRemoteConfig.getConfigValue("Interaction") != null) {
            // The Interaction key gates the whole refresh: if it is absent, none of the five
            // ratios change, even when the other keys exist.
            randomInteraction = getConfigDouble("Interaction", randomInteraction);
            randomSplash = getConfigDouble("Splash", randomSplash);
            randomRewardVideo = getConfigDouble("RewardVideo", randomRewardVideo);
            randomBanner = getConfigDouble("Banner", randomBanner);
            randomFreeDraw = getConfigDouble("freeDraw", randomFreeDraw);
            Log.v("GAMEUTILS", "初始化config:" + randomInteraction + randomSplash + randomRewardVideo + randomBanner + randomFreeDraw);
        }
    }

    /**
     * Double.parseDouble throws NullPointerException for a missing value and NumberFormatException
     * for text such as "abc"; both give back the current ratio.
     */
    private static double getConfigDouble(String key, double current) {
        try {
            return Double.parseDouble(umRemoteConfig.getConfigValue(key));
        } catch (NullPointerException | NumberFormatException e) {
            return current;
        }
    }


    /**
     * 信息流广告
     */
    public static void showViewDrawFeedAd() {
        // Like the other static ad methods, this reads mInstance, so getInstance() must have run
        // first.
        if (Math.random() < mInstance.randomFreeDraw) {
            // Sets lastFreeDraw like showDrawFeedAd, so either feed hide method reads the flag
            // left by whichever feed show ran last.
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showViewDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            // This branch passes a fixed id instead of an entry from drawFreeT.
            AdTencentSDK.showViewDrawFeedAd("6081326357152303");
            mInstance.lastFreeDraw = false;
        }
    }
    /**
     * Goes to the wrapper recorded by the last feed show, so the feed ad is hidden in the wrapper
     * that showed it.
     */
    public static void hideViewDrawFeedAd() {
        if (mInstance.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideViewDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideViewDrawFeedAd();
        }
    }

    /**
     * 信息流广告
     */
    public static void showDrawFeedAd() {
        if (Math.random() < mInstance.randomFreeDraw) {
            Log.v("GAMEUTILS", "显示穿山甲信息流广告");
            AdvertisingUtils.showDrawFeedAd(drawFreeC[channelID]);
            mInstance.lastFreeDraw = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯信息流广告");
            AdTencentSDK.showDrawFeedAd(drawFreeT[channelID]);
            mInstance.lastFreeDraw = false;
        }
    }
    public static void hideDrawFeedAd() {
        if (mInstance.lastFreeDraw) {
            Log.v("GAMEUTILS", "隐藏穿山甲信息流广告");
            AdvertisingUtils.hideDrawFeedAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯信息流广告");
            AdTencentSDK.hideDrawFeedAd();
        }
    }

    /**
     * Preloads a video in both wrappers, since showRewardVideoAd picks one at random and either
     * may be asked to play.
     */
    public static void loadRewardVideoAd() {
        Log.v("GAMEUTILS", "加载腾讯激励视频");
        AdTencentSDK.loadRewardVideoAd(rewardT[channelID]);
        Log.v("GAMEUTILS", "加载穿山甲激励视频");
        AdvertisingUtils.loadRewardVideoAd(rewardC[channelID], 1);
    }

    /**
     * Records no last-used flag, because there is no paired hide method for reward videos.
     */
    public static void showRewardVideoAd() {
        if (Math.random() < mInstance.randomRewardVideo) {
            Log.v("GAMEUTILS", "显示穿山甲激励视频");
            AdvertisingUtils.showAd(rewardC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯激励视频");
            AdTencentSDK.showAd(rewardT[channelID]);

        }
    }

    /**
     * Banner广告
     */
    public static void showBanner() {
        // With the default randomBanner of 1 this always takes the AdvertisingUtils branch until
        // remote config lowers it.
        if (Math.random() < mInstance.randomBanner) {
            Log.v("GAMEUTILS", "显示穿山甲Banner广告");
            AdvertisingUtils.showBanner(bannerC[channelID]);
            mInstance.lastBanner = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯Banner广告");
            AdTencentSDK.showBanner(bannerT[channelID]);
            mInstance.lastBanner = false;
        }
    }

    /**
     * If showBanner never ran, lastBanner keeps its initial true and the call goes to
     * AdvertisingUtils.
     */
    public static void hideBanner() {
        if (mInstance.lastBanner) {
            Log.v("GAMEUTILS", "隐藏穿山甲Banner广告");
            AdvertisingUtils.hideBanner();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯Banner广告");
            AdTencentSDK.hideBanner();
        }
    }

    /**
     * 开屏广告
     */
    public static void showSplashAd() {
        // Starts a splash load in the chosen wrapper; with the default ratio of 1 that is always
        // AdvertisingUtils, and no flag is recorded.
        if (Math.random() < mInstance.randomSplash) {
            Log.v("GAMEUTILS", "显示穿山甲开屏视频");
            AdvertisingUtils.loadSplashAd(splashAdC[channelID]);
        } else {
            Log.v("GAMEUTILS", "显示腾讯开屏视频");
            AdTencentSDK.loadSplashAd(splashAdT[channelID]);
        }
    }

    /**
     * 插屏广告
     */
    public static void showInteractionExpressAd() {
        // Stores the choice in lastInteraction so hideInteractionExpressAd closes the interstitial
        // in the same wrapper.
        if (Math.random() < mInstance.randomInteraction) {
            Log.v("GAMEUTILS", "显示穿山甲插屏");
            AdvertisingUtils.showInteractionExpressAd(interactionC[channelID]);
            mInstance.lastInteraction = true;
        } else {
            Log.v("GAMEUTILS", "显示腾讯插屏");
            AdTencentSDK.showInteractionExpressAd(interactionT[channelID]);
            mInstance.lastInteraction = false;
        }
    }

    public static void hideInteractionExpressAd() {
        if (mInstance.lastInteraction) {
            Log.v("GAMEUTILS", "隐藏穿山甲插屏");
            AdvertisingUtils.hideInteractionExpressAd();
        } else {
            Log.v("GAMEUTILS", "隐藏腾讯插屏");
            AdTencentSDK.hideInteractionExpressAd();
        }
    }


    /**
     * 获取设备信息
     */
    public static void getPhoneInfo() throws NoSuchAlgorithmException {
        // Only logs values; nothing is returned or sent to the script side. Each identifier is
        // hashed only when it is not the empty string.
        Log.v("GAMEUTILS", "获取设备信息");
        String imei2 = mAppActivity.getIMEI2();
        Log.v("GAMEUTILS", "imei" + imei2 + "over");
        if (imei2 != "") {
            Log.v("GAMEUTILS", "imeimd5: " + getMD5(imei2));
        }

        String mac = getNewMac();
        Log.v("GAMEUTILS", "mac" + mac);
        if (mac != "") {
            // Colons are stripped before hashing, so "0A:1B:2C:3D:4E:5F" is hashed as
            // "0A1B2C3D4E5F".
            mac = mac.replace(":", "");
            Log.v("GAMEUTILS", "mac" + mac);
            Log.v("GAMEUTILS", "macmd5 : " + getMD5(mac));
        }

        String androidid = mAppActivity.getAndroidId2();
        Log.v("GAMEUTILS", "androidid" + androidid + "over");
        if (androidid != "") {
            Log.v("GAMEUTILS", "androididmd5: " + getMD5(androidid));
        }

    }


    /**
     * Returns the wlan0 hardware address as colon-separated uppercase hex, or "" when there is no
     * wlan0, it has no address, or enumeration throws.
     */
    private static String getNewMac() {

        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 counts; the first match ends the loop, whether or
                // not it has an address.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a Byte prints negatives as their unsigned value, so -1 becomes "FF"
                    // and 10 becomes "0A", each followed by a colon.
                    res1.append(String.format("%02X:", b));
                }

                // Drops the trailing colon the loop left, turning "0A:FF:" into "0A:FF".
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }


    /**
     * Returns the 16-byte MD5 digest as 32 lowercase hex characters.
     */
    public static String getMD5(String val) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // getBytes() uses the platform default charset, so the same text can hash differently
        // under a different default.
        md5.update(val.getBytes());
        byte[] m = md5.digest();//计算摘要
        return getString(m);
    }

    private static String getString(byte[] b) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Java bytes are signed, so adding 256 maps -1 to 255 and -128 to 128, giving the
            // unsigned 0 to 255 range.
            int a = b[i];
            if (a < 0)
                a += 256;
            // Integer.toHexString gives one digit below 16, so a leading zero keeps every byte two
            // characters: 10 becomes "0a" and 255 becomes "ff".
            if (a < 16)
                sb.append("0");
            sb.append(Integer.toHexString(a));
        }
        return sb.toString();
    }


}
