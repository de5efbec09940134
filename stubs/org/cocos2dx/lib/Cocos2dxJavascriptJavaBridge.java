// Stand-in for the Cocos2d-x engine's script bridge: the engine would run the script in the game; this logs it.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.v("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
    }
}
