/*
 * The account screen, its navigation tiles, the My_story chips and the offline path are checked
 * against a local Backend that is started once per class. Each test logs in first. The tests drive
 * real activities through Robolectric and use waitFor to poll until a background load has changed
 * the views.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.touch;
import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Before
    public void logIn() {
        Backend.logIn();
    }

    /**
     * Reads a TextView's text on the account screen by id.
     */
    private static String text(My_Account account, int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    @Test
    public void accountShowsTheBillSinceTheLastRecharge() throws Exception {
        // The purchase is 2 × product 1 (30, Cow Milk in CheckoutTest) plus 1 × product 3 (45,
        // Brown Bread), so the bill is 60 + 45 = 105.
        Backend.post("cash_recharge", "user_id=1&amount=100");
        Backend.post("buyonce", "user_id=1&products=[{\"product_id\":\"1\",\"qty\":\"2\"},{\"product_id\":\"3\",\"qty\":\"1\"}]");
        final My_Account account = Robolectric.buildActivity(My_Account.class).setup().get();
        // The balance shows the "-" placeholder until the account data arrives, so waiting for it
        // to change waits for the load.
        waitFor(() -> !text(account, R.id.current_balance).equals("-"));
        assertEquals("100", text(account, R.id.last_recharge));
        // The expected figures work out as 600 − 100 = 500 in the wallet before the recharge, and
        // 600 − 105 = 495 left after the purchase.
        assertEquals("600", text(account, R.id.balance_after));
        assertEquals("105", text(account, R.id.bill_recharge));
        assertEquals("495", text(account, R.id.current_balance));
    }

    @Test
    public void tilesOpenPlansWalletScheduleAndSettings() {
        My_Account account = Robolectric.buildActivity(My_Account.class).setup().get();
        account.findViewById(R.id.subscription_acc).performClick();
        // getNextStartedActivity pops the recorded intent, so each click is checked against the
        // intent it started and no earlier one.
        assertEquals("plan", shadowOf(account).getNextStartedActivity().getStringExtra("value"));
        account.findViewById(R.id.recharge_acc).performClick();
        assertEquals("wallet", shadowOf(account).getNextStartedActivity().getStringExtra("value"));
        account.findViewById(R.id.order_acc).performClick();
        assertEquals(Schedule.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        account.findViewById(R.id.settings_acc).performClick();
        Intent settings = shadowOf(account).getNextStartedActivity();
        assertEquals(Settings.class.getName(), settings.getComponent().getClassName());

        // Settings is built from the captured intent, so it opens exactly as the tile launched it.
        Settings screen = Robolectric.buildActivity(Settings.class, settings).setup().get();
        screen.findViewById(R.id.my_story).performClick();
        assertEquals(My_story.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myStoryChipsSelectOneOfEachPair() {
        My_story story = Robolectric.buildActivity(My_story.class).setup().get();
        TextView male = story.findViewById(R.id.freelancer);
        TextView female = story.findViewById(R.id.company);
        int white = story.getResources().getColor(R.color.white);
        int green = story.getResources().getColor(R.color.green);
        // Touching one chip of a pair colours it white and its partner green, and touching the
        // partner swaps the colours back. The veg pair follows the same rule.
        touch(male);
        assertEquals(white, male.getCurrentTextColor());
        assertEquals(green, female.getCurrentTextColor());
        touch(female);
        assertEquals(green, male.getCurrentTextColor());
        assertEquals(white, female.getCurrentTextColor());
        TextView veg = story.findViewById(R.id.veg);
        touch(story.findViewById(R.id.non_veg));
        touch(veg);
        assertEquals(white, veg.getCurrentTextColor());
        assertEquals(green, ((TextView) story.findViewById(R.id.non_veg)).getCurrentTextColor());
    }

    @Test
    public void offlineScreenAsksToCheckTheConnectionAndSendsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        My_Account account = Robolectric.buildActivity(My_Account.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Check Your Internet Connection",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The sleep and idle give any request that was sent anyway time to finish and post its
        // result, so a balance still at "-" shows that nothing was loaded.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("-", text(account, R.id.current_balance));
    }
}
