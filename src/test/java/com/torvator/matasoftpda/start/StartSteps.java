package com.torvator.matasoftpda.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sachinvarma.easypermission.EasyPermissionActivity;
import com.torvator.matasoftpda.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The steps a new user takes on the start screens, as the app's own code joins them. */
final class StartSteps {
    private StartSteps() {
    }

    /** Starts the launcher activity named in the manifest, as the home screen does. */
    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        main.setClassName(app, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(cls, main).setup().get();
    }

    /**
     * Lets the splash run its 2.5 s + 0.75 s until it asks for the permissions, grants them all and
     * hands the permission screen's answer back to the splash.
     */
    static void passPermissions(Activity splash) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        shadowOf(splash).getNextStartedActivity();
        String[] all = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app()).grantPermissions(all);
        EasyPermissionActivity perm = Robolectric.buildActivity(EasyPermissionActivity.class, asked.intent).setup().get();
        ShadowActivity p = shadowOf(perm);
        shadowOf(splash).receiveResult(asked.intent, p.getResultCode(), p.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the settings dialog (server, user, password) and presses SAČUVAJ. */
    static void login(Dialog settings, String server, String user, String password) {
        ((EditText) settings.findViewById(R.id.server)).setText(server);
        ((EditText) settings.findViewById(R.id.username)).setText(user);
        ((EditText) settings.findViewById(R.id.password)).setText(password);
        settings.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The content text of a SweetAlert dialog. */
    static String content(Dialog d) {
        return ((TextView) d.findViewById(R.id.content_text)).getText().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
