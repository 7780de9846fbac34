/*
 * Shows a single-column feed of posts from a search call for the "beverages" category and the
 * current user id, under a bottom navigation bar, with a search box, a floating add button and a
 * banner ad. onCreate wires the views first, then the navigation bar, the listeners, the fetch and
 * the ad. The add button sends a user with no Google account and a userId of -1 to a sign-up
 * prompt; anyone else goes to PostFormActivity. Both paths come back through onActivityResult,
 * which fetches the feed again when the form ends with RESULT_OK.
 */
package com.welvirix.kamubomu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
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

public class DrinksNavActivity extends AppCompatActivity {

    /**
     * Zero-based index into the bottom navigation menu, so the second item is the one shown as
     * checked on this screen.
     */
    private static final int ACTIVITY_ID = 1;
    protected BottomNavigationViewEx bottomNavigationView;
    /**
     * Created once in initComponents and fed every activity result before the app's own request
     * codes are checked.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private LinearLayout progressViewLayout;
    private RecyclerView postImageList;
    private FloatingActionButton addFloatingButton;
    private EditText searchText;
    private AdView adView;



    /**
     * initComponents must run first because each later step uses views it looks up; if a layout id
     * is missing, findViewById returns null and those steps throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drinks);
        initComponents();
        setupBottomNavBar();
        actionMethods();
        loadData();
        initAds();

    }

    private void actionMethods() {
        searchText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter opens the search results with the typed text in the "text" extra, once, on
                // the key-down. Returning true consumes both key events so the EditText does not
                // handle them too.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Intent searchIntent = new Intent(DrinksNavActivity.this,SearchResultActivity.class);
                        searchIntent.putExtra("text",searchText.getText().toString());
                        startActivity(searchIntent);
                    }

                    return true;
                }
                return false;
            }
        });

        addFloatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrSign();
            }
        });
    }

    private void setupBottomNavBar() {

        UIBottomNavigationUtils.enableNavigation(this, this, bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        // menu.getItem throws IndexOutOfBoundsException if the menu has fewer than ACTIVITY_ID + 1
        // items.
        MenuItem menuItem = menu.getItem(ACTIVITY_ID);
        menuItem.setChecked(true);

    }


    protected void initComponents() {
        bottomNavigationView = findViewById(R.id.bottomNavViewBar);
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        progressViewLayout = findViewById(R.id.progressViewLayout);
        postImageList = findViewById(R.id.postImageList);
        // A span count of 1 makes the grid a single column, so each post spans the full width.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        postImageList.setLayoutManager(manager);
        postImageList.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        postImageList.setNestedScrollingEnabled(false);
        searchText=findViewById(R.id.searchText);
        addFloatingButton = findViewById(R.id.addFloatingButton);


    }

    private void loadData() {

        // The service argument and query are empty strings and the category is fixed. The user id
        // is sent as text, so a userId of -1 goes out as "-1".
        Call<List<Post>> postList  = APIClient.createService("").search("", String.valueOf(UserManager.userId), "beverages");

        // The spinner is shown before enqueue and hidden first in both callbacks, so it clears on
        // every outcome.
        progressViewLayout.setVisibility(View.VISIBLE);
        postList.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                progressViewLayout.setVisibility(View.GONE);
                // response.code() is the HTTP status. It is matched against the Constants codes,
                // and any status not listed falls to the generic error toast.
                int status = response.code();

                switch (status){
                    case Constants.ERR_CODE_200:{
                        List<Post> body = response.body();

                        // Each successful load sets a new adapter over the whole body, so a reload
                        // rebuilds the list; the one ShareDialog from initComponents is passed in.
                        postImageList.setAdapter(new PostListAdapter(DrinksNavActivity.this, body, 2, shareDialog));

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


    private void addOrSign() {

        // The prompt appears only when both checks hold. Either a Google account or a userId other
        // than -1 is enough to open the form.
        if (UserManager.getGoogleAccount() == null && UserManager.userId==-1 ) { //to signup
            GoogleSignManager.showSignupAlert(this, Common.RC_SIGN_IN);

        } else { //go to post form
            viewForm();

        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook SDK results are handed over first, whatever the request code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Common.RC_SIGN_IN) { //signup
            // A sign-in started from the alert returns here; the result task goes to
            // GoogleSignManager together with PostFormActivity.class.
            new GoogleSignManager(this).handleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data), PostFormActivity.class);
        } else if (requestCode == Common.RELOAD_ACTIVITY && resultCode == RESULT_OK) {
            // RELOAD_ACTIVITY comes from viewForm. Only a RESULT_OK finish fetches the feed again;
            // a cancelled form leaves the list as it was.
            loadData();
        }
    }

 

    private void viewForm() {
        Intent intent = new Intent(this, PostFormActivity.class);
        // Started for a result so that onActivityResult can reload the list after the form closes.
        startActivityForResult(intent, Common.RELOAD_ACTIVITY);
    }

    private void initAds() {
        // Builds a banner of height 50 from the ad id in resources and adds it to the adsBar
        // container before loading, so it shows where the layout places that bar.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // adView stays null if onCreate stopped before initAds ran; the check avoids a
        // NullPointerException there, and the banner is destroyed before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
