/*
 * Exercises the home screen of MainActivity against the local backend that Backend runs for the
 * whole class. The class hooks start the server once, and before each test the seeded user is
 * logged in, a fresh MainActivity is built, and waitFor lets replies arrive until every list holds
 * its expected row count. Tests press rows with Backend's touch and scrollFrom helpers, read the
 * local cart through DatabaseHandler, and check the cart bar through static views on
 * Home_Fragment, Search and Product. Started screens are not launched automatically; a test reads
 * the intent Robolectric recorded and, where needed, builds that activity itself.
 */
package com.torvavel.mazboxuser.Fragments;

import static com.torvavel.mazboxuser.Backend.scrollFrom;
import static com.torvavel.mazboxuser.Backend.touch;
import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvavel.mazboxuser.Activity.Cart_activity;
import com.torvavel.mazboxuser.Activity.MainActivity;
import com.torvavel.mazboxuser.Activity.My_Account;
import com.torvavel.mazboxuser.Activity.Product;
import com.torvavel.mazboxuser.Activity.Search;
import com.torvavel.mazboxuser.Activity.subscription;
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

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    /**
     * Runs once per class, so a single backend process serves every test here.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Before
    public void openHome() throws Exception {
        // Session and city preferences are written before MainActivity is built, so they are in
        // place from its first lifecycle call.
        Backend.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until all four lists and the category row are laid out with the counts the seeded
        // data gives; the tests index rows with getChildAt and would get null before that.
        waitFor(() -> rows(R.id.all_list) == 6 && rows(R.id.new_list) == 4 && rows(R.id.home_list) == 3
                && rows(R.id.subscription_list) == 3 && ((LinearLayout) main.findViewById(R.id.category_row)).getChildCount() == 4);
    }

    /**
     * Counts laid-out child views, not adapter items, so a row counts only after layout has run;
     * waitFor idles the main looper for that.
     */
    private int rows(int list) {
        return ((RecyclerView) main.findViewById(list)).getChildCount();
    }

    /**
     * Reads the product name of the row'th laid-out child; row must be below the list's child
     * count.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.text_product)).getText().toString();
    }

    @Test
    public void eachListShowsItsProductsOfTheCity() {
        assertEquals("Cow Milk", name(main.findViewById(R.id.subscription_list), 0));
        assertEquals("Curd", name(main.findViewById(R.id.subscription_list), 2));
        assertEquals("Bananas", name(main.findViewById(R.id.home_list), 2));
        assertEquals("Brown Bread", name(main.findViewById(R.id.new_list), 0));
        assertEquals("Paneer", name(main.findViewById(R.id.all_list), 4));
        View bread = ((RecyclerView) main.findViewById(R.id.all_list)).getChildAt(2);
        // Bread, the third row of all_list, keeps its subscribe button invisible.
        assertEquals(View.INVISIBLE, bread.findViewById(R.id.subsscribe_12).getVisibility());
    }

    @Test
    public void buyOncePlusAndMinusChangeTheCartAndTheBar() {
        RecyclerView all = main.findViewById(R.id.all_list);
        View milk = all.getChildAt(0);
        View bread = all.getChildAt(2);
        DatabaseHandler cart = new DatabaseHandler(main);

        // The first buy once on milk, product id "1", stores quantity 1 and shows the bar at ₹
        // 30.0, so one milk costs 30.
        touch(milk.findViewById(R.id.btn_buyonce));
        assertEquals("1", cart.getCartItemQty("1"));
        assertEquals(View.VISIBLE, Home_Fragment.reltive_main.getVisibility());
        assertEquals("₹ 30.0", Home_Fragment.price.getText().toString());
        touch(milk.findViewById(R.id.plus));
        assertEquals("2", cart.getCartItemQty("1"));
        assertEquals("2", ((TextView) milk.findViewById(R.id.number)).getText().toString());
        touch(bread.findViewById(R.id.btn_buyonce));
        // Two milks make 60, so a total of 105 means bread costs 45; items counts distinct
        // products, giving 2 rather than 3.
        assertEquals("₹ 105.0", Home_Fragment.price.getText().toString());
        assertEquals(" 2 Items", Home_Fragment.items.getText().toString());

        touch(milk.findViewById(R.id.minus1));
        assertEquals("1", cart.getCartItemQty("1"));
        // A minus at quantity 1 removes the product from the cart and brings back its buy once
        // button.
        touch(milk.findViewById(R.id.minus1));
        assertEquals(false, cart.isInCart("1"));
        assertEquals(View.VISIBLE, milk.findViewById(R.id.btn_buyonce).getVisibility());
        assertEquals(" 1 Items", Home_Fragment.items.getText().toString());
        touch(bread.findViewById(R.id.minus1));
        assertEquals(0, cart.getCartCount());
        // Emptying the cart hides the bar again.
        assertEquals(View.GONE, Home_Fragment.reltive_main.getVisibility());
    }

    @Test
    public void inEveryListATapStepsByOneAndAScrollFromBuyOnceAddsNothing() {
        DatabaseHandler cart = new DatabaseHandler(main);
        // Repeats the tap rules on the other three lists; all_list is covered by the test above.
        for (int list : new int[] {R.id.subscription_list, R.id.home_list, R.id.new_list}) {
            View row = ((RecyclerView) main.findViewById(list)).getChildAt(0);
            // A gesture that ends in ACTION_CANCEL must add nothing; only a down-up pair counts as
            // a tap.
            scrollFrom(row.findViewById(R.id.btn_buyonce));
            assertEquals(0, cart.getCartCount());
            touch(row.findViewById(R.id.btn_buyonce));
            touch(row.findViewById(R.id.plus));
            touch(row.findViewById(R.id.plus));
            touch(row.findViewById(R.id.minus1));
            // Buy once, two pluses and one minus give 1 + 2 - 1 = 2; clearing the cart on each
            // pass keeps index 0 on this row's product.
            assertEquals("2", cart.getCartAll().get(0).get("qty"));
            touch(row.findViewById(R.id.minus1));
            assertEquals("1", cart.getCartAll().get(0).get("qty"));
            cart.clearCart();
        }
    }

    @Test
    public void subscribeOpensSubscriptionWithTheProduct() {
        View curd = ((RecyclerView) main.findViewById(R.id.subscription_list)).getChildAt(2);
        // Uses performClick rather than touch to press the subscribe button.
        curd.findViewById(R.id.subsscribe_12).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(subscription.class.getName(), intent.getComponent().getClassName());
        // The extras carry the product id, subscription price and name as strings.
        assertEquals("6", intent.getStringExtra("productid"));
        assertEquals("38", intent.getStringExtra("sub_price"));
        assertEquals("Curd", intent.getStringExtra("product_name"));
    }

    @Test
    public void entriesOpenSearchAccountAndCheckout() throws Exception {
        main.findViewById(R.id.account).performClick();
        assertEquals(My_Account.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Puts one item in the cart before checkout is pressed.
        touch(((RecyclerView) main.findViewById(R.id.all_list)).getChildAt(0).findViewById(R.id.btn_buyonce));
        Home_Fragment.checkout.performClick();
        assertEquals(Cart_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The "serach" extra is read under that spelling; from the home search entry it holds
        // "false".
        assertEquals("false", intent.getStringExtra("serach"));
        Search search = Robolectric.buildActivity(Search.class, intent).setup().get();
        final RecyclerView results = search.findViewById(R.id.recycler_search);
        // Search's price bar already shows the milk bought on the home screen, since both read the
        // same local cart.
        assertEquals("₹ 30.0", Search.pricetv.getText().toString());
        ((SearchView) search.findViewById(R.id.search_bar)).setQuery("MILK", false);
        // The upper-case query still yields two rows.
        waitFor(() -> results.getChildCount() == 2);
        assertEquals("Buffalo Milk", name(results, 1));
        scrollFrom(results.getChildAt(1).findViewById(R.id.btn_buyonce));
        // The scroll from the second row adds nothing; the plus on the first row doubles the 30.0
        // total to 60.0.
        touch(results.getChildAt(0).findViewById(R.id.plus));
        assertEquals("₹ 60.0", Search.pricetv.getText().toString());
        ((SearchView) search.findViewById(R.id.search_bar)).setQuery("chocolate", false);
        // A query that matches nothing empties the list.
        waitFor(() -> results.getChildCount() == 0);
    }

    @Test
    public void categoryOpensProductWithItsProducts() throws Exception {
        // The third child of the category row is Fruits, whose category id is "3".
        TextView fruits = (TextView) ((LinearLayout) main.findViewById(R.id.category_row)).getChildAt(2);
        assertEquals("Fruits", fruits.getText().toString());
        fruits.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("3", intent.getStringExtra("category_id"));
        Product product = Robolectric.buildActivity(Product.class, intent).setup().get();
        final RecyclerView list = product.findViewById(R.id.product_list);
        // Only Bananas belongs to that category.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Bananas", name(list, 0));
        touch(list.getChildAt(0).findViewById(R.id.btn_buyonce));
        assertEquals(View.VISIBLE, Product.visibile_rlayout.getVisibility());
        // One unit of Bananas shows 60.0 on Product's own bar; the plus then doubles it to 120.0.
        assertEquals("₹ 60.0", Product.pricetvl.getText().toString());
        touch(list.getChildAt(0).findViewById(R.id.plus));
        assertEquals("₹ 120.0", Product.pricetvl.getText().toString());
    }
}
