/*
 * Runs the app's first-launch path for a manual look and makes no assertions. It builds
 * WelcomeActivity and follows the started intents through the carousel, when one is shown, to the
 * home page. It waits until the recommendation list and the channel grid have children, prints
 * each screen's texts and saves the home page's decor view as a PNG.
 */
package com.lorreto.ibookapp;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorreto.ibookapp.Welcome.CarouselActivity;
import com.lorreto.ibookapp.Welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): the stand-in server, then the app from its launcher activity as a
 * first launch does it (welcome, carousel, home page). Prints the texts each screen shows and
 * writes the home page to target/screenshot.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + TestSupport.server().base);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        show(welcome);
        Intent next = nextStarted();
        // The welcome screen starts the carousel only on a first launch. Otherwise next already
        // targets the home page.
        if (next.getComponent().getClassName().equals(CarouselActivity.class.getName())) {
            CarouselActivity carousel = launch(next);
            show(carousel);
            carousel.findViewById(R.id.carousel_enter).performClick();
            next = nextStarted();
        }
        Activity home = launch(next);
        RecyclerView list = home.findViewById(R.id.homepage_advertising_rc);
        // The capture waits for the recommendations and the channels to load, so the screenshot
        // shows server content.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        waitFor(() -> ((RecyclerView) home.findViewById(R.id.homepage_channel_recyclerview)).getChildCount() > 0);
        show(home);
        View root = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
    }
}
