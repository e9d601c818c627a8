/*
 * Exercises the start flow against the test server from ErpTestBase. Each test launches the
 * launcher activity, passes the permission step and then works the settings dialog. The tests
 * check where the flow leads and which values end up in the preferences. The first test then
 * launches again to show that a stored login skips the dialog and goes straight to the main menu.
 */
package com.torvator.matasoftpda.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.torvator.matasoftpda.ErpTestBase;
import com.torvator.matasoftpda.R;
import com.torvator.matasoftpda.view.FullscreenActivity;
import com.torvator.matasoftpda.view.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start: splash, permissions, the settings dialog and the login into the main menu. */
public class StartTest extends ErpTestBase {

    /**
     * This same host:port string is what the first test expects to find stored under "server"
     * after login.
     */
    private String server() {
        return "127.0.0.1:" + erp.port();
    }

    @Test
    public void loginThroughTheSettingsDialogReachesTheMainMenuAndTheNextStartGoesStraightThere() throws Exception {
        Activity splash = StartSteps.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        StartSteps.passPermissions(splash);
        Dialog settings = StartSteps.latestDialog();
        assertNotNull(settings.findViewById(R.id.server));

        StartSteps.login(settings, server(), "laza", "laza123");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with getNextStartedActivity.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent menu = shadowOf(splash).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), menu.getComponent().getClassName());
        // The splash finishes itself once it has started the menu.
        assertTrue(splash.isFinishing());
        // The token stored after a successful login is expected to be exactly 32 characters.
        assertEquals(32, pref("token").length());
        assertEquals("laza", pref("username"));
        assertEquals(server(), pref("server"));
        // These three values, and the two blanks below, are the account's data as returned by the
        // server at login.
        assertEquals("02", pref("magacin"));
        assertEquals("02", pref("poslovnica"));
        assertEquals("003", pref("sr_sifra"));
        // laza has no team and no centre: a JSON null is kept as empty, not as the text "null"
        assertEquals("", pref("sr_tim"));
        assertEquals("", pref("sr_centar"));
        // The menu is created and resumed from the captured intent before the second launch below.
        Robolectric.buildActivity(FullscreenActivity.class, menu).setup();

        // The second launch reuses the preferences saved above. After permissions it starts
        // FullscreenActivity directly instead of showing the settings dialog.
        Activity again = StartSteps.launch();
        StartSteps.passPermissions(again);
        assertEquals(FullscreenActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFieldShowsParamInfoAndSendsNothing() throws Exception {
        Activity splash = StartSteps.launch();
        StartSteps.passPermissions(splash);
        Dialog settings = StartSteps.latestDialog();

        // An empty password is enough to be caught before anything is sent.
        StartSteps.login(settings, server(), "pera", "");

        Dialog error = StartSteps.latestDialog();
        // The newest dialog is now the error alert, while the settings dialog behind it stays
        // open.
        assertEquals(ctx.getString(R.string.param_info), StartSteps.content(error));
        assertTrue(settings.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // No token is stored, because no request was made.
        assertEquals("", pref("token"));
    }

    @Test
    public void aWrongPasswordOrANotActivatedDeviceIsRefusedAndTheSettingsOpenAgain() throws Exception {
        Activity splash = StartSteps.launch();
        StartSteps.passPermissions(splash);

        // A wrong password is rejected by the server with the token_notok2 message; the loop waits
        // until that text is showing.
        StartSteps.login(StartSteps.latestDialog(), server(), "pera", "kriva");
        String notRegistered = ctx.getString(R.string.token_notok2);
        idleUntil(() -> StartSteps.content(StartSteps.latestDialog()).equals(notRegistered));
        // Confirming the error alert opens a fresh settings dialog, which becomes the latest
        // dialog.
        StartSteps.latestDialog().findViewById(R.id.confirm_button).performClick();
        Dialog settings = StartSteps.latestDialog();
        assertNotNull(settings.findViewById(R.id.server));
        assertEquals("", pref("token"));
        assertEquals("", pref("username"));

        // A second account whose password is right but which is refused with token_notok3; again
        // no activity starts and nothing is stored.
        StartSteps.login(settings, server(), "mika", "mika123");
        String notActivated = ctx.getString(R.string.token_notok3);
        idleUntil(() -> StartSteps.content(StartSteps.latestDialog()).equals(notActivated));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("", pref("token"));
        assertEquals("", pref("username"));
    }
}
