/*
 * Hands each download to an HttpRetriveTask whose listener is a new, stateless HttpService, then
 * turns that listener's progress and finish calls into script calls on the game through
 * AppActivity.evalString, keyed by the caller's id and url so the script can tell parallel
 * downloads apart.
 */
package com.tencent.tmgp.net;

import org.cocos2dx.javascript.AppActivity;

/**
 * Starts downloads for the game's script and hands their progress and results back to it.
 */
public class HttpService {
    /** Called by the game's script: downloads url into the directory path. */
    public static void start(int id, String url, String path) {
        new HttpRetriveTask(id, url, path, new HttpService()).execute();
    }

    public void onProgress(int id, String url, int current, int total) {
        AppActivity.evalString("HttpService.onProgress(" + id + ",'" + url + "'," + current + "," + total + ")");
    }

    /**
     * The result is written as the literal true or false, so the game receives, for example,
     * HttpService.onRetrieveTaskFinished(3,'<url>',false).
     */
    public void onRetrieveTaskFinished(int id, String url, boolean result) {
        AppActivity.evalString("HttpService.onRetrieveTaskFinished(" + id + ",'" + url + "'," + result + ")");
    }
}
