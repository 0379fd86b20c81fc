/*
 * Stores high scores under several game keys, opens the scores screen and checks the percentage it
 * shows for each category and for the total. A second test draws HexagonView into bitmaps with
 * native graphics and compares their pixels.
 */
package com.gardedor.juegosmentales2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;


import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;
import com.gardedor.juegosmentales2.resources.HexagonView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class HexagonScoresTest {

    @Before
    public void setUp() {
        // Host.reset runs before every test here, before any singleton is fetched.
        Host.reset();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachCategoryAndTotalFromStoredHighScores() {
        AccomplishmentsOutbox outbox = AccomplishmentsOutbox.getInstance(RuntimeEnvironment.getApplication());
        outbox.updateHighScore(760, 1500); // above the table: 100 %
        outbox.updateHighScore(720, 300);  // on the 0.5 step
        outbox.updateHighScore(715, 4001); // memory: 711 never played, 715 full: mean 50 %
        outbox.updateHighScore(750, 375);  // half way between 250 and 500: 25 %

        // The activity is built only after the scores are stored, because it shows them as soon as
        // setup has run.
        HexagonScores activity = Robolectric.buildActivity(HexagonScores.class).setup().get();

        assertEquals("100%", text(activity, R.id.he_tv_calculo_pt));
        assertEquals("50%", text(activity, R.id.he_tv_razonamiento_pt));
        assertEquals("50%", text(activity, R.id.he_tv_memory_pt));
        assertEquals("25%", text(activity, R.id.he_tv_velocidad_pt));
        assertEquals("0%", text(activity, R.id.he_tv_concentracion_pt));
        assertEquals("0%", text(activity, R.id.he_tv_visual_pt));
        // The total is the mean of the six categories, (100 + 50 + 50 + 25 + 0 + 0) / 6 = 37.5,
        // and it is shown cut down to 37.
        assertEquals("37%", text(activity, R.id.he_tv_total_pt));

        activity.findViewById(R.id.he_btn_volver).performClick();
        assertTrue(activity.isFinishing());
    }

    private static Bitmap dibujo(HexagonView hexagono) {
        // The view is measured and laid out at exactly 300 by 300 before drawing, since the layout
        // step is what sets the radius.
        hexagono.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        hexagono.layout(0, 0, 300, 300);
        Bitmap dibujo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        hexagono.draw(new Canvas(dibujo));
        return dibujo;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHexagonDrawnIsOnlyTheOneOfItsLastRadius() {
        HexagonView hexagono = new HexagonView(RuntimeEnvironment.getApplication(), 300, 300);
        HexagonView agrandado = new HexagonView(RuntimeEnvironment.getApplication(), 300, 300);
        agrandado.setRadius(1000); // before the layout, which then sets the radius from the height
        // The two bitmaps must match pixel for pixel, so a radius set before layout must leave no
        // trace in the drawing.
        assertTrue(dibujo(hexagono).sameAs(dibujo(agrandado)));
    }
}
