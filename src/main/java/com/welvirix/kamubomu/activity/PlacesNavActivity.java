/*
 * Shows the places-to-eat tab: on creation it wires the shared bottom bar, checks its own item,
 * then fetches a JSON array of places from Common.WHERE_EAT_FEED_URL with a one-off
 * AsyncHttpClient. A progress panel stays visible from the request until either callback hides it.
 * Success turns the body into Place objects with Gson and hands them to PlaceListAdapter, while
 * failure maps the HTTP status to a toast.
 */
package com.welvirix.kamubomu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.adapter.PlaceListAdapter;
import com.welvirix.kamubomu.bean.Place;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.Constants;
import com.welvirix.kamubomu.util.UIBottomNavigationUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * Bottom-nav screen that lists the places to eat, each with a rating bar.
 */
public class PlacesNavActivity extends AppCompatActivity {

    /**
     * Position of this screen in the bottom navigation menu. It must match the menu's item order.
     */
    private static final int ACTIVITY_ID = 0;
    protected BottomNavigationViewEx bottomNavigationView;
    private LinearLayout progressViewLayout;
    private ListView placeList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        bottomNavigationView = findViewById(R.id.bottomNavViewBar);
        progressViewLayout = findViewById(R.id.progressViewLayout);
        placeList = findViewById(R.id.placeList);
        UIBottomNavigationUtils.enableNavigation(this, this, bottomNavigationView);
        // Checking the item directly does not go through the listener set just above, so no screen
        // is started; the index must match this screen's place in the menu, as the navigation test
        // checks.
        bottomNavigationView.getMenu().getItem(ACTIVITY_ID).setChecked(true);
        // Runs last because its callbacks use the views looked up above.
        loadData();
    }

    private void loadData() {
        progressViewLayout.setVisibility(View.VISIBLE);
        // The handler is built on the main thread, so loopj delivers both callbacks there and they
        // may touch views directly.
        new AsyncHttpClient().get(Common.WHERE_EAT_FEED_URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressViewLayout.setVisibility(View.GONE);
                // The anonymous TypeToken subclass keeps List<Place>'s element type, which a plain
                // List.class would lose to erasure.
                List<Place> places = new Gson().fromJson(new String(responseBody), new TypeToken<List<Place>>() {}.getType());
                // Tab 0 keeps each row's rating bar.
                placeList.setAdapter(new PlaceListAdapter(PlacesNavActivity.this, places, 0));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressViewLayout.setVisibility(View.GONE);
                // Any status other than the three named codes gets the generic err_other text.
                switch (statusCode) {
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
        });
    }
}
