/*
 * Walks the app from launch through login and saves PNG snapshots along the way, using the
 * StartSteps helpers in the order launch, passPermissions, login. The login answer arrives
 * asynchronously, so the method polls the main looper for a started activity until a 20 second
 * deadline. If one starts, the target screen is built from that intent and captured. If none
 * starts, the latest dialog is captured and the run fails with that dialog's text.
 */
package com.torvator.matasoftpda.start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric against a running stand-in ERP server: launches the launcher
 * activity from the manifest, logs in through the settings dialog and saves a PNG of the screen it
 * reaches (target/start-screen.png; also start-splash.png and start-settings.png on the way). Not part of the test suite (it needs the server running):
 *
 *   mvn -q -B test -Dtest=RunApp -Derp.server=127.0.0.1:8080 [-Derp.user=pera -Derp.password=pera123]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-hdpi")
public class RunApp {

    @Test
    public void run() throws Exception {
        // Each setting falls back to its default when the matching -D property is not given, so a
        // bare run expects a server on local port 8080.
        String server = System.getProperty("erp.server", "127.0.0.1:8080");
        String user = System.getProperty("erp.user", "pera");
        String password = System.getProperty("erp.password", "pera123");

        Activity splash = StartSteps.launch();
        StartSteps.passPermissions(splash);
        save(splash.getWindow().getDecorView(), "start-splash.png");
        // Once permissions are granted, the newest dialog is the settings dialog; it is captured
        // here before its fields are filled in.
        save(StartSteps.latestDialog().getWindow().getDecorView(), "start-settings.png");
        Dialog settings = StartSteps.latestDialog();
        StartSteps.login(settings, server, user, password);

        // The deadline is wall-clock time because the answer comes from a real server. Each pass
        // runs the queued main-thread work, checks for a started activity, then sleeps 50 ms,
        // which allows roughly 400 passes at most.
        long end = System.currentTimeMillis() + 20000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        // No started activity means the app stayed on a dialog, for example an error alert; its
        // content text becomes the failure message.
        if (next == null) {
            Dialog d = StartSteps.latestDialog();
            save(d.getWindow().getDecorView(), "start-screen.png");
            fail("no login; the app shows: " + StartSteps.content(d));
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its decor view has a
        // size before it is drawn.
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(reached.getWindow().getDecorView(), "start-screen.png");
        System.out.println("Logged in as " + user + " on " + server + "; reached " + screen.getSimpleName());
    }

    /**
     * The bitmap takes the view's current width and height, and Bitmap.createBitmap throws when
     * either is zero, so the view must already be laid out. Native graphics mode makes the drawing
     * produce real pixels.
     */
    private static void save(View v, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream fails if the target
        // directory does not exist.
        File f = new File("target", name);
        try (OutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + f.getAbsolutePath());
    }
}
