/*
 * Keeps a process-wide list of every live activity built on this base so that exit() can finish
 * them all. Each activity adds itself in onCreate and removes itself in onDestroy. showToast is a
 * short-toast shortcut.
 */
package com.lorreto.BookCommonBusines;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：记录打开的页面，exit()关闭全部
 */
public class BaseActivity extends AppCompatActivity {
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        super.onDestroy();
    }

    public void exit() {
        // Walks a copy of the list, so removals made in onDestroy never touch the list being
        // iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
