/*
 * Wires the three-item bottom bar: the listener maps each known item id to its screen class and
 * starts it through the given context, skipping the screen that is already showing.
 */
package com.welvirix.kamubomu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.activity.DrinksNavActivity;
import com.welvirix.kamubomu.activity.FanClubNavActivity;
import com.welvirix.kamubomu.activity.PlacesNavActivity;

public class UIBottomNavigationUtils {

    /**
     * Tapping a menu item opens that item's screen, unless activity already is it. The screen it
     * opens checks its own item.
     */
    public static void enableNavigation(final Context context, final Activity activity, BottomNavigationViewEx view) {
        view.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // An id outside the three cases leaves this null, and nothing is started.
                Class screen = null;
                switch (item.getItemId()) {
                    case R.id.ic_places:
                        screen = PlacesNavActivity.class;
                        break;
                    case R.id.ic_drinks:
                        screen = DrinksNavActivity.class;
                        break;
                    case R.id.ic_fan_club:
                        screen = FanClubNavActivity.class;
                        break;
                }
                // Comparing with the activity's class means tapping the current tab starts
                // nothing, as the places test checks.
                if (screen != null && screen != activity.getClass()) {
                    context.startActivity(new Intent(context, screen));
                }
                // Returning false keeps the tapped item from being shown as selected here, so the
                // check only moves when the opened screen sets its own item.
                return false;
            }
        });
    }
}
