package com.torvator.matasoftpda;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.torvator.matasoftpda.controller.AppDatabase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.ErpServer;

/** Runs each test against its own stand-in ERP server on 127.0.0.1 and a fresh local database. */
@RunWith(RobolectricTestRunner.class)
public abstract class ErpTestBase {
    /**
     * Created anew for every test and stopped in stopErp, so server data never carries over
     * between tests.
     */
    protected ErpServer erp;
    protected Context ctx;

    @Before
    public void startErp() throws Exception {
        // The private static INSTANCE field is cleared by reflection so that a database cached
        // during an earlier test is not handed back to this one.
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        ctx = RuntimeEnvironment.getApplication();
        // Port 0 here; the port actually in use is always read back through erp.port(), never
        // fixed in the test.
        erp = new ErpServer("127.0.0.1", 0);
        pref("server", "127.0.0.1:" + erp.port());
    }

    @After
    public void stopErp() {
        erp.stop();
    }

    protected void pref(String key, String value) {
        // commit() writes synchronously, so the value is already stored when the next statement
        // runs.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, value).commit();
    }

    protected String pref(String key) {
        // A missing key reads as an empty string, not null.
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key, "");
    }

    /** Logs in as the splash screen does and keeps the token and the operator's prefs. */
    protected void login(String user, String password) throws Exception {
        // The request goes straight to the server from the test thread; no app code takes part.
        URL url = new URL("http://127.0.0.1:" + erp.port() + "/token/operateri");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The body is a JSON object with username, lozinka and a fixed deviceid of TEST.
            os.write(new JSONObject().put("username", user).put("lozinka", password).put("deviceid", "TEST")
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        // On an error status getInputStream throws, so a refused login fails the test here.
        JSONObject answer = new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject op = answer.getJSONObject("op");
        pref("token", answer.getString("token"));
        pref("username", user);
        pref("password", password);
        // token_magacin comes from the top level of the answer. The remaining operator values come
        // from the nested op object.
        pref("magacin", answer.getString("token_magacin"));
        pref("poslovnica", op.getString("lo_siffil"));
        pref("sr_sifra", op.getString("sr_sifra"));
        // sr_tim and sr_centar use optString, so a missing key is stored as an empty string. The
        // getString keys throw JSONException instead.
        pref("sr_tim", op.optString("sr_tim"));
        pref("sr_centar", op.optString("sr_centar"));
        pref("sr_izv", op.getString("sr_izv"));
    }

    /** Runs the main looper until the condition holds (answers from the server arrive on it). */
    protected void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 seconds of real time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs the tasks already posted to the main looper, including results that background
            // threads posted there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The short sleep gives background threads time to post their next result.
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** Room refuses queries on the main thread, as the app's AsyncTasks avoid it. */
    protected static <T> T off(Callable<T> work) throws Exception {
        // get() blocks until the work finishes. An exception thrown by the work reaches the caller
        // wrapped in an ExecutionException.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }
}
