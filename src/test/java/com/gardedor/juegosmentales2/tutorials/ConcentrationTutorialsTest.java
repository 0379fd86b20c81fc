/*
 * Covers the colour and package concentration tutorials, both started from the menu. The helper
 * abrir opens a tutorial through a menu button and picks jugar or tutorial in its first dialog.
 * The helper empieza checks the game intent, its DIFICULTAD extra and that the tutorial is
 * finishing. In the colour tutorial, four right answers each bring a step dialog, and then the
 * final one. The package tutorial runs until its final dialog; the started game must then send
 * packages on its own schedule while the ended tutorial sends none.
 */
package com.gardedor.juegosmentales2.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Concentration;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.games.Concentration2Test;
import com.gardedor.juegosmentales2.games.ConcentrationTest;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/* Both tutorials: "Jugar" starts the game; the tutorial path ends in the final dialog, which marks it done and starts the game. */
@RunWith(RobolectricTestRunner.class)
public class ConcentrationTutorialsTest {

    private Activity menu;

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
    }

    private Activity abrir(int boton, String dialogo) {
        menu.findViewById(boton).performClick();
        Activity tutorial = Host.next(menu);
        // Any dialogo other than jugar clicks the tutorial button, and only tutorial also waits
        // for the first step.
        ShadowDialog.getLatestDialog().findViewById(dialogo.equals("jugar") ? R.id.jugar : R.id.tutorial).performClick();
        if (dialogo.equals("tutorial")) {
            Host.hasta(() -> ShadowDialog.getLatestDialog() instanceof DialogTutorial); // the first step shows after 2-2.5 s of real time
        }
        return tutorial;
    }

    private static Intent empieza(Activity tutorial, Class<?> juego, int dificultad) {
        Intent intent = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(juego.getName(), intent.getComponent().getClassName());
        // The value -1 is both the default here and the value expected for the colour game, so
        // that game gets either no DIFICULTAD extra or -1.
        assertEquals(dificultad, intent.getIntExtra("DIFICULTAD", -1));
        assertTrue(tutorial.isFinishing());
        return intent;
    }

    @Test
    public void playOrTheTutorialPathStartTheColourGame() throws InterruptedException {
        empieza(abrir(R.id.btn_concentration, "jugar"), Concentration.class, -1);
        Activity tutorial = abrir(R.id.btn_concentration, "tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        for (int acierto = 1; acierto <= 4; acierto++) {
            // Checked before each of the four answers, so the flag must stay unset through every
            // step.
            assertFalse(PersistanceData.getInstance(tutorial).getTutorialConcentrationDone());
            ConcentrationTest.responder(tutorial, true);
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTutorial);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        }
        // The fourth step's next button leads to the final dialog, and by then the tutorial is
        // marked done.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTutorialFin);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialConcentrationDone());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the final dialog
        empieza(tutorial, Concentration.class, -1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // packages move along real paths
    public void playOrTheTutorialPathStartThePackageGameWithItsDifficultyAndTheEndedTutorialMakesNoMorePackages() throws InterruptedException {
        // The difficulty comes from the menu button: btn_concentration2_6 gives 6, and
        // btn_concentration2_3 below gives 3.
        empieza(abrir(R.id.btn_concentration2_6, "jugar"), Concentration2.class, 6);
        Activity tutorial = abrir(R.id.btn_concentration2_3, "tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the first package comes
        Concentration2Test.rutaA(Concentration2Tutorial.imBarra, 5); // its van is at station 5
        assertFalse(PersistanceData.getInstance(tutorial).getTutorialConcentration2Done());
        Concentration2Test.hasta(tutorial, () -> ShadowDialog.getLatestDialog() instanceof DialogTutorialFin);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialConcentration2Done());
        // Counts the packages the tutorial made up to its end, so index paquetes is the first free
        // slot, which must stay empty later.
        int paquetes = 0;
        while (Concentration2Test.paquete(tutorial, paquetes) != null) {
            paquetes++;
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the final dialog
        // The game is launched from the intent checked by empieza, with difficulty 3.
        Activity juego = Host.start(empieza(tutorial, Concentration2.class, 3));
        Host.countdown(); // the game's first package comes
        Host.hasta(() -> Concentration2Test.paquete(juego, 1) != null);
        // The gap is measured in wall-clock time, from the second package showing to the third.
        long desde = System.currentTimeMillis();
        Host.hasta(() -> Concentration2Test.paquete(juego, 2) != null);
        // at difficulty 3 the game sends one every 3.5-5 s; the tutorial's loop would make it wait its own turn too
        assertTrue(System.currentTimeMillis() - desde < 6000);
        // Index paquetes is one past the tutorial's last package, so null means the tutorial added
        // nothing after its end.
        assertNull(Concentration2Test.paquete(tutorial, paquetes)); // the ended tutorial made no more
        Host.idle(100000); // the game's clock runs out: its loop ends
    }
}
