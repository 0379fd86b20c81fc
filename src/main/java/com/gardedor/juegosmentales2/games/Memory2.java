/*
 * Runs a visual memory game on a 6×5 grid of image buttons: each round shows the images collected
 * so far plus one more at fresh random cells, and the player must tap an image they have not
 * tapped before in the current sequence. A correct tap scores points from the object count, the
 * level and the reaction time, then fades the round out and starts a bigger one; a repeated tap
 * costs a life and restarts the sequence at three objects. Rounds are started either by a
 * correct-answer animation or by the FragmentTransition callback transitionFinished, and the
 * fields posicionesUsadas, respuestas and arrayUsadas carry one round's state between
 * iniciarJuego, the click handler and respuestaCorrecta. Levels 1–3 change the image set and the
 * background, and the game ends through the interstitial path and finJuego, which hands the score
 * and level flags to the end-of-game fragment.
 */
package com.gardedor.juegosmentales2.games;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FinDeJuego;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.main.HexagonScores;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.Memory12GetImages;
import com.gardedor.juegosmentales2.resources.MemoryCustomImageButton;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class Memory2 extends FragmentActivity
        implements TopFragment.TopFragmentListener,
        FragmentTransition.FragmentTransitionListener {

    /**
     * vidas starts at 3 and drops on each wrong tap and on each completed level; nivelJuego runs 1
     * to 3; progress counts correct taps toward progressMax for the current level.
     */
    int puntuacion, vidas, nivelJuego, operadorPuntos,maxLevel, progressMax, progress;
    int numeroDeObjetos;

    /**
     * Timestamps in milliseconds: the start is set when a round's fade-in begins and the end on a
     * correct tap, and their difference drives the score.
     */
    long tiempoEmpieza, tiempoTermina;
    /**
     * Current streak of correct taps; it is reset to 0 by inicializarEnteros, so both a mistake
     * and a completed level restart it.
     */
    int racha;

    Set<Integer> generated;
    /**
     * Shuffled image indexes 0 to 29; a round with n objects shows the first n entries, so each
     * new round keeps the earlier images and adds the next one.
     */
    List<Integer> respuestas;
    /**
     * Image resource ids already tapped in the current sequence; a tap on an id in this list is a
     * wrong answer, and it is only cleared by generarArrayRespuestas.
     */
    List<Integer> arrayUsadas;
    /**
     * Grid cells (0 to 29) used by the current round, encoded as row * 5 + column, e.g. 13 is row
     * 2, column 3.
     */
    List<Integer> posicionesUsadas;
    /**
     * isTransition stops respuestaCorrecta from starting the next round itself while a level
     * transition is running; secondTime makes the top fragment animate a lost life instead of
     * setting the count outright.
     */
    boolean isError, isGameFinished, secondTime, subeNivel, isTransition;

    /**
     * Indexed [row][column], 6 rows by 5 columns, matching the cell encoding used in
     * posicionesUsadas.
     */
    MemoryCustomImageButton[][] ibObjects;
    private ImageView ivRacha;

    //audio
    SoundSystem soundSystem;

    //save
    PersistanceData persistanceData;

    /**
     * Shown at game end when loaded; closing it finishes the game, and when it is not loaded
     * finJuego runs directly.
     */
    private InterstitialAd interstitialAd;

    /**
     * Level flags passed to the end screen; each is set only when its level is finished without
     * losing any other life, judged by the lives left after that level's own deduction.
     */
    private boolean nivel1Completo = false;
    private boolean nivel2Completo = false;
    private boolean nivel3Completo = false;

    /**
     * The grid, fragments and state are prepared here, but no round is shown; the first round
     * starts when the transition fragment calls transitionFinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        setContentView(R.layout.game_memory_2);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getWindow().setBackgroundDrawable(null);

        FragmentManager fm = getSupportFragmentManager();
        BannerFragment bannerFragment = (BannerFragment) fm.findFragmentById(R.id.fragment3);
        // Tells the banner the game is running; finJuego later calls the same method with true.
        bannerFragment.finJuego(false);

        // Game state must be set before inicializarEnteros and inicializarTopFragment, which read
        // nivelJuego and vidas to configure the top fragment.
        vidas = 3;
        nivelJuego = 1;
        // inicializarEnteros needs the layout set, since it looks up the TopFragment declared in
        // it.
        inicializarEnteros();
        cargarLayout();
        generarArrayRespuestas();
        inicializarTopFragment();

        // Multiplier in the score formula; it stays 1 in this class.
        operadorPuntos = 1;

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        //firebase
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "715");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Memory-Objects");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // Premium users never load an ad, so showIntestitial finds it not loaded and calls
        // finJuego immediately.
        if (!Application.isPremium()) {
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                // The end screen is shown only after the player closes the ad.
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

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);

    }

    /**
     * Single exit point of the game: both losing all lives and finishing level 3 go through here.
     */
    public void showIntestitial() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finJuego();
        }
    }

    //Operaciones con los enteros
    public void inicializarEnteros() {
        numeroDeObjetos = 3;
        // Target of correct taps for the level: 12, 20 or 30; reaching it arms subeNivel, which
        // lets the next mistake move up a level.
        if (nivelJuego == 1) {
            progressMax = 12;
        } else if (nivelJuego == 2) {
            progressMax = 20;
        } else if (nivelJuego == 3) {
            progressMax = 30;
        }
        // Resets the round size, progress bar, streak and the level-up flag; it is called at
        // start, on a mistake and when a level is completed.
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        progress = 0;
        topFragment.progressMemory(0, progressMax);
        racha = 0;
        subeNivel = false;
    }

    // ** Cargamos/Inicializamos el layout de elementos **
    public void cargarLayout() {

        // Every button gets the same handler, which reads the image id stored on the tapped button
        // rather than its position.
        ibObjects = new MemoryCustomImageButton[6][5];
        ibObjects[0][0] = findViewById(R.id.imb00);
        ibObjects[0][1] = findViewById(R.id.imb01);
        ibObjects[0][2] = findViewById(R.id.imb02);
        ibObjects[0][3] = findViewById(R.id.imb03);
        ibObjects[0][4] = findViewById(R.id.imb04);
        ibObjects[1][0] = findViewById(R.id.imb10);
        ibObjects[1][1] = findViewById(R.id.imb11);
        ibObjects[1][2] = findViewById(R.id.imb12);
        ibObjects[1][3] = findViewById(R.id.imb13);
        ibObjects[1][4] = findViewById(R.id.imb14);
        ibObjects[2][0] = findViewById(R.id.imb20);
        ibObjects[2][1] = findViewById(R.id.imb21);
        ibObjects[2][2] = findViewById(R.id.imb22);
        ibObjects[2][3] = findViewById(R.id.imb23);
        ibObjects[2][4] = findViewById(R.id.imb24);
        ibObjects[3][0] = findViewById(R.id.imb30);
        ibObjects[3][1] = findViewById(R.id.imb31);
        ibObjects[3][2] = findViewById(R.id.imb32);
        ibObjects[3][3] = findViewById(R.id.imb33);
        ibObjects[3][4] = findViewById(R.id.imb34);
        ibObjects[4][0] = findViewById(R.id.imb40);
        ibObjects[4][1] = findViewById(R.id.imb41);
        ibObjects[4][2] = findViewById(R.id.imb42);
        ibObjects[4][3] = findViewById(R.id.imb43);
        ibObjects[4][4] = findViewById(R.id.imb44);
        ibObjects[5][0] = findViewById(R.id.imb50);
        ibObjects[5][1] = findViewById(R.id.imb51);
        ibObjects[5][2] = findViewById(R.id.imb52);
        ibObjects[5][3] = findViewById(R.id.imb53);
        ibObjects[5][4] = findViewById(R.id.imb54);

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                ibObjects[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Locks all visible cells right away so no second tap can be judged while
                        // the round fades out; iniciarJuego unlocks the next round's cells.
                        for (int i = 0; i < posicionesUsadas.size(); i++) {
                            ibObjects[posicionesUsadas.get(i) / 5][posicionesUsadas.get(i) % 5].setClickable(false);
                        }

                        // The stored value is the image resource id, so the check compares images,
                        // not positions; a repeat shows a red glow, a new image a green one.
                        if (arrayUsadas.contains(((MemoryCustomImageButton) v).getValue())) {
                            respuestaCorrecta(false);
                            setBackgroundGlow((MemoryCustomImageButton) v, ((MemoryCustomImageButton) v).getValue(), 255, 226, 0, 26);
                        } else {
                            arrayUsadas.add(((MemoryCustomImageButton) v).getValue());
                            // Only correct taps stop the clock, since the time is only used for
                            // scoring.
                            tiempoTermina = System.currentTimeMillis();
                            respuestaCorrecta(true);
                            setBackgroundGlow((MemoryCustomImageButton) v, ((MemoryCustomImageButton) v).getValue(), 255, 65, 166, 42);
                        }
                    }
                });
            }
        }
        ivRacha = (ImageView) findViewById(R.id.iv_racha);

    }

    /**
     * Shows a streak badge only when the streak reaches exactly 5, 10, 20, 25 or 30; the badge
     * slides in, then fades and is set to GONE.
     */
    public void rachaAnimation(int cont) {

        switch (cont) {
            case 5:
                ivRacha.setImageResource(R.drawable.rachax5);
                break;
            case 10:
                ivRacha.setImageResource(R.drawable.rachax10);
                break;
            case 20:
                ivRacha.setImageResource(R.drawable.rachax20);
                break;
            case 25:
                ivRacha.setImageResource(R.drawable.rachax25);
                break;
            case 30:
                ivRacha.setImageResource(R.drawable.rachax30);
                break;
        }

        // Other streak values change nothing, so the badge is neither shown nor animated for them.
        if (cont == 5 || cont == 10 || cont == 20 || cont == 25 || cont == 30) {
            Animation animationTrasladar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_trasladar);
            animationTrasladar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation animationRacha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);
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
            ivRacha.startAnimation(animationTrasladar);
        }

    }


    /**
     * Back is intercepted only after the game has ended, taking the player to the scores screen;
     * during play the default behaviour applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isGameFinished) {
            Intent intent = new Intent(getApplicationContext(), HexagonScores.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Game id 715, the same value logged to analytics in onCreate and sent to the end-of-game
     * fragment.
     */
    @Override
    public int getGame() {
        return 715;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    @Override
    public boolean isChronometerVisible() {
        return false;
    }

    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    /**
     * The chronometer is not shown or started, so running out of time never happens in this game.
     */
    @Override
    public void timeIsOver() {

    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    /**
     * Returning true makes the transition fragment part of the flow; its finish callback is what
     * starts each round after a mistake or level change.
     */
    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    public void inicializarTopFragment() {
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Shows numeroDeObjetos - 2 as the level label, e.g. 3 objects shows "1"; iniciarJuego
        // later replaces it with nivelJuego.
        topFragment.setLevel(numeroDeObjetos - 2 + "");
        // After the first mistake the lost life is animated; on the first call the full count is
        // set.
        if (secondTime) {
            topFragment.setOneLiveDown(vidas);
        } else {
            topFragment.setLives(vidas);
        }
        topFragment.progressMemory(progress, progressMax);
    }

    /**
     * Handles both outcomes of a tap: scoring and the next round on success, losing a life and
     * restarting the sequence or ending the game on failure.
     */
    private void respuestaCorrecta(boolean respuesta) {

        final Animation animationOnFinis = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out_juego7);
        if (respuesta) {
            rachaAnimation(++racha);
            isTransition = false;
            // Points for a correct tap are level × (int)(1000 × objects × operadorPuntos /
            // elapsedMs^0.8); e.g. 3 objects answered in 1000 ms gives 3000 / 251.2 = 11 points on
            // level 1 and 22 on level 2.
            int puntos = 1000 * numeroDeObjetos;
            puntuacion = puntuacion + nivelJuego * ((int) ((puntos * operadorPuntos) / Math.pow((tiempoTermina - tiempoEmpieza), 0.8)));
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            showAnimPoints((int) ((puntos * operadorPuntos) / Math.pow((tiempoTermina - tiempoEmpieza), 0.8)) * nivelJuego);
            // One shared animation fades out every shown cell; each pass sets a new listener on
            // that same object, so the last listener set is the one in effect.
            for (int i = 0; i < posicionesUsadas.size(); i++) {
                animationOnFinis.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                        topFragment.animarPuntuacion(puntuacion);
                        // Progress advances as the fade-out starts; hitting progressMax exactly
                        // plays the level-up sound and arms subeNivel.
                        progress++;
                        if (progress == progressMax) {
                            soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
                            subeNivel = true;
                        }
                        topFragment.progressMemory(progress, progressMax);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        limpiarVisibilidadObjetos();
                        // Each correct round adds one object until 30 are shown; after that rounds
                        // stay at 30 until progress reaches 30, which at 30 cells means the last
                        // three untapped images.
                        if (numeroDeObjetos < 30) {
                            numeroDeObjetos++;
                        } else {
                            // Completing levels 1 or 2 resets the round, doubles the score and
                            // also costs one life, which can end the game.
                            if (progress >= 30 && nivelJuego < 3) {
                                inicializarEnteros();
                                puntuacion *= 2;
                                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                                topFragment.animarPuntuacion(puntuacion);
                                // Lives left after this deduction decide the level flags below: 2
                                // after level 1 and 1 after level 2 mean no mistakes were made.
                                topFragment.setOneLiveDown(--vidas);
                                if (vidas == 0) {
                                    showIntestitial();
                                } else {
                                    FragmentTransition fragmentTransition = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                                    fragmentTransition.transitionLevel();
                                    if (nivelJuego == 1) {
                                        if (vidas == 2) nivel1Completo = true;
                                        // The next round is started by transitionFinished instead
                                        // of by this listener.
                                        isTransition = true;
                                        nivelJuego = 2;
                                        transitionSky((LinearLayout) findViewById(R.id.ll_tierra),
                                                (LinearLayout) findViewById(R.id.ll_cielo));
                                    } else if (nivelJuego == 2) {
                                        if (vidas == 1) nivel2Completo = true;
                                        isTransition = true;
                                        nivelJuego = 3;
                                        transitionSky((LinearLayout) findViewById(R.id.ll_cielo),
                                                (LinearLayout) findViewById(R.id.ll_espacio));
                                    }
                                    numeroDeObjetos = 3;
                                }
                            } else if (progress >= 30 && nivelJuego == 3) {
                                nivel3Completo = true;
                                puntuacion *= 2;
                                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                                topFragment.animarPuntuacion(puntuacion);
                                showIntestitial();
                            }
                        }
                        // After a normal round the next one starts at once; during a transition or
                        // after the end it is left to the callbacks.
                        if (!isTransition && !isGameFinished)
                            iniciarJuego();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                ibObjects[posicionesUsadas.get(i) / 5][posicionesUsadas.get(i) % 5].startAnimation(animationOnFinis);

            }
        } else {
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            // Marks that later life updates should be animated as a single life lost.
            secondTime = true;
            if (maxLevel < numeroDeObjetos - 2) {
                maxLevel = numeroDeObjetos - 2;
            }
            vidas--;
            // A mistake with lives left on levels 1 or 2 restarts the sequence; with no lives
            // left, or on level 3, any mistake ends the game.
            if (vidas > 0 && nivelJuego < 3) {
                // If progressMax was reached earlier in this level, the mistake still moves the
                // player up one level.
                if (subeNivel) {
                    isError = true;
                    nivelJuego++;
                }
                inicializarTopFragment();
                FragmentTransition fragmentTransition = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                fragmentTransition.transitionLevel();
                // Fades out the round's cells; on start the images are reshuffled and the tapped
                // list cleared, and on end the grid and counters reset to three objects.
                for (int i = 0; i < posicionesUsadas.size(); i++) {
                    animationOnFinis.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                            topFragment.animarPuntuacion(puntuacion);
                            generarArrayRespuestas();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // isError and subeNivel are both true only when this mistake raised
                            // the level, so the background moves to the new level's scene.
                            if (isError && subeNivel) {
                                if (nivelJuego == 2) {
                                    transitionSky((LinearLayout) findViewById(R.id.ll_tierra),
                                            (LinearLayout) findViewById(R.id.ll_cielo));
                                } else if (nivelJuego == 3) {
                                    transitionSky((LinearLayout) findViewById(R.id.ll_cielo),
                                            (LinearLayout) findViewById(R.id.ll_espacio));
                                }
                            }
                            // Runs after nivelJuego may have changed, so progressMax is taken from
                            // the new level.
                            inicializarEnteros();
                            limpiarVisibilidadObjetos();
                            numeroDeObjetos = 3;
                            TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                            topFragment.setLevel(numeroDeObjetos - 2 + "");
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    ibObjects[posicionesUsadas.get(i) / 5][posicionesUsadas.get(i) % 5].startAnimation(animationOnFinis);
                }
            } else {
                showIntestitial();
            }
        }
    }

    /**
     * Disables every cell, passes score, level, lives and the level flags to the end-of-game
     * fragment, and marks the game finished so Back leads to the scores screen.
     */
    private void finJuego() {
        for (int i = 0 ; i < 6; i++) {
            for (int j = 0; j <  5; j++) {
                ibObjects[i][j].setClickable(false);
            }
        }
        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        Map<String, Boolean> levels = new HashMap<>();
        levels.put("nivel1Completo", nivel1Completo);
        levels.put("nivel2Completo", nivel2Completo);
        levels.put("nivel3Completo", nivel3Completo);
        // The whole game counts as complete only if all three levels were finished without extra
        // lives lost.
        levels.put("juegoCompleto", nivel1Completo && nivel2Completo && nivel3Completo);
        finDeJuego.finDeJuego(getGame(), puntuacion, -1, nivelJuego, vidas, -1, -1, -1, levels);
        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(true);
        isGameFinished = true;
    }

    /**
     * Shows the points just earned, scaling the label in and then fading it out before hiding it.
     */
    public void showAnimPoints(int puntosAdd) {
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + puntosAdd);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                animation1.setAnimationListener(new Animation.AnimationListener() {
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
                tvPuntosGanados.startAnimation(animation1);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(animation);
    }

    /**
     * Only the current round's cells are hidden; the rest of the grid is already invisible.
     */
    private void limpiarVisibilidadObjetos() {
        for (int i = 0; i < posicionesUsadas.size(); i++) {
            ibObjects[posicionesUsadas.get(i) / 5][posicionesUsadas.get(i) % 5].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the indexes 0 to 29 and shuffles them with a time-based seed, so each new sequence
     * shows images in a different order.
     */
    public void generarArrayRespuestas() {
        respuestas = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            respuestas.add(i);
        }
        long seed = System.nanoTime();
        Collections.shuffle(respuestas, new Random(seed));
        // Starting a new sequence clears the tapped images, so every image counts as new again.
        arrayUsadas = new ArrayList<>();
    }

    /**
     * Slides the old scene out while the new one slides in, then hides the old scene and sets the
     * matching background for level 2 or 3; the return value is always true.
     */
    private boolean transitionSky(final LinearLayout layoutSale, final LinearLayout layoutEntra) {

        final Animation animationTrasladarSale = AnimationUtils.loadAnimation(this, R.anim.trasladar_sale);
        layoutSale.startAnimation(animationTrasladarSale);

        animationTrasladarSale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation1) {
                Animation animationTrasladarEntra = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladar_entra);
                layoutEntra.startAnimation(animationTrasladarEntra);
                animationTrasladarEntra.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation2) {
                        layoutEntra.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation2) {
                        layoutSale.setVisibility(View.INVISIBLE);
                        // Reads nivelJuego when the slide ends, so the level must already be
                        // raised before this method is called.
                        if (nivelJuego == 2) {
                            findViewById(R.id.ll_fondo).setBackgroundResource(R.drawable.tapiz_background_cielo);

                        } else if (nivelJuego == 3) {
                            findViewById(R.id.ll_fondo).setBackgroundResource(R.drawable.tapiz_background_espacio);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation2) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation1) {

            }

            @Override
            public void onAnimationRepeat(Animation animation1) {

            }
        });
        return true;
    }

    /**
     * Lays out numeroDeObjetos images on distinct random cells and fades them in; the reaction
     * timer starts when the fade-in begins.
     */
    private void iniciarJuego() {
        final Animation animationFadein7 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in_juego7);
        posicionesUsadas = new ArrayList<>();
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setLevel(nivelJuego + "");
        Random rng = new Random();
        int cont = 0;
        // cont is both the loop counter and the index into respuestas and posicionesUsadas, so
        // cell cont gets image respuestas[cont].
        while (cont < numeroDeObjetos) {
            int j;
            // Rejection sampling picks an unused cell; with at most 30 objects in 30 cells a free
            // cell always exists.
            do {
                j = rng.nextInt(30);
            } while (posicionesUsadas.contains(j));
            posicionesUsadas.add(j);
            ibObjects[j / 5][j % 5].setVisibility(View.VISIBLE);
            // posicionesUsadas.get(cont) equals j here, so this re-enables the cell just placed,
            // undoing the lock set on the previous tap.
            ibObjects[posicionesUsadas.get(cont) / 5][posicionesUsadas.get(cont) % 5].setClickable(true);
            // The same resource id is used as the shown image and as the button's value, which the
            // click handler compares and setBackgroundGlow decodes.
            ibObjects[j / 5][j % 5].setImageResource(Memory12GetImages.getImageJuego7(respuestas.get(cont), nivelJuego));
            ibObjects[j / 5][j % 5].setValue(Memory12GetImages.getImageJuego7(respuestas.get(cont), nivelJuego));
            // Each cell shares one fade-in animation, and each pass replaces its listener; the
            // listener only records the start time.
            animationFadein7.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tiempoEmpieza = System.currentTimeMillis();
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // setAnimation attaches the fade-in without starting it directly; it runs when the
            // view is next drawn.
            ibObjects[j / 5][j % 5].setAnimation(animationFadein7);
            cont++;
        }
    }

    /**
     * Draws a blurred, coloured copy of the image's alpha shape behind the image itself, giving a
     * glow of the given ARGB colour around opaque pixels.
     */
    private void setBackgroundGlow(ImageButton imageButton, int source, int alpha, int red, int green, int blue) {
        int glowRadius = (int) convertDpToPixels(10);
        int glowColor = Color.argb(alpha, red, green, blue);

        // The source is the image resource id stored on the button, decoded again at full resource
        // size.
        Bitmap img = BitmapFactory.decodeResource(getResources(), source);
        // extractAlpha keeps only the shape of the image, so the paint colour fills that shape for
        // the glow.
        Bitmap extractedAlpha = img.extractAlpha();
        // The output bitmap is the same size as the image, so blur reaching past the edges is
        // clipped.
        Bitmap bmp = Bitmap.createBitmap(img.getWidth() + 0, img.getHeight() + 0, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(glowColor);
        // The blur radius is 10 dp converted to pixels so the glow looks the same size on every
        // screen density.
        paint.setMaskFilter(new BlurMaskFilter(glowRadius, BlurMaskFilter.Blur.NORMAL));
        // The glow is drawn first and the image on top, leaving the glow visible only around the
        // image.
        canvas.drawBitmap(extractedAlpha, 0, 0, paint);
        canvas.drawBitmap(img, 0, 0, null);
        imageButton.setImageBitmap(bmp);
    }

    /**
     * Converts dp to pixels from the screen density, with 160 dpi as one pixel per dp.
     */
    public float convertDpToPixels(float dp) {
        Resources resources = getApplicationContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // E.g. 10 dp on a 480 dpi screen is 10 × 480 / 160 = 30 px.
        return dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Called by the transition fragment when its animation ends; this is where the first round and
     * each round after a mistake or level change begins.
     */
    @Override
    public void transitionFinished() {
        iniciarJuego();
    }
}
