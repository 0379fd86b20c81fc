package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.Calculo2BtnRespuestas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays Calculo2 from the menu. Its button never goes through a tutorial.
 */
@RunWith(RobolectricTestRunner.class)
public class Calculo2Test {

    private static final int[] PREGUNTAS = {R.id.tv_pregunta0, R.id.tv_pregunta1, R.id.tv_pregunta2, R.id.tv_pregunta3};
    private static final int[] VIDAS = {R.id.vida1, R.id.vida2, R.id.vida3};

    private Calculo2 juego;

    @Before
    public void setUp() {
        Host.reset();
        /* The windows' AsyncTasks sleep 2-3 s in real time: each one runs here 2 s later in virtual time, on the main
         * thread, interrupted (its sleep ends at once in the catch, which goes on as after the sleep) */
        ShadowPausedAsyncTask.overrideExecutor(tarea -> new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The flag is set before run(), so the task's sleep throws at once. It is cleared
            // afterwards so later main-thread tasks do not inherit it.
            Thread.currentThread().interrupt();
            tarea.run();
            Thread.interrupted();
        }, 2000));
        Activity menu = Host.menu();
        menu.findViewById(R.id.btn_calculo2).performClick();
        juego = (Calculo2) Host.next(menu);
    }

    private String texto(int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    private static int imagen(Drawable drawable) {
        // Which drawable resource the image came from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    // The results of the questions on screen, worked out from their text ("7 + 8 = ?")
    private Set<String> resultados() {
        Set<String> resultados = new HashSet<>();
        for (int id : PREGUNTAS) {
            // "7 + 8 = ?" splits into 5 parts; an empty or other text adds nothing.
            String[] p = texto(id).split(" ");
            if (p.length == 5) {
                int a = Integer.parseInt(p[0]), b = Integer.parseInt(p[2]);
                // Any other operator is taken as integer division: 7 / 2 gives 3.
                resultados.add("" + (p[1].equals("+") ? a + b : p[1].equals("-") ? a - b : p[1].equals("x") ? a * b : a / b));
            }
        }
        return resultados;
    }

    // Lets the game run until an open window not yet hit shows the result of a question (correcta) or another number
    private Calculo2BtnRespuestas ventana(boolean correcta) {
        // Up to 300 x 100 ms, 30 s of virtual time.
        for (int i = 0; i < 300; i++) {
            if (juego.findViewById(R.id.trasition_container).getVisibility() == View.VISIBLE) {
                Host.countdown(); // a life was lost meanwhile
            }
            for (Calculo2BtnRespuestas v : juego.btnNumerosPartesCasa) {
                if (v.isShowingAnAnswer() && !v.wasCorrectlyAnswered() && v.getText().length() > 0
                        && resultados().contains(v.getText().toString()) == correcta) {
                    return v;
                }
            }
            Host.idle(100);
        }
        throw new AssertionError("no window shows such a number");
    }

    private int revolver() {
        return imagen(juego.findViewById(R.id.ib_revolver).getBackground());
    }

    @Test
    public void shotsScoreOrCostPointsAndBullets_theRevolverReloads_missedResultsCostLivesUntilTheEnd() {
        Host.countdown();
        Calculo2BtnRespuestas acierto = ventana(true);
        assertEquals(View.VISIBLE, acierto.getVisibility());
        acierto.performClick();
        assertEquals("10", texto(R.id.tv_puntos));
        // A shot uses one bullet: 6 becomes 5, then 4, and four more shots at the wall leave 0.
        assertEquals(R.drawable.western_revolver_5, revolver());
        assertTrue(!resultados().contains(acierto.getText().toString())); // a new question replaces the one solved
        ventana(false).performClick();
        assertEquals("0", texto(R.id.tv_puntos));
        assertEquals(R.drawable.western_revolver_4, revolver());

        int pared = 0;
        // The first house position with no window; shots there hit a wall.
        while (juego.posicionesVentanas.contains(pared)) {
            pared++;
        }
        for (int i = 0; i < 4; i++) { // shots at a wall only use bullets
            juego.btnNumerosPartesCasa[pared].performClick();
        }
        assertEquals(R.drawable.western_revolver_0, revolver());
        acierto = ventana(true);
        acierto.performClick(); // an empty gun does not shoot
        assertEquals("0", texto(R.id.tv_puntos));
        juego.findViewById(R.id.ib_revolver).performClick();
        // Reloading fills the revolver back to 6.
        assertEquals(R.drawable.western_revolver_6, revolver());
        acierto.performClick();
        assertEquals("10", texto(R.id.tv_puntos));

        while (juego.vidas > 0) { // a result left to close costs a life; the board starts again after a countdown
            int vidas = juego.vidas;
            Calculo2BtnRespuestas perdida = ventana(true);
            // Up to 50 x 100 ms, 5 s, for the window to close by itself.
            for (int i = 0; i < 50 && perdida.isShowingAnAnswer(); i++) {
                Host.idle(100);
            }
            assertEquals(Color.RED, perdida.getCurrentTextColor());
            assertEquals(vidas - 1, juego.vidas);
            if (juego.vidas > 0) {
                Host.idle(1000);
                // With 2 lives left, index 2 (vida3) is the one shown empty.
                assertEquals(R.drawable.vida_empty, imagen(((ImageView) juego.findViewById(VIDAS[juego.vidas])).getDrawable()));
                Host.countdown();
            }
        }
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("10", texto(R.id.tv_puntos_ganados));
        assertEquals("--:--", texto(R.id.tv_tiempo_jugado));
        assertEquals(10, AccomplishmentsOutbox.getInstance(juego).getHighScore(770));
        // The same task object 10 s later means no new wait was started.
        Object espera = juego.task;
        Host.idle(10000);
        assertSame(espera, juego.task); // after the end no more windows are waited for
    }
}
