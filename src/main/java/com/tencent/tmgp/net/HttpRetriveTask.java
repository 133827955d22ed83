/*
 * Downloads one URL into a file inside a directory on a background thread, reporting progress and
 * completion to an HttpService tagged with the task id and url. doInBackground creates the
 * directory, streams the body into a ".tmp" file in 1024-byte chunks, then renames it to the URL's
 * last path segment and sets result. The fields current, total and result are written on the
 * background thread. AsyncTask runs onProgressUpdate after each publishProgress, and onPostExecute
 * after doInBackground returns; both read these fields on the UI thread. URL and I/O exceptions
 * are logged and leave result false.
 */
package com.tencent.tmgp.net;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * No parameters, progress values or result are passed through the generics; all state travels in
 * fields.
 */
public class HttpRetriveTask extends AsyncTask<Void, Void, Void> {
    private int id;
    private String url;
    private String path;
    private boolean result;
    private int current;
    private int total;
    private HttpService service;
    public HttpRetriveTask(int id, String url, String path, HttpService s) {
        super();
        this.id = id;
        this.url = url;
        this.path = path;
        this.result = false;
        this.current = 0;
        this.total = 0;
        this.service = s;
    }

    protected void onPostExecute(Void unused) {
        service.onRetrieveTaskFinished(id, url, result);
    }

    protected void onProgressUpdate(Void... values) {
        this.service.onProgress(id, url, current, total);
    }

    protected Void doInBackground(Void... unused) {
        ensurePathExists();

        BufferedInputStream in = null;
        FileOutputStream fout = null;
        try {
            URL u = new URL(this.url);

            URLConnection c = u.openConnection();
            // getContentLength returns -1 when the server gives no length, so onProgress may
            // receive a total of -1.
            this.total = c.getContentLength();

            in = new BufferedInputStream(u.openStream());
            String fname = this.path + "/" + new File(u.getFile()).getName();
            // Writing under the .tmp name means the final name only appears after the whole body
            // has been read.
            String fnameTmp = fname + ".tmp";
            fout = new FileOutputStream(fnameTmp);
            final byte data[] = new byte[1024];
            int count;
            while ((count = in.read(data, 0, 1024)) > 0) {
                fout.write(data, 0, count);
                this.current += count;
                // Called once per chunk, so the service may get many onProgress calls for one
                // download.
                publishProgress();
            }
            File fTmp = new File(fnameTmp);
            File f = new File(fname);
            fTmp.renameTo(f);
            this.result = true;
        } catch (java.net.MalformedURLException me) {
            if (null != me && null != me.getMessage()) {
                android.util.Log.e(Cocos2dxActivity.class.getSimpleName(),
                                   me.getMessage());
            }
            this.result = false;
        } catch (java.io.FileNotFoundException fnfe) {
            if (null != fnfe && null != fnfe.getMessage()) {
                android.util.Log.e(Cocos2dxActivity.class.getSimpleName(),
                                   fnfe.getMessage());
            }
            this.result = false;
        } catch (java.io.IOException ie) {
            if (null != ie && null != ie.getMessage()) {
                android.util.Log.e(Cocos2dxActivity.class.getSimpleName(),
                                   ie.getMessage());
            }
            this.result = false;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (null != fout) {
                try {
                    fout.close();
                } catch (IOException eout) {
                }
            }
        }

        return null;
    }

    /**
     * mkdirs also creates missing parents; its outcome is only logged, so a failure surfaces later
     * as a FileNotFoundException when the tmp file is opened.
     */
    private void ensurePathExists() {
        File f = new File(this.path);
        if (!f.exists()) {
            boolean b = f.mkdirs();
            android.util.Log.d(Cocos2dxActivity.class.getSimpleName(), "ensurePathExists result:" + b);
        }
    }
}
