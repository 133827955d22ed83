/*
 * Stand-in for the Cocos2d-x engine's activity. The engine (its native library, GL renderer and
 * JavaScript engine) is not part of this project; this class only lets the game's activity run.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    /** The stand-in has no GL thread: the runnable runs on the UI thread. */
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
