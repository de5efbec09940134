// Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: the main thread stands for its GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this runnable on its GL view's render thread. Posted here, it waits
        // until the main looper runs.
        new Handler(getMainLooper()).post(runnable);
    }
}
