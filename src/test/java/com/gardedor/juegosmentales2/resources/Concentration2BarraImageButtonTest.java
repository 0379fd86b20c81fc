/*
 * Places five Concentration2BarraImageButton bars for a 720x1280 cell size, each at the pixel
 * point scaled from BARCONTROLX and BARCONTROLY, and checks them against the route paths in
 * Concentration2Resources.rutaPath. For each bar, every route listed for it in RUTAS_POR_BARRA
 * must pass through the same points at a quarter, a half, three quarters and all of getDistance(),
 * and the full distance must land on the bar's centre. The distances must also grow along the
 * network. Native graphics mode gives PathMeasure real path geometry. A second test checks that
 * setRotation turns a bar from 90 degrees to horizontal.
 */
package com.gardedor.juegosmentales2.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PathMeasure;
import android.widget.RelativeLayout;

import com.gardedor.juegosmentales2.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Concentration2BarraImageButtonTest {

    // routes that run through the junction of bar k (the topology the activities route by)
    private static final int[][] RUTAS_POR_BARRA = {{0, 1, 2, 3, 4, 5}, {0, 1}, {2, 3, 4, 5}, {3, 4, 5}, {4, 5}};

    private Context context;
    private Concentration2BarraImageButton[] barras = new Concentration2BarraImageButton[5];

    @Before
    public void setUp() {
        Host.reset();
        context = RuntimeEnvironment.getApplication();
        // The cell sizes are set before the route view and the bars are built, so paths and
        // positions are scaled to 720x1280. The route view is created but not kept, so only what
        // its construction sets up is used.
        Concentration2Resources.widthCel = 720;
        Concentration2Resources.heightCel = 1280;
        new Concentration2RutaView(context);
        for (int k = 0; k < 5; k++) {
            barras[k] = new Concentration2BarraImageButton(context, x(k), y(k), 4000 + k, false, "720x1280");
        }
    }

    private static int x(int k) {
        // Scales a fraction to pixels: a BARCONTROLX of 0.5 would give 360 at widthCel 720, and
        // the cast truncates any fraction.
        return (int) (Concentration2Resources.BARCONTROLX[k] * Concentration2Resources.widthCel);
    }

    private static int y(int k) {
        return (int) (Concentration2Resources.BARCONTROLY[k] * Concentration2Resources.heightCel);
    }

    @Test
    public void barsSitOnTheirJunctionAtTheDistanceAPackageTravels() {
        float[] pos = new float[2];
        float[] primera = new float[2];
        for (int k = 0; k < 5; k++) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) barras[k].getLayoutParams();
            // The margins give the top-left corner, so adding half the width or height gives the
            // centre; the 1 px tolerance covers integer halving.
            assertEquals(x(k), params.leftMargin + params.width / 2, 1);
            assertEquals(y(k), params.topMargin + params.height / 2, 1);
            // every route through the junction shares the way there, and reaches it at getDistance()
            for (int paso = 1; paso <= 4; paso++) {
                // Steps 1 to 4 give 25%, 50%, 75% and 100% of the bar's distance.
                float distancia = barras[k].getDistance() * paso / 4;
                for (int ruta : RUTAS_POR_BARRA[k]) {
                    new PathMeasure(Concentration2Resources.rutaPath[ruta], false).getPosTan(distancia, pos, null);
                    // The first route listed for the bar sets the reference point the other routes
                    // must match within half a pixel. The clone is needed because getPosTan
                    // overwrites the same pos array on every call.
                    if (ruta == RUTAS_POR_BARRA[k][0]) {
                        primera = pos.clone();
                    }
                    assertEquals("barra " + k + " ruta " + ruta, primera[0], pos[0], 0.5f);
                    assertEquals("barra " + k + " ruta " + ruta, primera[1], pos[1], 0.5f);
                }
            }
            // After the loops, pos holds the point at the full distance on the bar's last route,
            // which must be the bar's centre.
            assertEquals("barra " + k, x(k), pos[0], 1);
            assertEquals("barra " + k, y(k), pos[1], 1);
        }
        // Bar 0 comes first, ahead of the branches for bars 1 and 2. Bars 2, 3 and 4 follow one
        // after another on the same branch, as the nested route lists in RUTAS_POR_BARRA show.
        assertTrue(barras[0].getDistance() > 0);
        assertTrue(barras[0].getDistance() < barras[1].getDistance());
        assertTrue(barras[0].getDistance() < barras[2].getDistance());
        assertTrue(barras[2].getDistance() < barras[3].getDistance());
        assertTrue(barras[3].getDistance() < barras[4].getDistance());
    }

    @Test
    public void setRotationTurnsTheBar() {
        // Built with false, the bar starts vertical, which shows as a rotation of 90. After
        // setRotation it is horizontal at 0 and still clickable.
        assertFalse(barras[0].getIsHorizontal());
        assertEquals(90, barras[0].getRotation(), 0);
        barras[0].setRotation();
        assertTrue(barras[0].getIsHorizontal());
        assertEquals(0, barras[0].getRotation(), 0);
        assertTrue(barras[0].isClickable());
    }
}
