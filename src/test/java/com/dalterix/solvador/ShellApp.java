package com.dalterix.solvador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvador.core.api.ApiClient;
import com.solvador.loginmodule.LoginSuccessHandler;
import com.solvador.loginmodule.api.model.OtpVerifyResponse;
import com.solvador.loginmodule.api.service.LoginApiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StandInServer;

/** The stand-in server, a user logged in on it, and the screens the shell's tests open. */
final class ShellApp {
    static final String ASHA = "9800000001";
    static StandInServer server;
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    static void startServer() {
        server = StandInServer.start(0);
        System.setProperty("solvador.server", server.origin());
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in on the server and keeps the session as the OTP screen does. */
    static void logIn(String mobile) throws Exception {
        LoginApiService api = new ApiClient(app(), false).getRetrofit().create(LoginApiService.class);
        api.checkMobileNumber(mobile, 0, "covermore", "android", "").execute();
        OtpVerifyResponse reply = api.verifyOtp(mobile, server.lastOtp(mobile), "covermore", "android").execute().body();
        LoginSuccessHandler.saveLoginSession(Robolectric.buildActivity(Activity.class).setup().get(), reply);
    }

    /** Runs the main looper until the condition holds, while other threads work. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        ActivityController<T> screen = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the screen that the activity started last, with the intent it built. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Stops the open screens, as leaving them would, so they leave the bus. */
    static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }
}
