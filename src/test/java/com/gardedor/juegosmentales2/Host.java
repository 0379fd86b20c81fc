package com.gardedor.juegosmentales2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.ControlDeMusica;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/* Host setup for the tests: each test gets a fresh application, so the app's singletons are
 * dropped (they would keep the previous test's context), and the media files are described.
 * menu() starts the app from the manifest's launcher intent, next() follows the screen a screen started. */
public final class Host {

    private Host() {
    }

    /**
     * Call this before menu() or start() in each test. It drops the singletons and the controllers
     * kept from the previous test.
     */
    public static void reset() {
        forget(PersistanceData.class);
        forget(AccomplishmentsOutbox.class);
        forget(SoundSystem.class);
        forget(ControlDeMusica.class);
        CONTROLES.clear();
        // Every media file is described as 10000 ms long, with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
    }

    public static void forget(Class<?> singleton) {
        try {
            // This relies on each singleton keeping its instance in a static field named
            // mInstance. If there is no such field, the test fails with an AssertionError.
            Field field = singleton.getDeclaredField("mInstance");
            field.setAccessible(true);
            // The receiver is null because the field is static.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Activity menu() {
        Context app = RuntimeEnvironment.getApplication();
        // The first screen is whichever activity the manifest marks as launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /* The activity that `from` started last, created and resumed as the system would. */
    public static Activity next(Activity from) {
        // This takes the intent out of the started list, so a second call for the same start finds
        // nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        // The new screen covers the old one, whose window is no longer drawn (the menu's scroll bars would otherwise redraw forever under the host)
        from.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The screen class is read from the intent's component, so the intent must name its
            // class.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible.
            ActivityController<? extends Activity> control = Robolectric.buildActivity(screen, intent).setup();
            Activity activity = control.get();
            // The controller is kept until reset(), so control() can find it later.
            CONTROLES.put(activity, control);
            // The host adds the window without telling it the app is visible; the clock (Chronometer) only ticks in a visible window
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            // Runs what the creation posted for now, without moving the clock.
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static final Map<Activity, ActivityController<? extends Activity>> CONTROLES = new HashMap<>();

    /* The lifecycle of a screen that start() opened, to pause and resume it as the system does. */
    public static ActivityController<? extends Activity> control(Activity activity) {
        return CONTROLES.get(activity);
    }

    /* Lets the main looper run what falls due within ms milliseconds. */
    public static void idle(long ms) {
        // Moves the virtual clock; real time does not pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /* FragmentTransition counts 3-2-1 on a thread of its own, in real seconds: wait for it, then let its messages run. */
    public static void countdown() {
        try {
            // Three seconds of count plus 1.3 s of margin.
            Thread.sleep(4300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle(0);
    }

    /* The host has no display, so nothing is drawn by itself: for ms milliseconds, frame by frame (60 a second),
     * draws the views that are new or asked to be drawn again (invalidate), as the display would, and lets the frame pass. */
    public static void frames(Activity activity, long ms) {
        // Only the draw calls and their side effects matter, so one pixel is enough.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (long fin = SystemClock.uptimeMillis() + ms; SystemClock.uptimeMillis() < fin; ) {
            // 16 ms per frame, close to 1000 / 60.
            long frame = SystemClock.uptimeMillis() + 16;
            draw(activity.getWindow().getDecorView(), canvas); // a view that asks for the next frame moves the host's clock on by itself
            // Drawing may already have moved the clock past the frame's end, hence the floor at
            // zero.
            idle(Math.max(0, frame - SystemClock.uptimeMillis()));
        }
    }

    /**
     * Weak keys let views of closed screens be forgotten. A view is drawn at least once when it is
     * first seen.
     */
    private static final Set<View> DRAWN = Collections.newSetFromMap(new WeakHashMap<>());

    private static void draw(View view, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                draw(((ViewGroup) view).getChildAt(i), canvas);
            }
        } else if (view.isDirty() || DRAWN.add(view)) {
            view.draw(canvas);
        }
    }

    /* Waits, in real time (threads and AsyncTasks of the app sleep in real seconds), until the condition holds,
     * letting the main looper run what they post; fails after 20 s. */
    public static void hasta(BooleanSupplier condicion) {
        // Wall clock, because the virtual clock moves only through idle().
        long limite = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            assertTrue("no llega", System.currentTimeMillis() < limite);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
    }
}
