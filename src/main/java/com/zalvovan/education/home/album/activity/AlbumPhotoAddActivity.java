/*
 * Shows the photo-add screen layout; initView only looks up the top-right text view and sets
 * nothing on it, so the screen has no behaviour of its own.
 */
package com.zalvovan.education.home.album.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.zalvovan.education.R;

public class AlbumPhotoAddActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_photo_add);
        initView();
    }

    private void initView(){
        TextView tv_top_right = (TextView) findViewById(R.id.tv_top_right);
    }


}
