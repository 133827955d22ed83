/*
 * Drives the WeChat entry activity with intents that the stub WXAPIFactory reads as WeChat answers
 * or requests. The tests check that a successful answer's code reaches the game as a
 * wxLoginCallback script, that failures only show a toast, and that the activity always finishes
 * once it has handled something. Each test first launches the game, so AppActivity holds an
 * instance for evalString, and then reads the scripts back from the log.
 */
package com.bravitec.dfhylc.uc.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.javascript.AppActivityTest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Before
    public void startGame() throws Exception {
        // Without a launched AppActivity, the login callback's evalString would have no activity
        // to post to.
        AppActivityTest.launch();
    }

    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
    }

    /**
     * Sets the extras that the stub turns into a SendAuth.Resp with this errCode and code.
     */
    private static Intent answer(int errCode, String code) {
        return intent().putExtra("wx_err_code", errCode).putExtra("wx_code", code);
    }

    private static WXEntryActivity start(Intent intent) {
        // setup() runs create, start and resume, so the intent is handled before the activity is
        // returned.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void codeReachesTheGame() {
        WXEntryActivity activity = start(answer(BaseResp.ErrCode.ERR_OK, "c0de"));
        // The list must hold exactly this one call, so nothing else may reach the bridge during
        // launch.
        assertEquals(Arrays.asList("wxLoginCallback('c0de')"), AppActivityTest.scripts());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failuresShowTheirToast() {
        // The third code is neither of the two named failures, and it expects the third text.
        int[] errCodes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1};
        String[] texts = {"授权取消", "授权失败", "授权错误"};
        for (int i = 0; i < errCodes.length; i++) {
            // Failures carry no code, and a missing wx_code extra is read as null.
            WXEntryActivity activity = start(answer(errCodes[i], null));
            assertEquals(texts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
        // No failure may hand anything to the game's script.
        assertEquals(Collections.emptyList(), AppActivityTest.scripts());
    }

    @Test
    public void requestOnlyCloses() {
        // The stub passes this to onReq; the activity must close without showing a toast.
        WXEntryActivity activity = start(intent().putExtra("wx_req", true));
        assertTrue(activity.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void newAnswerIsHandled() {
        // This intent has neither extra, so the stub's handleIntent calls no handler, and the
        // activity stays open.
        ActivityController<WXEntryActivity> controller =
                Robolectric.buildActivity(WXEntryActivity.class, intent()).setup();
        assertFalse(controller.get().isFinishing());
        // The answer arrives through the new-intent path instead of at creation.
        controller.newIntent(answer(BaseResp.ErrCode.ERR_OK, "again"));
        assertEquals(Arrays.asList("wxLoginCallback('again')"), AppActivityTest.scripts());
        assertTrue(controller.get().isFinishing());
    }
}
