/*
 * Runs a timed arithmetic shooting game on a house made of six parts. Questions appear in up to
 * four slots, and some house parts act as windows that open briefly to show a candidate number,
 * correct or false, which the player taps to shoot. pilaOperaciones holds the active operations
 * and pilaRespuestas the candidates not yet shown; cargarOperacion fills both, the window tasks
 * draw from pilaRespuestas, and respuestaCorreta removes an operation's entries once its answer is
 * shot. onCreate builds the layout, then transitionFinished sets up a round and starts the
 * self-rescheduling window loop. A correct answer that closes unshot costs a life and restarts the
 * round; at zero lives the game ends.
 */
package com.gardedor.juegosmentales2.games;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.TransitionDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FinDeJuego;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.Calculo2BtnRespuestas;
import com.gardedor.juegosmentales2.resources.Calculo2Operaciones;
import com.gardedor.juegosmentales2.resources.Calculo2PiezasCasa;
import com.gardedor.juegosmentales2.resources.Calculo2Repuestas;
import com.gardedor.juegosmentales2.resources.Calculo2TvPregunta;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements both fragment listener interfaces so the top bar and the transition fragment can
 * query and notify it. Game state is read and changed in click and animation callbacks and in
 * AsyncTask onPreExecute/onPostExecute, which run on the main thread; doInBackground only computes
 * a delay and sleeps.
 */
