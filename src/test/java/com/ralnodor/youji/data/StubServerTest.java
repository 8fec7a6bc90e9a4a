package com.ralnodor.youji.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralnodor.commonality.callback.CallbackBase;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.AccountModel;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import stubserver.StubServer;

/**
 * Starts the stand-in server and points the app at it (youji.server); the app's Application has
 * set up EnvManager. Callbacks come through the paused main looper, which await runs.
 */
public abstract class StubServerTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected StubServer server;
    protected EnvManager env;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the server take any free port, so the app is pointed at its url rather than
        // at a fixed address.
        server = StubServer.start(0);
        System.setProperty("youji.server", server.url());
        env = EnvManager.getInstance();
    }

    @After
    public void stopServer() {
        // Cleared before stopping so the property never outlives this test's server.
        System.clearProperty("youji.server");
        server.stop();
    }

    /** Runs the main looper until the callback has answered. */
    protected static <A extends Answer> A await(A answer) {
        // A ten-second wall-clock limit: a callback that never comes fails the test instead of
        // hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (!answer.done) {
            if (System.currentTimeMillis() > end) {
                fail("no answer");
            }
            // idle runs only what is already queued on the paused looper; the 5 ms park (5000000
            // ns) gives background work time to post its answer.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5000000);
        }
        return answer;
    }

    /** Signs in by password and runs EnvManager.initLogin, as the login screen does. */
    protected AccountModel signIn() {
        return signIn(PHONE, PASSWORD);
    }

    /** Signs in as another seeded account, as signIn does. */
    protected AccountModel signIn(String phone, String password) {
        ModelAnswer<AccountModel> login = new ModelAnswer<>();
        env.accountManager.loginByPwd(phone, password, login);
        AccountModel account = await(login).value;
        VoidAnswer init = new VoidAnswer();
        env.initLogin(account, init);
        // Only failure sets msg, so a null msg is taken as success.
        assertNull(await(init).msg);
        return account;
    }

    /** The server's seed, stubs/server/seed.json, for a test to add to and serve with reseed. */
    protected static JSONObject seed() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
    }

    /** Restarts the server seeded with the given seed (youji.seed) and points the app at it. */
    protected void reseed(JSONObject seed) throws IOException {
        Path file = Files.createTempFile("seed", ".json");
        try {
            Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
            server.stop();
            // youji.seed is set only across this start, so later starts use the default seed
            // again.
            System.setProperty("youji.seed", file.toString());
            server = StubServer.start(0);
        } finally {
            System.clearProperty("youji.seed");
            // The file is deleted as soon as start returns, so the seed must be read during start.
            Files.delete(file);
        }
        // Set after the restart because start took a new free port and the old url no longer
        // reaches a server.
        System.setProperty("youji.server", server.url());
    }

    public static class Answer implements CallbackBase {
        /**
         * Polled by await; volatile keeps the write visible if a callback runs off the polling
         * thread.
         */
        public volatile boolean done;
        public int code;
        public String msg;

        @Override
        public void failure(int errorCode, String msg) {
            this.code = errorCode;
            this.msg = msg;
            // done is written last so that once await sees it, code and msg are already set.
            done = true;
        }
    }

    public static class VoidAnswer extends Answer implements CallbackWithVoid {
        @Override
        public void success() {
            done = true;
        }
    }

    public static class ModelAnswer<T> extends Answer implements CallbackWithModel<T> {
        public T value;

        @Override
        public void success(T t) {
            value = t;
            // Written after value for the same reason as in failure.
            done = true;
        }
    }

    public static class ListAnswer<T> extends Answer implements CallbackWithList<T> {
        public List<T> list;

        @Override
        public void success(List<T> ls, Object... extra) {
            list = ls;
            done = true;
        }
    }
}
