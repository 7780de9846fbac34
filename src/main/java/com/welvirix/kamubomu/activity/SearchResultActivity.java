/*
 * Search screen: it reads the text extra from its starting intent, asks APIService.search for
 * matching posts with the signed-in user's id and an empty category, and shows them in a
 * single-column RecyclerView through PostListAdapter. The progress panel is shown just before the
 * call is queued and hidden in both callbacks. HTTP answers are sorted by status code, while
 * transport or decoding failures reach onFailure and get the generic message.
 */
package com.welvirix.kamubomu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.widget.ShareDialog;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.adapter.PostListAdapter;
import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.common.Constants;
import com.welvirix.kamubomu.common.UserManager;
import com.welvirix.kamubomu.webservice.APIClient;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the posts of every category whose text matches the extra "text".
 */
public class SearchResultActivity extends AppCompatActivity {

    private LinearLayout progressViewLayout;
    private RecyclerView postImageList;
    private ShareDialog shareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The share dialog is created once here, before any rows exist, and handed to the adapter
        // together with the posts.
        shareDialog = new ShareDialog(this);
        progressViewLayout = findViewById(R.id.progressViewLayout);
        postImageList = findViewById(R.id.postImageList);
        // One span makes the grid a plain vertical list.
        postImageList.setLayoutManager(new GridLayoutManager(this, 1));
        loadData(getIntent().getStringExtra("text"));
    }

    private void loadData(String text) {
        // A fresh service is built for each search; the user id goes as a string, so a signed-out
        // -1 is sent as "-1".
        Call<List<Post>> postList = APIClient.createService("").search(text, String.valueOf(UserManager.userId), "");

        progressViewLayout.setVisibility(View.VISIBLE);
        postList.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                progressViewLayout.setVisibility(View.GONE);
                switch (response.code()) {
                    case Constants.ERR_CODE_200:
                        // Only this case reads the body; the other codes leave the list without an
                        // adapter.
                        postImageList.setAdapter(new PostListAdapter(SearchResultActivity.this, response.body(), 1, shareDialog));
                        break;
                    // A search with no match lands here, which the drinks test checks with the
                    // text "whisky".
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
}
