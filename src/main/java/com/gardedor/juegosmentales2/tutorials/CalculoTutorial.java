/*
 * Runs a one-level tutorial of the mouse-counting game: a random sequence of mice entering and
 * leaving the house is generated, animated, and then the player picks the final count from three
 * buttons. Control moves through dialog callbacks: TutorialClicked builds the level and slides the
 * house, the tutorial dialog's nextClicked slides it again and starts the mice, a background
 * thread waits out the sequence and posts the question, and devolverRespuesta shows the closing
 * dialog on a right answer. The fields fase, ivRaton, duracionNivel and numeroRatonesFinal are
 * shared state written by cargarNivel and read later by lanzarNivel and lanzarPregunta, so
 * cargarNivel must run before nextClicked. Pausing stops the waiting thread and every mouse
 * animation.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.AnswerFragmentTutorial;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.Calculo;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.CalculusImageViewRaton;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class CalculoTutorial extends FragmentActivity implements TopFragment.TopFragmentListener,
        FragmentTransition.FragmentTransitionListener, AnswerFragmentTutorial.AnswerFragmentListener, DialogTutorialMain.DialogListener,
        DialogTutorial.DialogListenerText, DialogTutorialFin.DialogTutorialFinListener{
    // Variables globales del juego
    AnswerFragmentTutorial af;
    /**
     * Container that is animated as the house; both house slides run on it.
     */
    LinearLayout layoutNumeroRatones;
    /**
     * Shows the starting mouse count set in generarProblema.
     */
    TextView tvNumeroRatones;
    /**
     * Parent layout that is emptied before a replay of the same mouse sequence.
     */
    RelativeLayout layoutRatones;
    ImageView ivCasa;

    // Variables de mostrar el problema
    int level, duracionNivel, numeroRatonesInicial, numeroRatonesFinal, puntuacion; // la respuesta correcta es numeroRatonesFinal
    /**
     * Level parameters filled by cargarParametrosNivel and read by generarProblema.
     */
    Nivel fase; // Guarda informacion de la fase
    /**
     * Mice of the current sequence, in creation order; rebuilt by generarProblema and replayed by
     * nextClicked.
     */
    ArrayList<CalculusImageViewRaton> ivRaton; // Lista de ratones dentro de un nivel
    /**
     * Background thread that sleeps for the sequence length and then posts the question; onPause
     * interrupts it.
     */
    Thread threadPregunta;
    // GAME VARIABLE
    long timePlaying = 0;
    Typeface font;
    /**
     * False until the first run of the mice, so the first nextClicked plays them as created and
     * any later one clears the layout and resets them first.
     */
    boolean isRepeated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every game and tutorial screen here uses the id 760 for this game, as in getGame.
        super.onCreate(savedInstanceState);

        // Load default font
        this.font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        setContentView(R.layout.game_calculo_tuto);

        // Variables globales
        af = (AnswerFragmentTutorial) getSupportFragmentManager().findFragmentById(R.id.fragment_answer_tutorial);
        // Views must be looked up after setContentView, otherwise findViewById returns null.
        ivCasa = (ImageView) findViewById(R.id.iv_casa);
        layoutRatones = (RelativeLayout) findViewById(R.id.layout_ratones);
        layoutNumeroRatones = (LinearLayout) findViewById(R.id.layout_numero_ratones);
        tvNumeroRatones = (TextView) findViewById(R.id.tv_numero_ratones);
        tvNumeroRatones.setTypeface(font);
        // Variables del juego
        level = 1;
        // The level stays at 1: cargarNivel is only called without raising it in this activity.
        fase = new Nivel();
        ivRaton = new ArrayList<>();

        // Dialog init
        new DialogTutorialMain(this, 760).show();

        // Set Analytics
        Bundle bundle = new Bundle();
        bundle.putString("Game", "Calculus");
        // Application.mFirebaseAnalytics must already be set up by the application before this
        // screen opens.
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and the event is still passed on to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The thread is null until the first level is launched.
        if(threadPregunta != null) {
            threadPregunta.interrupt();
        }
        // Stops each mouse animation so none keep running while the screen is hidden.
        for(int i = 0; i < ivRaton.size(); i++){
            ivRaton.get(i).killAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void cargarNivel(){
        // Loads the current level without raising it.
        cargarNivel(false);
    }

    /**
     * Order matters: parameters must be loaded before generarProblema, because Nivel's fields
     * start at 0 and Random.nextInt(0) throws IllegalArgumentException.
     */
    private void cargarNivel(boolean subirNivel) {
        if(subirNivel) {
            level++;
        }

        TopFragment fragmentTop = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragmentTop.setLevel(String.valueOf(level));

        // Cargar los parametros del nivel
        cargarParametrosNivel();
        // Generar los ratones de esa fase
        duracionNivel = generarProblema();

        // Realizar animacion de la casa trasladándose
        lanzarJuego(duracionNivel);
    }

    /**
     * Offers three consecutive values that always include numeroRatonesFinal, with the right one
     * placed low, middle or high; for example, with a final count of 5 and ntipo 1 the list is [3,
     * 4, 5], which after shuffling to [5, 3, 4] makes button A the right answer. Since
     * generarProblema keeps the final count between 2 and 10, no offered value is below 0.
     */
    private void lanzarPregunta() {
        // Se crea la pregunta para el problema que se acaca de generar jugar.
        // Se generan aleatoriamente de tal forma que una variable siempre sera la respuesta
        // aleatoria de las 3 igualdades.

        Random rand = new Random();
        ArrayList<Integer> igualdadesProblema = new ArrayList<>();

        int ntipo = rand.nextInt(3);

        switch (ntipo) {
            case 0:
                igualdadesProblema.add(numeroRatonesFinal - 1);
                igualdadesProblema.add(numeroRatonesFinal);
                igualdadesProblema.add(numeroRatonesFinal + 1);
                break;
            case 1:
                igualdadesProblema.add(numeroRatonesFinal - 2);
                igualdadesProblema.add(numeroRatonesFinal - 1);
                igualdadesProblema.add(numeroRatonesFinal);
                break;
            case 2:
                igualdadesProblema.add(numeroRatonesFinal + 2);
                igualdadesProblema.add(numeroRatonesFinal + 1);
                igualdadesProblema.add(numeroRatonesFinal);
                break;
        }

        // Aleatorizar la lista de igualdadesProblema
        long seed = System.nanoTime();
        // Shuffling changes which button holds the right answer; the search below follows it.
        Collections.shuffle(igualdadesProblema, new Random(seed));

        // Obtener el boton que corresponde a la respuesta
        int idRespuesta;
        // Indices 0, 1 and 2 map to buttons A, B and C, and C is the fallback once A and B do not
        // match.
        if (numeroRatonesFinal == igualdadesProblema.get(0)) {
            idRespuesta = R.id.btn_ratones_respuesta_A;
        }else if(numeroRatonesFinal == igualdadesProblema.get(1)) {
            idRespuesta = R.id.btn_ratones_respuesta_B;
        }else{
            idRespuesta = R.id.btn_ratones_respuesta_C;
        }

        // Introducir las respuestas en los botones
        af.setTextBtnRespuesta(igualdadesProblema.get(0), igualdadesProblema.get(1), igualdadesProblema.get(2), idRespuesta);

    }

    /**
     * Records the start time, starts every mouse animation at once (each mouse carries its own
     * start time from generarProblema) and waits on a separate thread so the UI thread is not
     * blocked.
     */
    private void lanzarNivel(final int duracionNivel) {

        timePlaying = System.currentTimeMillis();
        animarRatones();

        // Built on the UI thread, inside an animation callback, so posted work runs back on the UI
        // thread where the answer fragment can be updated.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Esperar a que termine el nivel mas 2 segundos
                    Thread.sleep((duracionNivel) + 2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lanzarPregunta();
                    }
                });
            }
        };
        // The reference is kept so onPause can interrupt the sleep.
        threadPregunta = new Thread(runnable);
        threadPregunta.start();
    }

    /**
     * Fills fase from the level: numeroRatones is how many mice move, duracionCuantos the length
     * in ms of one time slot, maxNGrupo the largest group of mice in a row and maxCuantosEspera
     * the most slots waited after a group. Levels above 20 use the level number itself as the
     * mouse count.
     */
    private void cargarParametrosNivel(){
        // Determinar el numero de ratones que se deben introducir en el nivel

        switch (level){
            case 1:
                fase.numeroRatones = 3;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 4;
                break;
            case 2:
                fase.numeroRatones = 5;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 4;
                break;
            case 3:
                fase.numeroRatones = 7;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 4;
                break;
            case 4:
                fase.numeroRatones = 7;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 4;
                break;
            case 5:
                fase.numeroRatones = 7;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 6:
                fase.numeroRatones = 8;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 7:
                fase.numeroRatones = 9;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 8:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 9:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 10:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            case 11:
                fase.numeroRatones = 7;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 12:
                fase.numeroRatones = 8;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 13:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 14:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            case 15:
                fase.numeroRatones = 12;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 1;
                break;
            case 16:
                fase.numeroRatones = 15;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 1;
                break;
            case 17:
                fase.numeroRatones = 20;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 1;
                break;
            case 18:
                fase.numeroRatones = 12;
                fase.duracionCuantos = 300;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 19:
                fase.numeroRatones = 15;
                fase.duracionCuantos = 300;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            case 20:
                fase.numeroRatones = 20;
                fase.duracionCuantos = 300;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            default:
                fase.numeroRatones = level;
                fase.duracionCuantos = 300;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 1;
                break;

        }
    }

    /**
     * Builds the random sequence and returns its total length in ms, while tracking the right
     * answer in numeroRatonesFinal. Each mouse takes one slot and each group is followed by 1 to
     * maxCuantosEspera slots; at level 1 (600 ms slots), groups of 2 then 1 with waits of 3 then 1
     * give start times 0, 600 and 3000 ms and a total of 4200 ms.
     */
    private int generarProblema(){
        // Crea los ratones del nivel de forma aleatoria.
        Random rand = new Random();
        // Variables locales
        int numeroRatones; // Indica el numero de ratones que vamos a crear.
        int numeroRatonesPendientes; // El numero de ratones que tenemos que crear. Es igual a fase.numeroRatones
        int tiempoProblema; // Suma parcial del tiempo hecho.
        int maxCuantosEspera; // Numero de cuantos de espera tras el grupo, 1-fase.maxCuantosEspera
        int creacionRaton; // 0) Si se ha de crear por delante o 1) por detras

        // Every sequence starts with 3 mice in the house.
        numeroRatonesInicial = 3;
        tvNumeroRatones.setText(String.valueOf(numeroRatonesInicial));

        // Inicializar las variables locales
        numeroRatonesFinal = numeroRatonesInicial;
        tiempoProblema = 0;
        // Mice still to place; the outer loop ends when it reaches zero.
        numeroRatonesPendientes = fase.numeroRatones;

        // Inicializar el numero de ratones en pantalla
        if(ivRaton != null) ivRaton.clear();

        // Generar los grupos de ratones en función del número en el juego
        while (numeroRatonesPendientes > 0){
            // Group size is 1 to maxNGrupo, then cut to what is left so the total is exact.
            numeroRatones = rand.nextInt(fase.maxNGrupo)+1;

            // Determinar número de ratones del grupo
            if(numeroRatones > numeroRatonesPendientes) numeroRatones = numeroRatonesPendientes;
            numeroRatonesPendientes = numeroRatonesPendientes - numeroRatones;

            // Crear dicho número de ratones del grupo
            while (numeroRatones > 0) {
                // Keeps the running count within 2 to 10: at 2 or below a mouse always enters, at
                // 10 or above one always leaves, and in between it is a coin toss.
                if(numeroRatonesFinal > 2 && numeroRatonesFinal < 10) {
                    // Crear ratones por delante o detras.
                    creacionRaton = rand.nextInt(2);
                } else if(numeroRatonesFinal <= 2){
                    // si quedan 2 ratones o menos siempre se crea por delante
                    creacionRaton = 0; // Crear ratón por delante
                } else {
                    // The Spanish labels here are the other way round from the count change below:
                    // creacionRaton 0 raises numeroRatonesFinal and 1 lowers it.
                    creacionRaton = 1; // Crear ratón por detras
                }

                // Crear en una posicion determinada
                int posicion = rand.nextInt(3)+(creacionRaton*3);

                // Añadir el raton a la lista de ratones del nivel
                ivRaton.add(new CalculusImageViewRaton(this, creacionRaton, posicion, tiempoProblema));

                // Muestreo decisión si sumo 1 o resto 1 a numeroRatonesFinal
                if(creacionRaton == 0) {
                    // The mouse's start time is the slot time before this increase.
                    numeroRatonesFinal++;
                } else{
                    numeroRatonesFinal--;
                }
                // Each mouse moves the clock on by one slot.
                numeroRatones--;
                // Añadir tiempo
                tiempoProblema = tiempoProblema + fase.duracionCuantos;
            }
            // Hacer espera aleatoria
            maxCuantosEspera = rand.nextInt(fase.maxCuantosEspera)+1;
            // Waits of 1 to maxCuantosEspera slots are added once per group, after its last mouse.
            tiempoProblema = tiempoProblema + (maxCuantosEspera*fase.duracionCuantos);
        }

        // Saved as duracionNivel and later used by lanzarNivel, which adds 2000 ms before asking.
        return tiempoProblema;
    }

    /**
     * Only the first slide of the house; when it ends the tutorial text dialog is shown, and the
     * mice do not start until that dialog calls nextClicked.
     */
    public void lanzarJuego(int duracionNivel){
        // Animacion de la casa hacia arriba y centrado.
        Animation transitionCasa = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladar_casa2);
        transitionCasa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DialogTutorial dialogTutorial = new DialogTutorial(CalculoTutorial.this,
                        760, 1, false);
                dialogTutorial.show();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Starting the animation on the container moves the house with its count label.
        layoutNumeroRatones.startAnimation(transitionCasa);
    }

    /**
     * Starts each mouse's animation; the timing lives in each CalculusImageViewRaton.
     */
    private void animarRatones() {
        // Animar los ratones de la lista
        for(int i = 0; i < ivRaton.size(); i++){
            ivRaton.get(i).animar();
        }
    }

    @Override
    public void devolverRespuesta(boolean respuestaCorrecta) {
        // A wrong answer leaves the screen as it is, with no dialog.
        if (respuestaCorrecta) {
            DialogTutorialFin dialogTutorialFin = new DialogTutorialFin(CalculoTutorial.this, 760);
            dialogTutorialFin.show();
        }
    }

    @Override
    public void transitionFinished() {

    }

    @Override
    public int getGame() {
        // Same game id passed to each tutorial dialog in this class.
        return 760;
    }

    @Override
    public boolean isChronometerVisible() {
        // The tutorial runs with no chronometer, lives or fragment transition; only the progress
        // bar is shown.
        return false;
    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    public void timeIsOver() {

    }

    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    @Override
    public boolean isLivesVisible() {
        return false;
    }

    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

    @Override
    public void TutorialClicked(boolean tutorialActivado) {
        // True loads the level; otherwise the tutorial is skipped and the Calculo game is opened
        // in place of this activity.
        if(tutorialActivado){ // Cargar primer nivel
            cargarNivel();
        } else { // Volver a la actividad inicial
            Intent i = new Intent(getApplicationContext(), Calculo.class);
            startActivity(i);
            finish();
        }
    }

    @Override
    public void OnKeyBack(boolean tutorialActivado) {
        finish();
    }

    // Trasladar la casa y lanzar el nivel
    @Override
    public void nextClicked(boolean isActivado) {
        // Second slide of the house, used for the first run and for each replay; it reuses
        // duracionNivel and ivRaton without generating a new sequence.
        Animation transitionCasa = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladar_casa);
        transitionCasa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(isRepeated) {
                    // On a replay the old mouse views are removed and each mouse's animation reset
                    // so the same sequence can play again.
                    layoutRatones.removeAllViews();

                    for (int i = 0; i < ivRaton.size(); i++) {
                        ivRaton.get(i).resetAnimation();
                    }
                }
                lanzarNivel(duracionNivel);
                // Set after launching, so only later calls take the reset path above.
                isRepeated = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        layoutNumeroRatones.startAnimation(transitionCasa);
    }

    @Override
    public void OnKeyBackText(boolean isShowTutorial) {
    }

    @Override
    public void clickFin() {
        // Finishing the tutorial opens the real game and closes this screen so back does not
        // return here.
        Intent i = new Intent(getApplicationContext(), Calculo.class);
        startActivity(i);
        finish();
    }

    /**
     * ------------------------------
     * Clases internas
     * ------------------------------
     */
    class Nivel {
        /**
         * All values start at 0 and are only valid after cargarParametrosNivel has run.
         */
        int numeroRatones = 0;
        int duracionCuantos = 0;
        int maxNGrupo = 0;
        int maxCuantosEspera = 0;
    }

    @Override
    public void OnKeyBackFin() {
        // Back from the closing dialog just closes the tutorial without opening the game.
        finish();
    }
}
