/*
 * The start of the app is covered: the splash hand-off, login validation and failure, and a city
 * list that retries after a load error. A good login stores the session, and tapping a city then
 * opens the main screen and saves the city choice. The Backend runs for the whole class, and some
 * tests stop it briefly to force failures.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.Session_management;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    /**
     * Builds Splash and waits for the activity it starts next, which shows where the splash sends
     * the user.
     */
    private static Intent splashHandsOver() throws Exception {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsLoggedOutUserToLoginAndLoggedInUserToMain() throws Exception {
        // Robolectric resets app preferences between tests, so the first call sees no session;
        // after Backend.logIn the same splash goes to MainActivity.
        assertEquals(Login.class.getName(), splashHandsOver().getComponent().getClassName());
        Backend.logIn();
        assertEquals(MainActivity.class.getName(), splashHandsOver().getComponent().getClassName());
    }

    /**
     * Builds a fresh Login screen, fills both fields and presses login; checking the result is
     * left to the caller.
     */
    private static Login typeAndSubmit(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void emptyPasswordShowsErrorAndWrongPasswordShowsMessage() throws Exception {
        Login login = typeAndSubmit("9876543210", "");
        assertNotNull(((EditText) login.findViewById(R.id.password)).getError());
        // The sleep and idle give a stray request time to answer, so no toast shows that an empty
        // password sent nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        login = typeAndSubmit("9876543210", "wrong");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong mobile number or password", ShadowToast.getTextOfLatestToast());
        // A wrong password must leave the session logged out and must start no activity.
        assertFalse(new Session_management(login).isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void cityListThatCannotLoadOffersRetry() throws Exception {
        // With the Backend stopped the city list cannot load and shows its retry dialog. The
        // finally restarts the Backend even if the wait fails, so later tests still have a server.
        Backend.stop();
        select_city cities;
        try {
            cities = Robolectric.buildActivity(select_city.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Backend.start();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final RecyclerView list = cities.findViewById(R.id.select_city_recycle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void goodLoginStoresSessionThenCityTapOpensMain() throws Exception {
        final Login login = typeAndSubmit("9876543210", "secret123");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(select_city.class.getName(), next.getComponent().getClassName());
        Session_management session = new Session_management(login);
        assertTrue(session.isLoggedIn());
        // The test relies on Session_management storing the id under the key "user_id".
        assertEquals("1", session.getUserDetails().get("user_id"));

        final select_city cities = Robolectric.buildActivity(select_city.class, next).setup().get();
        final RecyclerView list = cities.findViewById(R.id.select_city_recycle);
        // The wait covers both the adapter's item count and the laid-out children, because
        // getChildAt needs rows that are actually attached.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("Nashik", ((TextView) list.getChildAt(1).findViewById(R.id.city)).getText().toString());

        Backend.tapRow(list.getChildAt(1));
        Intent main = shadowOf(cities).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Context app = RuntimeEnvironment.getApplication();
        // Tapping Nashik stores its admin id and its city id, each in its own preferences file.
        assertEquals("12", app.getSharedPreferences("cityAdmin", Context.MODE_PRIVATE).getString("cityadmin_id", ""));
        assertEquals("2", app.getSharedPreferences("cityid", Context.MODE_PRIVATE).getString("city_id", ""));
    }
}
