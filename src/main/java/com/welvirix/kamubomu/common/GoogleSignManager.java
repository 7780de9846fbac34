/*
 * Turns a finished Google sign-in into a backend login. showSignupAlert shows a dialog whose
 * Google button launches the sign-in intent under the caller's request code; handleSignInResult
 * then takes the sign-in task, sends the account's ID token to the loginex endpoint through
 * Retrofit's APIClient or an AsyncHttpClient POST, chosen by Common.isRetrofitEnable, and on a 200
 * reply with a user stores the id and account in UserManager and optionally opens a follow-up
 * activity. The outcome goes into result, which moves from waiting to success or failure only
 * inside the network callbacks.
 */
package com.welvirix.kamubomu.common;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.bean.User;
import com.welvirix.kamubomu.webservice.APIClient;
import com.welvirix.kamubomu.webservice.JSONParser;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoogleSignManager {


    /**
     * WAITING_RESULT_WAIT until a login callback runs; an ApiException or a null account leaves it
     * unchanged.
     */
    int result = Constants.WAITING_RESULT_WAIT;

    private final Activity context;


    /**
     * The activity backs the progress dialog, toasts, string resources and the follow-up launch,
     * so it must still be alive when callbacks run.
     */
    public GoogleSignManager(Activity context) {
        this.context = context;
        result = Constants.WAITING_RESULT_WAIT;
    }

    /**
     * Without a follow-up activity a successful login only records the user.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> task) {
            handleSignInResult(task,null);
    }
    /**
     * Starts one asynchronous request and returns at once, so getResult called straight after
     * still reports waiting. The progress dialog cannot be cancelled by the user and every
     * callback dismisses it.
     */
    public void handleSignInResult(Task<GoogleSignInAccount> task, final Class postActivity) {
        final ProgressDialog  prgDialog = new ProgressDialog(context);
        prgDialog.setCancelable(false);

        try {
            // Throws ApiException when sign-in failed or was cancelled, handled at the end with a
            // toast.
            final GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account != null) {
                if (Common.isRetrofitEnable) {
                    // Use new api client
                    Call<User> call = APIClient.createService(account.getIdToken()).loginex(account.getIdToken());

                    prgDialog.setMessage("Sign Up...");
                    prgDialog.show();

                    call.enqueue(new Callback<User>() {
                        @Override
                        public void onResponse(Call<User> call, Response<User> response) {
                            prgDialog.dismiss();

                            int status = response.code();
                            User user = response.body();
                            // Success needs both a parsed body and status 200; anything else records
                            // failure and shows a toast chosen by status code.
                            if (user != null && status == Constants.ERR_CODE_200) {
                                // UserManager's fields are static, so the id and account become
                                // visible app-wide.
                                UserManager.userId = user.getUserId();
                                UserManager.setGoogleAccount(account);

                                result = Constants.WAITING_RESULT_SUCCESS;

                                if (postActivity != null) {
                                    viewForm(postActivity);
                                }
                            } else {
                                result = Constants.WAITING_RESULT_FAILED;
                                if (status == Constants.ERR_CODE_404) {
                                    Toast.makeText(context, "User not found!", Toast.LENGTH_LONG).show();
                                } else if (status == Constants.ERR_CODE_500) {
                                    Toast.makeText(context, context.getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                                } else if (status == Constants.ERR_CODE_401) {
                                    Toast.makeText(context, context.getResources().getString(R.string.err401), Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<User> call, Throwable t) {
                            // Runs when no HTTP reply arrived, such as a network error, so there
                            // is no status code to choose a message by.
                            prgDialog.dismiss();
                            result = Constants.WAITING_RESULT_FAILED;
                            Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                        }
                    });

                } else {
                    // Use old api client
                    AsyncHttpClient client = new AsyncHttpClient();
                    client.setURLEncodingEnabled(true);

                    RequestParams params = new RequestParams();
                    // The ID token travels as the form field idtoken of a POST to
                    // Common.API_LOGIN_EX.
                    params.put("idtoken", account.getIdToken());

                    client.post(Common.API_LOGIN_EX, params, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                            prgDialog.dismiss();
                            // The body is decoded with the platform default charset; a
                            // JSONException leaves user null, so the check below records failure,
                            // with no toast.
                            String res = new String(responseBody);
                            User user = null;
                            try {
                                user = JSONParser.jsonToUser(new JSONObject(res));
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                                result = Constants.WAITING_RESULT_FAILED;
                            }

                            // The library calls onSuccess for any 2xx status, but only exactly 200
                            // with a parsed user counts, so a 201 is recorded as failed.
                            if (user != null && statusCode == Constants.ERR_CODE_200 ) {
                                UserManager.userId = user.getUserId();
                                UserManager.setGoogleAccount(account);

                                result = Constants.WAITING_RESULT_SUCCESS;

                                if (postActivity != null) {
                                    viewForm(postActivity);
                                }
                            } else {
                                result = Constants.WAITING_RESULT_FAILED;
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            prgDialog.dismiss();
                            result = Constants.WAITING_RESULT_FAILED;

                            // Unlike the Retrofit path, 404 shows the err404 string resource
                            // instead of a fixed message.
                            if (statusCode == Constants.ERR_CODE_404) {
                                String err = context.getResources().getString(R.string.err404);
                                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                            } else if (statusCode == Constants.ERR_CODE_500) {
                                String err = context.getResources().getString(R.string.err500);
                                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                            } else if (statusCode == Constants.ERR_CODE_401) {
                                String err = context.getResources().getString(R.string.err401);
                                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                            } else {
                                String err = context.getResources().getString(R.string.err_other);
                                Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }

        } catch (ApiException e) {
            // result is left as it was, so getResult does not report this failure.
            Log.w("FAN", "signInResult:failed code=" + e.getStatusCode());
            Toast.makeText(context, "Signup failed!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses request code RELOAD_ACTIVITY (4), which the launching activity's onActivityResult
     * receives when the opened activity finishes.
     */
    private void viewForm(Class postActivity) {

        Intent intent = new Intent(context,postActivity);

        context.startActivityForResult( intent, Common.RELOAD_ACTIVITY);
    }


    /**
     * The dialog is cancelable; closing it without tapping the button starts nothing. A tap starts
     * sign-in with resCode so the caller can match the reply, then dismisses the dialog.
     */
    public static void showSignupAlert(final Activity context, final int resCode){

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_signup);

        SignInButton googleButton = dialog.findViewById(R.id.googleSignButton);

        // Set the button size
        googleButton.setSize(SignInButton.SIZE_STANDARD);
        // Set the button click listener
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fully qualified because this class shares the simple name; that client requests
                // an ID token and the email.
                GoogleSignInClient mGoogleSignInClient = com.welvirix.kamubomu.auth.google.GoogleSignManager.getClient(context);

                Intent signInIntent = mGoogleSignInClient.getSignInIntent();

                context.startActivityForResult(signInIntent, resCode);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns the current value without waiting for a pending request.
     */
    public int getResult() {
        return result;
    }
}
