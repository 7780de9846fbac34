/*
 * Tests PostListAdapter rows on the drinks and fan-club screens and on a bare adapter: likes and
 * ratings update the row, disable the control and survive a reload; an unknown post gives the 404
 * message; a reused holder drops the previous post's state; and a row's share button and image
 * carry the post's link and open its detail screen.
 */
package com.welvirix.kamubomu.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.google.gson.Gson;
import com.facebook.share.widget.ShareButton;
import com.welvirix.kamubomu.AppTestBase;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.activity.DrinksNavActivity;
import com.welvirix.kamubomu.activity.FanClubNavActivity;
import com.welvirix.kamubomu.activity.ViewContentActivity;
import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.UserManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostListAdapterTest extends AppTestBase {

    /**
     * Builds the screen and waits for at least one row, so callers can read child 0.
     */
    private static RecyclerView loadedList(Class<? extends Activity> screen) throws Exception {
        RecyclerView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.postImageList);
        waitFor("rows", () -> list.getChildCount() > 0);
        return list;
    }

    /** Likes the first row; the count shown and, on a new load, the backend's count are one up. */
    private static void likeFirstRow(Class<? extends Activity> screen, String before, String after) throws Exception {
        // The row view is kept across the click so the same view is checked once the response
        // updates it.
        View row = loadedList(screen).getChildAt(0);
        assertEquals(before, text(row, R.id.likesTextView));
        row.findViewById(R.id.likeButton).performClick();
        waitFor("liked row", () -> after.equals(text(row, R.id.likesTextView)));
        assertFalse(row.findViewById(R.id.likeButton).isEnabled());

        // A fresh screen loads from the backend, so the new count and disabled button show the
        // like was stored there.
        View reloaded = loadedList(screen).getChildAt(0);
        assertEquals(after, text(reloaded, R.id.likesTextView));
        assertFalse(reloaded.findViewById(R.id.likeButton).isEnabled());
    }

    @Test
    public void likeReachesTheBackendForPostsAndFanPosts() throws Exception {
        likeFirstRow(DrinksNavActivity.class, "3 Likes", "4 Likes");
        // Fan posts are listed for user 1, so the id must be set before that screen loads.
        UserManager.userId = 1;
        likeFirstRow(FanClubNavActivity.class, "1 Likes", "2 Likes");
    }

    @Test
    public void rateUpdatesTheRowAndTheBackendAndAnUnknownPostIs404() throws Exception {
        RecyclerView list = loadedList(DrinksNavActivity.class);
        View row = list.getChildAt(0);
        RatingBar bar = row.findViewById(R.id.ratingBar);
        // Calling the listener with fromUser true acts as a user rating the post 4.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        waitFor("rated row", () -> "Total 3".equals(text(row, R.id.totalRateTextView)));
        // Two ratings averaging 3.50 sum to 7; adding 4 gives 11 over 3, shown as 3.67.
        assertEquals("3.67", text(row, R.id.rateTextView));
        assertFalse(bar.isEnabled());
        assertEquals("Total 3", text(loadedList(DrinksNavActivity.class).getChildAt(0), R.id.totalRateTextView));

        // With 99 in the first argument, which names no post in the backend, the call ends in the
        // err404 toast.
        TextView total = row.findViewById(R.id.totalRateTextView);
        ((PostListAdapter) list.getAdapter()).makeHTTPCallRate(99, 3, 0, total, total, bar);
        String err404 = list.getContext().getString(R.string.err404);
        waitFor("404 toast", () -> err404.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aReusedRowShowsOnlyItsNewPost() throws Exception {
        Gson gson = new Gson();
        // Gson's string parsing accepts the unquoted names and single quotes; fields left out, as
        // in fresh, keep Java defaults: 0 likes and both statuses false.
        Post likedAndRated = gson.fromJson("{id:1,title:'Iced Milo',imgPath:'a.jpg',username:'Nimal',likes:3,"
                + "likeStatus:true,rateStatus:true}", Post.class);
        Post fresh = gson.fromJson("{id:2,title:'Faluda',imgPath:'b.jpg'}", Post.class);
        DrinksNavActivity activity = Robolectric.buildActivity(DrinksNavActivity.class).setup().get();
        PostListAdapter adapter = new PostListAdapter(activity, Arrays.asList(likedAndRated, fresh), 2, null);
        // One holder is bound to both posts in turn, as a RecyclerView does when it recycles a
        // row.
        PostListAdapter.MyViewHolder holder = adapter.onCreateViewHolder(activity.findViewById(R.id.postImageList), 0);

        adapter.onBindViewHolder(holder, 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.userTextView.getVisibility());
        // Sets a leftover rating by hand so the rebind below must clear it.
        holder.ratingBar.setRating(4f);

        adapter.onBindViewHolder(holder, 1);
        // Each value comes from fresh, none from the liked and rated post bound before it.
        assertEquals("0 Likes", holder.likesTextView.getText().toString());
        assertTrue(holder.likeButton.isEnabled());
        assertTrue(holder.ratingBar.isEnabled());
        assertEquals(0f, holder.ratingBar.getRating(), 0f);
    }

    @Test
    public void imageOpensThePostAndShareHoldsItsLink() throws Exception {
        RecyclerView list = loadedList(DrinksNavActivity.class);
        View row = list.getChildAt(0);

        // The share button's link is the post's image URL, tagged with the app's base URL and
        // hashtag.
        ShareLinkContent content = (ShareLinkContent) ((ShareButton) row.findViewById(R.id.shareButton)).getShareContent();
        assertEquals(Common.IMG_URL + "uploads/iced-milo.jpg", content.getContentUrl().toString());
        assertEquals(Common.BASE_URL, content.getRef());
        assertEquals("#Kamu_Bomu_App", content.getShareHashtag().getHashtag());

        row.findViewById(R.id.postImageView).performClick();
        // The click only records the start, so the detail screen is then built from that intent
        // and reads the post stored for it.
        Intent view = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(ViewContentActivity.class.getName(), view.getComponent().getClassName());
        View viewer = Robolectric.buildActivity(ViewContentActivity.class, view).setup().get().getWindow().getDecorView();
        assertEquals("Iced Milo", text(viewer, R.id.titleTextView));
        assertEquals("Cold chocolate malt with condensed milk", text(viewer, R.id.descriptionTextView));
        assertEquals("Nimal", text(viewer, R.id.userTextView));
    }
}
