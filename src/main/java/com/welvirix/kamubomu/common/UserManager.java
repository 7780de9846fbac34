/*
 * Static holder of the signed-in user: userId stays -1 and the account null until
 * GoogleSignManager records a successful backend login.
 */
package com.welvirix.kamubomu.common;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class UserManager {
    public static int userId = -1;

    private static GoogleSignInAccount googleAccount;

    public static GoogleSignInAccount getGoogleAccount() {
        return googleAccount;
    }

    public static void setGoogleAccount(GoogleSignInAccount googleAccount) {
        UserManager.googleAccount = googleAccount;
    }

}
