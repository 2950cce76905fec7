/*
 * One end-to-end address change is walked through. It starts on the subscription screen at address
 * 1 and goes to the address screen, the city list, the area and street editor, and back through a
 * CLEAR_TOP intent. The resumed subscription screen must then pick up address 2 and subscribe with
 * it. Activities are built by hand from each captured intent, because Robolectric records started
 * intents without launching them.
 */
package com.torvavel.mazboxuser.Activity;

import static com.torvavel.mazboxuser.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torvavel.mazboxuser.Backend;
import com.torvavel.mazboxuser.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        Backend.stop();
    }

    @Test
    public void changedAddressIsShownAndSentWithTheSubscription() throws Exception {
        Backend.logIn();
        // Reuses SubscriptionTest's setup, which waits until plans and the address id are loaded.
        ActivityController<subscription> controller = SubscriptionTest.openForMilk();
        final subscription screen = controller.get();
        assertEquals("1", screen.addressid);
        screen.findViewById(R.id.edit).performClick();
        // The subscription screen is paused and stopped here, so that the later
        // restart().start().resume() replays coming back to it, which is when it reloads the
        // address.
        controller.pause().stop();

        final Subscription_Addresss current = Robolectric.buildActivity(Subscription_Addresss.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> ((TextView) current.findViewById(R.id.address)).getText().length() > 0);
        current.findViewById(R.id.change).performClick();
        final select_city cities = Robolectric.buildActivity(select_city.class, shadowOf(current).getNextStartedActivity()).setup().get();
        final RecyclerView cityList = cities.findViewById(R.id.select_city_recycle);
        waitFor(() -> cityList.getChildCount() == 2);
        // The second of the two cities is tapped, which opens the editor instead of the main
        // screen.
        Backend.tapRow(cityList.getChildAt(1));
        Intent edit = shadowOf(cities).getNextStartedActivity();
        assertEquals(Edit_Address.class.getName(), edit.getComponent().getClassName());

        final Edit_Address editor = Robolectric.buildActivity(Edit_Address.class, edit).setup().get();
        final RecyclerView areas = editor.findViewById(R.id.area_list);
        waitFor(() -> areas.getChildCount() == 1);
        Backend.tapRow(areas.getChildAt(0));
        assertEquals("Gangapur Road", ((TextView) editor.findViewById(R.id.selected_area)).getText().toString());
        EditText address = editor.findViewById(R.id.new_address);
        editor.findViewById(R.id.save).performClick();
        // Saving with an empty street sets a field error and starts no activity; the wait below
        // needs the next started activity to come from the valid save.
        assertNotNull(address.getError());
        address.setText("7 Vine Street");
        editor.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The editor stores "false" under "value" in the "check" preferences as part of saving.
        assertEquals("false", editor.getSharedPreferences("check", Context.MODE_PRIVATE).getString("value", ""));

        final Subscription_Addresss changed = Robolectric.buildActivity(Subscription_Addresss.class, back).setup().get();
        // The shown address is the typed street, then ", ", then the picked area.
        waitFor(() -> ((TextView) changed.findViewById(R.id.address)).getText().toString().equals("7 Vine Street, Gangapur Road"));

        controller.restart().start().resume();
        // The id changes from "1" to "2" only after the resume, so the screen must fetch the
        // address again then.
        waitFor(() -> "2".equals(screen.addressid));
        assertEquals("7 Vine Street, Gangapur Road", ((TextView) screen.findViewById(R.id.address)).getText().toString());
        // A plan and date must be chosen before subscribe does anything; SubscriptionTest shows
        // the button dimmed until then.
        SubscriptionTest.pickPlanAndDate(screen);
        screen.findViewById(R.id.subsscribe_btn).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("plan", shadowOf(screen).getNextStartedActivity().getStringExtra("value"));
    }
}
