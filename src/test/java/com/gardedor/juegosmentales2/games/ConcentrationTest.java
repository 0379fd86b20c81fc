/*
 * Plays the colour-word game from the menu: a right answer names the ink the word is printed in,
 * not the word. responder finds that ink by comparing resolved colours with the text colour, then
 * taps a matching or non-matching visible button. One test checks points, the loss of lives, the
 * end on lives or on time, and the record under 730. The other opens the game in a zone offset by
 * half an hour and reads the clock. setUp marks the tutorial done so the menu button opens the
 * game directly.
 */
package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ConcentrationTest {

    // each ink and the name of it the buttons show (violet is R.string.blanco, orange R.string.negro)
    private static final int[][] TINTA_NOMBRE = {{R.color.verde, R.string.verde}, {R.color.rojo, R.string.rojo},
            {R.color.amarillo, R.string.amarillo}, {R.color.azul, R.string.azul}, {R.color.violeta, R.string.blanco}, {R.color.naranja, R.string.negro}};
    /**
     * responder walks the buttons in this order, so a wrong answer always taps the first visible
     * button that does not name the ink.
     */
    private static final int[] BOTONES = {R.id.btnRespuestaA, R.id.btnRespuestaB, R.id.btnRespuestaC, R.id.btnRespuestaD, R.id.btnRespuestaE, R.id.btnRespuestaF};

    private Activity menu;
    /**
     * Read when the test object is built, before any test changes the default zone, so tearDown
     * can restore it for later tests.
     */
    private final TimeZone zona = TimeZone.getDefault();

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
        PersistanceData.getInstance(menu).setTutorialConcentrationDone(true);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zona);
    }

    /* Taps the visible button that names the ink of the word (acierto) or another one. */
    public static void responder(Activity juego, boolean acierto) {
        TextView pregunta = juego.findViewById(R.id.tvPregunta);
        String nombre = null;
        for (int[] par : TINTA_NOMBRE) {
            if (juego.getColor(par[0]) == pregunta.getCurrentTextColor()) {
                nombre = juego.getString(par[1]);
            }
        }
        // nombre stays null when the text colour matches no listed ink, and the assertion stops
        // there instead of tapping at random.
        assertTrue(pregunta.getText().length() > 0 && nombre != null);
        for (int id : BOTONES) {
            Button boton = juego.findViewById(id);
            if (boton.getVisibility() == View.VISIBLE && boton.getText().toString().equals(nombre) == acierto) {
                boton.performClick();
                return;
            }
        }
        throw new AssertionError("no button for " + acierto);
    }

    @Test
    public void rightColourScoresWrongCostsALifeAndTheGameEndsWhenLivesOrTimeRunOut() {
        menu.findViewById(R.id.btn_concentration).performClick();
        Activity juego = Host.next(menu);
        Host.countdown();
        responder(juego, true);
        assertEquals("10", "" + ((TextView) juego.findViewById(R.id.tv_puntos)).getText());
        View fin = juego.findViewById(R.id.ll_fin_de_juego);
        // The end screen stays hidden before each of the first five wrong answers and shows after
        // the fifth, so the game starts with five lives.
        for (int vida = 5; vida > 0; vida--) {
            assertEquals(View.GONE, fin.getVisibility());
            responder(juego, false);
        }
        assertEquals("10", "" + ((TextView) juego.findViewById(R.id.tv_puntos)).getText());
        assertEquals(View.VISIBLE, fin.getVisibility()); // lives out: points times one
        assertEquals(10, AccomplishmentsOutbox.getInstance(juego).getHighScore(730));

        juego.findViewById(R.id.btn_restart).performClick();
        juego = Host.next(juego);
        Host.countdown();
        responder(juego, true);
        responder(juego, true);
        responder(juego, false);
        // Two right answers at 10 each give 20; the wrong one costs a life but no points.
        assertEquals("20", "" + ((TextView) juego.findViewById(R.id.tv_puntos)).getText());
        // The end screen is still hidden 89 s after the countdown and up by 91 s, so the clock
        // runs out between the two.
        Host.idle(89000);
        fin = juego.findViewById(R.id.ll_fin_de_juego);
        assertEquals(View.GONE, fin.getVisibility());
        Host.idle(2000);
        assertEquals(View.VISIBLE, fin.getVisibility()); // time out: 20 points times 4 lives
        assertEquals(80, AccomplishmentsOutbox.getInstance(juego).getHighScore(730));
    }

    @Test
    public void theClockShowsTheTimeLeftInAZoneHalfAnHourOffUtc() {
        // Asia/Kolkata lies five and a half hours off UTC; the clock must still read the full
        // 01:30 once the countdown ends.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        menu.findViewById(R.id.btn_concentration).performClick();
        Activity juego = Host.next(menu);
        Host.countdown();
        assertEquals("01:30", SpeedTest.texto(juego, R.id.chronometer));
    }
}
