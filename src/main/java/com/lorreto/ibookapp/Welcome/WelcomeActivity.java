/*
 * Shows the welcome layout for two seconds, then opens CarouselActivity on the first launch and
 * HomePageActivity on later launches. A "INTITIAL_ID" preference marks the first launch. onCreate
 * stores "start" when the key is absent, the timer task reads it and overwrites it with "false",
 * and onDestroy cancels the timer.
 */
package com.lorreto.ibookapp.Welcome;

import android.app.Activity;
import android.os.Bundle;

import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.HomePage.activity.HomePageActivity;
import com.lorreto.ibookapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

    private Timer timer = new Timer();
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // This runs on the Timer's thread 2000 ms after onCreate. By then onCreate has already
            // stored "start" when the key was missing, so the value is not null here.
            if(SharedPreferencesUtil.getInstance().getString("INTITIAL_ID").equals("start")){
                IntentUtils.getInstance().startActivity(CarouselActivity.class);
                SharedPreferencesUtil.getInstance().putString("INTITIAL_ID","false");
            }else{
                IntentUtils.getInstance().startActivity(HomePageActivity.class);
            }

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);

        if(SharedPreferencesUtil.getInstance().getString("INTITIAL_ID")==null){
            // Only a missing key is seeded, so the "false" written by the task is kept and every
            // later launch skips the carousel.
            SharedPreferencesUtil.getInstance().putString("INTITIAL_ID","start");
        }
        timer.schedule(timerTask,2000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
