/*
 * Plays the package-routing game from the menu at three difficulties: 10, 15 and 20 points. Each
 * run reads the first package's private colour by reflection and maps it to the route of its van.
 * rutaA flips bars to that route, and hasta draws frames until the van's streak changes. The
 * checks cover the streak and the points shown, and that a package sent to another van clears
 * every streak. The medium run also writes the private level field directly, before the countdown.
 */
package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.Concentration2BarraImageButton;
import com.gardedor.juegosmentales2.resources.Concentration2Resources;
import com.gardedor.juegosmentales2.resources.Concentration2TrainView;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Concentration2Test {

    // bars 0-4 that send a package from the storage to route i: 1 horizontal, 0 not, ? either
    private static final String[] BARRAS_RUTA = {"01???", "00???", "1?1??", "1?01?", "1?001", "1?000"};

    /**
     * Only bars with a '1' or '0' in the pattern are touched, and each is clicked only when its
     * orientation differs, since a click flips it. For route 3, "1?01?" makes bar 0 horizontal,
     * bar 2 not and bar 3 horizontal, and leaves bars 1 and 4 as they are.
     */
    public static void rutaA(Concentration2BarraImageButton[] barras, int ruta) {
        for (int k = 0; k < 5; k++) {
            char estado = BARRAS_RUTA[ruta].charAt(k);
            if (estado != '?' && barras[k].getIsHorizontal() != (estado == '1')) {
                barras[k].performClick();
            }
        }
    }

    /**
     * Returns null while no package with that id is on layout_container; callers poll this to wait
     * for the next package.
     */
    public static Concentration2TrainView paquete(Activity juego, int id) {
        ViewGroup tablero = juego.findViewById(R.id.layout_container);
        for (int i = 0; i < tablero.getChildCount(); i++) {
            if (tablero.getChildAt(i) instanceof Concentration2TrainView && tablero.getChildAt(i).getId() == id) {
                return (Concentration2TrainView) tablero.getChildAt(i);
            }
        }
        return null;
    }

    /* Draws frames (packages move frame by frame) until `hecho`, for at most a minute of the game. */
    public static void hasta(Activity juego, BooleanSupplier hecho) {
        // When hecho never holds, the loop just ends without failing, and the caller's next
        // assertion reports it.
        for (int i = 0; i < 600 && !hecho.getAsBoolean(); i++) {
            Host.frames(juego, 100);
        }
    }

    private static String racha(Activity juego, int ruta) {
        // The id is looked up by name at run time, e.g. route 3 gives "tv_racha_camion3", so one
        // helper serves all six vans.
        int id = juego.getResources().getIdentifier("tv_racha_camion" + ruta, "id", juego.getPackageName());
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    @Test
    public void barsRoutePackagesTheRightVanScoresByDifficultyAndAnotherResetsTheStreaks() throws Exception {
        Host.reset();
        Activity menu = Host.menu();
        PersistanceData.getInstance(menu).setTutorialConcentration2Done(true);
        // Both fields are private: trainColor decides which van a package belongs to, and nivel
        // lets the medium run skip straight to level 10.
        Field color = Concentration2TrainView.class.getDeclaredField("trainColor");
        color.setAccessible(true);
        Field nivel = Concentration2.class.getDeclaredField("nivel");
        nivel.setAccessible(true);
        // Each pair holds the menu button and the points one delivered package is expected to add
        // at that difficulty; the 10 and 15 rows add their own checks.
        for (int[] botonPuntos : new int[][] {{R.id.btn_concentration2_3, 10}, {R.id.btn_concentration2_6, 15}, {R.id.btn_concentration2_7, 20}}) {
            boolean facil = botonPuntos[1] == 10;
            boolean medio = botonPuntos[1] == 15;
            menu.findViewById(botonPuntos[0]).performClick();
            Activity juego = Host.next(menu);
            if (medio) {
                nivel.setInt(juego, 10); // reaching level 10 takes many minutes
            }
            Host.countdown();
            Concentration2BarraImageButton[] barras = Concentration2.imBarra;
            Concentration2TrainView primero = paquete(juego, 0);
            // ordenEstaciones turns the package's colour into the index of the route that ends at
            // its van.
            int destino = Concentration2Resources.ordenEstaciones.get(color.getInt(primero)); // the route to its colour's van
            if (facil) {
                int ruta = primero.getRuta();
                barras[0].performClick(); // before junction 0: it changes side
                // The check works both ways: a package on route 0 or 1 must move to one of 2-5,
                // and one on 2-5 must move to 0 or 1.
                assertEquals(ruta <= 1, primero.getRuta() >= 2);
            }
            rutaA(barras, destino);
            assertEquals(destino, primero.getRuta());
            if (facil) {
                hasta(juego, () -> primero.getDistance() > barras[0].getDistance());
                barras[0].performClick(); // past junction 0: it keeps its way
                assertEquals(destino, primero.getRuta());
                // The second click puts bar 0 back as rutaA left it.
                barras[0].performClick();
            }
            // The streak leaves "0" only when the package reaches its van.
            hasta(juego, () -> !racha(juego, destino).equals("0"));
            assertEquals("1", racha(juego, destino));
            assertEquals("+" + botonPuntos[1], ((TextView) juego.findViewById(R.id.tv_puntos_anadidos)).getText().toString());
            if (facil) {
                rutaA(barras, 3); // at difficulty 3 packages are only for the vans at 0, 1 and 2
                Host.hasta(() -> paquete(juego, 1) != null); // the next package comes on real time
                // Waiting for the right van's streak to drop back to "0", then reading all six,
                // shows a wrong delivery clears every streak.
                hasta(juego, () -> racha(juego, destino).equals("0"));
                for (int ruta = 0; ruta < 6; ruta++) {
                    assertEquals("0", racha(juego, ruta));
                }
            }
            if (medio) {
                // level 10 asks a streak of 8 for the next, and still 8 after the next package
                ProgressBar barra = juego.findViewById(R.id.progressBar2);
                assertEquals(8, barra.getMax());
                Host.hasta(() -> paquete(juego, 1) != null);
                hasta(juego, () -> !racha(juego, destino).equals("1"));
                assertEquals(8, barra.getMax());
            }
            // The game is left to end before the loop opens the next difficulty from the same
            // menu.
            Host.idle(100000); // the clock runs out: no more packages
        }
    }
}
