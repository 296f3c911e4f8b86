/*
 * Checks NetworkUtils against an HttpServer on a free loopback port. That server's address is set
 * as the API_BASE system property, so requests whose URLs name other hosts reach it with their
 * path and query kept. The handler records each request. It answers the token path with a new
 * token pair, refuses "Bearer old" with 401, and otherwise echoes the path inside a ret_code 200
 * reply. Callbacks arrive on the main looper, so each test idles it in waitFor until its results
 * are in.
 */
package com.jalmeza.android.teacher.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.bean.token.RefreshTokenResult;
import com.jalmeza.android.teacher.bean.token.TokenResult;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * NetworkUtils against a local server that api.base points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContext.class)
public class NetworkUtilsTest {

    /**
     * Created and started anew for each test and stopped with no delay after it.
     */
    private HttpServer server;
    /** "METHOD path?query Authorization" of each request the server saw */
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back when API_BASE is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // This root handler serves every path not claimed by a longer context, such as the
        // "/files/" one added in the download test.
        server.createContext("/", exchange -> {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + auth);
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/v1/auth/token")) {
                answer(exchange, 200, "{\"ret_code\":200,\"result\":{\"access_token\":\"new\",\"refresh_token\":\"r2\"}}");
            } else if ("Bearer old".equals(auth)) {
                answer(exchange, 401, "");
            } else {
                answer(exchange, 200, "{\"ret_code\":200,\"result\":\"" + path + "\"}");
            }
        });
        // A thread pool lets the server answer both downloads at once; with one thread, the first
        // "/files/" answer would hold the server while it waits on the latch.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Set only after start, so the chosen port is known.
        System.setProperty(NetworkUtils.API_BASE, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so that nothing later keeps pointing at a stopped server.
        System.clearProperty(NetworkUtils.API_BASE);
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body, which the empty 401 answer relies on.
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Caches a login token and a refresh token pair so requests go out signed; the tests expect
     * the header "Bearer " followed by accessToken.
     */
    private static void login(String accessToken) {
        TokenResult token = new TokenResult();
        token.setAccess_token(accessToken);
        AppContext.getInstance().saveCacheObject(token, "login_token");
        AppContext.getInstance().saveCacheObject(new RefreshTokenResult(accessToken, 3600, "Bearer", "", "r1"), "refresh_token");
    }

    /** Lets the main looper run the posted callbacks until done has an entry (5 s at most). */
    private static void waitFor(List<?> done) throws InterruptedException {
        waitFor(done, 1);
    }

    /**
     * Idles the main looper and sleeps 10 ms in turn, until done holds the given number of entries
     * or five seconds pass. It returns without failing on timeout, leaving the assertions to
     * report missing results.
     */
    private static void waitFor(List<?> done, int entries) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (done.size() < entries && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getUrlReachesTheBaseWithPathQueryAndTokenAndAnswersOnTheMainThread() throws Exception {
        login("abc");
        final List<String> answers = new CopyOnWriteArrayList<>();
        final List<Thread> threads = new CopyOnWriteArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("class_id", "5");

        NetworkUtils.getUrl("https://teacher-api.example/v1/class/childlist?page=2", params, new HttpRespondBack() {
            @Override
            public void onResponse(String s) {
                threads.add(Thread.currentThread());
                answers.add(s);
            }
        });
        waitFor(answers);

        // The host in the URL plays no part; the reply echoes only the path.
        assertEquals("{\"ret_code\":200,\"result\":\"/v1/class/childlist\"}", answers.get(0));
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
        // params are appended after the URL's own query, and the cached token goes out as a Bearer
        // Authorization header.
        assertEquals("GET /v1/class/childlist?page=2&class_id=5 Bearer abc", seen.get(0));
    }

    @Test
    public void aRefusedTokenIsRefreshedAndTheCallerSendsAgain() throws Exception {
        login("old");
        final List<String> answers = new CopyOnWriteArrayList<>();
        final List<Boolean> retrieved = new CopyOnWriteArrayList<>();

        NetworkUtils.postUrl("https://teacher-api.example/v1/comment/add", new HashMap<String, String>(), new HttpRespondBack() {
            @Override
            protected void onRetrieveRequest(boolean refreshTokenIsDead) {
                retrieved.add(refreshTokenIsDead);
                NetworkUtils.postUrl("https://teacher-api.example/v1/comment/add", new HashMap<String, String>(), this);
            }

            @Override
            public void onResponse(String s) {
                answers.add(s);
            }
        });
        waitFor(answers);

        // Exactly one retry: the first post got 401, the refresh succeeded, and the second post
        // got through.
        assertEquals("[false]", retrieved.toString());
        assertEquals(1, answers.size());
        // The refreshed access token is read back with its Bearer prefix.
        assertEquals("Bearer new", AppContext.getInstance().getAccessToken());
        // seen.get(0) is the refused post; the token request comes second, and its Authorization
        // header is not checked.
        assertTrue(seen.get(1).startsWith("POST /v1/auth/token "));
        assertEquals("POST /v1/comment/add Bearer new", seen.get(2));
    }

    @Test
    public void twoDownloadsOfOneFileAtOnceBothEndWithTheFile() throws Exception {
        // Both answers are half sent before either ends, so the two downloads overlap.
        CountDownLatch bothHalfway = new CountDownLatch(2);
        // Each answer announces 8 bytes, sends "half", and then waits until both downloads have
        // reached that point.
        server.createContext("/files/", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("half".getBytes(StandardCharsets.UTF_8));
                out.flush();
                bothHalfway.countDown();
                // Waits up to five seconds for the other request; the 200 ms pause afterwards
                // widens the overlap before "done" completes the body.
                bothHalfway.await(5, TimeUnit.SECONDS);
                Thread.sleep(200);
                out.write("done".getBytes(StandardCharsets.UTF_8));
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        // The target sits alone in a fresh temporary directory, so the file count at the end shows
        // no extra files were left beside it.
        File target = new File(Files.createTempDirectory("voice").toFile(), "1.amr");
        final List<Object> results = new CopyOnWriteArrayList<>();
        CommonStatusListener<File> listener = new CommonStatusListener<File>() {
            @Override
            public void onSuccess(File file) {
                results.add(file);
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code);
            }

            @Override
            public void onError(Exception e) {
                results.add(e);
            }
        };
        NetworkUtils.downloadFile("https://files.example/files/1.amr", target, listener);
        NetworkUtils.downloadFile("https://files.example/files/1.amr", target, listener);
        waitFor(results, 2);

        // A failure would add an Integer code and an error would add the exception, so this list
        // proves both downloads ended in success with the same file.
        assertEquals(Arrays.asList(target, target), results);
        // The file must hold the whole body exactly once, not a truncated or doubled write.
        assertEquals("halfdone", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, target.getParentFile().list().length);
    }
}
