/*
 * Drives a CalculusImageViewRaton inside a plain Robolectric activity whose content view is a
 * RelativeLayout with the id layout_ratones, which is the parent animar attaches the mouse to. The
 * main looper is stepped by hand. The first test checks that the mouse waits invisible, becomes
 * visible no sooner than 500 ms after the start, and hides again once all queued work has run. The
 * second checks that killAnimation stops a pending run, and that after the views are removed
 * resetAnimation lets the same mouse run again.
 */
package com.gardedor.juegosmentales2.resources;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CalculusImageViewRatonTest {

    private Activity activity;
    private RelativeLayout layoutRatones;

    @Before
    public void setUp() {
        Host.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layoutRatones = new RelativeLayout(activity);
        layoutRatones.setId(R.id.layout_ratones);
        activity.setContentView(layoutRatones);
    }

    // Ejecuta las tareas del hilo principal una a una hasta que el ratón se ve (sale a correr)
    private static boolean sale(View raton) {
        // Capped at 50 tasks, so a mouse that never appears ends the loop with false instead of
        // hanging; the kill test depends on getting that false.
        for (int i = 0; i < 50 && raton.getVisibility() != View.VISIBLE; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        return raton.getVisibility() == View.VISIBLE;
    }

    @Test
    public void seAnadeALayoutRatones_saleTrasSuRetardo_yAlLlegarSeOculta() {
        long inicio = SystemClock.uptimeMillis();
        // The last argument, 500, matches the minimum elapsed uptime asserted once the mouse
        // shows.
        CalculusImageViewRaton raton = new CalculusImageViewRaton(activity, 0, 1, 500);
        raton.animar();
        assertSame(layoutRatones, raton.getParent());
        assertEquals(View.INVISIBLE, raton.getVisibility());

        assertTrue(sale(raton));
        assertTrue(SystemClock.uptimeMillis() - inicio >= 500);
        // Draining every queued task lets the run finish, after which the mouse must be hidden
        // again.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.INVISIBLE, raton.getVisibility());
    }

    @Test
    public void killAnimationLoParaYOculta_resetAnimationRepiteLaCarrera() {
        CalculusImageViewRaton raton = new CalculusImageViewRaton(activity, 1, 4, 300);
        raton.animar();
        // Advances only 100 ms, below the 300 passed at construction, so the mouse is killed
        // before it has come out.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        raton.killAnimation();
        assertFalse(sale(raton));

        // Como en CalculoTutorial: se quitan los ratones y se repite la misma lista
        layoutRatones.removeAllViews();
        raton.resetAnimation();
        raton.animar();
        assertSame(layoutRatones, raton.getParent());
        assertTrue(sale(raton));
        raton.killAnimation();
        assertEquals(View.INVISIBLE, raton.getVisibility());
        // After killAnimation no animation remains set on the view.
        assertNull(raton.getAnimation());
    }
}
