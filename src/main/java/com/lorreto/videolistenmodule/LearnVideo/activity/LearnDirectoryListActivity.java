/*
 * Shows the course directory list screen by inflating its layout; it sets up no views, data or
 * listeners beyond that.
 */
package com.lorreto.videolistenmodule.LearnVideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorreto.videolistenmodule.R;

//视听 课程目录列表界面
public class LearnDirectoryListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_directory_list);
    }
}
