package com.lorreto.ibookapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.StubServer;

/** Starts the stand-in server and waits for the app's answers on the main looper. */
public class TestSupport {

    public static StubServer server() throws Exception {
        StubServer server = StubServer.start();
        server.reset();
        return server;
    }

    /** Waits until every call the app made is answered and its answer handled on the main looper. */
    public static void answered() throws Exception {
        Dispatcher calls = ((OkHttpClient) DropLateAnswers.field("mOkHttpClient", OkHttpClientManager.getInstance())).getDispatcher();
        waitFor(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's next call to an address holding the part fails as with no network; the flag clears when it has. */
    public static AtomicBoolean failNext(String part) throws Exception {
        return onNext(part, null);
    }

    /** The app's next call to an address holding the part waits until it is released; the flag clears when it waits. */
    public static AtomicBoolean holdNext(String part, CountDownLatch release) throws Exception {
        return onNext(part, release);
    }

    private static AtomicBoolean onNext(String part, CountDownLatch release) throws Exception {
        AtomicBoolean armed = new AtomicBoolean(true);
        ((OkHttpClient) DropLateAnswers.field("mOkHttpClient", OkHttpClientManager.getInstance())).interceptors().add(chain -> {
            if (chain.request().urlString().contains(part) && armed.getAndSet(false)) {
                if (release == null) {
                    throw new IOException("no network");
                }
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            return chain.proceed(chain.request());
        });
        return armed;
    }

    /** Runs the main looper until the condition holds; OkHttp answers arrive on other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 30 s");
    }

    /** The next activity the app started, waiting for it to be started. */
    public static Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The router's intents name no class: the one whose intent filter matches, where one does. */
    public static Intent resolved(Intent intent) {
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (intent.getComponent() == null && target != null) {
            intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        return intent;
    }

    /** Shows the next activity of that type the app started, passing over those started before it. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent;
        do {
            intent = resolved(nextStarted());
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return launch(intent);
    }

    /** The list's row that shows the text, or null. */
    public static View row(View list, String text) {
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View child = ((ViewGroup) list).getChildAt(i);
            if (texts(child).contains(text)) {
                return child;
            }
        }
        return null;
    }

    /** Builds and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Every shown text below the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
