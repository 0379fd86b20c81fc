package com.gardedor.juegosmentales2.games;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CalculoTest {

    public static final int[] BOTONES = {R.id.btn_ratones_respuesta_A, R.id.btn_ratones_respuesta_B, R.id.btn_ratones_respuesta_C};

    private Calculo juego;

    @Before
    public void setUp() {
        Host.reset();
        Activity menu = Host.menu();
        // The flag must be set before the click, which reads it to choose game or tutorial.
        PersistanceData.getInstance(menu).setTutorialCalculatorDone(true);
        menu.findViewById(R.id.btn_calculo).performClick();
        juego = (Calculo) Host.next(menu);
    }

    private String texto(int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    /* Runs the main looper one task at a time (a frame moves the clock 15 ms; idle() would run all the
     * animations through) until every mouse of the level has been seen running in layout_ratones. */
    public static void corren(Activity juego, int ratones) {
        ViewGroup carriles = juego.findViewById(R.id.layout_ratones);
        Set<View> vistos = new HashSet<>();
        // One task at a time, up to 20000, so each mouse can be seen running before its animation
        // ends.
        for (int i = 0; i < 20000 && vistos.size() < ratones; i++) {
            shadowOf(getMainLooper()).runOneTask();
            for (int r = 0; r < carriles.getChildCount(); r++) {
                if (carriles.getChildAt(r).getVisibility() == View.VISIBLE) {
                    vistos.add(carriles.getChildAt(r));
                }
            }
        }
        assertEquals(ratones, carriles.getChildCount());
        assertEquals(ratones, vistos.size());
    }

    /* The question thread sleeps, in real time, as long as the mice run: once they have run in virtual time it
     * is woken (its catch posts the question as the end of its sleep does). Returns the button with `bien`. */
    public static int pregunta(Activity juego, Thread hilo, int duracion, int bien) throws InterruptedException {
        // The mice run in virtual time first, then the thread is interrupted and joined, so its
        // post is queued before idle(0).
        Host.idle(duracion);
        hilo.interrupt();
        hilo.join();
        Host.idle(0);
        assertEquals(View.VISIBLE, ((View) juego.findViewById(R.id.tv_pregunta).getParent()).getVisibility());
        for (int boton : BOTONES) {
            // A button reads "<count> " followed by the ratones string.
            if (((TextView) juego.findViewById(boton)).getText().toString().equals(bien + " " + juego.getString(R.string.ratones))) {
                return boton;
            }
        }
        throw new AssertionError("the right count is not offered");
    }

    // The answer comes back 500 ms later from a thread of AnswerFragment; only the tasks due are then run
    public static void responder(Activity juego, int boton) throws InterruptedException {
        View panel = (View) juego.findViewById(R.id.tv_pregunta).getParent();
        juego.findViewById(boton).performClick();
        // Up to 200 x 10 ms of real time for the answer thread.
        for (int i = 0; i < 200 && panel.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            // Only tasks already due run; the virtual clock does not move.
            while (!shadowOf(getMainLooper()).isIdle() && panel.getVisibility() == View.VISIBLE) {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
        assertEquals(View.GONE, panel.getVisibility());
    }

    // A finger's tap: the button posts its click (performClick would ignore that it is not clickable), then it runs
    private void tocar(int boton) {
        View vista = juego.findViewById(boton);
        long t = SystemClock.uptimeMillis();
        // Down and up at the view's centre with the same down time make one tap.
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vista.getWidth() / 2f, vista.getHeight() / 2f, 0));
        vista.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, vista.getWidth() / 2f, vista.getHeight() / 2f, 0));
        Host.idle(0);
    }

    public static int otro(int boton) {
        // A wrong button: BOTONES[0], or BOTONES[1] when the first one is right.
        return boton == BOTONES[0] ? BOTONES[1] : BOTONES[0];
    }

    @Test
    public void miceRunThenRightScoresAndRaisesTheLevel_wrongReplaysIt_afterTheClockTheNextAnswerEnds() throws Exception {
        // Three seconds of count plus 1.3 s of margin.
        Thread.sleep(4300); // the 3-2-1 countdown, in real seconds
        corren(juego, 3);
        // The wait is the level's duration plus 1500 ms of virtual time.
        int bien = pregunta(juego, juego.threadPregunta, juego.duracionNivel + 1500, juego.numeroRatonesFinal);
        View panel = (View) juego.findViewById(R.id.tv_pregunta).getParent();
        tocar(bien);
        tocar(bien); // a second tap within the 500 ms the answer takes back is not counted again
        Host.hasta(() -> panel.getVisibility() == View.GONE);
        Thread.sleep(500); // as long as a second answer would take
        Host.idle(0);
        // 45 = 3 mice x 15.
        assertEquals(45, juego.puntuacion); // 3 mice x 15
        assertEquals("2", texto(R.id.tv_level));
        assertNull(juego.layoutNumeroRatones.getAnimation()); // the next level starts at once

        Host.idle(1000); // the mice of level 2 run: the screen is left and comes back
        Host.control(juego).pause();
        // Pausing ends the question thread. join() waits for it and idle(0) runs what it posted.
        juego.threadPregunta.join();
        Host.idle(0);
        Host.control(juego).resume();
        Host.idle(0);
        assertEquals(View.GONE, juego.findViewById(R.id.trasition_container).getVisibility()); // no new countdown
        assertEquals(View.VISIBLE, panel.getVisibility()); // the question of level 2 at once

        int cuenta = juego.numeroRatonesFinal;
        responder(juego, otro(pregunta(juego, juego.threadPregunta, 0, cuenta)));
        assertEquals(45, juego.puntuacion);
        assertEquals("2", texto(R.id.tv_level));
        assertNotNull(juego.layoutNumeroRatones.getAnimation()); // the house shows the true count, the level is played again
        assertEquals(cuenta + "", texto(R.id.tv_numero_ratones));
        corren(juego, 5);
        assertEquals(View.GONE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());

        // 90000 virtual ms, shown below as "1:30".
        Host.idle(90000); // the clock runs out
        responder(juego, pregunta(juego, juego.threadPregunta, 0, juego.numeroRatonesFinal));
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        // 45 + 5 mice x 15 = 120.
        assertEquals("120", texto(R.id.tv_puntos_ganados)); // + 5 mice x 15
        assertEquals("1:30", texto(R.id.tv_tiempo_jugado));
        assertEquals(120, AccomplishmentsOutbox.getInstance(juego).getHighScore(760));
    }
}
