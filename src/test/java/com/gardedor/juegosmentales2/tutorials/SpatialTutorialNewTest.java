/*
 * Drives the spatial tutorial under Robolectric: each test gets a fresh tutorial from
 * Maleta.abrir(false), taps buttons on the latest dialog and checks which activity the tutorial
 * starts next. One test taps "jugar" straight away. One follows the tutorial steps to a right
 * drop, which must mark the tutorial done. One makes five wrong drops, which must bring up the end
 * screen.
 */
package com.gardedor.juegosmentales2.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Maleta;
import com.gardedor.juegosmentales2.games.SpatialNew;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpatialTutorialNewTest {

    private Activity tutorial;

    @Before
    public void setUp() {
        tutorial = Maleta.abrir(false);
        // The later taps and drops only mean something if this activity is the tutorial and not
        // the game itself.
        assertTrue(tutorial instanceof SpatialTutorialNew);
    }

    private void pulsar(int boton) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tap on a dialog that is no longer showing would still run its click listener, so this
        // makes each step fail at the dialog that should be up.
        assertTrue(dialog.isShowing());
        dialog.findViewById(boton).performClick();
    }

    private void empiezaElJuego() {
        assertEquals(SpatialNew.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playStartsTheGame() {
        pulsar(R.id.jugar);
        empiezaElJuego();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void aRightDropShowsTheFinalDialogThatMarksTheTutorialDoneAndStartsTheGame() {
        pulsar(R.id.tutorial);
        // The intro dialog must be passed before a drop counts as a tutorial attempt.
        pulsar(R.id.btn_next);
        Maleta.soltar(tutorial, true);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialSpatialDone());
        pulsar(R.id.btn_next);
        empiezaElJuego();
    }

    @Test
    public void fiveWrongDropsEndOnTheEndScreenWhoseRestartStartsTheGame() {
        pulsar(R.id.tutorial);
        pulsar(R.id.btn_next);
        for (int i = 0; i < 5; i++) {
            // Checked before each drop, so drops one to four must leave the end screen hidden and
            // only the fifth may show it.
            assertEquals(View.GONE, tutorial.findViewById(R.id.ll_fin_de_juego).getVisibility());
            Maleta.soltar(tutorial, false);
        }
        assertEquals(View.VISIBLE, tutorial.findViewById(R.id.ll_fin_de_juego).getVisibility());
        tutorial.findViewById(R.id.btn_restart).performClick();
        empiezaElJuego();
    }
}
