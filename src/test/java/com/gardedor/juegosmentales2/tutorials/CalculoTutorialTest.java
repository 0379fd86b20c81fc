/*
 * Runs the calculus tutorial from the main menu. Choosing jugar in its opening dialog starts
 * Calculo and finishes the tutorial activity. Choosing tutorial shows the house with three mice
 * and the first step; a wrong answer brings an error step, after which the same mouse views run
 * again. A right answer marks the tutorial done in PersistanceData and shows DialogTutorialFin,
 * whose next button starts Calculo. Answers go through the CalculoTest helpers, which read the
 * tutorial's own fields.
 */
package com.gardedor.juegosmentales2.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Calculo;
import com.gardedor.juegosmentales2.games.CalculoTest;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CalculoTutorialTest {

    @Before
    public void setUp() {
        Host.reset();
    }

    private static String texto(Dialog dialog) {
        // The step dialogs carry their message in tv_todo.
        return ((TextView) dialog.findViewById(R.id.tv_todo)).getText().toString();
    }

    private static String empieza(Activity pantalla) {
        // Reads the next intent the activity started and returns its target class name, which is
        // compared with Calculo.
        return shadowOf(pantalla).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void jugarStartsCalculo_theTutorialReplaysAfterAWrongAnswerAndEndsInCalculoOnceRight() throws Exception {
        Activity menu = Host.menu();
        menu.findViewById(R.id.btn_calculo).performClick();
        Activity tutorial = Host.next(menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.jugar).performClick();
        assertEquals(Calculo.class.getName(), empieza(tutorial));
        assertTrue(tutorial.isFinishing());

        PersistanceData persistanceData = PersistanceData.getInstance(menu);
        // Leaving through jugar must not mark the tutorial done.
        assertFalse(persistanceData.getTutorialCalculatorDone());
        menu.findViewById(R.id.btn_calculo).performClick();
        CalculoTutorial tuto = (CalculoTutorial) Host.next(menu);
        ShadowDialog.getLatestDialog().findViewById(R.id.tutorial).performClick();
        Host.idle(0); // the house comes up with its 3 mice, then step 1 explains
        assertEquals("3", ((TextView) tuto.findViewById(R.id.tv_numero_ratones)).getText().toString());
        Dialog paso = ShadowDialog.getLatestDialog();
        assertEquals(tuto.getString(R.string.tutorial_calculus_paso1), texto(paso));
        paso.findViewById(R.id.btn_next).performClick();
        CalculoTest.corren(tuto, 3);
        ViewGroup carriles = tuto.findViewById(R.id.layout_ratones);
        // The third mouse is kept to check below that the replay reuses the views rather than
        // adding new ones.
        View raton = carriles.getChildAt(2);

        int bien = tuto.numeroRatonesFinal;
        // The wrong answer is derived from numeroRatonesFinal through CalculoTest.otro; the right
        // answer below passes bien unchanged.
        CalculoTest.responder(tuto, CalculoTest.otro(CalculoTest.pregunta(tuto, tuto.threadPregunta, tuto.duracionNivel + 2000, bien)));
        paso = ShadowDialog.getLatestDialog();
        assertEquals(tuto.getString(R.string.tutorial_calculus_error), texto(paso));
        paso.findViewById(R.id.btn_next).performClick();
        CalculoTest.corren(tuto, 3); // the same mice run again
        // The same view object at index 2 shows the mice were replayed, not rebuilt.
        assertSame(raton, carriles.getChildAt(2));

        CalculoTest.responder(tuto, CalculoTest.pregunta(tuto, tuto.threadPregunta, tuto.duracionNivel + 2000, bien));
        paso = ShadowDialog.getLatestDialog();
        assertTrue(paso instanceof DialogTutorialFin);
        // The done flag is stored as soon as the final dialog shows, before its button is pressed.
        assertTrue(persistanceData.getTutorialCalculatorDone());
        paso.findViewById(R.id.btn_next).performClick();
        assertEquals(Calculo.class.getName(), empieza(tuto));
        assertTrue(tuto.isFinishing());
    }
}
