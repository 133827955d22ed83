/*
 * Starts the game the way the Android launcher does, through the launch intent that the manifest
 * declares, and reads back every script handed to the game from the log lines the stub bridge
 * writes. Other tests call launch() before anything that reaches evalString, then compare
 * scripts() with the calls they expect.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as Android does: the launcher activity that the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * The manifest must declare a launcher activity; otherwise the intent is null and resolving
     * its component throws.
     */
    public static Activity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so AppActivity.onCreate has stored the instance
        // before this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The scripts handed to the game so far. */
    public static List<String> scripts() {
        // Each call builds a new snapshot in log order. The tag must match the one the stub bridge
        // logs under.
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    @Test
    public void launcherStartsTheGame() throws Exception {
        Activity activity = launch();
        assertEquals(AppActivity.class, activity.getClass());
        // The launched activity must stay alive, since evalString keeps posting to it.
        assertFalse(activity.isFinishing());
        assertFalse(activity.isDestroyed());
    }
}
