/*
 * Tests HttpUtil's POST and file download against an HttpServer that setUp starts on a free
 * loopback port for each test. The /echo handler answers "got:" followed by the request body. The
 * /files/ handler serves CONTENT from the offset in the Range header, with 206 for a range and 200
 * otherwise. Paths containing /sec/ add an Ixsec header and XOR the first two bytes, and paths
 * containing /whole/ ignore the Range. Each request's Range header is recorded in ranges, so tests
 * can count the requests that reached the server and check the offset a resume asked for.
 */
package com.ixbevan.diff.obfuscated;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * setUp fills this with (byte)(i * 7), which wraps: i = 37 gives 259, stored as 3.
     * Neighbouring bytes differ, so a wrong offset or a byte left masked breaks the array
     * comparisons.
     */
    private static final byte[] CONTENT = new byte[25000];

    /**
     * Handlers run on the server's thread while the test reads on its own, hence a thread-safe
     * list.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<String>();
    private HttpServer server;
    private String base;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < CONTENT.length; i++) {
            CONTENT[i] = (byte) (i * 7);
        }
        ctx = RuntimeEnvironment.getApplication();
        // Lets any code that checks the external storage state see it as mounted under
        // Robolectric.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound;
        // backlog 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", ex -> {
            byte[] body = ("got:" + new String(ex.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/files/", ex -> { // "/files/sec/..." sends its first two bytes masked
            String range = ex.getRequestHeaders().getFirst("Range");
            // String.valueOf turns a missing header into "null", so a request without a Range is
            // still counted.
            ranges.add(String.valueOf(range));
            // The range is still recorded above, so a test can see what was asked even though the
            // whole body is sent.
            if (ex.getRequestURI().getPath().contains("/whole/")) { // "/files/whole/..." ignores the range
                range = null;
            }
            // Every non-digit is stripped: "bytes=4000-" becomes 4000, and the body is
            // CONTENT[4000..25000), 21000 bytes.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            byte[] body = Arrays.copyOfRange(CONTENT, from, CONTENT.length);
            if (ex.getRequestURI().getPath().contains("/sec/")) {
                ex.getResponseHeaders().set("Ixsec", "true");
                // Only a body that starts at byte 0 is masked, so a resumed part arrives
                // unchanged. The test expects the saved file to equal CONTENT, so HttpUtil must
                // undo the XOR.
                if (from == 0) {
                    body[0] ^= 77;
                    body[1] ^= 127;
                }
            }
            // A /whole/ path answers 200 with all 25000 bytes even though a Range was sent.
            ex.sendResponseHeaders(range == null ? 200 : 206, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Fills last with the final progress callback: last[0] is the current value and last[1] the
     * total.
     */
    private DownloadInfo download(String path, final long[] last) {
        DownloadInfo info = new DownloadInfo();
        HttpUtil.downloadFile(ctx, base + path, CONTENT.length, "token", info, "10001",
                (current, total) -> {
                    last[0] = current;
                    last[1] = total;
                });
        return info;
    }

    @Test
    public void postRequestSendsBodyAndEmptyUrlGivesNothing() {
        assertEquals("got:{\"a\":1}", HttpUtil.postRequest(ctx, base + "/echo", "{\"a\":1}"));
        // Non-ASCII text must survive the UTF-8 round trip in both directions.
        assertEquals("got:{\"名\":\"钻石\"}", HttpUtil.postRequest(ctx, base + "/echo", "{\"名\":\"钻石\"}"));
        // An empty URL yields "" rather than an exception.
        assertEquals("", HttpUtil.postRequest(ctx, "", "{}"));
    }

    @Test
    public void downloadSavesResumesUnmasksAndSkipsCompleteFiles() throws Exception {
        long[] last = new long[2];
        DownloadInfo fresh = download("/files/a.bin", last);
        File a = new File(HttpUtil.getDownloadDir(ctx), "a.bin");
        assertEquals(a.getPath(), fresh.filePath);
        assertArrayEquals(CONTENT, Files.readAllBytes(a.toPath()));
        // A fresh download's last progress equals the full size, 25000.
        assertEquals(CONTENT.length, last[0]);

        File b = new File(HttpUtil.getDownloadDir(ctx), "b.bin");
        // A 4000-byte prefix on disk should make the download resume at that offset.
        Files.write(b.toPath(), Arrays.copyOf(CONTENT, 4000));
        assertEquals(b.getPath(), download("/files/b.bin", last).filePath);
        // ranges[0] is "null", from the fresh a.bin; ranges[1] is this resume's header.
        assertEquals("bytes=4000-", ranges.get(1));
        assertArrayEquals(CONTENT, Files.readAllBytes(b.toPath()));

        // Nothing of c.bin is on disk, so it starts at 0 and its first two bytes come masked.
        download("/files/sec/c.bin", last);
        assertArrayEquals(CONTENT, Files.readAllBytes(new File(HttpUtil.getDownloadDir(ctx), "c.bin").toPath()));

        DownloadInfo again = download("/files/a.bin", last);
        // Still three requests: a.bin is already 25000 bytes, so no request is sent for it, yet
        // its path is returned.
        assertEquals(3, ranges.size());
        assertEquals(a.getPath(), again.filePath);
        // A skipped download reports 100 as current, not the byte count.
        assertEquals(100, last[0]);

        File e = new File(HttpUtil.getDownloadDir(ctx), "e.bin");
        Files.write(e.toPath(), Arrays.copyOf(CONTENT, 4000));
        // A Range is sent (ranges[3]) but answered with 200 and the whole body. The file ends
        // equal to CONTENT, not 4000 + 25000 bytes, so the prefix is not kept.
        assertEquals(e.getPath(), download("/files/whole/e.bin", last).filePath);
        assertEquals("bytes=4000-", ranges.get(3));
        assertArrayEquals(CONTENT, Files.readAllBytes(e.toPath()));
    }

    @Test
    public void partialDownloadLeavesNoPathAndClearCacheEmptiesTheFolder() throws Exception {
        DownloadInfo info = new DownloadInfo();
        // Expecting one byte more than the server sends leaves the finished file short, so
        // filePath stays null while the bytes remain in the folder.
        HttpUtil.downloadFile(ctx, base + "/files/d.bin", CONTENT.length + 1, "t", info, "1", (c, t) -> { });
        assertNull(info.filePath);
        assertTrue(new File(HttpUtil.getDownloadDir(ctx)).list().length > 0);
        // clearCache returns true and removes every entry, which the empty listing checks.
        assertTrue(HttpUtil.clearCache(ctx));
        assertEquals(0, new File(HttpUtil.getDownloadDir(ctx)).list().length);
    }
}
