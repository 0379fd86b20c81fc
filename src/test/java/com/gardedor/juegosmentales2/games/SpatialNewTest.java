package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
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

    private Activity juego;

    @Before
    public void setUp() {
        juego = Maleta.abrir(true);
        Host.countdown();
    }

    private String texto(int id) {
        return ((TextView) juego.findViewById(id)).getText().toString();
    }

    private int vida(int id) {
        return shadowOf(((ImageView) juego.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void freeCellsFoldAndScoreInEveryBagACoveredOneCostsALifeAndTheEndShowsTheScoreWhenTheTimeRunsOut() {
        View solapa = Maleta.vista(juego, "main_activity_card_face1_%d_izda");
        View tapa = Maleta.vista(juego, "main_activity_card_face1_%d_base_tapa");
        for (int i = 0; i < 20; i++) { // the level rises through the eight bags
            View camara = juego.findViewById(R.id.iv_camara);
            assertSame(Maleta.soltar(juego, true), camara.getParent());
            assertNotSame(camara, juego.findViewById(R.id.iv_camara)); // a new bag
            assertEquals(View.INVISIBLE, solapa.getVisibility()); // the first bag folded, its lid closed
            assertEquals(View.VISIBLE, tapa.getVisibility());
        }
        assertEquals(R.drawable.vida_full, vida(R.id.vida3));

        View camara = juego.findViewById(R.id.iv_camara);
        assertSame(Maleta.soltar(juego, false), camara.getParent());
        Host.idle(1000);
        assertEquals(R.drawable.vida_empty, vida(R.id.vida3));
        assertNotSame(camara, juego.findViewById(R.id.iv_camara));
        assertEquals(View.GONE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());

        Host.idle(60000);
        Maleta.hilos();
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("480", texto(R.id.tv_puntos_ganados)); // 20 times 12 points, times the 2 lives left
        assertEquals("2", texto(R.id.tv_numero_vidas));
        assertEquals(480, AccomplishmentsOutbox.getInstance(juego).getHighScore(743));
    }

    @Test
    public void theGameEndsWhenTheLivesRunOut() {
        for (int i = 0; i < 3; i++) {
            Maleta.soltar(juego, false);
        }
        assertEquals(View.VISIBLE, juego.findViewById(R.id.ll_fin_de_juego).getVisibility());
        assertEquals("0", texto(R.id.tv_numero_vidas));
    }
}
