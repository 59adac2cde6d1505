/*
 * Walks the app through a first run and a later run under Robolectric and saves each screen it
 * reaches as a PNG. start boots the local band server on a free port, points ApiClient at it, and
 * stops it in the finally block even if a step throws. The walk goes splash, then the profile
 * wizard, then Home and each of its tabs, then Back, then a new launch. open keeps each activity's
 * controller in running, so closeFinished can take screens that finished themselves through pause,
 * stop and destroy before the next screen is built. next follows whichever intent a screen
 * started, after letting two seconds of its delayed main-looper work run.
 */
package com.caltenex.band.my.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.caltenex.band.my.R;
import com.caltenex.band.my.network.ApiClient;
import com.caltenex.band.my.ui.widgets.bottomBar.BottomBar;
import com.caltenex.band.server.BandServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start, not a test (surefire does not pick it by default): runs the launcher activity
 * with the backend replacement running, then each screen it leads to, each saved as a PNG under
 * target/screens. Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * The screens.dir system property overrides the folder; a relative path resolves against the
     * JVM's working directory.
     */
    private static final File SCREENS = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws IOException {
        // Port 0 makes the server bind any free port, and getBaseUrl only carries that port after
        // start returns, so setBaseUrl has to come after start.
        BandServer.start(0);
        ApiClient.setBaseUrl(BandServer.getBaseUrl());
        System.out.println("backend replacement at " + BandServer.getBaseUrl());
        try {
            // first run: splash, then the profile wizard
            Activity splash = open(SplashActivity.class, launcher());
            save(splash, "01-splash");
            Activity setUserInfo = next(splash);
            save(setUserInfo, "02-first-run-gender");
            setUserInfo.findViewById(R.id.sex_male).performClick();
            // Each click is followed by idle so the work it posts to the main looper runs before
            // the next step or save.
            idle();
            save(setUserInfo, "03-first-run-weight");
            View next = setUserInfo.findViewById(R.id.btn_userinfo_next);
            next.performClick();
            idle();
            save(setUserInfo, "04-first-run-height");
            next.performClick();
            idle();
            save(setUserInfo, "05-first-run-birth-year");
            next.performClick();
            idle();
            // the wizard saves the profile and opens Home
            Activity home = next(setUserInfo);
            showTabs(home, "06-home");

            // Back only sends Home to the background; it is closed after that, and a later run: splash, then Home
            home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Calling onKeyDown directly does not reach onBackPressed, because Activity handles
            // Back on key up, so both calls are made here.
            home.onBackPressed();
            // Home's controller is only destroyed here if Back made it finish; if Back only moved
            // it to the background, it stays in running.
            closeFinished();
            Activity laterSplash = open(SplashActivity.class, launcher());
            save(laterSplash, "07-later-run-splash");
            showTabs(next(laterSplash), "08-later-run-home");
        } finally {
            // This runs in finally so that a failed step does not leave the server's port and
            // threads open.
            BandServer.stop();
        }
    }

    /**
     * Holds the controllers of activities that have been opened but not yet destroyed, in the
     * order they were opened.
     */
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    private Activity open(Class<? extends Activity> activityClass, Intent intent) {
        closeFinished();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /**
     * Screens that finished themselves go through their end, as on a device.
     */
    private void closeFinished() {
        // The explicit Iterator lets it.remove drop entries during the loop without a
        // ConcurrentModificationException.
        for (Iterator<ActivityController<? extends Activity>> it = running.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * Lets the screen's delays run, then starts the activity it opened.
     */
    private Activity next(Activity from) {
        // This advances the paused main looper's clock by two seconds and runs the posts that fall
        // due in that time; a screen that waits longer opens nothing, and the check below throws.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started intent
        // is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
        }
        try {
            // The intent must name its component class, which is loaded by name here.
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return open(activityClass, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void showTabs(Activity home, String name) throws IOException {
        BottomBar bottomBar = home.findViewById(R.id.bottomBar);
        // There are four names, so a bar with more than four children would throw
        // ArrayIndexOutOfBoundsException; files come out as, for example, 06-home-tab-0-data.
        String[] tabs = {"data", "device", "me", "discover"};
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            bottomBar.getChildAt(i).performClick();
            idle();
            save(home, name + "-tab-" + i + "-" + tabs[i]);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(Activity activity, String name) throws IOException {
        idle();
        View decor = activity.getWindow().getDecorView();
        // The decor's size comes from the w360dp-h640dp layout, and a zero width or height makes
        // createBitmap throw; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file.getPath());
    }
}
