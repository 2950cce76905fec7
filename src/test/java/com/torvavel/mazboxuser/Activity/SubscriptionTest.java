/*
 * Subscription is covered for one product: choosing a plan and date enables subscribe, the
 * quantity is changed with plus and minus, and the result is followed into the plans tab. Also
 * covered are a missing date, an unreachable server and a quantity the wallet cannot cover.
 * openForMilk and pickPlanAndDate are package-level helpers so that AddressTest can reach the same
 * screen state.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.touch;
import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.Fragments.Wallet_Fragment;
import com.torvavel.mazboxuser.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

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

    /** Opens subscription for Cow Milk, as a product row's subscribe button does, and waits for plans and address. */
    static ActivityController<subscription> openForMilk() throws Exception {
        // The extras carry the product id, the name, the subscription price 28, the normal price
        // 30 and the unit.
        Intent intent = new Intent().putExtra("productid", "1").putExtra("product_name", "Cow Milk")
                .putExtra("sub_price", "28").putExtra("price", "30").putExtra("unit", "500 ml");
        ActivityController<subscription> controller = Robolectric.buildActivity(subscription.class, intent).setup();
        final subscription screen = controller.get();
        final RecyclerView plans = screen.findViewById(R.id.plan_list_recycler);
        // Waits for all three plan rows and the default address id, which both load in the
        // background.
        waitFor(() -> plans.getChildCount() == 3 && screen.addressid != null);
        return controller;
    }

    static void pickPlanAndDate(subscription screen) {
        RecyclerView plans = screen.findViewById(R.id.plan_list_recycler);
        // Tapping the first plan opens a date picker. The positive button accepts its preset date,
        // and the idle lets the screen handle the posted result.
        plans.getChildAt(0).findViewById(R.id.planlist).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog);
        ((DatePickerDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plusPlusMinusSubscribesTwoAndOpensThePlansTab() throws Exception {
        final subscription screen = openForMilk().get();
        assertEquals("12 Lake View Society, Kothrud", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        View subscribe = screen.findViewById(R.id.subsscribe_btn);
        // The subscribe button stays at half alpha until a plan and date are chosen, and then
        // becomes fully opaque.
        assertEquals(0.5f, subscribe.getAlpha(), 0f);
        pickPlanAndDate(screen);
        assertEquals(1f, subscribe.getAlpha(), 0f);

        // Quantity starts at 1 and minus does not take it below 1; plus, plus, minus then goes 1 →
        // 2 → 3 → 2.
        touch(screen.findViewById(R.id.minus));
        assertEquals("1", ((TextView) screen.findViewById(R.id.one)).getText().toString());
        touch(screen.findViewById(R.id.plus1));
        touch(screen.findViewById(R.id.plus1));
        touch(screen.findViewById(R.id.minus));
        assertEquals("2", ((TextView) screen.findViewById(R.id.one)).getText().toString());
        subscribe.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // A successful subscription reopens MainActivity with value "plan", which TabsTest shows
        // selects the plans tab.
        assertEquals("plan", next.getStringExtra("value"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView plans = main.findViewById(R.id.subscriptions_list);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 1);
        View row = plans.getAdapter().getView(0, null, plans);
        assertEquals("Cow Milk", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The row's second line names the plan and quantity; the start date is not checked,
        // because the picker's preset date varies.
        assertTrue(((TextView) row.findViewById(android.R.id.text2)).getText().toString().startsWith("Daily, quantity 2, from "));
    }

    @Test
    public void subscribeWaitsForADateAndSaysWhenTheServerCannotBeReached() throws Exception {
        final subscription screen = openForMilk().get();
        ((RecyclerView) screen.findViewById(R.id.plan_list_recycler)).getChildAt(0).findViewById(R.id.planlist).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        screen.findViewById(R.id.subsscribe_btn).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        pickPlanAndDate(screen);
        // The Backend is stopped only around the click, and the finally restarts it so later tests
        // still have a server.
        Backend.stop();
        try {
            screen.findViewById(R.id.subsscribe_btn).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            Backend.start();
        }
    }

    @Test
    public void quantityTheWalletCannotPayShowsThePopupThatOpensTheWallet() throws Exception {
        final subscription screen = openForMilk().get();
        // Nineteen plus touches raise the quantity from 1 to 20, enough that the wallet cannot
        // pay.
        for (int i = 1; i < 20; i++) {
            touch(screen.findViewById(R.id.plus1));
        }
        pickPlanAndDate(screen);
        screen.findViewById(R.id.subsscribe_btn).performClick();
        // Waits until the show_l1 view is gone, by which time the popup has been shown.
        waitFor(() -> screen.findViewById(R.id.show_l1).getVisibility() == View.GONE);
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.recharge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup's recharge button puts Wallet_Fragment into this screen's container_13 instead
        // of starting another activity.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container_13) instanceof Wallet_Fragment);
    }
}
