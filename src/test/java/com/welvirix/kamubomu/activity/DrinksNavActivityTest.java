package com.welvirix.kamubomu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrinksNavActivityTest {

    @Test
    public void launcherOpensWithDrinksCheckedAndTheBanner() {
        ActivityController<DrinksNavActivity> controller = Robolectric.buildActivity(DrinksNavActivity.class).setup();
        DrinksNavActivity activity = controller.get();

        BottomNavigationViewEx nav = activity.findViewById(R.id.bottomNavViewBar);
        assertEquals(3, nav.getMenu().size());
        assertTrue(nav.getMenu().getItem(1).isChecked());
        assertEquals(R.id.ic_drinks, nav.getMenu().getItem(1).getItemId());

        LinearLayout adsBar = activity.findViewById(R.id.adsBar);
        AdView ad = (AdView) adsBar.getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());

        controller.destroy();
        assertEquals(View.GONE, ad.getVisibility());
    }
}
