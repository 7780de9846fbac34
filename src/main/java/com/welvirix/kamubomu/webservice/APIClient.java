/*
 * Builds a new Retrofit client on each call, rooted at Common.API_URL, with Gson turning response
 * bodies into the beans APIService declares.
 */
package com.welvirix.kamubomu.webservice;

import com.welvirix.kamubomu.common.Common;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    public static APIService createService(String token) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Common.API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(APIService.class);
    }
}
