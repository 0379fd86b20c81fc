package com.gardedor.juegosmentales2.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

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
        ShadowDialog.getLatestDialog().findViewById(dialogo.equals("jugar") ? R.id.jugar : R.id.tutorial).performClick();
        if (dialogo.equals("tutorial")) {
            Host.hasta(() -> ShadowDialog.getLatestDialog() instanceof DialogTutorial); // the first step shows after 2-2.5 s of real time
        }
        return tutorial;
    }

    private static void empieza(Activity tutorial, Class<?> juego, int dificultad) {
        Intent intent = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(juego.getName(), intent.getComponent().getClassName());
        assertEquals(dificultad, intent.getIntExtra("DIFICULTAD", -1));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void playOrTheTutorialPathStartTheColourGame() throws InterruptedException {
        empieza(abrir(R.id.btn_concentration, "jugar"), Concentration.class, -1);
        Activity tutorial = abrir(R.id.btn_concentration, "tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        for (int acierto = 1; acierto <= 4; acierto++) {
            assertFalse(PersistanceData.getInstance(tutorial).getTutorialConcentrationDone());
            ConcentrationTest.responder(tutorial, true);
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTutorial);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogTutorialFin);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialConcentrationDone());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the final dialog
        empieza(tutorial, Concentration.class, -1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // packages move along real paths
    public void playOrTheTutorialPathStartThePackageGameWithItsDifficulty() throws InterruptedException {
        empieza(abrir(R.id.btn_concentration2_6, "jugar"), Concentration2.class, 6);
        Activity tutorial = abrir(R.id.btn_concentration2_3, "tutorial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the first package comes
        Concentration2Test.rutaA(Concentration2Tutorial.imBarra, 5); // its van is at station 5
        assertFalse(PersistanceData.getInstance(tutorial).getTutorialConcentration2Done());
        Concentration2Test.hasta(tutorial, () -> ShadowDialog.getLatestDialog() instanceof DialogTutorialFin);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialConcentration2Done());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next).performClick(); // the final dialog
        empieza(tutorial, Concentration2.class, 3);

        // its package loop never ends by itself: drop its next turn and wake the one asleep, so it does not outlive the test
        ShadowPausedAsyncTask.overrideExecutor(tarea -> { });
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (hilo.getName().startsWith("AsyncTask")) {
                hilo.interrupt();
            }
        }
        int ultimo = 0;
        while (Concentration2Test.paquete(tutorial, ultimo + 1) != null) {
            ultimo++;
        }
        int siguiente = ultimo + 1;
        Host.hasta(() -> Concentration2Test.paquete(tutorial, siguiente) != null);
    }
}
