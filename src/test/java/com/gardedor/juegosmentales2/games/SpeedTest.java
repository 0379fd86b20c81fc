package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedTest {

    private Speed juego;

    /* The player compares the figure that came in with the one before it, taps the right (or the wrong) button
     * and looks at the next figure sliding in. */
    public static void responder(Activity pantalla, boolean bien) {
        // The two views hold the newest figure and the one before it; equal drawable resource ids
        // mean the same figure.
        boolean iguales = figura(pantalla, R.id.iv_imagen_mostrada) == figura(pantalla, R.id.iv_imagen_mostrada2);
        // The right button is "iguales" when the figures match; a wrong answer taps the other one.
        pantalla.findViewById(iguales == bien ? R.id.btn_iguales : R.id.btn_distintas).performClick();
        // Gives the next figure time to slide in, so the next call compares the new pair.
        Host.idle(400);
    }

    public static int figura(Activity pantalla, int id) {
        // Robolectric records which resource id a drawable was made from, so figures compare by
        // that id.
        return shadowOf(((ImageView) pantalla.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String texto(Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    /* The points of the end screen, once they have counted up (on a thread of their own) to `puntos`. */
    static String puntosFinales(Activity pantalla, int puntos) {
        // Polls until the count-up reaches the value; reading the view at once could catch a
        // partial number.
        Host.hasta(() -> texto(pantalla, R.id.tv_puntos_ganados).equals("" + puntos));
        return texto(pantalla, R.id.tv_puntos_ganados);
    }

    @Before
    public void setUp() {
        Host.reset();
        Activity menu = Host.menu();
        // With the tutorial marked done, the button opens the game itself.
        PersistanceData.getInstance(menu).setTutorialSpeedDone(true);
        menu.findViewById(R.id.btn_speed).performClick();
        juego = (Speed) Host.next(menu);
    }

    @Test
    public void rightAnswersScoreWrongOnesCostALifeAndTheEndShowsPointsTimesLives() throws InterruptedException {
        Host.countdown();
        Host.idle(400);
        // Right after the countdown only the second view is visible.
        assertEquals(View.INVISIBLE, juego.findViewById(R.id.iv_imagen_mostrada).getVisibility());
        assertEquals(View.VISIBLE, juego.findViewById(R.id.iv_imagen_mostrada2).getVisibility());

        responder(juego, false); // the only life: the game goes on with 1 life, and a level needs 1 answer less
        assertEquals(1, juego.vidas);
        for (int i = 0; i < 9; i++) { // 10 + streak points each; the 9th gives a level, a life and 5 s
            responder(juego, true);
        }
        // Nine answers at 10 points each give 90, plus a streak bonus of 1 + 2 + … + 9 = 45.
        assertEquals(90 + 45, juego.puntuacion);
        assertEquals(2, juego.vidas);
        responder(juego, false);
        // A wrong answer adds no points and only takes a life.
        assertEquals(90 + 45, juego.puntuacion);
        assertEquals(1, juego.vidas);
        for (int i = 0; i < 11; i++) {
            responder(juego, true);
        }
        assertEquals(2, juego.vidas);

        Host.idle(70000);
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("2", texto(juego, R.id.tv_numero_vidas));
        assertEquals("1:10", texto(juego, R.id.tv_tiempo_jugado));
        // The streak restarts after the mistake: 11 × 10 + (1 + … + 11) = 110 + 66. That gives 135
        // + 110 + 66 = 311 points, times 2 lives = 622.
        assertEquals("" + 2 * (135 + 110 + 66), puntosFinales(juego, 2 * (135 + 110 + 66)));
        // The final score is stored as the record under key 750.
        assertEquals(2 * (135 + 110 + 66), AccomplishmentsOutbox.getInstance(juego).getHighScore(750));
    }

    @Test
    public void aWrongAnswerWithMoreLivesThanLifeIconsCostsOneToo() {
        // Set directly, without playing the five levels.
        juego.vidas = 6; // as after five levels without a mistake
        responder(juego, false);
        assertEquals(5, juego.vidas);
    }
}
