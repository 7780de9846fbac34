/*
 * Detail screen for one post: it takes the Post the caller stored in DataHolder rather than
 * reading its intent, fills title, description and author, and has Picasso load the picture from
 * Common.IMG_URL followed by the post's image path.
 */
package com.welvirix.kamubomu.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.welvirix.kamubomu.R;
import com.welvirix.kamubomu.bean.Post;
import com.welvirix.kamubomu.common.Common;
import com.welvirix.kamubomu.common.DataHolder;

/**
 * Shows the post that the list put into DataHolder under "post".
 */
public class ViewContentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_content);
        // A Post must be stored under this key before the screen is created.
        Post post = (Post) DataHolder.getInstance().getData("post");

        ((TextView) findViewById(R.id.titleTextView)).setText(post.getTitle());
        ((TextView) findViewById(R.id.descriptionTextView)).setText(post.getDescription());
        ((TextView) findViewById(R.id.userTextView)).setText(post.getUsername());
        Picasso.with(this).load(Common.IMG_URL + post.getImgPath()).into((ImageView) findViewById(R.id.postImageView));
    }
}
