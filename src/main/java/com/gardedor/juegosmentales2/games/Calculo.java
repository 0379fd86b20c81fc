/*
 * Runs a mouse-counting game. A panel shows a starting number of mice, groups of mice animate into
 * or out of a house, and the player then picks the final count from three answer buttons. Control
 * runs from the countdown fragment's transitionFinished to cargarNivel, which sets the level
 * parameters and builds the mouse schedule. It then goes to lanzarJuego, which plays the panel
 * animations, and to lanzarNivel, which starts the mice and a sleeper thread that later posts
 * lanzarPregunta. The AnswerFragment reports back through devolverRespuesta, which scores the
 * answer and loads the next problem. numeroRatonesFinal carries over as the next starting count,
 * while gameWasPaused and levelWasLoaded decide what onResume restarts.
 */
package com.gardedor.juegosmentales2.games;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.AnswerFragment;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FinDeJuego;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.main.HexagonScores;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.CalculusImageViewRaton;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Receives callbacks from three fragments: the top bar (configuration and time-out), the countdown
 * transition (its end), and the answer buttons (the player's choice).
 */
public class Calculo extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener, AnswerFragment.AnswerFragmentListener{

    Typeface font;

    /**
     * Starts at 1 and rises by one only on a correct answer, so a wrong answer replays the same
     * level number with a new problem.
     */
    int level;  // Nivel del juego
    /**
     * Set to 1 and only passed to TopFragment; it never changes here, and lives are hidden by
     * isLivesVisible.
     */
    int vidas = 0;  // Número de vidas que tiene cada jugador
    /**
     * Every progressMax net correct answers add 20 seconds to the clock and reset progressValue to
     * 0.
     */
    int progressMax;
    int progressValue;
    /**
     * Accumulates fase.numeroRatones * 15 for each correct answer.
     */
    int puntuacion;

    // Apuntamos a los fragments que vamos a usar
    FragmentTransition ft;
    AnswerFragment af;

    // Views
    ImageView ivCasa;
    RelativeLayout layoutRatones;
    LinearLayout layoutNumeroRatones;
    TextView tvNumeroRatones;
    ImageView ivRacha;

    /**
     * Rebuilt by generarProblema for every problem; onPause stops each mouse's animation through
     * this list.
     */
    ArrayList<CalculusImageViewRaton> ivRaton;

    // Parámetros de fase
    Nivel fase;
    /**
     * Total schedule length in milliseconds computed by generarProblema; lanzarNivel waits this
     * long plus 1500 ms before asking.
     */
    int duracionNivel;
    /**
     * The count shown on the panel at the start of the problem.
     */
    int numeroRatonesInicial;
    /**
     * The correct answer, built up from numeroRatonesInicial as mice enter or leave. It keeps its
     * value into the next problem as the new starting count and is 0 only before the first
     * problem.
     */
    int numeroRatonesFinal;

    // Variables de juego
    Thread threadPregunta;
    boolean gameWasPaused = false;
    /**
     * True once the countdown has finished; it tells onPause and onResume whether to deal with the
     * countdown or with the question.
     */
    boolean levelWasLoaded = false;
    long timeInBackground, timePlaying = 0;
    boolean isGameFinished = false;
    /**
     * Current streak of consecutive correct answers; a wrong answer resets it to 0.
     */
    private int intRacha;
    /**
     * Number of times the 20-second bonus was earned; finJuego turns it into bonus points.
     */
    private int numeroDeAumentos = 0;

    private InterstitialAd interstitialAd;
    PersistanceData persistanceData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cargamos la fuente
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        setContentView(R.layout.game_calculo);
        Application.activityResumed();
        // Lets the hardware volume keys control the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        persistanceData = PersistanceData.getInstance(getApplicationContext());
        // Obtenemos los fragments
        ft = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
        af = (AnswerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_answer);
        ivCasa = (ImageView) findViewById(R.id.iv_casa);
        layoutRatones = (RelativeLayout) findViewById(R.id.layout_ratones);
        layoutNumeroRatones = (LinearLayout) findViewById(R.id.layout_numero_ratones);
        tvNumeroRatones = (TextView) findViewById(R.id.tv_numero_ratones);
        tvNumeroRatones.setTypeface(font);
        ivRacha = (ImageView) findViewById(R.id.iv_racha);

        // Initial state: level 1, one life, progress 0 of 4, pushed into the top bar below.
        level = 1;
        vidas = 1;
        progressMax = 4;
        progressValue = 0;

        fase = new Nivel();

        ivRaton = new ArrayList<>();

        TopFragment fragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setLevel(level + "");
        fragment.setLives(vidas);
        fragment.progressMemory(progressValue,progressMax);

        // AD Interstitial
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Logs a SELECT_CONTENT analytics event whose item id is the same value returned by
        // getGame.
        Bundle firebase = new Bundle();
        firebase.putString(FirebaseAnalytics.Param.ITEM_ID, "760");
        firebase.putString(FirebaseAnalytics.Param.ITEM_NAME, "Calculus");
        firebase.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, firebase);

        // Premium users get no listener and no load, so the ad never reports loaded and
        // showIntestitial falls straight through to finJuego.
        if(!Application.isPremium()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Closing the ad is what ends the game when an ad was shown, so the final
                    // screen appears after the ad rather than under it.
                    finJuego();
                }
            });

            loadInterstitial();

        }

    }

    // METODOS PARA CARGAR EL ANUNCIO INTERSTITIAL
    private void loadInterstitial(){
        // Definimos el ad request
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);

    }

    /**
     * Either shows the loaded ad, with finJuego deferred to onAdClosed, or calls finJuego at once;
     * both paths end the game.
     */
    public void showIntestitial(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            finJuego();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is only intercepted after the game is finished, sending the player to the
        // HexagonScores screen and closing this one; otherwise the default handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(isGameFinished == true) {
                startActivity(new Intent(getApplicationContext(), HexagonScores.class));
                finish();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        timeInBackground = System.currentTimeMillis() - timeInBackground;
        if(gameWasPaused) {
            // Mouse animations were killed in onPause, so a resumed level skips the rest of its
            // animation and goes straight to the question. Before the level is loaded, the
            // countdown starts over.
            if(levelWasLoaded) {
                // Si ya se había cargado el nivel, lanzamos la pregunta
                lanzarPregunta();
            } else {
                ft.restart();
            }
        }
        Application.activityResumed();
        // Cleared only after the checks above, which need to know that a pause happened.
        gameWasPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Application.activityPaused();
        // Must be set before interrupting the thread: the interrupted sleep still posts its
        // runnable, and this flag stops that runnable from asking the question a second time,
        // because onResume asks it instead.
        gameWasPaused = true;
        // The countdown animation only exists before the level loads, so it is stopped only then.
        if(!levelWasLoaded) {
            ft.killAnimation();
        }
        if(threadPregunta != null) {
            threadPregunta.interrupt();
        }

        for(int i=0;i<ivRaton.size();i++) {
            ivRaton.get(i).killAnimation();
        }
    }

    private void cargarNivel() {
        // Parameters must be loaded first because generarProblema reads fase for group sizes,
        // waits and mouse count.
        cargarParametrosNivel();
        generarProblema();
    }

    /**
     * Builds three consecutive numbers that include the answer, shuffles them, finds which button
     * holds the answer and hands all of it to the AnswerFragment. For example, with an answer of 7
     * and case 1, the list is 5, 6, 7; a shuffle to 6, 7, 5 makes button B correct.
     */
    private void lanzarPregunta() {

        // Recogemos la respuesta correcta
        // Generamos las incorrectas
        Random random = new Random();
        ArrayList<Integer> listaRespuestas = new ArrayList<Integer>();

        // Picks where the correct value sits in the run: middle, top or bottom, so its position in
        // value order gives no hint.
        switch (random.nextInt(3)) {
            case 0:
                listaRespuestas.add(numeroRatonesFinal - 1);
                listaRespuestas.add(numeroRatonesFinal);
                listaRespuestas.add(numeroRatonesFinal + 1);
                break;
            case 1:
                listaRespuestas.add(numeroRatonesFinal - 2);
                listaRespuestas.add(numeroRatonesFinal - 1);
                listaRespuestas.add(numeroRatonesFinal);
                break;
            case 2:
                listaRespuestas.add(numeroRatonesFinal + 2);
                listaRespuestas.add(numeroRatonesFinal + 1);
                listaRespuestas.add(numeroRatonesFinal);
                break;
        }

        long seed = System.nanoTime();
        Collections.shuffle(listaRespuestas, new Random(seed));

        int correcta;
        // The three values are distinct, so exactly one index matches the answer.
        if(numeroRatonesFinal == listaRespuestas.get(0)) {
            correcta = R.id.btn_ratones_respuesta_A;
        } else if (numeroRatonesFinal == listaRespuestas.get(1)) {
            correcta = R.id.btn_ratones_respuesta_B;
        } else {
            correcta = R.id.btn_ratones_respuesta_C;
        }

        // Looks the answer fragment up again if the reference was lost.
        if(af == null) {
            af = (AnswerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_answer);
        }

        af.setTextBtnRespuesta(listaRespuestas.get(0), listaRespuestas.get(1), listaRespuestas.get(2), correcta);
    }

    /**
     * Records the start time, starts every mouse animation, then lets a worker thread wait out the
     * schedule. The Handler is created here on the calling thread, so the posted lanzarPregunta
     * runs back on that thread where the views can be touched.
     */
    private void lanzarNivel() {
        timePlaying = System.currentTimeMillis();
        animarRatones();
        // El Thread durar la duración del nivel, luego lanza la pregunta
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits the full schedule plus 1500 ms. An interrupt from onPause ends the
                    // wait early, and the catch lets execution continue to the post.
                    Thread.sleep(duracionNivel+1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped while paused; onResume asks the question when the player
                        // returns.
                        if (!gameWasPaused) lanzarPregunta();
                    }
                });
            }
        };

        threadPregunta = new Thread(runnable);
        threadPregunta.start();
    }

    // Parámetros de la fase en la que se va a jugar
    // En esta clase se irá modificando el número de ratones, tiempos y velocidad...
    private void cargarParametrosNivel() {
        switch (level) {
            case 1:
                fase.numeroRatones = 3;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 3;
                break;
            case 2:
                fase.numeroRatones = 5;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 3;
                break;
            case 3:
                fase.numeroRatones = 7;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 2;
                fase.maxCuantosEspera = 3;
                break;
            case 4:
                fase.numeroRatones = 8;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 5:
                fase.numeroRatones = 8;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 6:
                fase.numeroRatones = 8;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 7:
                fase.numeroRatones = 9;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 8:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 2;
                break;
            case 9:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            case 10:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 600;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 2;
                break;
            case 11:
                fase.numeroRatones = 10;
                fase.duracionCuantos = 450;
                fase.maxNGrupo = 3;
                fase.maxCuantosEspera = 3;
                break;
            case 12:
                fase.numeroRatones = 10;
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
                // Past level 20 the mouse count equals the level, so level 25 moves 25 mice, with
                // 300 ms units, groups of up to 4 and single-unit pauses.
                fase.numeroRatones = level;
                fase.duracionCuantos = 300;
                fase.maxNGrupo = 4;
                fase.maxCuantosEspera = 1;
                break;
        }
    }

    /**
     * Splits fase.numeroRatones into groups, each entering or leaving together in one lane, and
     * tracks the answer. For example, at level 1 starting at 5: a group of 2 enters in lane 1 at 0
     * and 450 ms, and position becomes 900 plus 600*2 = 2100. Then a single mouse leaves in lane 5
     * at 2100, and position becomes 2450 plus 600 = 3050. That gives duracionNivel 3050 and an
     * answer of 5 + 2 - 1 = 6.
     */
    private void generarProblema() {
        layoutRatones.removeAllViews();
        Random random = new Random();
        // Only the first problem draws a fresh start between 3 and 8; later problems continue from
        // the previous answer.
        if(numeroRatonesFinal <= 0) {
            numeroRatonesInicial = random.nextInt(6) + 3; // Generamos el número entre 3 y 8
        } else {
            numeroRatonesInicial = numeroRatonesFinal;
        }

        tvNumeroRatones.setText(numeroRatonesInicial + "");
        // The answer starts from the shown count and is then adjusted by every mouse created
        // below.
        numeroRatonesFinal = numeroRatonesInicial;

        if(ivRaton != null) {
            ivRaton.clear();
        }

        int ratonesRestantes = fase.numeroRatones;
        int amIn, aparece, posicion = 0;

        while(ratonesRestantes > 0) {
            // Te genera un grupo
            // Todos estarán en los mismos carriles
            int nGrupo = random.nextInt(fase.maxNGrupo)+1;
            // Direction is random only when the count exceeds the group and is below 15. A count
            // no larger than the group forces entry so the house never empties, and 15 or more
            // forces mice out.
            if(numeroRatonesFinal > nGrupo && numeroRatonesFinal < 15) {
                amIn = random.nextInt(2); // 0 - In / 1 - Out
            } else if(numeroRatonesFinal <= nGrupo) {
                amIn = 0;
            } else {
                amIn = 1;
            }

            // The last group is cut down to the mice still left to place.
            if(nGrupo > ratonesRestantes) {
                nGrupo = ratonesRestantes;
            }

            ratonesRestantes -= nGrupo;

            // Guards the final group: a leaving group that would take every mouse out is turned
            // into an entering one.
            if(ratonesRestantes == 0 && amIn == 1) {
                if(nGrupo >= numeroRatonesFinal) {
                    amIn = 0;
                }
            }

            // Definimos el carril
            int direccion = random.nextInt(3)+(amIn*3);

            // Definir el tiempo al que aparece
            aparece = 0; // Ms
            for(int r=0;r<nGrupo;r++){
                // Each mouse gets its own start offset, posicion, in milliseconds from the start
                // of the level.
                ivRaton.add(new CalculusImageViewRaton(this, amIn, direccion, posicion));
                if(amIn == 0) {
                    numeroRatonesFinal++;
                } else {
                    numeroRatonesFinal--;
                }
                // Mice in the middle lanes (1 and 4) are spaced 450 ms apart and the rest 350 ms.
                if(direccion == 1 || direccion == 4){
                    aparece = 450;
                } else{
                    aparece = 350;
                }
                posicion+=aparece;
            }

            // Pause after each group: between 1 and maxCuantosEspera units of duracionCuantos.
            posicion += fase.duracionCuantos*(random.nextInt(fase.maxCuantosEspera)+1);
        }

        duracionNivel = posicion;
    }

    /**
     * Plays two chained animations on the count panel and only then starts the level. It is used
     * for the first problem and after a wrong answer; a correct answer skips straight to
     * lanzarNivel.
     */
    public void lanzarJuego() {

        // Comenzamos la animación de las siguientes situaciones
        // Comenzamos la animación desplazando la casa
        final Animation animElemento1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladar_casa2);
        animElemento1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animElemento2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladar_casa);
                animElemento2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        lanzarNivel();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                layoutNumeroRatones.startAnimation(animElemento2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        layoutNumeroRatones.startAnimation(animElemento1);

    }

    private void animarRatones() {
        for(int i=0; i<ivRaton.size();i++){
            ivRaton.get(i).animar();
        }
    }

    /**
     * Called when the countdown ends: builds and starts the first problem, starts the clock, and
     * marks the level as loaded for the pause logic.
     */
    @Override
    public void transitionFinished() {
        /* Cuando termina la cuentaatrás, cargamos el primer nivel */
        cargarNivel();
        lanzarJuego();
        TopFragment fragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.startChronometer();
        levelWasLoaded = true;
    }

    /**
     * Only raises the flag; the game actually ends at the next answer, in devolverRespuesta.
     */
    @Override
    public void timeIsOver() {
        /*Juego terminado */
        isGameFinished = true;
    }

    /**
     * Scores with fase as it stood for the answered problem, before cargarNivel overwrites it. For
     * example, 7 mice give 105 points. A correct answer also raises level, streak and progress,
     * and a fourth step adds 20 seconds. A wrong answer resets the streak and lowers progress by
     * one, never below 0.
     */
    @Override
    public void devolverRespuesta(boolean resp) {
        TopFragment fragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        if(resp == true) {
            puntuacion += fase.numeroRatones*15;
            fragment.animarPuntuacion(puntuacion);

            level++;
            intRacha++;
            fragment.setLevel(level + "");
            progressValue ++;

            if(progressValue == progressMax) {
                fragment.addTime(20);
                progressValue = 0;
                numeroDeAumentos++;
            }

            animarPuntuaciones(fase.numeroRatones*15);
        } else {
            intRacha = 0;

            if(progressValue > 0) {
                progressValue--;
            }
        }

        fragment.progressMemory(progressValue,progressMax);

        // Once time is over, the answer triggers the end sequence instead of a new problem.
        if(isGameFinished == true) {
            showIntestitial();
        } else {
            levelWasLoaded = true;
            cargarNivel();

            if(resp == true) {
                lanzarNivel();
            } else {
                lanzarJuego();
            }
        }

        // Runs after the streak is updated, so a wrong answer passes 0 and shows nothing.
        rachaAnimation(intRacha);
    }

    /**
     * Shows the final screen. The bonus is 90 plus 20 per time raise, so two raises give 130. The
     * game id, score, bonus, level reached and -1 go to FinDeJuego, and the banner fragment is
     * told the game ended.
     */
    private void finJuego() {
        TopFragment fragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.setLives(vidas);

        /* Juego terminado */
        isGameFinished = true;

        int bonusPuntuacion = numeroDeAumentos*20 + 90; // 1 aumento son 20 seg

        FinDeJuego fdj = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        fdj.finDeJuego(760,puntuacion,bonusPuntuacion, level, -1);

        BannerFragment frag = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        frag.finJuego(true);
    }

    /**
     * Reacts only to exact streak milestones (5, 10, 20, 40, 60, 80): it sets the matching badge,
     * slides it in, fades it and then hides it. Any other value, such as 6, leaves the badge
     * untouched.
     */
    public void rachaAnimation(int aciertos) {
        switch (aciertos) {
            case 5:
                ivRacha.setImageResource(R.drawable.rachax5);
                break;
            case 10:
                ivRacha.setImageResource(R.drawable.rachax10);
                break;
            case 20:
                ivRacha.setImageResource(R.drawable.rachax20);
                break;
            case 40:
                ivRacha.setImageResource(R.drawable.rachax40);
                break;
            case 60:
                ivRacha.setImageResource(R.drawable.rachax60);
                break;
            case 80:
                ivRacha.setImageResource(R.drawable.rachax80);
                break;
        }

        if(aciertos == 5 || aciertos == 10 || aciertos == 20 || aciertos == 40 || aciertos == 60 || aciertos == 80) {
            final Animation rachaTrasladar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_trasladar);
            rachaTrasladar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animElemento2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);
                    animElemento2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ivRacha.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ivRacha.startAnimation(animElemento2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ivRacha.setVisibility(View.VISIBLE);
            ivRacha.startAnimation(rachaTrasladar);
        }
    }

    /**
     * Shows the points just earned, scales then fades the label, and hides it when the fade ends.
     */
    private void animarPuntuaciones(int puntosGanados) {
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setTypeface(font);
        tvPuntosGanados.setText(puntosGanados + "");
        final Animation animElemento1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        animElemento1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animElemento2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                animElemento2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvPuntosGanados.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tvPuntosGanados.startAnimation(animElemento2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(animElemento1);
    }

    /**
     * Top bar configuration: clock and progress bar shown, lives hidden.
     */
    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

    @Override
    public boolean isLivesVisible() {
        return false;
    }

    /**
     * Same game id used for the analytics event and in finJuego.
     */
    @Override
    public int getGame() {
        return 760;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    @Override
    public boolean startChronometer() {
        return true;
    }

    /**
     * Mutable parameter holder; its zero defaults must be overwritten before generarProblema,
     * because maxNGrupo and maxCuantosEspera are used as Random.nextInt bounds, which reject 0.
     */
    class Nivel {
        int numeroRatones = 0;
        int duracionCuantos = 0;
        int maxNGrupo = 0;
        int maxCuantosEspera = 0;
    }

}
