package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReasoningTest {

    @Test
    public void scrambledBulbsDraggedHomeRaiseLevelAndScoreUntilTheTimeIsOver() throws InterruptedException {
        Host.reset();
        Activity menu = Host.menu();
        PersistanceData.getInstance(menu).setTutorialReasoningDone(true);
        menu.findViewById(R.id.btn_reasoning).performClick();
        Reasoning juego = (Reasoning) Host.next(menu);
        Host.countdown();
        int[] tablero = Bombillas.leer(juego);
        assertFalse(Bombillas.resuelto(tablero));

        int pila = Bombillas.solucion(tablero).get(0)[0]; // drops on the bulb's own stack or off the stacks put it back
        // Layout names count stacks from 1, so stack `pila` is "layout" + (pila + 1).
        Bombillas.arrastrar(juego, pila, "layout" + (pila + 1));
        View bombilla = Bombillas.arrastrar(juego, pila, "layout_out_4");
        // Neither drop changed the board.
        assertArrayEquals(tablero, Bombillas.leer(juego));
        assertEquals(View.VISIBLE, bombilla.getVisibility());

        Bombillas.resolver(juego);
        assertEquals(4, juego.nivel);
        assertTrue(juego.puntuacion > 0);
        Thread.sleep(800); // the bulbs flash on a thread of their own, then the next level is scrambled
        Host.idle(0);
        assertFalse(Bombillas.resuelto(Bombillas.leer(juego)));
        assertEquals("2", SpeedTest.texto(juego, R.id.tv_level));

        // a round that starts while the last one's bar still drains (lanzarJuego starts again when the bulbs come out home)
        // drains the bar alone: after a first rest, a step each 44 ms at most for four bulbs out of place
        ProgressBar barra = juego.findViewById(R.id.progressBar2);
        ((TopFragment) juego.getSupportFragmentManager().findFragmentById(R.id.fragment)).useProgressBar(1.1f, 4, 500);
        // Sleeps past the first rest before measuring.
        Thread.sleep(700);
        long desde = System.currentTimeMillis();
        Host.idle(0);
        int antes = barra.getProgress();
        Thread.sleep(1800);
        Host.idle(0);
        int pasos = antes - barra.getProgress();
        long ms = System.currentTimeMillis() - desde;
        // Two extra steps allow for a step caught at each end of the window. For example, 1800 ms
        // allows at most 42 steps.
        assertTrue(pasos + " steps in " + ms + " ms", pasos <= ms / 44 + 2);

        Host.idle(100000);
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        // 90 s plus 5 s a bonus: 2 bonuses give 100 s, shown "1:40".
        int segundos = 90 + 5 * juego.numBonus;
        assertEquals("1:" + (segundos - 60), SpeedTest.texto(juego, R.id.tv_tiempo_jugado));
        assertEquals("" + juego.puntuacion, SpeedTest.puntosFinales(juego, juego.puntuacion));
        assertEquals(juego.puntuacion, AccomplishmentsOutbox.getInstance(juego).getHighScore(720));
    }
}
