package com.welvirix.kamubomu.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.welvirix.kamubomu.AppTestBase;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.activity.DrinksNavActivity;
import com.welvirix.kamubomu.activity.FanClubNavActivity;
import com.welvirix.kamubomu.activity.PostFormActivity;
import com.welvirix.kamubomu.webservice.APIClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest extends AppTestBase {

    /** Taps the add button while signed out and the dialog's Google button: the sign-in request. */
    private static Intent askToSignUp(Activity screen) {
        screen.findViewById(R.id.addFloatingButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.googleSignButton).performClick();
        IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Common.RC_SIGN_IN, signIn.requestCode);
        assertEquals("com.google.android.gms", signIn.intent.getPackage());
        return signIn.intent;
    }

    /** The sign-in service's answer, as the host hands it back. */
    private static void signInAnswers(Activity screen, Intent signIn, String idToken) {
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
    }

    private static PostFormActivity fillForm(Intent form, String title) {
        PostFormActivity activity = Robolectric.buildActivity(PostFormActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.titleEditText)).setText(title);
        ((EditText) activity.findViewById(R.id.descriptionEditText)).setText("Sweet and cold");
        activity.findViewById(R.id.submitButton).performClick();
        return activity;
    }

    private void signUpAndPost(Class<? extends Activity> screenClass) throws Exception {
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        RecyclerView shown = screen.findViewById(R.id.postImageList);
        waitFor("first load", () -> screen.findViewById(R.id.progressViewLayout).getVisibility() == View.GONE);
        RecyclerView.Adapter<?> firstLoad = shown.getAdapter();
        signInAnswers(screen, askToSignUp(screen), "token-nimal");
        waitFor("backend login", () -> UserManager.userId == 1);
        assertNotNull(UserManager.getGoogleAccount());

        IntentForResult form = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PostFormActivity.class.getName(), form.intent.getComponent().getClassName());
        assertEquals(Common.RELOAD_ACTIVITY, form.requestCode);
        PostFormActivity formActivity = fillForm(form.intent, "Mango lassi");
        waitFor("post sent", formActivity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(formActivity).getResultCode());
        shadowOf(screen).receiveResult(form.intent, Activity.RESULT_OK, null);
        waitFor("reload after posting", () -> shown.getAdapter() != firstLoad);

        Activity fanClub = screen instanceof FanClubNavActivity ? screen
                : Robolectric.buildActivity(FanClubNavActivity.class).setup().get();
        RecyclerView list = fanClub.findViewById(R.id.postImageList);
        waitFor("fan club with the new post", () -> list.getChildCount() == 3);
        assertEquals("Mango lassi", text(list.getChildAt(2), R.id.titleTextView));
    }

    @Test
    public void signUpFromDrinksThenPost() throws Exception {
        signUpAndPost(DrinksNavActivity.class);
    }

    @Test
    public void signUpFromFanClubThenPost() throws Exception {
        signUpAndPost(FanClubNavActivity.class);
    }

    @Test
    public void oldClientLogsInThroughJsonParser() throws Exception {
        Common.isRetrofitEnable = false;
        Activity screen = Robolectric.buildActivity(FanClubNavActivity.class).setup().get();
        GoogleSignManager manager = new GoogleSignManager(screen);
        manager.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("idToken", "token-sara")),
                PostFormActivity.class);

        waitFor("old client login", () -> manager.getResult() == Constants.WAITING_RESULT_SUCCESS);
        assertEquals(2, UserManager.userId);
        assertEquals(Common.RELOAD_ACTIVITY, shadowOf(screen).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cancelledOrRefusedSignInLeavesTheUserSignedOut() throws Exception {
        Activity screen = Robolectric.buildActivity(DrinksNavActivity.class).setup().get();
        Intent signIn = askToSignUp(screen);
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals("Signup failed!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        GoogleSignManager manager = new GoogleSignManager(screen);
        manager.handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra("idToken", "")));
        String err401 = screen.getString(R.string.err401);
        waitFor("refused login toast", () -> err401.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Constants.WAITING_RESULT_FAILED, manager.getResult());
        assertEquals(-1, UserManager.userId);
        assertNull(UserManager.getGoogleAccount());
    }

    @Test
    public void formRefusesAnEmptyTitle() throws Exception {
        UserManager.userId = 1;
        PostFormActivity form = fillForm(new Intent(), "  ");
        assertEquals("Please enter a title!", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(form.isFinishing());
        assertEquals(2, APIClient.createService("").getFanposts("1").execute().body().size());
    }
}
