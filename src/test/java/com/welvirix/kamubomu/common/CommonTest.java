package com.welvirix.kamubomu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.google.gson.Gson;
import com.welvirix.kamubomu.bean.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private static Post post(int id, int rateCount) {
        return new Gson().fromJson("{\"id\":" + id + ",\"rateCount\":" + rateCount + "}", Post.class);
    }

    @Test
    public void commonRules() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Colombo"));
        try {
            assertEquals("15:30", Common.convertGMTToLocal("10:00", "HH:mm"));
            assertNull(Common.convertGMTToLocal("", "HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }

        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.composer.ShareHandler";
        shadowOf(context.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Intent share = Common.getShareIntent(context, "facebook", "http://x/p");
        assertEquals("com.facebook.katana", share.getPackage());
        assertEquals("http://x/p", share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(Common.getShareIntent(context, "Facebook", "http://x/p"));
        assertNull(Common.getShareIntent(context, "twitter", "http://x/p"));
    }

    @Test
    public void postComparatorAndDataHolder() throws Exception {
        List<Post> posts = new ArrayList<>(Arrays.asList(post(1, 3), post(2, 9), post(3, 3), post(4, 5)));
        Collections.sort(posts, new PostComparator());
        int[] ids = new int[4];
        for (int i = 0; i < 4; i++) {
            ids[i] = posts.get(i).getId();
        }
        assertEquals("[2, 4, 1, 3]", Arrays.toString(ids));

        DataHolder holder = DataHolder.getInstance();
        holder.putData("post", posts.get(0));
        assertSame(posts.get(0), holder.getData("post"));
        holder.putData("gone", new Object());
        for (int i = 0; i < 20 && holder.getData("gone") != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(holder.getData("gone"));
    }
}
