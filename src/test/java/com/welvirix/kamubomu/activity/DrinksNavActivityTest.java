/*
 * Robolectric tests of the drinks tab against the backend: the bar and ad banner after setup and
 * destroy, the three beverage rows the backend lists, and a search started with Enter that finds
 * rows across categories and reports a text with no match.
 */
package com.welvirix.kamubomu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.AppTestBase;
import com.welvirix.kamubomu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DrinksNavActivityTest extends AppTestBase {

    @Test
    public void launcherOpensWithDrinksCheckedAndTheBanner() {
        ActivityController<DrinksNavActivity> controller = Robolectric.buildActivity(DrinksNavActivity.class).setup();
        DrinksNavActivity activity = controller.get();

        BottomNavigationViewEx nav = activity.findViewById(R.id.bottomNavViewBar);
        // The bar has three items and drinks is the middle one, index 1.
        assertEquals(3, nav.getMenu().size());
        assertTrue(nav.getMenu().getItem(1).isChecked());
        assertEquals(R.id.ic_drinks, nav.getMenu().getItem(1).getItemId());

        LinearLayout adsBar = activity.findViewById(R.id.adsBar);
        AdView ad = (AdView) adsBar.getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // Destroying the screen hides its banner.
        controller.destroy();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void listsTheBackendsBeveragePosts() throws Exception {
        DrinksNavActivity activity = Robolectric.buildActivity(DrinksNavActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.postImageList);
        // Rows appear only after the response is delivered, so the wait keeps running the main
        // looper.
        waitFor("beverage rows", () -> list.getChildCount() == 3);

        assertEquals("Iced Milo", text(list.getChildAt(0), R.id.titleTextView));
        assertEquals("3 Likes", text(list.getChildAt(0), R.id.likesTextView));
        assertEquals("Total 2", text(list.getChildAt(0), R.id.totalRateTextView));
        // Total 2 at an average of 3.50 means the two ratings add up to 7.
        assertEquals("3.50", text(list.getChildAt(0), R.id.rateTextView));
        assertEquals("Faluda", text(list.getChildAt(1), R.id.titleTextView));
        assertEquals("King Coconut", text(list.getChildAt(2), R.id.titleTextView));
        assertEquals(View.GONE, activity.findViewById(R.id.progressViewLayout).getVisibility());
    }

    @Test
    public void enterSearchesEveryCategoryAndNoMatchSaysSo() throws Exception {
        DrinksNavActivity activity = Robolectric.buildActivity(DrinksNavActivity.class).setup().get();
        EditText searchText = activity.findViewById(R.id.searchText);
        searchText.setText("COLD");
        // Enter is sent as a down and an up event, as a real key press would be.
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // A second queued start would mean the screen searched on both events.
        assertNull("one press opens one search", shadowOf(activity).getNextStartedActivity());
        assertEquals("COLD", search.getStringExtra("text"));
        // The recorded intent is replayed to build the result screen as Android would.
        RecyclerView list = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get()
                .findViewById(R.id.postImageList);
        waitFor("search rows", () -> list.getChildCount() == 2);
        assertEquals("Iced Milo", text(list.getChildAt(0), R.id.titleTextView));
        // Cheese Kottu is not among the three beverage rows, so the search spans every category,
        // and the upper-case text still finds matches.
        assertEquals("Cheese Kottu", text(list.getChildAt(1), R.id.titleTextView));

        // Reusing the intent with a text that matches nothing makes the backend answer 404, which
        // the result screen shows as this toast.
        search.putExtra("text", "whisky");
        Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        waitFor("no results toast", () -> "Search results not found!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
