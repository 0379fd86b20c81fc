/*
 * Paints every image file in src/main/res/drawable with Robolectric's native graphics and checks
 * that each has at least one fully opaque pixel. For each name pattern in JUNTOS, it requires at
 * least two matching images and checks that no two of them paint the same pixels. Finally it
 * checks that the pressed state of custom_button_calculo_game paints differently from its normal
 * state.
 */
package com.gardedor.juegosmentales2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/* The app's images show: each draws something, and those that the screens show side by side, or one for
 * another as a state changes, draw differently. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {

    /**
     * Matched with String.matches, so each pattern must cover the whole resource name. A pattern
     * matching fewer than two names fails the test.
     */
    private static final String[] JUNTOS = {"carta_pareja_.*", "geometria_.*", "tierra_.*", "elementos_cielo_.*", "space_.*",
            "bombilla_on_\\d+", "bombilla_.*_05", "maleta_simple_.*", "maleta_1x1_camara.*", "concentration2_box_.*",
            "concentration2_van_.*_left", "concentration2_(acierto|error)", "luz_.*", "vida_.*", "countdown_circle_.*", "rachax.*",
            "western_revolver_.*", "western_casa_.*", "custom_button_calculo_game.*", "tapiz_background_.*"};

    /* As an ImageView draws it (FIT_CENTER) in a square of 128 px; one with no size of its own fills it. */
    private static int[] pintar(Drawable d) {
        int lado = 128;
        int w = lado;
        int h = lado;
        // A drawable reporting no intrinsic size (for example -1) keeps w = h = 128 and fills the
        // square.
        if (d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Example: a 64x32 image gives scale min(2, 4) = 2, so w = 128 and h = 64, and the
            // bounds become (0, 32, 128, 96), centred vertically.
            float escala = Math.min((float) lado / d.getIntrinsicWidth(), (float) lado / d.getIntrinsicHeight());
            w = Math.round(d.getIntrinsicWidth() * escala);
            h = Math.round(d.getIntrinsicHeight() * escala);
        }
        Bitmap b = Bitmap.createBitmap(lado, lado, Bitmap.Config.ARGB_8888);
        d.setBounds((lado - w) / 2, (lado - h) / 2, (lado + w) / 2, (lado + h) / 2);
        d.draw(new Canvas(b));
        int[] pixels = new int[lado * lado];
        b.getPixels(pixels, 0, lado, 0, 0, lado, lado);
        return pixels;
    }

    private static boolean seVe(int[] pixels) {
        for (int p : pixels) {
            // The unsigned shift leaves the alpha byte, 0 to 255. Only a pixel with alpha 255
            // counts, so a wholly translucent image fails.
            if (p >>> 24 == 0xFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void everyImageShowsAndThoseShownTogetherDiffer() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // A TreeMap keeps the names sorted, so comparisons and failure messages follow
        // alphabetical order.
        Map<String, int[]> dibujos = new TreeMap<>();
        // The relative path assumes the test runs from the module directory.
        for (String fichero : new File("src/main/res/drawable").list()) {
            // Cuts at the first dot, so "x.9.png" becomes "x", the resource name.
            String nombre = fichero.substring(0, fichero.indexOf('.'));
            int[] dibujo = pintar(res.getDrawable(res.getIdentifier(nombre, "drawable", RuntimeEnvironment.getApplication().getPackageName()), null));
            assertTrue(nombre + " shows nothing", seVe(dibujo));
            dibujos.put(nombre, dibujo);
        }
        for (String juntos : JUNTOS) {
            List<String> vistos = new ArrayList<>();
            for (String nombre : dibujos.keySet()) {
                if (nombre.matches(juntos)) {
                    // Each new match is compared with every earlier one, so n matches give
                    // n(n-1)/2 comparisons.
                    for (String visto : vistos) {
                        assertFalse(nombre + " looks like " + visto, Arrays.equals(dibujos.get(nombre), dibujos.get(visto)));
                    }
                    vistos.add(nombre);
                }
            }
            assertTrue(juntos, vistos.size() > 1);
        }

        Drawable boton = res.getDrawable(R.drawable.custom_button_calculo_game, null);
        int[] suelto = pintar(boton);
        // The same Drawable instance is repainted after the state change, so only the state
        // differs between the two paintings.
        boton.setState(new int[]{android.R.attr.state_pressed});
        assertFalse("a pressed answer looks as it did", Arrays.equals(suelto, pintar(boton)));
    }
}
