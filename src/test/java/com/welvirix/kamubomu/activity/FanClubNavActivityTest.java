/*
 * Checks the fan-club tab: with user 1 signed in it checks item 2 and lists that user's two fan
 * posts, and with the signed-out id -1 the backend finds none.
 */
package com.welvirix.kamubomu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.AppTestBase;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.common.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FanClubNavActivityTest extends AppTestBase {

    @Test
    public void listsTheUsersFanPostsAndNoneSaysSo() throws Exception {
        // Set before the screen is built, since the list is loaded for this id when the screen
        // starts.
        UserManager.userId = 1;
        FanClubNavActivity activity = Robolectric.buildActivity(FanClubNavActivity.class).setup().get();
        assertTrue(((BottomNavigationViewEx) activity.findViewById(R.id.bottomNavViewBar)).getMenu().getItem(2).isChecked());
        RecyclerView list = activity.findViewById(R.id.postImageList);
        waitFor("fan rows", () -> list.getChildCount() == 2);
        assertEquals("Tea at the hill club", text(list.getChildAt(0), R.id.titleTextView));
        assertEquals("Wood apple juice", text(list.getChildAt(1), R.id.titleTextView));

        UserManager.userId = -1;
        Robolectric.buildActivity(FanClubNavActivity.class).setup();
        // No fan posts comes back as 404, shown with the same toast as an empty search.
        waitFor("no results toast", () -> "Search results not found!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
