/*
 * Follows the memory-easy and Memory2 tutorials from the menu through the MemoryGamesTest helpers.
 * The helper tutorial first opens a tutorial and picks jugar to check that the game starts, then
 * opens it again and picks tutorial. The easy tutorial shows two cards, then three, and each card
 * the tutorial asks for is touched. The Memory2 tutorial shows three to six objects per round; the
 * test touches one not touched before, and in the four-object round it first touches a repeat,
 * which brings a new dialog instead of ending anything. Both tests end with the done flag set and
 * the final dialog starting the game.
 */
package com.gardedor.juegosmentales2.tutorials;

import static com.gardedor.juegosmentales2.games.MemoryGamesTest.celdas;
import static com.gardedor.juegosmentales2.games.MemoryGamesTest.dialogo;
import static com.gardedor.juegosmentales2.games.MemoryGamesTest.jugar;
import static com.gardedor.juegosmentales2.games.MemoryGamesTest.mostradas;
import static com.gardedor.juegosmentales2.games.MemoryGamesTest.pedida;
import static com.gardedor.juegosmentales2.games.MemoryGamesTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Memory2;
import com.gardedor.juegosmentales2.games.MemoryEasy;
import com.gardedor.juegosmentales2.resources.MemoryCustomImageButton;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MemoryTutorialsTest {

    private Activity menu;
    private PersistanceData datos;

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
        datos = PersistanceData.getInstance(menu.getApplicationContext());
    }

    private static void empieza(Activity tutorial, Class<?> juego) {
        assertEquals(juego.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        // The tutorial must close itself once the game is launched.
        assertTrue(tutorial.isFinishing());
    }

    /* "Jugar" starts the game; opened again, the tutorial is followed step by step. */
    private Activity tutorial(int boton, Class<?> juego) {
        Activity tutorial = jugar(menu, boton);
        dialogo(R.id.jugar);
        empieza(tutorial, juego);
        tutorial = jugar(menu, boton);
        dialogo(R.id.tutorial);
        return tutorial;
    }

    @Test
    public void memoryTutorialShowsTwoCardsThenThreeAndItsFinalDialogStartsEasy() throws Exception {
        Activity tutorial = tutorial(R.id.btn_memory_easy, MemoryEasy.class);
        dialogo(R.id.btn_next);
        // Two cards are shown in the first round, and pedida is used with this map to choose the
        // card to touch.
        Map<View, Integer> caras = mostradas(tutorial);
        assertEquals(2, caras.size());
        dialogo(R.id.btn_next);
        tocar(pedida(tutorial, caras));
        dialogo(R.id.btn_next);
        // The third step dialog is kept so the wait below ends only when a later dialog replaces
        // it.
        Dialog paso3 = ShadowDialog.getLatestDialog();
        tocar(pedida(tutorial, caras));
        Host.hasta(() -> ShadowDialog.getLatestDialog() != paso3);
        dialogo(R.id.btn_next);

        caras = mostradas(tutorial);
        assertEquals(3, caras.size());
        for (int i = 0; i < 3; i++) {
            // Checked before each touch, so the flag must still be unset after two cards and be
            // set only after the third.
            assertFalse(datos.getTutorialMemoryDone());
            tocar(pedida(tutorial, caras));
        }
        assertTrue(datos.getTutorialMemoryDone());
        dialogo(R.id.btn_next);
        empieza(tutorial, MemoryEasy.class);
    }

    @Test
    public void memory2TutorialAsksForNewObjectsForgivesARepeatAndItsFinalDialogStartsMemory2() throws Exception {
        Activity tutorial = tutorial(R.id.btn_memory_2, Memory2.class);
        List<Integer> tocados = new ArrayList<>();
        // Rounds grow from 3 to 6 objects, and only the 3- and 4-object rounds open with a step
        // dialog to dismiss.
        for (int objetos = 3; objetos <= 6; objetos++) {
            Host.idle(0);
            List<View> ronda = celdas(tutorial);
            assertEquals(objetos, ronda.size());
            if (objetos <= 4) dialogo(R.id.btn_next);
            View nuevo = null;
            for (View v : ronda) {
                // A value not yet in tocados marks the new object; if several qualify, the last
                // one in the round is kept.
                if (!tocados.contains(((MemoryCustomImageButton) v).getValue())) {
                    nuevo = v;
                } else if (objetos == 4) {
                    Dialog paso2 = ShadowDialog.getLatestDialog();
                    tocar(v);
                    assertNotSame(paso2, ShadowDialog.getLatestDialog());
                    dialogo(R.id.btn_next);
                }
            }
            // The value is recorded before touching, so the next round can tell this object apart
            // from the new one.
            tocados.add(((MemoryCustomImageButton) nuevo).getValue());
            tocar(nuevo);
        }
        // After the 6-object round the tutorial is marked done, and its final dialog starts
        // Memory2.
        assertTrue(datos.getTutorialMemory2Done());
        dialogo(R.id.btn_next);
        empieza(tutorial, Memory2.class);
    }
}
