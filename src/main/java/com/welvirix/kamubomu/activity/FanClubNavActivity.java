/*
 * Shows a single-column feed of fan posts fetched for the current user id, under a bottom
 * navigation bar, with a floating add button and a banner ad. onCreate looks up the views, marks
 * the navigation item, sets the button listener, then starts the fetch and the ad. The add button
 * either shows a sign-up prompt or opens PostFormActivity, chosen by the Google account and userId
 * state in UserManager. onActivityResult sends two sign-in request codes to GoogleSignManager, one
 * without and one with the form as target, and fetches the feed again after the form returns
 * RESULT_OK.
 */
package com.welvirix.kamubomu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.adapter.PostListAdapter;
import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.Constants;
import com.welvirix.kamubomu.common.GoogleSignManager;
import com.welvirix.kamubomu.common.UserManager;
import com.welvirix.kamubomu.util.UIBottomNavigationUtils;
import com.welvirix.kamubomu.webservice.APIClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FanClubNavActivity extends AppCompatActivity {

    /**
     * Zero-based index, so the third menu item is shown as checked on this screen.
     */
    private static final int ACTIVITY_ID = 2;
    protected BottomNavigationViewEx bottomNavigationView;
    /**
     * Gets every activity result in onActivityResult before the request codes are matched.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private LinearLayout progressViewLayout;
    private RecyclerView postImageList;
    private FloatingActionButton addFloatingButton;
    private AdView adView;


    /**
     * initComponents comes first because the navigation setup, listener, fetch and ad all rely on
     * the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club);
        initComponents();
        setupBottomNavBar();
        actionMethods();
        loadData();
        initAds();

    }

    private void actionMethods() {
        addFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSign();
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    private void addOrSign() {

        // The sign-up prompt needs both no Google account and a userId of -1; otherwise the form
        // opens at once.
        if (UserManager.getGoogleAccount() == null && UserManager.userId==-1 ) { //to signup
            GoogleSignManager.showSignupAlert(this, Common.RC_SIGN_IN);

        } else { //go to post form
            viewForm();

        }
    }


    private void setupBottomNavBar() {

        UIBottomNavigationUtils.enableNavigation(this, this, bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        MenuItem menuItem = menu.getItem(ACTIVITY_ID);
        // getItem throws IndexOutOfBoundsException if the menu has fewer than three items.
        menuItem.setChecked(true);

    }

    protected void initComponents() {
        bottomNavigationView = findViewById(R.id.bottomNavViewBar);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        progressViewLayout = findViewById(R.id.progressViewLayout);
        postImageList = findViewById(R.id.postImageList);
        // Span count 1 gives a single full-width column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        postImageList.setLayoutManager(manager);
        postImageList.setItemAnimator(new DefaultItemAnimator());
        postImageList.setNestedScrollingEnabled(false);
        addFloatingButton = findViewById(R.id.addFloatingButton);


    }

    private void loadData() {

        // The user id is turned into text for the request, so a userId of -1 is sent as "-1".
        Call<List<Post>> fanPosts  = APIClient.createService("").getFanposts(String.valueOf(UserManager.userId));

        // Shown before enqueue and hidden first in both callbacks, so the spinner clears whether
        // the call succeeds, returns an error status or fails outright.
        progressViewLayout.setVisibility(View.VISIBLE);
        fanPosts.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                progressViewLayout.setVisibility(View.GONE);
                // The HTTP status is matched against the Constants codes; any status not listed
                // gets the generic error toast.
                int status = response.code();

                switch (status){
                    case Constants.ERR_CODE_200:{
                        List<Post> body = response.body();

                        // A fresh adapter replaces any earlier one on each load. It shares the
                        // single ShareDialog and gets -1 where the drinks screen passes 2.
                        postImageList.setAdapter(new PostListAdapter(FanClubNavActivity.this, body, -1, shareDialog));

                        break;
                    }
                    case Constants.ERR_CODE_404: Toast.makeText(getApplicationContext(), "Search results not found!", Toast.LENGTH_LONG).show();
                        break;
                    case Constants.ERR_CODE_500: Toast.makeText(getApplicationContext(), getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                        break;
                    case Constants.ERR_CODE_401: Toast.makeText(getApplicationContext(), getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                progressViewLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();

            }
        });

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook SDK results are handed over first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // This branch calls handleSignInResult without a target class, while the RC_SIGN_IN branch
        // below passes PostFormActivity.class.
        if (requestCode == Common.RC_SIGN_IN_WITH_STAY) { //login
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager gsm = new GoogleSignManager(this);
            gsm.handleSignInResult(task);

        } else if (requestCode == Common.RC_SIGN_IN) { //signup

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignManager gsm = new GoogleSignManager(this);
            gsm.handleSignInResult(task,PostFormActivity.class);


        }else if (requestCode == Common.RELOAD_ACTIVITY && resultCode == RESULT_OK){
            // Only a RESULT_OK finish of the form started in viewForm fetches the list again;
            // other result codes leave it as it was.
            loadData();

        }

    }

    private void loginOrSignup() {
    }

 

    private void viewForm() {
        Intent intent = new Intent(this, PostFormActivity.class);
        // Uses RELOAD_ACTIVITY so that onActivityResult knows to fetch again when the form closes.
        startActivityForResult(intent, Common.RELOAD_ACTIVITY);
    }

    private void initAds() {
        // Builds a banner of height 50 with the ad id from resources, adds it to the adsBar
        // container and then loads it.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView is still null if onCreate stopped before initAds; it is destroyed before
        // super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
