package com.lorreto.ibookapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import java.lang.reflect.Field;

/**
 * Before each test's application is set up (META-INF/services names this plug-in to Robolectric):
 * the app's calls still on their way to an earlier test's screens are let finish, then their answers
 * and whatever else is left on the main looper are dropped, so that none of it runs in the next
 * test before its application exists.
 */
public class DropLateAnswers implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Object manager = field("mInstance", null);
            if (manager != null) {
                Dispatcher calls = ((OkHttpClient) field("mOkHttpClient", manager)).getDispatcher();
                long end = System.currentTimeMillis() + 10000;
                while (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0 && System.currentTimeMillis() < end) {
                    Thread.sleep(20);
                }
            }
            if (Looper.getMainLooper() != null) {
                ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).reset();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(String name, Object owner) throws Exception {
        Field field = OkHttpClientManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
