package com.gardedor.juegosmentales2.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Bombillas;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReasoningTutorialTest {

    /* The tutorial that the menu's button opens, with "Jugar" tapped: it must start the game and close. */
    static Activity tutorial(int boton, Class<?> juego) {
        Activity menu = Host.menu();
        menu.findViewById(boton).performClick();
        Activity tutorial = Host.next(menu);
        pulsar(R.id.jugar);
        assertEquals(juego.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
        // Opened again, the returned tutorial has its choice dialog up for the caller.
        menu.findViewById(boton).performClick();
        return Host.next(menu);
    }

    /* Taps a button of the dialog on top. */
    static void pulsar(int boton) {
        ShadowDialog.getLatestDialog().findViewById(boton).performClick();
        // Runs the work posted by the click before the next check.
        Host.idle(0);
    }

    @Test
    public void jugarStartsReasoningAndTheThreeStepsEndInTheFinalDialogThatStartsIt() throws InterruptedException {
        // This class has no @Before, so the reset happens here.
        Host.reset();
        Activity tutorial = tutorial(R.id.btn_reasoning, Reasoning.class);
        pulsar(R.id.tutorial);
        for (int paso = 1; paso <= 3; paso++) {
            // The step label ends with the step number. Only steps 1 to 3 exist, so "1" cannot
            // match "11".
            assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_paso)).getText().toString().endsWith("" + paso));
            pulsar(R.id.btn_next);
            if (paso == 2) { // the bulb under another one shakes and a dialog says so; then the bulbs can be dragged
                tutorial.findViewById(R.id.image_1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                pulsar(R.id.btn_next);
            }
            Bombillas.resolver(tutorial);
            // The done flag is set only after the bulbs' flash, not on solving.
            assertFalse(PersistanceData.getInstance(tutorial).getTutorialReasoningDone());
            Thread.sleep(800); // the bulbs flash on a thread of their own, then the next step or the final dialog comes
            Host.idle(0);
        }
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialReasoningDone());
        pulsar(R.id.btn_next);
        assertEquals(Reasoning.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
