package com.gardedor.juegosmentales2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;


import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.AccomplishmentsOutbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HexagonScoresTest {

    @Before
    public void setUp() {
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

        HexagonScores activity = Robolectric.buildActivity(HexagonScores.class).setup().get();

        assertEquals("100%", text(activity, R.id.he_tv_calculo_pt));
        assertEquals("50%", text(activity, R.id.he_tv_razonamiento_pt));
        assertEquals("50%", text(activity, R.id.he_tv_memory_pt));
        assertEquals("25%", text(activity, R.id.he_tv_velocidad_pt));
        assertEquals("0%", text(activity, R.id.he_tv_concentracion_pt));
        assertEquals("0%", text(activity, R.id.he_tv_visual_pt));
        assertEquals("37%", text(activity, R.id.he_tv_total_pt));

        activity.findViewById(R.id.he_btn_volver).performClick();
        assertTrue(activity.isFinishing());
    }
}
