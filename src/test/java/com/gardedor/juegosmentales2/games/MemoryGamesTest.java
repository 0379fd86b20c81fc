package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.MemoryCustomImageButton;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* The card games and Memory2 played from the menu; their threads wait in real time (1.5 s a card, 3-2-1). */
@RunWith(RobolectricTestRunner.class)
public class MemoryGamesTest {

    private Activity menu;

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
    }

    /**
     * Opens a game from a menu button and returns the screen it starts.
     */
    public static Activity jugar(Activity menu, int boton) {
        menu.findViewById(boton).performClick();
        return Host.next(menu);
    }

    public static void dialogo(int boton) {
        ShadowDialog.getLatestDialog().findViewById(boton).performClick();
    }

    public static int imagen(View v) {
        // The resource id the view's drawable was created from. The view must be an ImageView.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /* A player takes a moment: the games divide the points by the milliseconds taken. */
    public static void tocar(View v) throws Exception {
        // The 10 ms sleep keeps the time taken, which the points are divided by, at 10 ms or more.
        Thread.sleep(10);
        v.performClick();
    }

    public static List<View> celdas(Activity juego) {
        return celdas(juego.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<View> celdas(View v, List<View> celdas) {
        // imb0 shows the card being asked for and is not a board cell. Hidden cells are skipped.
        if (v instanceof MemoryCustomImageButton && v.getId() != R.id.imb0 && v.getVisibility() == View.VISIBLE) celdas.add(v);
        // Depth-first, so cells come in layout order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) celdas(((ViewGroup) v).getChildAt(i), celdas);
        return celdas;
    }

    /* Watches the cards being shown, one face at a time (cards already found stay up), until imb0 asks for one:
     * the faces shown, by card, in the order shown. */
    public static Map<View, Integer> mostradas(Activity juego) throws Exception {
        Map<View, Integer> caras = new LinkedHashMap<>();
        List<View> ya = new ArrayList<>();
        // Cards already up before watching, from earlier finds, are not counted as shown.
        for (View c : celdas(juego)) if (imagen(c) != R.drawable.carta_pareja_off) ya.add(c);
        Host.hasta(() -> {
            View arriba = null;
            for (View c : celdas(juego)) {
                if (!ya.contains(c) && imagen(c) != R.drawable.carta_pareja_off) {
                    // Fails if two new cards are up at the same moment.
                    assertNull("una carta cada vez", arriba);
                    arriba = c;
                    // putIfAbsent keeps the face first seen, and the LinkedHashMap keeps the order
                    // shown.
                    caras.putIfAbsent(c, imagen(c));
                }
            }
            return imagen(juego.findViewById(R.id.imb0)) != R.drawable.carta_pareja_off;
        });
        return caras;
    }

    private static Map<View, Integer> ronda(Activity juego) throws Exception {
        // Waits for the transition screen, which comes before a round is shown.
        Host.hasta(() -> juego.findViewById(R.id.trasition_container).getVisibility() == View.VISIBLE);
        return mostradas(juego);
    }

    public static View pedida(Activity juego, Map<View, Integer> caras) {
        // The first card whose face is the one imb0 shows.
        for (View carta : caras.keySet()) if (caras.get(carta) == imagen(juego.findViewById(R.id.imb0))) return carta;
        throw new AssertionError("pide una carta no mostrada");
    }

    private static View otra(Activity juego, Map<View, Integer> caras) {
        // Cards already answered are not clickable, so they are never picked.
        for (View carta : caras.keySet()) if (carta != pedida(juego, caras) && carta.isClickable()) return carta;
        throw new AssertionError();
    }

    /* Taps each card imb0 asks for, each scoring, up to the next level; Easy and Normal ask them in the order shown. */
    private static void acertar(Activity juego, Map<View, Integer> caras, boolean enOrden) throws Exception {
        for (View carta : caras.keySet()) {
            // With `enOrden` the card asked for must be the next one in show order.
            assertTrue(!enOrden || carta == pedida(juego, caras));
            tocar(pedida(juego, caras));
            assertTrue(puntos(juego, R.id.tv_puntos_anadidos) > 0);
        }
        assertEquals("2", ((TextView) juego.findViewById(R.id.tv_level)).getText().toString());
    }

    private static int puntos(Activity juego, int id) {
        // Points are shown as "+15" or "15"; the sign is dropped before parsing.
        return Integer.parseInt(((TextView) juego.findViewById(id)).getText().toString().replace("+", ""));
    }

    private static int vidas(Activity juego) {
        ViewGroup iconos = juego.findViewById(R.id.rl_vidas);
        int llenas = 0;
        // Counts the full icons among the first five children of rl_vidas.
        for (int i = 0; i < 5; i++) llenas += imagen(iconos.getChildAt(i)) == R.drawable.vida_full ? 1 : 0;
        return llenas;
    }

    /* The end screen is up and shows the score, now the record under `codigo`. */
    private static void fin(Activity juego, int codigo) {
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        int record = AccomplishmentsOutbox.getInstance(juego).getHighScore(codigo);
        assertTrue(record > 0);
        assertEquals(record, puntos(juego, R.id.tv_puntos_ganados));
    }

    @Test
    public void easyReplaysTheCardsPlusOneEachLevelAndEndsOnItsOnlyLife() throws Exception {
        PersistanceData.getInstance(menu).setTutorialMemoryDone(true);
        Activity juego = jugar(menu, R.id.btn_memory_easy);
        Map<View, Integer> caras = ronda(juego);
        // The first round shows two cards.
        assertEquals(2, caras.size());
        acertar(juego, caras, true);

        List<View> orden = new ArrayList<>(ronda(juego).keySet());
        // The next round replays the same two cards first, then one new card.
        assertEquals(new ArrayList<>(caras.keySet()), orden.subList(0, 2));
        // The new card is shown last, so tapping it first is a mistake, and Easy has one life.
        tocar(orden.get(2));
        fin(juego, 711);
        assertEquals(0, AccomplishmentsOutbox.getInstance(juego).getHighScore(713));
    }

    @Test
    public void normalFromJugarLosesALifeReshowsTheCardsAndEndsAtNoLives() throws Exception {
        Activity tutorial = jugar(menu, R.id.btn_memory_normal);
        dialogo(R.id.jugar);
        Activity juego = Host.next(tutorial);
        assertTrue(juego instanceof MemoryNormal);
        Map<View, Integer> caras = ronda(juego);
        tocar(otra(juego, caras));
        // After a miss, the same cards are shown again with the same faces, in the same order.
        assertEquals(new ArrayList<>(caras.entrySet()), new ArrayList<>(ronda(juego).entrySet()));
        // One mistake leaves a single life.
        assertEquals(1, vidas(juego));
        acertar(juego, caras, true);

        caras = ronda(juego);
        assertEquals(3, caras.size());
        tocar(otra(juego, caras));
        fin(juego, 711);
    }

    @Test
    public void hardAsksTheCardShownInImb0ReplaysOnlyTheCardsLeftAfterAMistakeAndItsEndScreenRestartsIt() throws Exception {
        Activity juego = jugar(menu, R.id.btn_memory_hard);
        acertar(juego, ronda(juego), false);

        Map<View, Integer> caras = ronda(juego);
        assertEquals(3, caras.size());
        View acertada = pedida(juego, caras);
        tocar(acertada);
        // One right answer, then a wrong one.
        tocar(otra(juego, caras));
        Map<View, Integer> quedan = ronda(juego);
        // Only the two cards not yet answered are shown again.
        assertEquals(2, quedan.size());
        assertEquals(1, vidas(juego));
        // the card answered right stays face up and can't be tapped again; the cards left can
        for (View carta : celdas(juego)) assertEquals(carta != acertada, carta.isClickable());
        tocar(otra(juego, quedan));
        fin(juego, 712);
        juego.findViewById(R.id.btn_restart).performClick();
        assertEquals(MemoryHard.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memory2ScoresANewObjectAddsOneCostsALifeForARepeatAndEndsAtNoLives() throws Exception {
        PersistanceData.getInstance(menu).setTutorialMemory2Done(true);
        Activity juego = jugar(menu, R.id.btn_memory_2);
        // Three lives, and each round ends by tapping a repeat, so the loop runs three rounds.
        for (int vidas = 3; ; ) {
            // Each round waits for a board of three objects before the first tap.
            Host.hasta(() -> celdas(juego).size() == 3);
            View nuevo = celdas(juego).get(0);
            int objeto = ((MemoryCustomImageButton) nuevo).getValue();
            tocar(nuevo);
            // the points count from the moment the objects faded in
            assertTrue(puntos(juego, R.id.tv_puntos_anadidos) > 0);
            // Runs the posted next round, which adds one object.
            Host.idle(0);
            List<View> ronda = celdas(juego);
            assertEquals(4, ronda.size());
            // Taps the object already chosen, now a repeat.
            for (View v : ronda) if (((MemoryCustomImageButton) v).getValue() == objeto) tocar(v);
            if (--vidas == 0) break;
            // Copied to an effectively final local for the lambda.
            int quedan = vidas;
            // Waits for the life icons to show the life lost before the next round.
            Host.hasta(() -> vidas(juego) == quedan);
        }
        fin(juego, 715);
    }

    @Test
    public void memory2EndsForGoodWhenAFullBoardTakesTheLastLife() throws Exception {
        PersistanceData.getInstance(menu).setTutorialMemory2Done(true);
        Memory2 juego = (Memory2) jugar(menu, R.id.btn_memory_2);
        // the last life and a full board one find short of the end of level 1 (30 rounds played at the test's pace score
        // some 35000, which the top bar counts up one a millisecond on a thread of its own, long after the test)
        juego.vidas = 1;
        // Fields set directly so the test starts at the last life with a full board.
        juego.numeroDeObjetos = 30;
        juego.progress = 29;
        Host.hasta(() -> celdas(juego).size() == 30);
        Thread.sleep(1000); // a moment's thought keeps the points few
        tocar(celdas(juego).get(0));
        Host.idle(0);
        // the 30th find ends level 1, which costs the last life; both counters count the points up: let them finish
        int record = AccomplishmentsOutbox.getInstance(juego).getHighScore(715);
        // Both counters count up on their own threads; the test waits until each shows the record.
        Host.hasta(() -> puntos(juego, R.id.tv_puntos) == record && puntos(juego, R.id.tv_puntos_ganados) == record);
        fin(juego, 715);
        // No cells are shown after the end.
        assertEquals("no round after the end", 0, celdas(juego).size());
    }
}
