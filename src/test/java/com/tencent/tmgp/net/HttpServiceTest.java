/*
 * Serves byte arrays from an in-process HTTP server on the loopback address, starts downloads
 * through HttpService.start, and then idles the main looper until the bridge log shows the
 * expected number of finish calls. Tests fill the files map before starting downloads; the server
 * handler reads it on its own threads. The tests check the bytes and names of the saved files, the
 * final progress report, and the true or false result passed to the game.
 */
package com.tencent.tmgp.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivityTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    /**
     * Each test gets a fresh directory, which is deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        AppActivityTest.launch();
        // Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends no body; any path not in files gets this 404.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // A fixed Content-Length, for example 3000 for pack.zip, is what the progress
                // total later reports.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // base carries the chosen port, so URLs must be built after setUp.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper until count downloads have reported their result. */
    private static List<String> awaitResults(int count) throws InterruptedException {
        // This gives at most 1000 rounds with a 10 ms sleep, roughly ten seconds, before failing.
        for (int i = 0; i < 1000; i++) {
            // Runnables posted to the main looper, such as those from the stub's runOnGLThread,
            // only run and log their script when it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> scripts = AppActivityTest.scripts();
            // Only finish calls are counted, so count 2 waits for both downloads; the returned
            // list still holds the progress calls.
            if (scripts.stream().filter(s -> s.startsWith("HttpService.onRetrieveTaskFinished")).count() >= count) {
                return scripts;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("downloads did not finish");
    }

    @Test
    public void downloadsLandInTheFolder() throws Exception {
        byte[] pack = new byte[3000];
        for (int i = 0; i < pack.length; i++) {
            // The cast wraps, so the bytes cycle 0 to 255 and a dropped or misplaced chunk changes
            // the content.
            pack[i] = (byte) i;
        }
        files.put("/res/pack.zip", pack);
        files.put("/note.txt", "hello".getBytes("UTF-8"));
        // This directory does not exist yet, so the download must create the missing directories.
        File dir = new File(tmp.getRoot(), "dl/new");

        // Both downloads start before any waiting, so they can run at the same time into one
        // folder.
        HttpService.start(1, base + "/res/pack.zip", dir.getPath());
        HttpService.start(2, base + "/note.txt", dir.getPath());
        List<String> scripts = awaitResults(2);

        // Each file is named after the URL's last path segment, so /res/pack.zip becomes pack.zip.
        assertArrayEquals(pack, Files.readAllBytes(new File(dir, "pack.zip").toPath()));
        assertArrayEquals("hello".getBytes("UTF-8"), Files.readAllBytes(new File(dir, "note.txt").toPath()));
        // Exactly two entries means no partial or temporary files are left behind.
        assertEquals(2, dir.list().length);
        assertTrue(scripts.contains("HttpService.onProgress(1,'" + base + "/res/pack.zip',3000,3000)"));
        assertTrue(scripts.contains("HttpService.onProgress(2,'" + base + "/note.txt',5,5)"));
        assertTrue(scripts.contains("HttpService.onRetrieveTaskFinished(1,'" + base + "/res/pack.zip',true)"));
        assertTrue(scripts.contains("HttpService.onRetrieveTaskFinished(2,'" + base + "/note.txt',true)"));
    }

    @Test
    public void failuresEndFalseWithoutFile() throws Exception {
        File dir = tmp.getRoot();

        // The server answers this path with 404, while "no url" below is not a URL at all; both
        // must end false.
        HttpService.start(3, base + "/missing.zip", dir.getPath());
        HttpService.start(4, "no url", dir.getPath());
        List<String> scripts = awaitResults(2);

        assertTrue(scripts.contains("HttpService.onRetrieveTaskFinished(3,'" + base + "/missing.zip',false)"));
        assertTrue(scripts.contains("HttpService.onRetrieveTaskFinished(4,'no url',false)"));
        // A failed download may leave no file, not even an empty one.
        assertEquals(0, dir.list().length);
    }
}
