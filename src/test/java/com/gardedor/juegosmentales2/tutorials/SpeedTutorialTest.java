/*
 * Walks the speed tutorial from the menu, reusing ReasoningTutorialTest's tutorial and pulsar
 * helpers. Each step checks the text of the dialog on top against a string resource, then taps
 * next. The tutorial waits for its own flag before the second step. A wrong answer must keep the
 * same figures, and the fourth right answer must mark the tutorial done. The final dialog must
 * start Speed and close the tutorial.
 */
package com.gardedor.juegosmentales2.tutorials;

import static com.gardedor.juegosmentales2.tutorials.ReasoningTutorialTest.pulsar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Speed;
import com.gardedor.juegosmentales2.games.SpeedTest;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SpeedTutorialTest {

    private Activity tutorial;

    private void dialogo(int texto) {
        // Comparing the exact text makes the test fail on the first dialog that comes out of
        // order, not only on a missing one.
        assertEquals(tutorial.getString(texto), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_todo)).getText().toString());
        pulsar(R.id.btn_next);
    }

    @Test
    public void jugarStartsSpeedAndTheStepsEndInTheFinalDialogThatStartsIt() {
        Host.reset();
        tutorial = ReasoningTutorialTest.tutorial(R.id.btn_speed, Speed.class);
        pulsar(R.id.tutorial);
        long pulsado = System.currentTimeMillis();
        dialogo(R.string.tutorial_speed_paso1); // the first figure stays 2.5 s, then the next one slides in
        assertTrue(System.currentTimeMillis() - pulsado < 1000); // meanwhile the screen is not held
        // Reads the tutorial's own isPaso2 field, so the activity must be a SpeedTutorial for this
        // cast to work.
        Host.hasta(() -> ((SpeedTutorial) tutorial).isPaso2);
        Host.idle(400);
        dialogo(R.string.tutorial_speed_paso2);

        // Recorded so the wrong answer below can be shown to leave this figure in place.
        int figura = SpeedTest.figura(tutorial, R.id.iv_imagen_mostrada2);
        SpeedTest.responder(tutorial, false); // a wrong answer is explained and the same figures stay
        dialogo(R.string.tutorial_speed_paso_error);
        assertEquals(figura, SpeedTest.figura(tutorial, R.id.iv_imagen_mostrada2));
        // Three right answers lead to the reminder dialog. The fourth, below, is the one that must
        // set the done flag, as the assertions before and after it check.
        for (int acierto = 1; acierto <= 3; acierto++) {
            SpeedTest.responder(tutorial, true);
        }
        dialogo(R.string.tutorial_speed_paso_recuerda);
        assertFalse(PersistanceData.getInstance(tutorial).getTutorialSpeedDone());
        SpeedTest.responder(tutorial, true);
        assertTrue(PersistanceData.getInstance(tutorial).getTutorialSpeedDone());
        pulsar(R.id.btn_next);
        assertEquals(Speed.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }
}
