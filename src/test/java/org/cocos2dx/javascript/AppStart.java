/*
 * Drives the app under Robolectric the way the game would. It builds AppActivity through its
 * lifecycle, then calls each GameUtils entry point once. ShadowLog goes to standard output, so
 * every network call and script shows in the console.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: runs AppActivity, then makes the calls that the game's scripts make. An example, not a test. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // setup() runs onCreate, so GameUtils and the remote config are ready before the calls
        // below.
        Robolectric.buildActivity(AppActivity.class).setup();
        GameUtils.showSplashAd();
        // The load comes before the show, as in GameUtilsTest, where a show reaches the game only
        // after a load.
        GameUtils.loadRewardVideoAd();
        GameUtils.showRewardVideoAd();
        GameUtils.showBanner();
        GameUtils.hideBanner();
        GameUtils.showInteractionExpressAd();
        GameUtils.hideInteractionExpressAd();
        GameUtils.showDrawFeedAd();
        GameUtils.hideDrawFeedAd();
        GameUtils.showViewDrawFeedAd();
        GameUtils.hideViewDrawFeedAd();
        GameUtils.getPhoneInfo();
        // Idling the main looper runs the scripts that runOnGLThread posted, such as the
        // reward-video end event.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
