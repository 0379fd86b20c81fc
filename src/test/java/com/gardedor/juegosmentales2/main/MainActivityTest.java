package com.gardedor.juegosmentales2.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.tutorials.Concentration2Tutorial;
import com.gardedor.juegosmentales2.tutorials.MemoryTutorial;
import com.gardedor.juegosmentales2.tutorials.ReasoningTutorial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Activity menu;
    private PersistanceData persistanceData;

    @Before
    public void setUp() {
        Host.reset();
        menu = Host.menu();
        persistanceData = PersistanceData.getInstance(menu.getApplicationContext());
    }

    private Intent click(int boton) {
        menu.findViewById(boton).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void aGameButtonStartsItsTutorialUntilItIsDoneThenTheGame() {
        assertEquals(ReasoningTutorial.class.getName(), click(R.id.btn_reasoning).getComponent().getClassName());
        Intent memoria = click(R.id.btn_memory_easy);
        assertEquals(MemoryTutorial.class.getName(), memoria.getComponent().getClassName());
        assertEquals(713, memoria.getIntExtra("DIFICULTAD", 0));
        Intent paquetes = click(R.id.btn_concentration2_3);
        assertEquals(Concentration2Tutorial.class.getName(), paquetes.getComponent().getClassName());
        assertEquals(3, paquetes.getIntExtra("DIFICULTAD", 0));

        persistanceData.setTutorialReasoningDone(true);
        persistanceData.setTutorialConcentration2Done(true);
        assertEquals(Reasoning.class.getName(), click(R.id.btn_reasoning).getComponent().getClassName());
        paquetes = click(R.id.btn_concentration2_7);
        assertEquals(Concentration2.class.getName(), paquetes.getComponent().getClassName());
        assertEquals(7, paquetes.getIntExtra("DIFICULTAD", 0));
        assertTrue(!menu.isFinishing());
    }

    @Test
    public void scoresAndSettingsOpenFromTheMenuAndBackFromSettingsReturnsToIt() {
        assertEquals(HexagonScores.class.getName(), click(R.id.btn_scores).getComponent().getClassName());
        menu.findViewById(R.id.btn_settings).performClick();
        Activity settings = Host.next(menu);
        assertTrue(settings instanceof Settings);

        settings.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Intent vuelta = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), vuelta.getComponent().getClassName());
        assertTrue((vuelta.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }
}
