/*
 * Retrofit turns each method into an HTTP call returning an unsent Call: the GETs carry their
 * arguments as query parameters, the FormUrlEncoded POSTs as form fields, and every id travels as
 * a string.
 */
package com.welvirix.kamubomu.webservice;

import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.bean.Response;
import com.welvirix.kamubomu.bean.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls, relative to Common.API_URL.
 */
public interface APIService {

    /**
     * Posts whose text matches, of the given category unless it is empty.
     */
    @GET("post/posts")
    Call<List<Post>> search(@Query("text") String text, @Query("user_id") String userId, @Query("cat") String category);

    @GET("fanclub/fanposts")
    Call<List<Post>> getFanposts(@Query("user_id") String userId);

    /**
     * Sends the sign-in id token and reads back a User holding the backend's id.
     */
    @FormUrlEncoded
    @POST("user/loginex")
    Call<User> loginex(@Field("idtoken") String idToken);

    @FormUrlEncoded
    @POST("post/like")
    Call<Response> likePost(@Field("user_id") String userId, @Field("post_id") String postId);

    /**
     * The fan-club like names the post field id, where the plain post like uses post_id.
     */
    @FormUrlEncoded
    @POST("fanclub/like")
    Call<Response> likeFanPost(@Field("user_id") String userId, @Field("id") String postId);
}
