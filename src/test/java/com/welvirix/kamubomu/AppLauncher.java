package com.welvirix.kamubomu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of the README's start command (not a test, so `mvn test` leaves it out): with
 * the backend stand-in running, it opens the launcher activity of AndroidManifest.xml as Android
 * would, and prints what the first screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView list = activity.findViewById(R.id.postImageList);
        waitFor("the first screen's rows", () -> list.getChildCount() > 0);
        System.out.println(screen.getSimpleName() + " lists:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + text(row, R.id.titleTextView) + " " + text(row, R.id.userTextView) + " | "
                    + text(row, R.id.likesTextView) + " | " + text(row, R.id.totalRateTextView)
                    + ", average " + text(row, R.id.rateTextView));
        }
    }
}