public class Calculo2 extends FragmentActivity implements
        TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener {


    PersistanceData persistanceData;
    /**
     * Operations currently shown in a question slot. An entry is removed when its answer is shot,
     * and the results of the remaining entries are what a closing window is checked against to
     * decide whether a life is lost.
     */
    private ArrayList<Calculo2Operaciones> pilaOperaciones;
    /**
     * Candidate answers not yet shown in a window. Each operation adds its correct result plus
     * varTamanoPilaRespuestas false ones, all carrying the operation id. Entries are dropped once
     * a window takes them or when their operation is answered.
     */
    private ArrayList<Calculo2Repuestas> pilaRespuestas;
    /**
     * One clickable number per house part, indexed like ivPartesCasa. Its beingAnimated flag also
     * marks the part as unavailable to the window loop.
     */
    Calculo2BtnRespuestas[] btnNumerosPartesCasa;
    Calculo2TvPregunta[] tvPregunta;
    /**
     * Catalogue of eight piece types. Each holds a drawable and flags that nuevaCasa and
     * anadirVentana test for roof, middle and ground placement and for having a window.
     */
    Calculo2PiezasCasa[] piezasCasas;
    ImageButton ibRevolver;
    /**
     * Shots left, from 0 to 6. Each tap on a number spends one, and the revolver button refills it
     * to 6.
     */
    int numeroBalas;

    Typeface fontBold;

    private InterstitialAd interstitialAd;

    /**
     * Difficulty settings, reset by inicilizarVariable. varNumeroVentanas is how many house parts
     * are windows (3 rising to 6). The two times give the window loop a pause of a fixed plus a
     * random number of milliseconds.
     */
    int varLevel;
    int varNumeroVentanas;
    int varTiempoFijoEntreVentanas;
    int varTiempoVariableEntreVentanas;

    /**
     * Number of false answers cargarRespuestasFalsas adds per operation: 4 at start, then
     * varNumeroVentanas + 1 after each correct shot.
     */
    int varTamanoPilaRespuestas;
    /**
     * How many questions are kept on screen at once, from 1 to 4. cargarOperaciones tops
     * preguntasEnUso up to this value.
     */
    int varNumeroPreguntas;
    int puntos;
    /**
     * Lives. They drop only when a correct answer leaves a window unshot; at zero the game ends.
     */
    int vidas = 3;
    /**
     * racha counts consecutive correct shots and drives rachaAnimation. A wrong shot resets it to
     * 0.
     */
    int respuestasAcertadas, racha;


    /**
     * Questions currently occupying a slot. It is decremented when one is answered and raised by
     * cargarOperaciones.
     */
    int preguntasEnUso;
    /**
     * Counter of operations created this round, also used as each new operation's id.
     * respuestaCorreta levels up when it reaches a multiple of 4.
     */
    private int idOperaciones;
    /**
     * Timings in milliseconds: how long a window stays open, and the durations of the open and
     * close transitions.
     */
    private final int TIEMPOVENTANAABIERTA = 2000;
    private final int TIEMPOABRIRVENTANA = 300;
    private final int TIEMPOCERRARVENTANA = 800;

    /**
     * Indexes of the house parts that are windows. Only these are offered to the window loop,
     * because inicializarPosicionVentanas marks every other part as animated.
     */
    ArrayList<Integer> posicionesVentanas;
    int respuestasFalladas;

    ImageView ivRacha;

    /**
     * The top bar reads these settings through TopFragmentListener: lives hidden, chronometer and
     * progress bar shown, transition enabled.
     */
    @Override
    public boolean isLivesVisible() {
        return false;
    }

    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    /**
     * Game code; the same value is passed to FinDeJuego in finJuego.
     */
    @Override
    public int getGame() {
        return 770;
    }

    /**
     * No action is taken when the top fragment reports that time is over. In this class the game
     * ends only through lost lives.
     */
    @Override
    public void timeIsOver() {

    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Quitamos el título de la app
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Que no se duerma la app
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //Control del volúmen
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Fonts
        fontBold = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");


        // The content is set after requestWindowFeature, which Android requires to be called
        // before content is added.
        setContentView(R.layout.game_calculo2);

        // The shared sound player is set up before any listener that plays sounds is registered.
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        // inicilizarVariable must run before nuevaCasa below, which reads varNumeroVentanas to
        // decide how many windows to place.
        vidas = 3;
        inicilizarVariable();
        asignarVidasTf(vidas);
        asignarNivelTf(varLevel);

        ivRacha = (ImageView) findViewById(R.id.iv_racha);


        // The revolver starts loaded with 6 shots. Tapping it reloads to 6 and resets the drum
        // image, whatever the count was.
        ibRevolver = (ImageButton) findViewById(R.id.ib_revolver);
        ibRevolver.setBackgroundResource(R.drawable.western_revolver_6);
        numeroBalas = 6;
        ibRevolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundSystem.playSound(SoundSystem.SOUND_REVOLVER_RELOAD);
                numeroBalas = 6;
                ibRevolver.setBackgroundResource(R.drawable.western_revolver_6);
            }
        });


        // Image views for the six house parts in reading order: indexes 0-1 are the top row, 2-3
        // the middle and 4-5 the bottom. The row ranges in nuevaCasa and anadirVentana depend on
        // this order.
        ivPartesCasa = new ImageView[6];
        ivPartesCasa[0] = (ImageView) findViewById(R.id.western_iv_sup_izda);
        ivPartesCasa[1] = (ImageView) findViewById(R.id.western_iv_sup_dcha);
        ivPartesCasa[2] = (ImageView) findViewById(R.id.western_iv_ctr_izda);
        ivPartesCasa[3] = (ImageView) findViewById(R.id.western_iv_ctr_dcha);
        ivPartesCasa[4] = (ImageView) findViewById(R.id.western_iv_inf_izda);
        ivPartesCasa[5] = (ImageView) findViewById(R.id.western_iv_inf_dcha);

        btnNumerosPartesCasa = new Calculo2BtnRespuestas[6];
        btnNumerosPartesCasa[0] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_sup_izda);
        btnNumerosPartesCasa[1] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_sup_dcha);
        btnNumerosPartesCasa[2] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_ctr_izda);
        btnNumerosPartesCasa[3] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_ctr_dcha);
        btnNumerosPartesCasa[4] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_inf_izda);
        btnNumerosPartesCasa[5] = (Calculo2BtnRespuestas) findViewById(R.id.western_tv_inf_dcha);


        // Each number button stores its own index, which respuestaCorreta uses to pick the
        // matching ivAcierto marker. All buttons share the shooting listener.
        for (int i = 0; i < btnNumerosPartesCasa.length; i++) {
            btnNumerosPartesCasa[i].setTypeface(fontBold);
            btnNumerosPartesCasa[i].setOnClickListener(new MyListener());
            btnNumerosPartesCasa[i].setIdBoton(i);
        }

        // Piece types the house can use. The flag arguments decide where a piece may go and
        // whether it is a window that can open.
        piezasCasas = new Calculo2PiezasCasa[8];
        piezasCasas[0] = new Calculo2PiezasCasa(R.drawable.western_casa_balcon_cerrado, true, true, true, true, true);
        piezasCasas[1] = new Calculo2PiezasCasa(R.drawable.western_casa_establo_cerrado, true, false, false, true, true);
        piezasCasas[2] = new Calculo2PiezasCasa(R.drawable.western_casa_pared, false, true, true, true, true);
        piezasCasas[3] = new Calculo2PiezasCasa(R.drawable.western_casa_saloon, false, true, false, false, false);
        piezasCasas[4] = new Calculo2PiezasCasa(R.drawable.western_casa_sheriff, false, true, false, false, false);
        piezasCasas[5] = new Calculo2PiezasCasa(R.drawable.western_casa_tejado_dcha, false, true, false, false, true);
        piezasCasas[6] = new Calculo2PiezasCasa(R.drawable.western_casa_tejado_izq, false, true, false, false, true);
        piezasCasas[7] = new Calculo2PiezasCasa(R.drawable.western_casa_ventana_cerrado, true, true, true, true, true);



        // Four question slots; cargarOperacion picks a free one at random.
        tvPregunta = new Calculo2TvPregunta[4];
        resultados = new Integer[4];
        tvPregunta[0] = (Calculo2TvPregunta) findViewById(R.id.tv_pregunta0);
        tvPregunta[1] = (Calculo2TvPregunta) findViewById(R.id.tv_pregunta1);
        tvPregunta[2] = (Calculo2TvPregunta) findViewById(R.id.tv_pregunta2);
        tvPregunta[3] = (Calculo2TvPregunta) findViewById(R.id.tv_pregunta3);

        for (int i = 0; i < tvPregunta.length; i++) {
            tvPregunta[i].setTypeface(fontBold);
        }

        tvPregunta[0].setVisibility(View.VISIBLE);

        // Tick or cross markers, one per house part and indexed like the buttons.
        ivAcierto = new ImageView[6];
        ivAcierto[0] = (ImageView) findViewById(R.id.iv_acierto1);
        ivAcierto[1] = (ImageView) findViewById(R.id.iv_acierto2);
        ivAcierto[2] = (ImageView) findViewById(R.id.iv_acierto3);
        ivAcierto[3] = (ImageView) findViewById(R.id.iv_acierto4);
        ivAcierto[4] = (ImageView) findViewById(R.id.iv_acierto5);
        ivAcierto[5] = (ImageView) findViewById(R.id.iv_acierto6);



        // The house is drawn now, but windows are only prepared and answers loaded once
        // transitionFinished runs.
        nuevaCasa();


        // The stacks are created after nuevaCasa because they are first used in
        // transitionFinished.
        pilaOperaciones = new ArrayList<Calculo2Operaciones>();
        pilaRespuestas = new ArrayList<Calculo2Repuestas>();


        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Ads are only set up for non-premium users. Closing the interstitial calls finJuego, so
        // in that path the end screen comes after the ad.
        if (!Application.isPremium())
        {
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
                    finJuego();
                }
            });
            loadInterstitial();
        }

    }


    private void loadInterstitial() {
        // Request for Ads
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Set by finJuego. The window loop, the window openings and the question animation all check
     * it and stop acting once it is true.
     */
    private boolean isGameFinished;
    /**
     * Called when lives reach zero. It shows the ad if one is loaded, and the ad's close listener
     * then calls finJuego; otherwise it ends the game at once.
     */
    public void showIntestitial()
    {
        if (interstitialAd.isLoaded())
        {
            interstitialAd.show();
        }
        else
        {
            finJuego();
        }
    }
    /**
     * Starting difficulty: 3 windows, pauses of 2000 ms plus up to 1000 ms, one question, level 1
     * and four false answers per operation.
     */
    public void inicilizarVariable() {
        varNumeroVentanas = 3;
        varTiempoFijoEntreVentanas = 2000;
        varTiempoVariableEntreVentanas = 1000;
        varNumeroPreguntas = 1;
        varLevel = 1;
        varTamanoPilaRespuestas = 4;
    }

    /**
     * Looks up the top bar fragment on each call and pushes the value to it.
     */
    private void asignarVidasTf(int vidas) {
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setLives(vidas);
    }


    private void asignarNivelTf(int nivel) {
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setLevel("" + nivel);
    }

    /**
     * Turns one more house part into a window during play. It picks a part that is not yet a
     * window and records it, then draws pieces until one fits that part's row and has a window,
     * and shows it. Because the position is added to posicionesVentanas first, the window test
     * here always requires a piece with a window.
     */
    private void anadirVentana()
    {
        int posicionVentana;
        int imagenCasaSeleccionada;
        Random r = new Random();
        // Retries random indexes until one is not already a window. varNumeroVentanas is below 6
        // when this is called, so a free part exists.
        do {
            posicionVentana = r.nextInt(ivPartesCasa.length);
            Log.e("posicionVentana", "" + posicionVentana);
        } while (posicionesVentanas.contains(posicionVentana));
        posicionesVentanas.add(posicionVentana);
        Log.e("posicionVentana", "" + posicionesVentanas.toString());


        // Row test by index: parts 0-1 need a roof piece, 2-3 a middle piece and 4-5 a ground
        // piece.
        do {
            imagenCasaSeleccionada = r.nextInt(piezasCasas.length);
            Log.e("imagenCasaSeleccionada", "" + imagenCasaSeleccionada);

            //Si están en la zona de arriba y puede ir en tejado
        } while (posicionVentana <= 1 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnTecho() ||
                //Si están en la zona de en medio y puede ir en el medio
                (posicionVentana >= 2 && posicionVentana <= 3 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnMedio()) ||
                //Si están en la zona de abajo y puede ir en el suelo
                (posicionVentana >= 4 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnSuelo()) ||
                //Si la ventana quiere poner la ventana y tiene ventana
                (posicionesVentanas.contains(posicionVentana) && !piezasCasas[imagenCasaSeleccionada].isTieneVentana()) ||
                //Si la no ventana y tiene ventana
                 (!posicionesVentanas.contains(posicionVentana) && piezasCasas[imagenCasaSeleccionada].isTieneVentana()));
        // imagenesCasa keeps the closed drawable id, so the window tasks can later choose the
        // matching open and close transitions.
        imagenesCasa[posicionVentana] = piezasCasas[imagenCasaSeleccionada].getIdDrawable();
        ivPartesCasa[posicionVentana].setImageResource(imagenesCasa[posicionVentana]);
        // Clearing beingAnimated offers the new window to the window loop on its next tick.
        btnNumerosPartesCasa[posicionVentana].setBeingAnimated(false);
    }

    ImageView[] ivAcierto;
    /**En función de si es correcta o no la respuesta, se realiza una u otra acción
     */
    private void respuestaCorreta(boolean correcta,
                                  Calculo2BtnRespuestas btnrespuesta) {
        // Handles one shot at an answer being shown. A correct shot on a button that has not yet
        // scored removes the operation, refills the questions, adds 10 points and may level up.
        // Shooting an answer that has already scored only plays the marker animation. A false
        // number resets the streak and takes 10 points, but never a life.
        animantionRespuesta((ivAcierto[btnrespuesta.getIdBoton()]), correcta);
        if (correcta) {
            if (!btnrespuesta.wasCorrectlyAnswered()) {
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
                btnrespuesta.setWasCorrectlyAnswered(true);
                // Se elimina por completo la Respuesta y la pregunta.
                eliminarRespuestasPorID(btnrespuesta);
                // All candidates of this operation leave the stack, including its false answers,
                // so none of them can appear in a window again.
                eliminarPregunta(btnrespuesta);
                // preguntasEnUso is decremented before cargarOperaciones so that the freed slot is
                // refilled.
                preguntasEnUso--;
                rachaAnimation(++racha);
                // From now on, each new operation gets one false answer more than there are
                // windows.
                varTamanoPilaRespuestas = varNumeroVentanas+1;
                cargarOperaciones();
                anadirPuntos();
                // The level check runs after the refill, so idOperaciones already counts the new
                // operation. Example: a round starts at id 1, and after the third correct shot the
                // refill makes it 4, so the level becomes 2 and a fourth window is added. At 8 the
                // question count also rises to 2, which takes effect at the next refill. Once
                // varNumeroPreguntas reaches 4, no further levels are gained.
                if ((idOperaciones % 4 == 0) && (idOperaciones != 0) && (varNumeroPreguntas < 4)) {
                    varLevel++;
                    if (idOperaciones % 8 == 0) varNumeroPreguntas++;
                    Log.e("varNumeroVentanas", "" + varNumeroVentanas);
                    if(varNumeroVentanas<6) {
                        varNumeroVentanas++;
                        anadirVentana();
                    }
                }
                asignarNivelTf(varLevel);
                btnrespuesta.setWasCorrectlyAnswered(true);
            }
        } else {
            racha = 0;
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            quitarPuntos();
        }
    }
    /**
     * Shows a tick or a cross on the given marker and runs the shared animation, keeping the
     * marker visible only while the animation plays.
     */
    public void animantionRespuesta(final ImageView ivAnimar, boolean correct) {
        if (correct) {
            ivAnimar.setImageResource(R.drawable.concentration2_acierto);
        } else {
            ivAnimar.setImageResource(R.drawable.concentration2_error);
        }
        Animation animation = AnimationUtils.loadAnimation(
                getApplicationContext(),
                R.anim.concentration2_animation_respuesta);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ivAnimar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivAnimar.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivAnimar.startAnimation(animation);
    }
    /**Se elimina por completo la pregunta de la pila de preguntas
     */
    private void eliminarPregunta(Calculo2BtnRespuestas btnrespuesta) {
        // The button's posicionPregunta was copied from the correct answer's entry, so this clears
        // the slot its operation was shown in and frees it for cargarOperacion. Only the first
        // operation with the answer's id is removed.
        tvPregunta[btnrespuesta.getPosicionPregunta()].setText("");
        tvPregunta[btnrespuesta.getPosicionPregunta()].setBeingUsed(false);
        for (int j = 0; j < pilaOperaciones.size(); j++) {
            if (pilaOperaciones.get(j).getIdOperacion() == btnrespuesta.getIdRespuesta()) {
                pilaOperaciones.remove(j);
                break;
            }
        }
    }

    /**Si se da una respuesta errónea, se quitan puntos
     */
    private void quitarPuntos() {
        // The score never goes below zero: 5 points minus 10 becomes 0.
        puntos -= 10;
        if (puntos < 0) puntos = 0;
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setPount("" + puntos);
    }

    /**
     * Eliminar todas las respuestas de la pila cuyo ID sea igual que el botón pasado por parametro
     */
    private void eliminarRespuestasPorID(Calculo2BtnRespuestas btnrespuesta) {
        // Decrementing i after a removal re-checks the element that shifted into index i, so
        // adjacent matches are all removed.
        for (int i = 0; i < pilaRespuestas.size(); i++) {
            if (btnrespuesta.getIdRespuesta() == pilaRespuestas.get(i).getIdRepuesta()) {
                pilaRespuestas.remove(i);
                i--;
            }
        }
    }
    Integer[] resultados;
    ImageView ivPartesCasa[];
    /**
     * Closed drawable id for each house part, set by nuevaCasa and anadirVentana and switched on
     * to choose the window transitions.
     */
    Integer []imagenesCasa;


    /**
     * Añade una puntuación
     */
    private void anadirPuntos() {
        // Shows a floating +10 that scales up, then fades through a second animation started when
        // the first one ends, and is hidden at the end. The score itself changes at once, before
        // either animation finishes.
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setTypeface(fontBold);
        tvPuntosGanados.setText("+10");
        Animation animationPuntuancionAumentar = AnimationUtils
                .loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        animationPuntuancionAumentar
                .setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Animation animationPuntuacionDisminuir = AnimationUtils
                                .loadAnimation(getApplicationContext(),
                                        R.anim.puntos_alpha);
                        animationPuntuacionDisminuir
                                .setAnimationListener(new Animation.AnimationListener() {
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
                        tvPuntosGanados.startAnimation(animationPuntuacionDisminuir);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(animationPuntuancionAumentar);
        puntos += 10;
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setPount("" + puntos);
    }



    /**
     * Genera una casa nueva con las ventanas en posiciones aleatorias.
     */
    public void nuevaCasa()
    {
        // Chooses varNumeroVentanas distinct window positions, then fills each of the six parts
        // with a piece that matches its row and whether it is a window. With the starting value of
        // 3, half the parts become windows. Each retry loop keeps drawing at random until the
        // piece flags fit.
        int imagenCasaSeleccionada;

        posicionesVentanas = new ArrayList<Integer>();

        for (int i = 0; i < varNumeroVentanas; i++)
        {
            int posicionVentana;
            Random r = new Random();
            do {
                posicionVentana = r.nextInt(ivPartesCasa.length);
                Log.e("NUEVA CASA", "posicion ventana: " + posicionVentana);
            } while (posicionesVentanas.contains(posicionVentana));
            posicionesVentanas.add(posicionVentana);
        }
        // Drawables for all six parts; the indexes follow ivPartesCasa.
        imagenesCasa = new Integer[6];

        for (int i = 0; i < 6; i++)
        {
            Random r= new Random();
            do {
                imagenCasaSeleccionada = r.nextInt(piezasCasas.length);
                Log.e("NUEVA CASA", "imagenCasaSeleccionada: " + imagenCasaSeleccionada);

                //Si están en la zona de arriba y puede ir en tejado
            } while (i <= 1 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnTecho() ||
                    //Si están en la zona de en medio y puede ir en el medio
                    (i >= 2 && i <= 3 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnMedio()) ||
                    //Si están en la zona de abajo y puede poner ir en el suelo
                    (i >= 4 && !piezasCasas[imagenCasaSeleccionada].isPuedeIrEnSuelo()) ||
                    //Si la ventana quiere poner la ventana y tiene ventana
                    (posicionesVentanas.contains(i) && !piezasCasas[imagenCasaSeleccionada].isTieneVentana()) ||
                    //Si la no ventana y tiene ventana
                    (!posicionesVentanas.contains(i) && piezasCasas[imagenCasaSeleccionada].isTieneVentana()));
            imagenesCasa[i] = piezasCasas[imagenCasaSeleccionada].getIdDrawable();
        }


        for (int i = 0; i < ivPartesCasa.length; i++)
        {
            ivPartesCasa[i].setImageResource(imagenesCasa[i]);
        }

    }

    /**
     * Listener callback from FragmentTransition that starts a round. It resets the windows and
     * question slots, loads the first operations and starts a fresh window loop.
     * inicializarPreguntas must come before cargarOperaciones because it clears the stacks and
     * counters that cargarOperaciones fills.
     */
    @Override
    public void transitionFinished() {
        inicializarPosicionVentanas();
        inicializarPreguntas();
        cargarOperaciones();
        // Replaces the previous loop reference, so that restart and cancelAnimations act on the
        // loop that is running.
        task = new EsperarParaIniciarOtraAnimacion();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Stops the current window loop and its open windows, then marks every button as animated, so
     * no window opens until transitionFinished clears the window parts again. Level, lives, score
     * and the window layout are kept; only the streak and the question count reset.
     */
    private void restart() {
        racha = 0;
        varNumeroPreguntas = 1;
        if(task!=null)
        {
            task.cancelAnimations();
            // cancel(true) interrupts the sleep, and a cancelled AsyncTask gets no onPostExecute,
            // so this loop does not schedule another tick.
            task.cancel(true);
            task = null;
        }
        for (int i = 0; i < btnNumerosPartesCasa.length; i++) {
            btnNumerosPartesCasa[i].setBeingAnimated(true);
            btnNumerosPartesCasa[i].setTypeface(fontBold);
            btnNumerosPartesCasa[i].setOnClickListener(new MyListener());
        }
    }

    /**
     * @return true Si contiene la respuesta, tanto en la pila como en los botones. False si no contiene la respuesta
     */
    private boolean contieneRespuesta(int respuesta) {
        // Buscamos en la pila de Respuestas si contiene el mismo valor que el resultado de la nueva operación
        for (int j = 0; j < pilaRespuestas.size(); j++) {
            // A new result is rejected if it equals a value waiting in the stack or one printed on
            // a button, which keeps each operation's result apart from the numbers already in
            // play.
            if (pilaRespuestas.get(j).getRepuesta() == respuesta) {
                return true;
            }
        }
        for (int i = 0; i < btnNumerosPartesCasa.length; i++) {
            Log.e("#MOSTRANDO", "" + (btnNumerosPartesCasa[i].getText().toString()));
            // Empty text is skipped before parsing. Buttons are cleared to empty at round start
            // and otherwise only ever hold numbers.
            if (!btnNumerosPartesCasa[i].getText().toString().isEmpty() &&
                    Integer.parseInt(btnNumerosPartesCasa[i].getText().toString()) == respuesta) {

                return true;
            }
        }
        return false;

    }

    /**
     * Loads operations until preguntasEnUso reaches varNumeroPreguntas. With 2 allowed and 1 in
     * use it loads exactly one; when the two are equal it loads none.
     */
    private void cargarOperaciones() {
        for (int i = preguntasEnUso; i < varNumeroPreguntas; i++) {
            cargarOperacion();
            preguntasEnUso++;
        }
    }

    /**
     * Creates one operation with the next id, retrying until its result is new. It then places the
     * operation in a random free question slot, records its correct answer with that slot and adds
     * its false answers.
     */
    private void cargarOperacion() {
        idOperaciones++;
        Calculo2Operaciones nuevaOperacion;
        do {
            nuevaOperacion = new Calculo2Operaciones(varLevel, idOperaciones);
            Log.e("NUEVA CASA", "nuevaOperacion: " + nuevaOperacion);
        } while (contieneRespuesta(nuevaOperacion.getResultado()));

        pilaOperaciones.add(nuevaOperacion);

        int posicionPregunta;
        Random r = new Random();
        // A free slot exists, because at most varNumeroPreguntas questions are in use and that
        // value never exceeds 4.
        do {
            posicionPregunta = r.nextInt(4);
            Log.e("NUEVA CASA", "posicionPregunta: " + posicionPregunta);
        } while (tvPregunta[posicionPregunta].isBeingUsed());
        tvPregunta[posicionPregunta].setBeingUsed(true);

        // The correct entry is flagged true and carries its slot, so eliminarPregunta can clear
        // that slot after the shot.
        pilaRespuestas.add(new Calculo2Repuestas(nuevaOperacion.getIdOperacion(), nuevaOperacion.getResultado(), true, posicionPregunta));
        tvPregunta[posicionPregunta].setPosicionPregunta(posicionPregunta);
        tvPregunta[posicionPregunta].setIdOperacion(nuevaOperacion.getIdOperacion());
        animarPregunta(tvPregunta[posicionPregunta]);
        tvPregunta[posicionPregunta].construirPregunta(nuevaOperacion.getStringOperacion(), nuevaOperacion.getOperando1(), nuevaOperacion.getOperando2());

        cargarRespuestasFalsas(nuevaOperacion.getIdOperacion(), nuevaOperacion.getResultado());
    }

    private void animarPregunta(final Calculo2TvPregunta txtSustituirOperacion) {
        if (isGameFinished) return;
        Animation animApareceCarta = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.concentration2_animation_respuesta);
        animApareceCarta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        txtSustituirOperacion.startAnimation(animApareceCarta);
    }

    /**
     * Carga la pila de Respuestas el numero de respuestas incorrectas.
     */
    private void cargarRespuestasFalsas(int idOperacion, int nuevoNumero) {
        //Cargar respuestas en la pila de respuestas.
        Random r = new Random();
        // Starts from every value already in the stack, which includes the correct result just
        // added. The false answers therefore differ from it and from each other.
        ArrayList<Integer> listRespuestas = new ArrayList<Integer>();

        for (int i = 0; i < pilaRespuestas.size(); i++) {
            listRespuestas.add(pilaRespuestas.get(i).getRepuesta());
        }

        for (int i = 0; i < varTamanoPilaRespuestas; i++) {

            int respuestaFalala;
            do {
                if (r.nextInt(2) == 0) {
                    // Each false answer is the result plus or minus a random offset below the
                    // current stack size plus varTamanoPilaRespuestas, so the bound grows as
                    // entries are added. Example: result 7, a stack of 1 and 4 answers to add give
                    // offsets 0 to 4 on the first draw, so values from 3 to 11. The value 7 itself
                    // is rejected as taken, and negative values are redrawn.
                    respuestaFalala = nuevoNumero + r.nextInt(pilaRespuestas.size() + varTamanoPilaRespuestas);
                } else {
                    respuestaFalala = nuevoNumero - r.nextInt(pilaRespuestas.size() + varTamanoPilaRespuestas);
                }
                Log.e("respuestaFala", "" + respuestaFalala);
            } while (listRespuestas.contains(respuestaFalala) || respuestaFalala < 0);
            listRespuestas.add(respuestaFalala);
            // -1 marks that a false answer has no question slot.
            pilaRespuestas.add(new Calculo2Repuestas(idOperacion, respuestaFalala, false, -1));
        }
        Log.e("cargarRespuestasFalsas", "" + listRespuestas);
    }


    /**
     * Prepares the house for a round. All numbers are cleared, the window parts are made available
     * and shown with their transition drawable, and the other parts are marked as animated so the
     * window loop never picks them.
     */
    private void inicializarPosicionVentanas() {
        //Se vacían los números y las ventanas se preparan cerradas.
        for (int i = 0; i < btnNumerosPartesCasa.length; i++) {

            btnNumerosPartesCasa[i].setText("");
            if (posicionesVentanas.contains(i))
            {
                btnNumerosPartesCasa[i].setBeingAnimated(false);
                // The text is made transparent, so a window's number stays hidden until a window
                // task turns it white.
                btnNumerosPartesCasa[i].setTextColor(getResources().getColor(R.color.transparent));
                // Only the three closed drawables with a transition are mapped; any other drawable
                // leaves the image unchanged.
                switch (imagenesCasa[i]) {
                    case R.drawable.western_casa_balcon_cerrado :
                        ivPartesCasa[i].setImageResource(R.drawable.transition_western_balcon);
                        break;
                    case R.drawable.western_casa_establo_cerrado :
                        ivPartesCasa[i].setImageResource(R.drawable.transition_western_establo);
                        break;
                    case R.drawable.western_casa_ventana_cerrado :
                        ivPartesCasa[i].setImageResource(R.drawable.transition_western_ventana);
                        break;
                }

            }
            else
            {
                btnNumerosPartesCasa[i].setBeingAnimated(true);
            }
        }
    }

    /**
     * Empties every slot and both stacks and restarts the id counter, so the first operation of a
     * new round gets id 1.
     */
    private void inicializarPreguntas() {
        for (int i = 0; i < tvPregunta.length; i++) {
            tvPregunta[i].setText("");
            tvPregunta[i].setBeingUsed(false);
        }
        pilaOperaciones.clear();
        pilaRespuestas.clear();
        idOperaciones = 0;
        preguntasEnUso = 0;
    }

    private SoundSystem soundSystem;

    ////////////////////////////////////
    //FIN DE JUEGO
    ////////////////////////////////////

    private void finJuego() {
        // Plays the end sound, passes the game code and the score to the end-of-game fragment,
        // notifies the banner fragment and sets isGameFinished, which the window tasks and the
        // question animation check before acting.
        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        finDeJuego.finDeJuego(770, puntos, -1, 0, 1);
        BannerFragment adsFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        adsFragment.finJuego(true);
        isGameFinished = true;
    }


    //Abre una ventana con una respuesta y la cierra pasado el tiempo.
    private class IniciarOtraAnimacion extends AsyncTask<String, Void, String> {
        /**
         * ventana is the house part this task opens. wasWrong records that a correct answer
         * escaped, which decides between a restart and the closing animation.
         */
        private int ventana;
        private TransitionDrawable trans;
        private boolean wasWrong;


        public IniciarOtraAnimacion(int ventana) {
            this.ventana = ventana;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isGameFinished) return;
            // Runs on the main thread before the sleep and picks a random unused candidate.
            // nextInt needs a non-empty stack; the window loop only starts this task while
            // pilaRespuestas has entries.
            int max = pilaRespuestas.size();
            int posicionPila;
            Random random = new Random();
            do {
                posicionPila = random.nextInt(max);
                Log.e("posicionPila", "" + posicionPila);
            } while (pilaRespuestas.get(posicionPila).isUsed());

            btnNumerosPartesCasa[ventana].setText("" + pilaRespuestas.get(posicionPila).getRepuesta());
            btnNumerosPartesCasa[ventana].setCorrecta(pilaRespuestas.get(posicionPila).isCorrecta());
            btnNumerosPartesCasa[ventana].setIdRespuesta(pilaRespuestas.get(posicionPila).getIdRepuesta());
            btnNumerosPartesCasa[ventana].setPosicionPregunta(pilaRespuestas.get(posicionPila).getPosicionPregunta());
            // Marking the entry as used lets the loop below drop it, and the draw above skips used
            // entries, so each candidate is shown in at most one window.
            pilaRespuestas.get(posicionPila).setUsed(true);

            btnNumerosPartesCasa[ventana].setTextColor(getResources().getColor(R.color.blanco));


            Resources resources = getApplicationContext().getResources();
            // The transition is chosen from the closed drawable. For any other drawable trans
            // stays null and the image is left as it is.
            switch (imagenesCasa[ventana]) {

                case R.drawable.western_casa_balcon_cerrado :
                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_balcon);
                    break;
                case R.drawable.western_casa_establo_cerrado :
                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_establo);
                    break;
                case R.drawable.western_casa_ventana_cerrado :
                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_ventana);
                    break;
            }
            for (int i = 0; i < pilaRespuestas.size(); i++)
            {
                if (pilaRespuestas.get(i).isUsed())
                {
                    pilaRespuestas.remove(i);
                }
            }

            if (trans != null)
            {
                ivPartesCasa[ventana].setImageDrawable(trans);
                // Runs the transition over TIEMPOABRIRVENTANA (300 ms) to open the window.
                trans.reverseTransition(TIEMPOABRIRVENTANA);
            }
            // The button is marked animated so the window loop skips this part while it is open.
            btnNumerosPartesCasa[ventana].setBeingAnimated(true);
            btnNumerosPartesCasa[ventana].setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_wester);
            btnNumerosPartesCasa[ventana].startAnimation(animation);
            // showingAnAnswer becomes true when the fade-in starts. Only from then does a shot on
            // this button count in MyListener.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    btnNumerosPartesCasa[ventana].setShowingAnAnswer(true);
                    soundSystem.playSound(SoundSystem.SOUND_WINDOW_OPEN);
                }
                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Keeps the window open for TIEMPOVENTANAABIERTA (2000 ms) off the main thread.
                Thread.sleep(TIEMPOVENTANAABIERTA);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Skipped if restart cancelled the task, so a window from an ended round neither
            // closes nor costs a life.
            if(!isCancelled()) {
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out_wester);
                btnNumerosPartesCasa[ventana].startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animacion) {
                        // Once the number has faded out, the button no longer accepts shots and
                        // its correct flag is cleared.
                        btnNumerosPartesCasa[ventana].setShowingAnAnswer(false);
                        btnNumerosPartesCasa[ventana].setCorrecta(false);
                        int respuesta;
                        // The text still holds the number that was shown; -1 is used if it is not
                        // a number.
                        try {
                            respuesta = Integer.parseInt(btnNumerosPartesCasa[ventana].getText().toString());
                        } catch (NumberFormatException nfe) {
                            Log.e("ERROR", nfe.toString());
                            respuesta = -1;
                        }

                        // A number that was shot correctly had its operation removed, so only an
                        // escaped correct answer can match an operation still in pilaOperaciones.
                        if (!btnNumerosPartesCasa[ventana].wasCorrectlyAnswered())
                        {
                            for (int i = 0; i < pilaOperaciones.size(); i++) {
                                // Si se deja escapar la respuesta correcta se pierde una vida
                                if (respuesta == pilaOperaciones.get(i).getResultado())
                                {
                                    btnNumerosPartesCasa[ventana].setVisibility(View.VISIBLE);
                                    btnNumerosPartesCasa[ventana].setTextColor(Color.RED);
                                    wasWrong = true;
                                    // Each escaped correct answer costs one life, and its number
                                    // turns red and stays visible.
                                    vidas --;
                                    TopFragment tfLives = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                                    tfLives.setOneLiveDown(vidas);
                                    soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);

                                }
                            }
                        }

                        // With lives left, the round is reset and a new level transition starts;
                        // its callback transitionFinished starts a new loop. At zero lives the
                        // game ends through showIntestitial.
                        if (wasWrong) {
                            if(vidas>0)
                            {
                                restart();
                                FragmentTransition f = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                                f.transitionLevel();
                            }
                            else showIntestitial();
                        }
                        else
                        {
                            // Otherwise the window closes with the inverse transition over
                            // TIEMPOCERRARVENTANA (800 ms).
                            Resources resources = getApplicationContext().getResources();
                            switch (imagenesCasa[ventana]) {

                                case R.drawable.western_casa_balcon_cerrado :
                                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_balcon_inverse);
                                    break;
                                case R.drawable.western_casa_establo_cerrado :
                                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_establo_inverse);
                                    break;
                                case R.drawable.western_casa_ventana_cerrado :
                                    trans = (TransitionDrawable) resources.getDrawable(R.drawable.transition_western_ventana_inverse);
                                    break;
                            }
                            if (trans != null)
                            {
                                ivPartesCasa[ventana].setImageDrawable(trans);
                                trans.reverseTransition(TIEMPOCERRARVENTANA);
                            }
                            Animation fantasma = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.western_animacion_fantasma);
                            ivPartesCasa[ventana].startAnimation(fantasma);
                            fantasma.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The window is offered to the loop again only when the
                                    // closing animation ends.
                                    btnNumerosPartesCasa[ventana].setBeingAnimated(false);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            btnNumerosPartesCasa[ventana].setTextColor(getResources().getColor(R.color.transparent));

                        }

                        // Reset so that the next answer shown in this window starts out
                        // unanswered.
                        btnNumerosPartesCasa[ventana].setWasCorrectlyAnswered(false);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }


    /**
     * Reference to the running window loop: each tick replaces it with its successor, and restart
     * cancels through it. The instance created here is never executed; transitionFinished replaces
     * it first.
     */
    EsperarParaIniciarOtraAnimacion task = new EsperarParaIniciarOtraAnimacion();

    /**
     * One tick of the window loop: it opens some free windows at once, sleeps, then schedules the
     * next tick.
     */
    private class EsperarParaIniciarOtraAnimacion extends AsyncTask<String, Void, String> {

        /**
         * Tasks for the windows opened this tick. It stays null if the tick returned early or
         * found no free window, and cancelAnimations handles that case.
         */
        IniciarOtraAnimacion[] ventanas = null;
        public EsperarParaIniciarOtraAnimacion() {

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isGameFinished) return;
            // Counts the parts not currently animated. Non-window parts are always marked
            // animated, so this is the number of closed windows.
            int max = 0;
            for (int i = 0; i < ivPartesCasa.length; i++) {
                if (!btnNumerosPartesCasa[i].isBeingAnimated()) max++;
            }
            Random r = new Random();
            ArrayList<Integer> ventanasAbrir = new ArrayList<Integer>();
            try {
                // With max 0, nextInt throws IllegalArgumentException, which is caught below, so
                // no window opens this tick. Otherwise 1 to max windows open: with 3 free windows,
                // 1, 2 or 3 of them.
                int numeroVentanas = r.nextInt(max) + 1;
                for (int i = 0; i < numeroVentanas; i++) {
                    int ventanaAbrir;
                    do {
                        ventanaAbrir = r.nextInt(ivPartesCasa.length);
                        Log.e("ventanaAbrir", "" + ventanaAbrir);
                    } while (btnNumerosPartesCasa[ventanaAbrir].isBeingAnimated() || ventanasAbrir.contains(ventanaAbrir));
                    ventanasAbrir.add(ventanaAbrir);
                }

                ventanas = new IniciarOtraAnimacion[numeroVentanas];

                for (int i = 0; i < numeroVentanas; i++) {
                    // Windows only open while candidates remain; with an empty stack that entry of
                    // ventanas stays null.
                    if(pilaRespuestas.size()>0)
                    {
                        ventanas[i] = new IniciarOtraAnimacion(ventanasAbrir.get(i));
                        ventanas[i].executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (IllegalArgumentException e) {
                // No quedan ventanas libres
            }
        }



        @Override
        protected String doInBackground(String... arg0) {
            // Pause before the next tick: with the starting values, 2000 ms plus 0 to 999 ms.
            long tiempoEspera = varTiempoFijoEntreVentanas + (new Random().nextInt(varTiempoVariableEntreVentanas));
            try {
                Thread.sleep(tiempoEspera);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loop continues by starting a new task and storing it in task. It stops once it
            // is cancelled, the game ends or the activity is finishing.
            if(!isCancelled() && !isGameFinished && !isFinishing())
            {
                task = new EsperarParaIniciarOtraAnimacion();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        /**
         * Cancels each window task that was started. If ventanas was never allocated, the
         * NullPointerException is caught and nothing is cancelled.
         */
        public void cancelAnimations() {
            try {
                for (int i = 0; i < ventanas.length; i++) {
                    if (ventanas[i] != null) ventanas[i].cancel(true);
                }
            }catch (NullPointerException np)
            {
                return;
            }
        }
    }

    /**
     * Shows a streak badge only at 5, 10, 20, 40, 60 and 80 consecutive hits. The image is set and
     * slid in; a second animation started from the first one's end fades it out, and it is then
     * hidden. Any other count does nothing, so a streak of 6 shows no badge.
     */
    public void rachaAnimation(int rachaActual) {
        // Establecemos la imagen dependiendo de los aciertos seguidos.
        switch (rachaActual) {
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
        if (rachaActual == 5
                || rachaActual == 10
                || rachaActual == 20
                || rachaActual == 40
                || rachaActual == 60
                || rachaActual == 80) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.racha_trasladar);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animationRacha = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.racha_desaparecer);
                    animationRacha.setAnimationListener(new Animation.AnimationListener() {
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
                    ivRacha.startAnimation(animationRacha);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivRacha.setVisibility(View.VISIBLE);
            ivRacha.startAnimation(animation);
        }
    }



    /**
     * Shared click handler for the six number buttons. With shots left it fires, judges the shot
     * only if the button is showing an answer, spends a shot and updates the revolver image; with
     * none left it only plays the empty-chamber sound.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(numeroBalas > 0)
            {
                soundSystem.playSound(SoundSystem.SOUND_REVOLVER_SHOT);
            }
            else
            {
                soundSystem.playSound(SoundSystem.SOUND_REVOLVER_MISSED_SHOT);
            }
            if (numeroBalas > 0)
            {
                Calculo2BtnRespuestas respuesta = (Calculo2BtnRespuestas) v;
                // A shot at a closed window still uses a shot but scores nothing.
                if (respuesta.isShowingAnAnswer()) {
                    boolean correcta = respuesta.isCorrecta();
                    respuestaCorreta(correcta, respuesta);
                }
                numeroBalas--;
                // The drum image follows the shots left, which here run from 5 down to 0.
                switch (numeroBalas)
                {
                    case 0:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_0);
                        break;
                    case 1:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_1);
                        break;
                    case 2:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_2);
                        break;
                    case 3:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_3);
                        break;
                    case 4:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_4);
                        break;
                    case 5:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_5);
                        break;
                    case 6:
                        ibRevolver.setBackgroundResource(R.drawable.western_revolver_6);
                        break;
                }
            }

        }
    }
}
