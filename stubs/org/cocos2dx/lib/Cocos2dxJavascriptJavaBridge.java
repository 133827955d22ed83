/*
 * Stand-in for the Cocos2d-x engine's bridge into its JavaScript engine, which is not part of this
 * project. Where the engine evaluates a script in the game, the stand-in writes it to the log.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
