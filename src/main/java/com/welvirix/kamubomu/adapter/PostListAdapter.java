/*
 * Binds a caller-supplied list of posts to RecyclerView rows built from list_item_post, filling
 * title, poster, likes, image, average rating and a Facebook share button. Three row actions lead
 * elsewhere. Tapping the image puts the post into the DataHolder singleton and opens
 * ViewContentActivity. The like button goes through a Retrofit call, and the rating bar through an
 * AsyncHttpClient GET. Both handlers update the same Post object in postList and lock their
 * control, and because each bind reads those flags, the lock lasts when a row is recycled. The tab
 * number chooses the like endpoint, the rating URL and whether the rating section is shown.
 */
package com.welvirix.kamubomu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.activity.ViewContentActivity;
import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.bean.Response;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.Constants;
import com.welvirix.kamubomu.common.DataHolder;
import com.welvirix.kamubomu.common.UserManager;
import com.welvirix.kamubomu.util.StringUtils;
import com.welvirix.kamubomu.webservice.APIClient;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class PostListAdapter extends RecyclerView.Adapter<PostListAdapter.MyViewHolder>{

    private Activity context;
    private List<Post> postList ;
    /**
     * Tab index from the caller: tabs 1 and 2 use likePost and other tabs use likeFanPost; tab 2
     * rates through the club URL and tab 3 through the place URL; tabs 3 and 4 hide rating.
     */
    private int tabNo = 0;
    /**
     * Dialog used only by shareFbPost; the row share buttons carry their own content.
     */
    private ShareDialog shareDialog;

    public PostListAdapter(Activity context, List<Post> postList, int tabNo , ShareDialog shareDialog){
        this.context  = context;
        this.postList = postList;
        this.tabNo  = tabNo;
        this.shareDialog = shareDialog;
    }

    public Object getItem(int i) {
        return postList.get(i);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_post, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only hidden, never shown again here, so a recycled row keeps whatever state the layout
        // or an earlier bind left it in.
        if(tabNo == 4 || tabNo == 3){
            holder.rateLinear.setVisibility(View.GONE);
        }

        final Post post = (Post)getItem(position);
        holder.titleTextView.setText(post.getTitle());
        holder.totalTextView.setText("Total "+ post.getRate());
        // Average is rate count over rate, the vote number shown as Total, so rate 4 with rate
        // count 14 shows 3.50; zero votes print 0.00 instead of dividing by zero.
        if(post.getRate() == 0){
            holder.rateTextView.setText(String.format("%.2f", 0.00));
        }else{
            double avgVal = (double)post.getRateCount() / (double)post.getRate();
            holder.rateTextView.setText(String.format("%.2f", avgVal));
        }

        if(!StringUtils.isNullOrEmpty(post.getUsername())){
            // The leading text is literal and the username is set in bold through Html markup.
            holder.userTextView.setText(Html.fromHtml(" - Posted by <b>"+post.getUsername()+"</b>"));
            holder.userTextView.setVisibility(View.VISIBLE);
        }else {
            holder.userTextView.setVisibility(View.GONE);
        }

        // With no likes the tag is set, and the text is the layout's own, 0 Likes.
        if(post.getLikes() == 0){
            holder.likesTextView.setTag("To be Like First");
            holder.likesTextView.setText("0 Likes");
        }else {
            holder.likesTextView.setText(post.getLikes()+" Likes");
        }

        //set image to holder
        try {
            // The image URL is the image base plus the post's path; a malformed result only logs a
            // trace and leaves the image view as it was.
            URL url = new URL(Common.IMG_URL+post.getImgPath());
            Picasso.with(context)
                    .load(url.toString()).into(holder.postImageView);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Posts already liked or rated keep those controls locked; others get them unlocked, with
        // no stars, as a reused row may hold another post's.
        if(post.isLikeStatus()){
            holder.likeButton.setEnabled(false);
            holder.likeButton.setClickable(false);
        }else {
            holder.likeButton.setEnabled(true);
            holder.likeButton.setClickable(true);
        }

        if(post.isRateStatus()){
            holder.ratingBar.setEnabled(false);
            holder.ratingBar.setClickable(false);
        }else {
            holder.ratingBar.setEnabled(true);
            holder.ratingBar.setClickable(true);
            holder.ratingBar.setRating(0);
        }

        // Each post gets its own link content: any backslash-slash pair in the image path becomes
        // a plain slash, so "img\/a.jpg" becomes "img/a.jpg" before parsing.
        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag("#Kamu_Bomu_App")
                .build();
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(Common.IMG_URL+post.getImgPath().replace("\\/","/")))
                .setRef(Common.BASE_URL)
                .setShareHashtag(shareHashtag)
                .build();
        holder.shareButton.setShareContent(shareLinkContent);

        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row position is captured at bind time, and likePost reads the post by that
                // index when the call is built and again when the response arrives.
                likePost(position, holder.likesTextView, holder.likeButton);
            }
        });

        holder.postImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ViewContentActivity.class);
                // The post is stored under the key "post" before the activity starts, so the next
                // screen can find it in the DataHolder singleton.
                DataHolder.getInstance().putData("post",post);
                context.startActivity(intent);
            }
        });

        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Filtering on fromUser means the setRating(0) reset during binding sends no
                // request; the cast truncates, so 4.5 stars send 4.
                if(fromUser) {
                   makeHTTPCallRate(post.getId(),(int)rating, position, holder.totalTextView, holder.rateTextView,ratingBar);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With a null list there are no rows, while getItem would throw.
        if(postList != null){
            return postList.size();
        }else {
            return 0;
        }
    }

    /**
     * Looks up each widget once per inflated row so that binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView likesTextView , titleTextView  , userTextView ,rateTextView ,  totalTextView;
        LinearLayout rateLinear;
        RatingBar ratingBar;
        ShareButton shareButton;
        ImageView postImageView;
        ImageButton likeButton;
        public MyViewHolder(View view) {
            super(view);
            likesTextView = view.findViewById(R.id.likesTextView) ;
            titleTextView = view.findViewById(R.id.titleTextView) ;
            totalTextView = view.findViewById(R.id.totalRateTextView);
            rateTextView =  view.findViewById(R.id.rateTextView) ;
            userTextView =  view.findViewById(R.id.userTextView);
            ratingBar = view.findViewById(R.id.ratingBar);
            shareButton = view.findViewById(R.id.shareButton);
            postImageView = view.findViewById(R.id.postImageView) ;
            likeButton = view.findViewById(R.id.likeButton) ;
            rateLinear = view.findViewById(R.id.rateLinear);
        }
    }


    /**
     * Picks the endpoint by tab and sends the user id and post id as strings; the count update
     * waits for the callback.
     */
    private void likePost(final int pos, final TextView textView , final ImageButton button){
        Call<Response> likeCall;
        if(tabNo == 1 || tabNo == 2 ){
            likeCall = APIClient.createService(null).likePost(String.valueOf(UserManager.userId), String.valueOf(((Post) getItem(pos)).getId()));
        }
        else{
            likeCall = APIClient.createService(null).likeFanPost(String.valueOf(UserManager.userId), String.valueOf(((Post) getItem(pos)).getId()));
        }

        likeCall.enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                int responseCode = response.code();

                // Only a 200 raises the local count by one and locks the button; another code or
                // a call that never completes leaves the row unchanged and shows err_other.
                if (responseCode != Constants.ERR_CODE_200) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                    return;
                }
                // The post is read by index again when the response arrives, so the count goes up
                // on whatever post sits at pos at that moment, e.g. 7 likes become "8 Likes".
                Post newPost = (Post)getItem(pos);
                int count = newPost.getLikes() + 1;
                newPost.setLikes(count);
                postList.set(pos,newPost);
                textView.setText(newPost.getLikes() + " Likes");
                button.setEnabled(false);
                button.setClickable(false);
                newPost.setLikeStatus(true);
                postList.set(pos,newPost);
            }
            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                // Network or conversion failures get the same message as a non-200 code.
                Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs a blocking GET on the URL in params[0] and reads the body only on status 200. It
     * returns true only when the body contains "Likes"; any exception, an empty body or another
     * status gives false.
     */
    private boolean likeAction(String... params)  {
        InputStream inputStream = null;
        String result = "";
        try {
            URL url = new URL(params[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url
                    .openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            if (urlConnection.getResponseCode() == Constants.ERR_CODE_200) {
                inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = "";
                while ((line = bufferedReader.readLine()) != null)
                    result += line;
            }

        } catch (Exception e) {
            return false;
        }

        // A non-200 status leaves result empty, so it falls into the false branch here.
        if (result.equals("") || result == null)
            return false;
        else{
            if(result.contains("Likes")){
                return true;
            }else{
                return false;
            }
        }
    }

    /**
     * The rating base URL is chosen by tab: 3 uses the place URL, 2 the club URL, and any other
     * tab the post URL; the id and vote follow as query text.
     */
    public void makeHTTPCallRate(int id, final int rate, final int position , final TextView totalTextView, final TextView rateTextView , final RatingBar ratingBar){
        AsyncHttpClient client = new AsyncHttpClient();
        String url = Common.POST_RATE_URL+id+"&value="+rate;
        if(tabNo == 3){
             url  = Common.WHERE_EAT_RATE_URL+id+"&value="+rate;
        }else if(tabNo == 2){
             url  = Common.CLUB_RATE_URL+id+"&value="+rate;
        }

        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Totals include this vote: rate 2, rate count 9 and vote 5 show Total 3 and 14 /
                // 3 = 4.67. The rate-status flag keeps the bar locked on later binds.
                Post p = postList.get(position);
                int ratingVal = p.getRate() + 1;
                totalTextView.setText("Total "+ratingVal);
                // ratingVal already counts the new rating, so it is never zero
                double avgVal = (double)(p.getRateCount() + rate) / (double)ratingVal;
                rateTextView.setText(String.format("%.2f", avgVal));
                ratingBar.setEnabled(false);
                ratingBar.setClickable(false);
                p.setRateStatus(true);
                postList.set(position,p);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only 404 and 500 have dedicated messages; every other status, including 0 when
                // no response came, shows err_other.
                if(statusCode == Constants.ERR_CODE_404){
                    Toast.makeText(context, context.getResources().getString(R.string.err404) , Toast.LENGTH_LONG).show();
                }else if(statusCode == Constants.ERR_CODE_500){
                    Toast.makeText(context, context.getResources().getString(R.string.err500), Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.err_other), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Builds a link share with title, post URL, description and image URL, and shows the dialog
     * only when ShareDialog reports that link content can be shown; otherwise nothing happens.
     */
    private void shareFbPost( Post post) {
        String url = Common.POST_URL+post.getId();

        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(post.getTitle())
                    .setContentUrl(Uri.parse(url))
                    .setContentDescription(post.getDescription())
                    .setImageUrl(Uri.parse(Common.IMG_URL+post.getImgPath()))
                    .build();

            shareDialog.show(linkContent);
        }
    }

    private void shareTwitterPost( Post post) {
        String url = Common.POST_URL+post.getId();
        // The description and post URL are joined into the Twitter intent query without encoding,
        // and the resulting URI is opened with ACTION_VIEW by any app that handles it.
        String tweetUrl = "https://twitter.com/intent/tweet?text=" + post.getDescription() + " &url=" + url ;
        Uri uri = Uri.parse(tweetUrl);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so the adapter gives RecyclerView no stable ids to tell rows
        // apart.
        return 0;
    }
}
