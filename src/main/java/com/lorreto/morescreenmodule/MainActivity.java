/*
 * Hosts five tab fragments in one container and marks the active tab with red text plus an
 * underline. Every tab change is reported over a shared Socket.IO connection as a map holding the
 * user name and a message code. The tab changes when the user taps the tab bar, presses the home
 * button or back key (both return to tab 1), or tilts the device sideways, which the accelerometer
 * reports. nowFragment holds the current tab, 1 to 5, and the back key, home button, tilt handlers
 * and outgoing intents all read it. onStart connects the socket and registers the sensor, onStop
 * unregisters the sensor, and onDestroy detaches the connect listener, disconnects and blanks the
 * stored connection preferences.
 */
package com.lorreto.morescreenmodule;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.morescreenmodule.BookModule.fragment.TuShuFragment;
import com.lorreto.morescreenmodule.BookShelfModule.activity.BookShelfActivity;
import com.lorreto.morescreenmodule.BookShopModule.fragment.BookShopFragment;
import com.lorreto.morescreenmodule.FirstModule.fragment.ShouYeFrgment;
import com.lorreto.morescreenmodule.LearnModule.fragment.LearnFragment;
import com.lorreto.morescreenmodule.OtherModule.fragment.MoreScreenFragment;
import com.lorreto.morescreenmodule.SearchModule.activity.SearchActivity;
import com.lorreto.morescreenmodule.utils.ConstantUtils;
import com.lorreto.morescreenmodule.utils.SocketIOClient;
import com.lorreto.morescreenmodule.utils.Utils;
import com.lorreto.morescreenmodule.view.PromptPop;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends FragmentActivity implements View.OnClickListener,
SensorEventListener{
    private TextView tv_shouye, tv_tushu, tv_xuexi, tv_shudian, tv_duoping;
    private LinearLayout shouye, tushu, xuexi, shudian, duoping;
    private LinearLayout bt_shouye;
    private TextView line_shouye, line_tushu, line_xuexi, line_shudian, line_duoping;

    private LinearLayout bt_yunshujia,search;

    private Fragment fragment;

    private ShouYeFrgment shouYeFragment;
    private TuShuFragment tuShuFragment;
    private LearnFragment learnFragment;
    private BookShopFragment bookShopFragment;
    private MoreScreenFragment moreScreenFragment;

    private SensorManager sensorManager;
    private Sensor sensor;

    private Socket socket;
    private Emitter.Listener connectListener;

    private PromptPop promptPop;

    /**
     * Tab indexes: 1 is shouYeFragment, 2 tuShuFragment, 3 learnFragment, 4 bookShopFragment, 5
     * moreScreenFragment. Both start at 1 because init places shouYeFragment in the container
     * first.
     */
    private int lastFragment = 1;
    private int nowFragment = 1;
    private long first_time = 0;
    private long second_time = 0;
    /**
     * Latch for tilt navigation. It is cleared after one tilt step and set again only when the
     * reading returns to between -4 and 4, so holding the device tilted moves just one tab.
     */
    private boolean isMove = true;

    /**
     * Counts accelerometer events so that only every thirtieth one is acted on. It starts at -1,
     * so the first event is skipped and the second, where count is 0, is the first one evaluated.
     */
    private int count = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morescreen_layout);
        // The addresses and screen size are set here, before findView and init, so they are
        // already in place when onStart opens the socket.
        ConstantUtils.setIP();
        ConstantUtils.SCREEN_WIDTH = getWindowManager().getDefaultDisplay().getWidth();//获取屏幕宽度
        ConstantUtils.SCREEN_HEIGHT = getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        // findView must run before init. findView binds the views and tab highlight, and init then
        // creates promptPop and the fragments that the click listeners use; no click can arrive
        // before onCreate returns.
        findView();
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so both the socket hookup and sensor
        // registration repeat each time; onStop undoes only the sensor part.
        connectWebSocket();
        getSensor();
    }

    /**
     * 连接socket
     */
    private void connectWebSocket() {
        Log.v("IbookSend", "connectWebSocket");
        // The socket comes from a shared singleton, so it may already be connected by an earlier
        // start; connect() is only requested when it is not.
        socket = SocketIOClient.getInstance().getSocketio();
        Log.v("IbookSend", socket.connected() + "---------------");
        if (!socket.connected()) {
            Log.v("IbookSend", socket.connected() + "+++++++++++++");
            socket.connect();
        }
        Log.v("IbookSend", "connectWebSocket");
        // The previous handler is removed before a new one is made. Without this, each onStart
        // would add another EVENT_CONNECT handler and one connect would send several "100"
        // messages.
        if (connectListener != null) {
            socket.off(Socket.EVENT_CONNECT, connectListener);
        }
        connectListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.v("IbookSend", socket.connected() + "................");

                // On each connect event the handler sends code "100" together with the user name
                // as uuid.
                if (socket.connected()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "100");
                    Utils.sentMessage(socket, map);
                    Log.v("IbookSend", Utils.mapToJson(map));
                }
            }
        };
        socket.on(Socket.EVENT_CONNECT, connectListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is detached before the shared socket is disconnected, and disconnect is
        // only requested while connected.
        socket.off(Socket.EVENT_CONNECT, connectListener);
        if (socket.connected()) {
            SocketIOClient.getInstance().disconnect();
        }
        // The stored addresses, area and user name are overwritten with empty strings, so later
        // reads find "" instead of this session's values.
        SharedPreferencesUtil.getInstance().putString("IP", "");
        SharedPreferencesUtil.getInstance().putString("PIC_IP_IN", "");
        SharedPreferencesUtil.getInstance().putString("PIC_IP_OUT", "");
        SharedPreferencesUtil.getInstance().putString("PIC_IP", "");
        SharedPreferencesUtil.getInstance().putString("ORDER_IP", "");
        SharedPreferencesUtil.getInstance().putString("area", "");
        SharedPreferencesUtil.getInstance().putString("smart", "");
        SharedPreferencesUtil.getInstance().putString("USER_NAME", "");
        SharedPreferencesUtil.getInstance().putString("aaa", "");
    }

    private void findView() {
        tv_shouye = (TextView) findViewById(R.id.tv_shouye);
        line_shouye = (TextView) findViewById(R.id.line_shouye);
        tv_tushu = (TextView) findViewById(R.id.tv_tushu);
        line_tushu = (TextView) findViewById(R.id.line_tushu);
        tv_xuexi = (TextView) findViewById(R.id.tv_xuexi);
        line_xuexi = (TextView) findViewById(R.id.line_xuexi);
        tv_shudian = (TextView) findViewById(R.id.tv_shudian);
        line_shudian = (TextView) findViewById(R.id.line_shudian);
        tv_duoping = (TextView) findViewById(R.id.tv_duoping);
        line_duoping = (TextView) findViewById(R.id.line_duoping);

        shouye = (LinearLayout) findViewById(R.id.shouye);
        shouye.setOnClickListener(this);
        tushu = (LinearLayout) findViewById(R.id.tushu);
        tushu.setOnClickListener(this);
        xuexi = (LinearLayout) findViewById(R.id.xuexi);
        xuexi.setOnClickListener(this);
        shudian = (LinearLayout) findViewById(R.id.shudian);
        shudian.setOnClickListener(this);
        duoping = (LinearLayout) findViewById(R.id.duoping);
        duoping.setOnClickListener(this);

        bt_shouye = (LinearLayout) findViewById(R.id.bt_shouye);
        // The home button has the same logic as the back key. Away from tab 1 it sends "103" with
        // lastFragment "1", swaps shouYeFragment back in and highlights it. On tab 1 it shows the
        // exit prompt instead. lastFragment itself is not updated on this path.
        bt_shouye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nowFragment != 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("uuid", ConstantUtils.USER_NAME);
                    map.put("msg", "103");
                    map.put("lastFragment", "1");
                    Utils.sentMessage(socket, map);
                    clear();
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.frgment, shouYeFragment);
                    ft.commit();
                    nowFragment = 1;
                    tv_shouye.setTextColor(Color.RED);
                    line_shouye.setBackgroundResource(R.drawable.lineselectshape);
                } else {
                    promptPop.showAtLocation(bt_shouye, Gravity.CENTER, 0, 0);
                }
            }
        });
        bt_yunshujia = (LinearLayout) findViewById(R.id.bt_yunshujia);
        // Sends "037", then opens the shelf with the current tab passed as the string extra
        // "lastFragment". For example, while on the learning tab this is "3".
        bt_yunshujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "037");
                Utils.sentMessage(socket, map);
                Intent intent = new Intent(MainActivity.this, BookShelfActivity.class);
                intent.putExtra("lastFragment", "" + nowFragment);
                startActivity(intent);
            }
        });

        search = (LinearLayout) findViewById(R.id.search);
        // Works like the shelf button, but with code "054" and SearchActivity as the target.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "054");
                Utils.sentMessage(socket, map);
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                intent.putExtra("lastFragment", "" + nowFragment);
                startActivity(intent);
            }
        });

        // The initial highlight is tab 1, which matches init placing shouYeFragment and
        // nowFragment starting at 1.
        clear();
        tv_shouye.setTextColor(Color.RED);
        line_shouye.setBackgroundResource(R.drawable.lineselectshape);

    }

    private void init() {
        promptPop = new PromptPop(this, 2);
        promptPop.setContent("您确定要退出绑定吗？");
        // Confirming dismisses the prompt and finishes the activity, which leads to the socket and
        // preference cleanup in onDestroy; cancelling only dismisses it.
        promptPop.setOnChoiceClickListener(new PromptPop.OnChoiceClickListener() {
            @Override
            public void onSureClick(View v) {
                promptPop.dismiss();
                finish();
            }

            @Override
            public void onCancelClick(View v) {
                promptPop.dismiss();
            }
        });
        // Each fragment is created once here and reused by every later replace, so switching tabs
        // swaps these same instances into R.id.frgment instead of building new ones.
        shouYeFragment = new ShouYeFrgment();
        tuShuFragment = new TuShuFragment();
        learnFragment = new LearnFragment();
        bookShopFragment = new BookShopFragment();
        moreScreenFragment = new MoreScreenFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frgment, shouYeFragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {
        // Handles the five tab layouts registered in findView. clear() runs first, and exactly one
        // branch then highlights the tapped tab.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        clear();
        int i = v.getId();
        if (i == R.id.shouye) {
            // Each branch records the previous tab, sets the new index, sends "104" with that
            // index, replaces the container and highlights its own text and underline. Tapping the
            // tab that is already shown still sends "104" and replaces the fragment again.
            lastFragment = nowFragment;
            nowFragment = 1;
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "104");
            map.put("nowFragment", "" + nowFragment);
            Utils.sentMessage(socket, map);
            ft.replace(R.id.frgment, shouYeFragment);
            tv_shouye.setTextColor(Color.RED);
            line_shouye.setBackgroundResource(R.drawable.lineselectshape);
        } else if (i == R.id.tushu) {
            lastFragment = nowFragment;
            nowFragment = 2;
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "104");
            map.put("nowFragment", "" + nowFragment);
            Utils.sentMessage(socket, map);
            ft.replace(R.id.frgment, tuShuFragment);
            tv_tushu.setTextColor(Color.RED);
            line_tushu.setBackgroundResource(R.drawable.lineselectshape);
        } else if (i == R.id.xuexi) {
            lastFragment = nowFragment;
            nowFragment = 3;
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "104");
            map.put("nowFragment", "" + nowFragment);
            Utils.sentMessage(socket, map);
            ft.replace(R.id.frgment, learnFragment);
            tv_xuexi.setTextColor(Color.RED);
            line_xuexi.setBackgroundResource(R.drawable.lineselectshape);
        } else if (i == R.id.shudian) {
            lastFragment = nowFragment;
            nowFragment = 4;
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "104");
            map.put("nowFragment", "" + nowFragment);
            Utils.sentMessage(socket, map);
            ft.replace(R.id.frgment, bookShopFragment);
            tv_shudian.setTextColor(Color.RED);
            line_shudian.setBackgroundResource(R.drawable.lineselectshape);
        } else if (i == R.id.duoping) {
            lastFragment = nowFragment;
            nowFragment = 5;
            Map<String, String> map = new HashMap<>();
            map.put("uuid", ConstantUtils.USER_NAME);
            map.put("msg", "104");
            map.put("nowFragment", "" + nowFragment);
            Utils.sentMessage(socket, map);
            ft.replace(R.id.frgment, moreScreenFragment);
            tv_duoping.setTextColor(Color.RED);
            line_duoping.setBackgroundResource(R.drawable.lineselectshape);
        }
        // There is one commit for whichever branch ran. If no id matched, the transaction is empty
        // and all tabs are left unhighlighted.
        ft.commit();
    }

    /**
     * Changes only the tab-bar highlight to tab 2. It neither swaps the fragment nor updates
     * nowFragment or lastFragment.
     */
    public void moveToBook() {
        clear();
        tv_tushu.setTextColor(Color.RED);
        line_tushu.setBackgroundResource(R.drawable.lineselectshape);
    }

    /**
     * Resets all five tabs to black text with no underline. setBackgroundResource(0) removes the
     * background, so callers highlight one tab afterwards.
     */
    private void clear() {
        tv_shouye.setTextColor(Color.BLACK);
        line_shouye.setBackgroundResource(0);
        tv_tushu.setTextColor(Color.BLACK);
        line_tushu.setBackgroundResource(0);
        tv_xuexi.setTextColor(Color.BLACK);
        line_xuexi.setBackgroundResource(0);
        tv_shudian.setTextColor(Color.BLACK);
        line_shudian.setBackgroundResource(0);
        tv_duoping.setTextColor(Color.BLACK);
        line_duoping.setBackgroundResource(0);
    }

    /**
     * These setters let other code change the tab indexes without touching the highlight or the
     * container. The back key, home button and tilt handlers then act on the new value.
     */
    public void setLastFragment(int lastFragment) {
        this.lastFragment = lastFragment;
    }

    public void setNowFragment(int nowFragment) {
        this.nowFragment = nowFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of the back key is handled here. Returning true consumes it, so the
        // default back action never finishes the activity; the exit prompt is the only back-driven
        // way out.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            Log.v("nowFragment", nowFragment + "");
            // Any tab other than 1 goes back to tab 1 with code "103". On tab 1 the exit prompt is
            // shown.
            if (nowFragment != 1) {
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "103");
                map.put("lastFragment", "1");
                Utils.sentMessage(socket, map);
                clear();
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frgment, shouYeFragment);
                ft.commit();
                nowFragment = 1;
                tv_shouye.setTextColor(Color.RED);
                line_shouye.setBackgroundResource(R.drawable.lineselectshape);
            } else {
                promptPop.showAtLocation(bt_shouye, Gravity.CENTER, 0, 0);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This unregisters the listener that getSensor registered in onStart, so the sensor
        // delivers no readings while the activity is stopped and each new onStart registers
        // exactly once.
        sensorManager.unregisterListener(this);
    }

    /**
     * 获取屏幕的重力传感器
     */
    private void getSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // A new manager and accelerometer are fetched on every onStart.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // SENSOR_DELAY_GAME gives a fast event rate, which is why onSensorChanged samples only one
        // event in thirty.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        float x = values[0];
        // count is read and then incremented, so the checks run when it equals 0, 30, 60 and so
        // on. Values[0] is the acceleration along the device's x axis.
        if (count++ % 30 == 0) {
            System.out.println("old-->" + isMove);
            // A sampled reading of 4 or more moves one tab right and -4 or less moves one tab
            // left, both only while isMove is true. Any reading between -4 and 4 re-arms the
            // latch. Example: 5.2 moves from tab 2 to 3 and clears isMove, a later 6.0 does
            // nothing, and 1.0 re-arms.
            if (x >= 4 && isMove) {
                isMove = false;
                moveTpRight();
            } else if (x <= -4 && isMove) {
                isMove = false;
                moveToLeft();
            } else if (x <= 4 && x >= -4) {
                isMove = true;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Advances one tab: 1 to 2, 2 to 3, 3 to 4, 4 to 5. Each step updates the highlight and
     * indexes and sends "104" with the new index. On tab 5 the default case leaves the highlight
     * and index as they are and commits an empty transaction.
     */
    private void moveTpRight() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (nowFragment) {
            case 1:
                clear();
                lastFragment = nowFragment;
                nowFragment = 2;
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, tuShuFragment);
                tv_tushu.setTextColor(Color.RED);
                line_tushu.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 2:
                clear();
                lastFragment = nowFragment;
                nowFragment = 3;
                // map was declared in case 1, and a switch block shares one scope, so later cases
                // reuse that variable and must assign it a new map rather than declare it again.
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, learnFragment);
                tv_xuexi.setTextColor(Color.RED);
                line_xuexi.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 3:
                clear();
                lastFragment = nowFragment;
                nowFragment = 4;
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, bookShopFragment);
                tv_shudian.setTextColor(Color.RED);
                line_shudian.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 4:
                clear();
                lastFragment = nowFragment;
                nowFragment = 5;
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, moreScreenFragment);
                tv_duoping.setTextColor(Color.RED);
                line_duoping.setBackgroundResource(R.drawable.lineselectshape);
                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * The mirror of moveTpRight: 5 to 4, 4 to 3, 3 to 2, 2 to 1, with the same highlight, index
     * and "104" message steps. On tab 1 nothing changes and the commit is empty.
     */
    private void moveToLeft() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        switch (nowFragment) {
            case 2:
                clear();
                lastFragment = nowFragment;
                nowFragment = 1;
                Map<String, String> map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, shouYeFragment);
                tv_shouye.setTextColor(Color.RED);
                line_shouye.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 3:
                clear();
                lastFragment = nowFragment;
                nowFragment = 2;
                // As in moveTpRight, the map declared in case 2 stays in scope for the later
                // cases, so it is reassigned here.
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, tuShuFragment);
                tv_tushu.setTextColor(Color.RED);
                line_tushu.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 4:
                clear();
                lastFragment = nowFragment;
                nowFragment = 3;
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, learnFragment);
                tv_xuexi.setTextColor(Color.RED);
                line_xuexi.setBackgroundResource(R.drawable.lineselectshape);
                break;
            case 5:
                clear();
                lastFragment = nowFragment;
                nowFragment = 4;
                map = new HashMap<>();
                map.put("uuid", ConstantUtils.USER_NAME);
                map.put("msg", "104");
                map.put("nowFragment", "" + nowFragment);
                Utils.sentMessage(socket, map);
                ft.replace(R.id.frgment, bookShopFragment);
                tv_shudian.setTextColor(Color.RED);
                line_shudian.setBackgroundResource(R.drawable.lineselectshape);
                break;
            default:
                break;
        }
        ft.commit();
    }
}
