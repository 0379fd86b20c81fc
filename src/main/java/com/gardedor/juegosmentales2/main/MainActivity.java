/*
 * Main menu of the app: on creation it loads the shared PersistanceData and SoundSystem instances,
 * applies the saved language and registers itself as the click listener of every button in
 * BOTONES. A click picks the screen to open from the button's id. For most games it opens the game
 * once its tutorial flag is stored as done, and the tutorial otherwise. Some choices add a
 * "DIFICULTAD" extra. Resume and pause are passed on to SoundSystem.
 */
package com.gardedor.juegosmentales2.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.games.Calculo;
import com.gardedor.juegosmentales2.games.Calculo2;
import com.gardedor.juegosmentales2.games.Concentration;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.games.Memory2;
import com.gardedor.juegosmentales2.games.MemoryEasy;
import com.gardedor.juegosmentales2.games.MemoryHard;
import com.gardedor.juegosmentales2.games.MemoryNormal;
import com.gardedor.juegosmentales2.games.Reasoning;
import com.gardedor.juegosmentales2.games.SpatialNew;
import com.gardedor.juegosmentales2.games.Speed;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;
import com.gardedor.juegosmentales2.tutorials.CalculoTutorial;
import com.gardedor.juegosmentales2.tutorials.Concentration2Tutorial;
import com.gardedor.juegosmentales2.tutorials.ConcentrationTutorial;
import com.gardedor.juegosmentales2.tutorials.Memory2Tutorial;
import com.gardedor.juegosmentales2.tutorials.MemoryTutorial;
import com.gardedor.juegosmentales2.tutorials.ReasoningTutorial;
import com.gardedor.juegosmentales2.tutorials.SpatialTutorialNew;
import com.gardedor.juegosmentales2.tutorials.SpeedTutorial;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Every id listed here must exist in activity_main, since onCreate calls setOnClickListener on
     * each findViewById result without a null check. The order does not matter.
     */
    private static final int[] BOTONES = {R.id.btn_memory_easy, R.id.btn_memory_normal, R.id.btn_memory_hard,
            R.id.btn_memory_2, R.id.btn_reasoning, R.id.btn_concentration, R.id.btn_concentration2_3,
            R.id.btn_concentration2_6, R.id.btn_concentration2_7, R.id.btn_spatial, R.id.btn_speed,
            R.id.btn_calculo, R.id.btn_calculo2, R.id.btn_scores, R.id.btn_settings};

    private PersistanceData persistanceData;
    private SoundSystem soundSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both instances are fetched with the application context, not the activity. onResume and
        // onPause rely on soundSystem being set here first.
        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        //Idioma guardado en los ajustes
        Settings.MyPreferenceFragment.updateLanguage(getApplicationContext(), persistanceData.getLanguage());

        // Inflated only after the language call above, so the layout is built once the saved
        // language has been applied.
        setContentView(R.layout.activity_main);

        for (int boton : BOTONES) {
            findViewById(boton).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only views registered from BOTONES reach this switch. Any id not listed in a case,
        // btn_settings among them, falls to the default and opens Settings.
        switch (v.getId()) {
            case R.id.btn_memory_easy:
                intent = juegoOTutorial(persistanceData.getTutorialMemoryDone(), MemoryEasy.class, MemoryTutorial.class);
                // The extra is added to whichever intent juegoOTutorial returned, so
                // MemoryTutorial receives the same value when the tutorial is shown instead.
                intent.putExtra("DIFICULTAD", 713);
                break;
            case R.id.btn_memory_normal:
                intent = juegoOTutorial(persistanceData.getTutorialMemoryDone(), MemoryNormal.class, MemoryTutorial.class);
                intent.putExtra("DIFICULTAD", 711);
                break;
            case R.id.btn_memory_hard:
                // MemoryHard, Calculo2 and the scores screen open directly, with no tutorial
                // check.
                intent = new Intent(this, MemoryHard.class);
                break;
            case R.id.btn_memory_2:
                intent = juegoOTutorial(persistanceData.getTutorialMemory2Done(), Memory2.class, Memory2Tutorial.class);
                break;
            case R.id.btn_reasoning:
                intent = juegoOTutorial(persistanceData.getTutorialReasoningDone(), Reasoning.class, ReasoningTutorial.class);
                break;
            case R.id.btn_concentration:
                intent = juegoOTutorial(persistanceData.getTutorialConcentrationDone(), Concentration.class, ConcentrationTutorial.class);
                break;
            case R.id.btn_concentration2_3:
            case R.id.btn_concentration2_6:
            case R.id.btn_concentration2_7:
                intent = juegoOTutorial(persistanceData.getTutorialConcentration2Done(), Concentration2.class, Concentration2Tutorial.class);
                // Maps the pressed button to 3, 6 or 7. For example, btn_concentration2_6 fails
                // the first test, passes the second and gives 6; only btn_concentration2_7 reaches
                // the final 7.
                intent.putExtra("DIFICULTAD", v.getId() == R.id.btn_concentration2_3 ? 3 : v.getId() == R.id.btn_concentration2_6 ? 6 : 7);
                break;
            case R.id.btn_spatial:
                intent = juegoOTutorial(persistanceData.getTutorialSpatialDone(), SpatialNew.class, SpatialTutorialNew.class);
                break;
            case R.id.btn_speed:
                intent = juegoOTutorial(persistanceData.getTutorialSpeedDone(), Speed.class, SpeedTutorial.class);
                break;
            case R.id.btn_calculo:
                intent = juegoOTutorial(persistanceData.getTutorialCalculatorDone(), Calculo.class, CalculoTutorial.class);
                break;
            case R.id.btn_calculo2:
                intent = new Intent(this, Calculo2.class);
                break;
            case R.id.btn_scores:
                intent = new Intent(this, HexagonScores.class);
                break;
            default:
                intent = new Intent(this, Settings.class);
                break;
        }
        // Launches the chosen screen. The menu is not finished here, so it stays behind the new
        // screen.
        startActivity(intent);
    }

    //El tutorial se muestra hasta que se completa o se pide no volver a verlo
    private Intent juegoOTutorial(boolean tutorialHecho, Class<?> juego, Class<?> tutorial) {
        // tutorialHecho comes from the PersistanceData getter for that game: true gives the game
        // class, false the tutorial class.
        return new Intent(this, tutorialHecho ? juego : tutorial);
    }

    @Override
    protected void onResume() {
        super.onResume();
        soundSystem.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        soundSystem.onPause();
    }
}
