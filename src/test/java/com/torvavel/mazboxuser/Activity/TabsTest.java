/*
 * MainActivity's four bottom tabs are checked: clicking either control of a tab shows its fragment
 * and colours it. Also checked are the intent extras that preselect a tab, backend-loaded content
 * in the support and wallet tabs, and the exit confirmation. The four arrays are parallel, so
 * index i in each belongs to the same tab: 0 home, 1 wallet, 2 plans, 3 support.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.Fragments.Home_Fragment;
import com.torvavel.mazboxuser.Fragments.Plans_Fragment;
import com.torvavel.mazboxuser.Fragments.Support_Fragment;
import com.torvavel.mazboxuser.Fragments.Wallet_Fragment;
import com.torvavel.mazboxuser.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * The button of each tab, which carries the background tint and is disabled while its tab is
     * selected.
     */
    private static final int[] BUTTONS = {R.id.button_12, R.id.button_34, R.id.button_45, R.id.button_56};
    /**
     * A second clickable control for each tab, which must switch tabs the same way as the button.
     */
    private static final int[] LAYOUTS = {R.id.button_1, R.id.button_3, R.id.button_4, R.id.button_5};
    private static final int[] LABELS = {R.id.home, R.id.wallet, R.id.plans, R.id.support};
    private static final Class<?>[] TABS = {Home_Fragment.class, Wallet_Fragment.class, Plans_Fragment.class, Support_Fragment.class};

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

    private static MainActivity open(String value) {
        Intent intent = new Intent().putExtra("value", value);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // Idling the main looper runs pending fragment transactions, so the lookup sees the
        // fragment that was just chosen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container_12);
    }

    /** The tab at index is shown, black and disabled; the others are grey. */
    private static void assertTab(MainActivity main, int index) {
        assertEquals(TABS[index], shown(main).getClass());
        int black = main.getResources().getColor(R.color.black);
        int grey = main.getResources().getColor(R.color.grey);
        for (int i = 0; i < 4; i++) {
            int colour = i == index ? black : grey;
            // The selected tab's button tint and label are black, and every other tab's are grey.
            assertEquals(colour, main.findViewById(BUTTONS[i]).getBackgroundTintList().getDefaultColor());
            assertEquals(colour, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor());
        }
    }

    @Test
    public void eachTabButtonAndLayoutShowsItsFragment() {
        MainActivity main = open(null);
        assertTab(main, 0);
        for (int[] controls : new int[][]{BUTTONS, LAYOUTS}) {
            // The order 1, 2, 3, 0 makes every click a real change away from the starting home tab
            // and ends on home, so the LAYOUTS pass starts from the same state.
            for (int i : new int[]{1, 2, 3, 0}) {
                main.findViewById(controls[i]).performClick();
                assertTab(main, i);
                assertFalse(main.findViewById(BUTTONS[i]).isEnabled());
            }
        }
    }

    @Test
    public void extrasOpenThePlansAndWalletTabs() {
        // "plan" selects index 2 and "wallet" selects index 1; a null value, as in the other
        // tests, leaves home selected.
        assertTab(open("plan"), 2);
        assertTab(open("wallet"), 1);
    }

    @Test
    public void currencySignAndFaqComeFromTheBackend() throws Exception {
        // currency_sign is static and survives between tests, so it is cleared here to make the
        // wait prove that it was loaded in this test.
        MainActivity.currency_sign = null;
        final MainActivity main = open(null);
        // button_56 is index 3, the support tab, whose fragment holds the FAQ list.
        main.findViewById(R.id.button_56).performClick();
        final ListView faq = shown(main).getView().findViewById(R.id.faq_list);
        waitFor(() -> "₹".equals(MainActivity.currency_sign) && faq.getAdapter() != null);
        assertEquals(2, faq.getAdapter().getCount());
    }

    @Test
    public void rechargeAddsAHistoryRow() throws Exception {
        MainActivity main = open("wallet");
        final RecyclerView history = main.findViewById(R.id.recharge_history);
        // The wallet history already holds one row before the recharge.
        waitFor(() -> history.getChildCount() == 1);
        EditText amount = main.findViewById(R.id.amount);
        main.findViewById(R.id.btn_recharge).performClick();
        // An empty amount sets a field error and sends nothing, so the history keeps its one row.
        assertNotNull(amount.getError());
        amount.setText("250");
        main.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> history.getChildCount() == 2);
        // The new recharge appears as row 0, above the older one.
        assertEquals("250", ((TextView) history.getChildAt(0).findViewById(R.id.recharge_price)).getText().toString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity main = open(null);
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit", shadowOf(dialog).getMessage().toString());
        // Back only shows the confirmation; the activity keeps running until the user confirms.
        assertFalse(main.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming starts the home screen through a CATEGORY_HOME intent.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(main).getNextStartedActivity().getCategories().iterator().next());
    }
}
