/*
 * Tests a bag-folding game opened through Maleta. Drops on free cells move play on to a new bag
 * and add points, drops on covered cells cost a life, and the end screen appears either when the
 * clock runs out or when no lives are left. A layout test inflates each of the eight bag layouts
 * on its own and checks where its base, lid and flaps sit on screen. All three tests share only
 * the juego field, which setUp fills anew before each test.
 */
package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpatialNewTest {

    /**
     * The game activity for the running test; texto, vida, vista and the layout test all read
     * views from it.
     */
    private Activity juego;

    @Before
    public void setUp() {
        // Every test gets its own game, and Host.countdown runs before any drop is made.
        juego = Maleta.abrir(true);
        Host.countdown();
    }

    private String texto(int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    /**
     * Reads the drawable resource the life icon was created from, through its Robolectric shadow,
     * so the icon can be compared with R.drawable.vida_full or vida_empty instead of by its
     * pixels.
     */
    private int vida(int id) {
        return shadowOf(((ImageView) juego.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeCellsFoldAndScoreInEveryBagACoveredOneCostsALifeAndTheEndShowsTheScoreWhenTheTimeRunsOut() {
        // Both views are looked up once, before any drop, so these references stay on the first
        // bag's flap and lid even after later bags replace it.
        View solapa = Maleta.vista(juego, "main_activity_card_face1_%d_izda");
        View tapa = Maleta.vista(juego, "main_activity_card_face1_%d_base_tapa");
        for (int i = 0; i < 20; i++) { // the level rises through the eight bags
            View camara = juego.findViewById(R.id.iv_camara);
            // The view Maleta.soltar returns must be the very parent of the camera that is on
            // screen now, which ties each drop to the current bag.
            assertSame(Maleta.soltar(juego, true), camara.getParent());
            assertNotSame(camara, juego.findViewById(R.id.iv_camara)); // a new bag
            assertEquals(View.INVISIBLE, solapa.getVisibility()); // the first bag folded, its lid closed
            assertEquals(View.VISIBLE, tapa.getVisibility());
        }
        // After twenty drops on free cells, the third life icon is still full.
        assertEquals(R.drawable.vida_full, vida(R.id.vida3));

        View camara = juego.findViewById(R.id.iv_camara);
        // A drop on a covered cell still swaps in a new bag, but the life icon only shows as empty
        // after a second of idle time, and the game goes on.
        assertSame(Maleta.soltar(juego, false), camara.getParent());
        Host.idle(1000);
        assertEquals(R.drawable.vida_empty, vida(R.id.vida3));
        assertNotSame(camara, juego.findViewById(R.id.iv_camara));
        assertEquals(View.GONE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());

        // Sixty seconds of idle time run the clock out, and Maleta.hilos is called before the end
        // screen is read.
        Host.idle(60000);
        Maleta.hilos();
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("480", texto(R.id.tv_puntos_ganados)); // 20 times 12 points, times the 2 lives left
        assertEquals("2", texto(R.id.tv_numero_vidas));
        assertEquals(480, AccomplishmentsOutbox.getInstance(juego).getHighScore(743));
    }

    @Test
    public void theGameEndsWhenTheLivesRunOut() {
        // Three covered drops end the game with no idle time at all, so running out of lives ends
        // play without the clock.
        for (int i = 0; i < 3; i++) {
            Maleta.soltar(juego, false);
        }
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("0", texto(R.id.tv_numero_vidas));
    }

    // each bag with its lid, and each flap: right of (>), left of (<) or above (^) what it folds onto
    private static final String[][] BOLSAS = {
            {"bag4x2_new", "1_base_tapa", "face1_1_izda > base"},
            {"bag4x3_new", "2_base_tapa", "face1_2_izda > base"},
            {"bag4x2x3_horizontal_new", "3_base_tapa", "face1_3_izda > base", "face2_3_izda < base"},
            {"bag2x3x3_simple_new", "4_izda_tapa", "face1_4_izda < base", "face1_4_sup ^ base"},
            {"bag2x2x3_new", "5_izda_tapa", "face1_5_izda > base", "face1_5_sup ^ face1_5_izda"},
            {"bag2x3x3_new", "6_izda_tapa", "face1_6_izda > base", "face1_6_sup ^ face1_6_izda"},
            {"bag2x2x4_new", "7_izda_tapa", "face1_7_izda > base", "face1_7_sup ^ face1_7_izda", "face1_7_dcha < base"},
            {"bag2x3x4_new", "8_izda_tapa", "face1_8_izda > base", "face1_8_sup ^ face1_8_izda", "face1_8_dcha < base"},
    };

    /**
     * Resolves a view by its resource name at run time; an unknown name finds no view, and that
     * null result is what ends the counting loops in base.
     */
    private View vista(String nombre) {
        return juego.findViewById(juego.getResources().getIdentifier(nombre, "id", juego.getPackageName()));
    }

    /**
     * Uses window coordinates, so views that sit in different parents can still be compared; right
     * and bottom are exclusive, as in any Rect.
     */
    private static Rect rect(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + v.getWidth(), xy[1] + v.getHeight());
    }

    /* From the first base cell to the last. */
    private Rect base(String caso) {
        // Counts rows by probing base_<row>0 and columns by probing base_0<col> until a name is
        // missing, so each index must be one digit and base_00 must exist. For example, base_00,
        // base_10 and base_01 to base_02 give two rows and three columns, and the union below runs
        // from base_00 to base_12.
        int filas = 0;
        int cols = 0;
        while (vista("face1_" + caso + "_base_" + filas + "0") != null) {
            filas++;
        }
        while (vista("face1_" + caso + "_base_0" + cols) != null) {
            cols++;
        }
        Rect base = rect(vista("face1_" + caso + "_base_00"));
        base.union(rect(vista("face1_" + caso + "_base_" + (filas - 1) + (cols - 1))));
        return base;
    }

    @Test
    public void everyBagLiesOnTheScreenWithEachFlapBesideWhatItFoldsOntoAndItsLidOverTheBase() {
        ViewGroup rl = juego.findViewById(R.id.layout_container);
        View ventana = juego.getWindow().getDecorView();
        Rect pantalla = new Rect(0, 0, ventana.getWidth(), ventana.getHeight());
        for (String[] bolsa : BOLSAS) {
            // The first character of the lid name is the bag's number, from 1 to 8, and every view
            // name of that bag is built from it.
            String caso = bolsa[1].substring(0, 1);
            // Only one bag is inflated at a time, so the views of an earlier bag cannot answer to
            // the same names.
            rl.removeAllViews();
            rl.addView(juego.getLayoutInflater().inflate(juego.getResources().getIdentifier(bolsa[0], "layout", juego.getPackageName()), null));
            Host.idle(50); // lays it out
            assertTrue(bolsa[0], pantalla.contains(rect(rl.getChildAt(0)))); // camera included
            // The lid must cover exactly the rectangle of the base cells, no more and no less.
            assertEquals(bolsa[0], base(caso), rect(vista("main_activity_card_face1_" + bolsa[1])));
            for (int i = 2; i < bolsa.length; i++) {
                // Splits a flap entry into the flap's name, its direction and the view it folds
                // onto.
                String[] solapa = bolsa[i].split(" ");
                Rect f = rect(vista("main_activity_card_" + solapa[0]));
                Rect t = solapa[2].equals("base") ? base(caso) : rect(vista("main_activity_card_" + solapa[2]));
                // For ">", the flap must start at the target's right edge with the target's top
                // and bottom. For example, a target at x 100 to 200 and a flap 50 wide give an
                // expected x of 200 to 250. For "^", the flap sits its own height above the target
                // and spans the target's width.
                Rect junto = solapa[1].equals(">") ? new Rect(t.right, t.top, t.right + f.width(), t.bottom)
                        : solapa[1].equals("<") ? new Rect(t.left - f.width(), t.top, t.left, t.bottom)
                        : new Rect(t.left, t.top - f.height(), t.right, t.top);
                assertEquals(bolsa[0] + " " + bolsa[i], junto, f);
                // Every flap must also lie wholly inside the window.
                assertTrue(bolsa[0] + " " + bolsa[i], pantalla.contains(f));
            }
        }
    }
}
