/*
 * Drives the app from its launcher intent through a fixed sequence of screens, opening each one
 * with the intent its predecessor started and passing it to png, which numbers the files in order.
 * Launching happens twice: once before ShellApp.logIn and once after it, and the splash starts a
 * different screen each time. The finally block closes every opened screen and stops the server
 * even when a step throws.
 */
package com.dalterix.solvador;

import static com.dalterix.solvador.ShellApp.ASHA;
import static com.dalterix.solvador.ShellApp.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solvador.covermore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The start command (README), not a test: starts the stand-in server and the app from its
 * launcher activity, as Android would, and writes a PNG of each screen it reaches to target/start/.
 * A fresh install reaches the login screen; after the stand-in user logs in, the app is started
 * again and goes through home's tabs and its profile screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory in which the test runs.
     */
    private final File out = new File("target/start");
    /**
     * Incremented before each file is named, so the first screenshot is 01-splash.png.
     */
    private int count;

    @Test
    public void start() throws Exception {
        ShellApp.startServer();
        out.mkdirs();
        try {
            Activity splash = launch();
            // Without a session the splash starts the login screen for a result, so that intent is
            // read through getNextStartedActivityForResult.
            Activity login = ShellApp.open(shadowOf(splash).getNextStartedActivityForResult().intent);
            png(login, "login");

            ShellApp.logIn(ASHA);
            // After login the second launch's splash starts home with a plain startActivity.
            Activity home = ShellApp.open(shadowOf(launch()).getNextStartedActivity());
            settle();
            png(home, "home");
            // The three tabs are clicked in order; each screenshot is named home-tab, and only the
            // running number tells them apart.
            for (int tab : new int[]{R.id.home_layout_marketing_button_container, R.id.home_layout_favorite_button_container,
                    R.id.home_layout_all_funds_button_container}) {
                home.findViewById(tab).performClick();
                settle();
                png(home, "home-tab");
            }
            shadowOf(home).clickMenuItem(R.id.notifications);
            png(ShellApp.open(shadowOf(home).getNextStartedActivity()), "notifications");
            shadowOf(home).clickMenuItem(R.id.account);
            Activity profile = ShellApp.open(shadowOf(home).getNextStartedActivity());
            settle();
            png(profile, "profile");
            profile.findViewById(R.id.fragment_profile_edit_image).performClick();
            png(ShellApp.open(shadowOf(profile).getNextStartedActivity()), "edit-profile");
        } finally {
            ShellApp.closeScreens();
            ShellApp.server.stop();
        }
    }

    /**
     * The splash is captured before the main looper is idled, so the picture comes before its
     * delayed start of the next screen.
     */
    private Activity launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = ShellApp.open(launcher);
        png(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return splash;
    }

    /** Lets the screen's background loads answer and its views lay out. */
    private static void settle() throws InterruptedException {
        // A fixed 100 rounds of 20 ms, about two seconds of wall time, so background threads can
        // answer while each round runs the main looper's posted work.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void png(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view's size comes from the configured 360 x 640 dp screen at xhdpi, where one
        // dp is two pixels: a 720 x 1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d pads the number to two digits, for example 03-home-tab.png.
        File file = new File(out, String.format("%02d-%s.png", ++count, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
