/*
 * Tests where the menu's buttons lead. Game buttons open their tutorial until its done flag is
 * stored, and after that the game itself, carrying the difficulty extra. The scores and settings
 * screens open from the menu, and back on settings leads to the menu again. A last test runs a
 * game to its end screen, then checks that restart reopens the same game at the same difficulty
 * and that home opens the scores.
 */
package com.gardedor.juegosmentales2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.tutorials.Concentration2Tutorial;
import com.gardedor.juegosmentales2.tutorials.MemoryTutorial;
import com.gardedor.juegosmentales2.tutorials.ReasoningTutorial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each test uses a fresh menu from Host.menu, and the tutorial flags are set through
     * persistanceData.
     */
    private Activity menu;
    private PersistanceData persistanceData;

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
        persistanceData = PersistanceData.getInstance(menu.getApplicationContext());
    }

    /**
     * Clicks a menu button and takes the intent the menu asked to start. getNextStartedActivity
     * removes that intent from the queue, so each call sees only the intent its own click
     * produced.
     */
    private Intent click(int boton) {
        menu.findViewById(boton).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void aGameButtonStartsItsTutorialUntilItIsDoneThenTheGame() {
        assertEquals(ReasoningTutorial.class.getName(), click(R.id.btn_reasoning).getComponent().getClassName());
        Intent memoria = click(R.id.btn_memory_easy);
        assertEquals(MemoryTutorial.class.getName(), memoria.getComponent().getClassName());
        // getIntExtra falls back to 0, so a missing extra fails here instead of passing.
        assertEquals(713, memoria.getIntExtra("DIFICULTAD", 0));
        Intent paquetes = click(R.id.btn_concentration2_3);
        assertEquals(Concentration2Tutorial.class.getName(), paquetes.getComponent().getClassName());
        assertEquals(3, paquetes.getIntExtra("DIFICULTAD", 0));

        // Once the done flags are stored, the same buttons skip the tutorials and open the games.
        persistanceData.setTutorialReasoningDone(true);
        persistanceData.setTutorialConcentration2Done(true);
        assertEquals(Reasoning.class.getName(), click(R.id.btn_reasoning).getComponent().getClassName());
        paquetes = click(R.id.btn_concentration2_7);
        assertEquals(Concentration2.class.getName(), paquetes.getComponent().getClassName());
        assertEquals(7, paquetes.getIntExtra("DIFICULTAD", 0));
        // Starting a tutorial or a game does not finish the menu.
        assertTrue(!menu.isFinishing());
    }

    @Test
    public void scoresAndSettingsOpenFromTheMenuAndBackFromSettingsReturnsToIt() {
        assertEquals(HexagonScores.class.getName(), click(R.id.btn_scores).getComponent().getClassName());
        menu.findViewById(R.id.btn_settings).performClick();
        // Settings is actually started here, not just asked for, so its key handling below can
        // run.
        Activity settings = Host.next(menu);
        assertTrue(settings instanceof Settings);

        // The back key on settings must ask for the menu with FLAG_ACTIVITY_CLEAR_TOP and finish
        // settings itself.
        settings.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Intent vuelta = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), vuelta.getComponent().getClassName());
        assertTrue((vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // packages move along real paths
    public void theEndScreenRestartsTheSameGameWithItsDifficultyAndHomeOpensTheScores() {
        // With the tutorial marked done, the button opens the game directly.
        persistanceData.setTutorialConcentration2Done(true);
        menu.findViewById(R.id.btn_concentration2_7).performClick();
        Activity juego = Host.next(menu);
        Host.countdown();
        Host.idle(89000); // the clock runs; nothing is drawn yet, so the first package still waits at the storage
        View fin = juego.findViewById(R.id.ll_fin_de_juego);
        // Runs at most 300 rounds of 100 frames and stops as soon as the end screen shows, which
        // keeps the test finite if the screen never appears.
        for (int i = 0; i < 300 && fin.getVisibility() != View.VISIBLE; i++) {
            Host.frames(juego, 100); // the package moves, the clock runs out, the last package arrives
        }
        assertEquals(View.VISIBLE, fin.getVisibility());

        juego.findViewById(R.id.btn_restart).performClick();
        // The restart must reopen Concentration2 with the same difficulty of 7 and finish the game
        // that ended.
        Intent otraVez = shadowOf(juego).getNextStartedActivity();
        assertEquals(Concentration2.class.getName(), otraVez.getComponent().getClassName());
        assertEquals(7, otraVez.getIntExtra("DIFICULTAD", 0));
        assertTrue(juego.isFinishing());

        juego.findViewById(R.id.btn_home).performClick();
        // The restart intent was already taken from the queue, so the next one comes from the home
        // button.
        assertEquals(HexagonScores.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
    }
}
