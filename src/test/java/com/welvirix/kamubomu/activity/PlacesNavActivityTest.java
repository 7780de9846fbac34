/*
 * Tests the bottom navigation across the three tabs and the places list: each tap starts the right
 * screen with its item checked, tapping the current tab starts nothing, and rating a place updates
 * its row, disables the bar and is kept by the backend.
 */
package com.welvirix.kamubomu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.AppTestBase;
import com.welvirix.kamubomu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlacesNavActivityTest extends AppTestBase {

    /** Taps the item and opens the screen it starts, which must check that item. */
    private static Activity tap(Activity screen, int itemId, int position) throws Exception {
        // The click goes through the bar's listener, which under Robolectric only records the
        // started intent.
        screen.findViewById(itemId).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        Class<? extends Activity> opens = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The recorded intent is turned back into a running screen of the named class.
        Activity opened = Robolectric.buildActivity(opens, next).setup().get();
        BottomNavigationViewEx nav = opened.findViewById(R.id.bottomNavViewBar);
        // position must equal the opened screen's own menu index, or this check fails.
        assertTrue(nav.getMenu().getItem(position).isChecked());
        assertEquals(itemId, nav.getMenu().getItem(position).getItemId());
        return opened;
    }

    @Test
    public void eachNavigationItemOpensItsScreen() throws Exception {
        Activity drinks = Robolectric.buildActivity(DrinksNavActivity.class).setup().get();
        assertTrue(tap(drinks, R.id.ic_places, 0) instanceof PlacesNavActivity);
        assertTrue(tap(drinks, R.id.ic_fan_club, 2) instanceof FanClubNavActivity);
        Activity places = Robolectric.buildActivity(PlacesNavActivity.class).setup().get();
        assertTrue(tap(places, R.id.ic_drinks, 1) instanceof DrinksNavActivity);

        drinks.findViewById(R.id.ic_drinks).performClick();
        assertNull(shadowOf(drinks).getNextStartedActivity());
    }

    @Test
    public void listsPlacesAndRatesOneOnce() throws Exception {
        ListView list = Robolectric.buildActivity(PlacesNavActivity.class).setup().get().findViewById(R.id.placeList);
        waitFor("place rows", () -> list.getChildCount() > 0);
        // The adapter holds three places even though the wait only asked for a first row.
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("Green Cabin", text(row, R.id.titleTextView));
        assertEquals("453 Galle Road, Colombo 3", text(row, R.id.contentTextView));
        assertEquals("011 258 8811", text(row, R.id.contactTextView));
        assertEquals("Total 4", text(row, R.id.totalRateTextView));
        assertEquals("3.50", text(row, R.id.rateTextView));

        RatingBar bar = row.findViewById(R.id.ratingBar);
        // Calling the listener with fromUser true acts as the user's own tap on the bar.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, true);
        waitFor("rated row", () -> "Total 5".equals(text(row, R.id.totalRateTextView)));
        // Four ratings averaging 3.50 sum to 14; adding 5 gives 19 over 5, so 3.80.
        assertEquals("3.80", text(row, R.id.rateTextView));
        assertFalse(bar.isEnabled());

        // A new screen reloads from the backend, so equal numbers show the rating was stored, not
        // only drawn.
        ListView again = Robolectric.buildActivity(PlacesNavActivity.class).setup().get().findViewById(R.id.placeList);
        waitFor("reloaded rows", () -> again.getChildCount() > 0);
        assertEquals("Total 5", text(again.getChildAt(0), R.id.totalRateTextView));
        assertEquals("3.80", text(again.getChildAt(0), R.id.rateTextView));
    }
}
