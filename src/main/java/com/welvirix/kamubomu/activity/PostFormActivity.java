/*
 * Form screen that sends a titled fan post: the submit button calls sendPost, which checks the
 * title, sends user_id, title and description as form fields to Common.API_POST_ADD_URL, and on
 * success returns RESULT_OK and closes so the caller can reload. On failure the screen stays open
 * with the typed text kept, so the user can send again.
 */
package com.welvirix.kamubomu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.Constants;
import com.welvirix.kamubomu.common.UserManager;
import com.welvirix.kamubomu.util.StringUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Sends a new fan post of the signed-in user, and returns RESULT_OK once the backend has it.
 */
public class PostFormActivity extends AppCompatActivity {

    private EditText titleEditText;
    private EditText descriptionEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_form);
        titleEditText = findViewById(R.id.titleEditText);
        descriptionEditText = findViewById(R.id.descriptionEditText);
        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPost();
            }
        });
    }

    private void sendPost() {
        // The title is trimmed before the check, so a title of only spaces counts as empty; the
        // description is sent as typed.
        String title = titleEditText.getText().toString().trim();
        if (StringUtils.isNullOrEmpty(title)) {
            Toast.makeText(this, "Please enter a title!", Toast.LENGTH_LONG).show();
            return;
        }

        RequestParams params = new RequestParams();
        // Read at send time from the static UserManager, so the post goes out under whoever is
        // signed in at that moment.
        params.put("user_id", UserManager.userId);
        params.put("title", title);
        params.put("description", descriptionEditText.getText().toString());

        new AsyncHttpClient().post(Common.API_POST_ADD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only Constants.ERR_CODE_401 and ERR_CODE_500 get their own message; every other
                // status, 404 included, shows err_other.
                int err = statusCode == Constants.ERR_CODE_401 ? R.string.err401 : statusCode == Constants.ERR_CODE_500 ? R.string.err500 : R.string.err_other;
                Toast.makeText(PostFormActivity.this, getResources().getString(err), Toast.LENGTH_LONG).show();
            }
        });
    }
}
