/*
 * The cart is checked out and each ordered line is followed into the schedule and the issue
 * report. A second test covers a cart that costs more than the wallet holds. The Backend is
 * started once per class, and each test logs in before it runs.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.R;
import com.torvavel.mazboxuser.utils.DatabaseHandler;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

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

    @Test
    public void checkoutOrdersTheCartWhichScheduleThenListsForReports() throws Exception {
        Backend.addToCart("1", "Cow Milk", "30", 2f);
        Backend.addToCart("3", "Brown Bread", "45", 1f);
        final Cart_activity cart = Robolectric.buildActivity(Cart_activity.class).setup().get();
        assertEquals(2, ((ListView) cart.findViewById(R.id.cart_list)).getAdapter().getCount());
        // 2 × 30 + 1 × 45 = 105, shown with one decimal place.
        assertEquals("Total: ₹ 105.0", ((TextView) cart.findViewById(R.id.total)).getText().toString());

        cart.findViewById(R.id.buy).performClick();
        waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // A successful buy empties the local cart table and then opens MainActivity.
        assertEquals(0, new DatabaseHandler(cart).getCartCount());

        Schedule schedule = Robolectric.buildActivity(Schedule.class).setup().get();
        final RecyclerView orders = schedule.findViewById(R.id.completed_list);
        // Each cart line becomes its own order row, so two lines give two rows, and the bread is
        // in row 1.
        waitFor(() -> orders.getChildCount() == 2);
        assertEquals("Brown Bread", ((TextView) orders.getChildAt(1).findViewById(R.id.text_plan)).getText().toString());
        orders.getChildAt(1).findViewById(R.id.reportissue).performClick();
        Intent report = shadowOf(schedule).getNextStartedActivity();
        assertEquals(Complain.class.getName(), report.getComponent().getClassName());

        final Complain complain = Robolectric.buildActivity(Complain.class, report).setup().get();
        EditText issue = complain.findViewById(R.id.issue);
        // Sending an empty issue sets a field error and does not finish the screen.
        complain.findViewById(R.id.send).performClick();
        assertNotNull(issue.getError());
        issue.setText("The bread came late");
        complain.findViewById(R.id.send).performClick();
        // After a valid send the screen finishes and shows the confirmation toast.
        waitFor(() -> complain.isFinishing());
        assertEquals("Your issue has been reported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cartWorthMoreThanTheWalletStaysWithTheMessage() throws Exception {
        // 6 × 90 = 540, an amount chosen so that the wallet cannot pay it.
        Backend.addToCart("5", "Paneer", "90", 6f);
        Cart_activity cart = Robolectric.buildActivity(Cart_activity.class).setup().get();
        cart.findViewById(R.id.buy).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        assertFalse(cart.isFinishing());
        assertNull(shadowOf(cart).getNextStartedActivity());
        // The refused cart is kept, still with its single line.
        assertEquals(1, new DatabaseHandler(cart).getCartCount());
    }
}
