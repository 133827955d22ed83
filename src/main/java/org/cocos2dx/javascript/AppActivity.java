/*
 * Lets static callers that hold no activity run script in the game: the created activity stores
 * itself in a static field, and evalString posts each script to that activity's GL thread, where
 * the engine's bridge evaluates it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's launcher activity; it hands the Java layer's results to the game's script.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any evalString call, because evalString reads app. If another
        // AppActivity is created later, it replaces this one as the target.
        app = this;
    }

    /** Hands the WeChat authorization code to the game's script. */
    public static void callWXLoginCallback(String code) {
        evalString("wxLoginCallback('" + code + "')");
    }

    /** Evaluates the script in the game, on the GL thread of the running activity. */
    public static void evalString(final String script) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
