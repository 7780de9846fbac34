package com.welvirix.kamubomu;

import android.app.Application;

import com.facebook.FacebookSdk;

public class KamubomuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // No library manifest is merged, so Facebook's own init provider never runs: the share
        // button and dialog need the SDK started here, with the app id from the manifest.
        FacebookSdk.sdkInitialize(this);
    }
}
