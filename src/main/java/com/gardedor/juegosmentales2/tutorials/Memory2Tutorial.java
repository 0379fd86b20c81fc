/*
 * Runs a guided tutorial of a memory game on a 6×5 grid of image buttons. Each round shows a few
 * objects, and the player must tap the one whose value has not been picked in an earlier round.
 * The start dialog's answer either begins round one or opens the full game. Each correct tap
 * scores points, fades the round out and starts the next round with one more object. A tap on an
 * already-picked value opens an error dialog. After the fourth correct tap a closing dialog
 * appears, and its callback opens the full game.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.Memory2;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.Memory12GetImages;
import com.gardedor.juegosmentales2.resources.MemoryCustomImageButton;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Memory2Tutorial extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener, DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText, DialogTutorialFin.DialogTutorialFinListener {

    /**
     * Tutorial step: 0 until the player accepts the tutorial, then 1, and raised by each correct
     * tap; reaching 5 ends the tutorial.
     */
    int paso;
    /**
     * operadorPuntos is the score multiplier, raised each time the progress bar fills.
     */
    int puntuacion, operadorPuntos;
    boolean isGameFinished, isExit;
    /**
     * progress counts correct taps toward progressMax; a full bar resets progress and grows
     * progressMax by one.
     */
    int progress, progressMax;
    int numeroDeObjetos;
    int maxLevel;
    /**
     * Grid indexed [row][column]; a flat position p from 0 to 29 maps to [p/5][p%5], so 17 is row
     * 3, column 2.
     */
    MemoryCustomImageButton[][] ibObjects;

    /**
     * Start and end of the current answer in milliseconds, used to scale the points.
     */
    long tiempoEmpieza,tiempoTermina;

    /**
     * posicionesUsadas holds the flat positions shown this round; respuestas holds image indices
     * 0–29 in random order; arrayUsadas holds every value already picked.
     */
    List<Integer> posicionesUsadas,respuestas, arrayUsadas;

    int vidas;
    boolean secondTime;

    PersistanceData persistanceData;

    SoundSystem soundSystem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        setContentView(R.layout.game_memory_2);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);

        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(false);

        vidas = 3;

        // inicializarEnteros must run before inicializarTopFragment, which reads numeroDeObjetos
        // to show the level; generarArrayRespuestas creates arrayUsadas before any tap can reach
        // the click listeners.
        inicializarEnteros();
        cargarLayout();
        generarArrayRespuestas();
        inicializarTopFragment();

        // Nothing starts until this dialog answers through TutorialClicked.
        DialogTutorialMain dialogTutorial = new DialogTutorialMain(this, 715);
        dialogTutorial.show();

        Bundle bundle = new Bundle();
        bundle.putString("Game", "Memory-Objects");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, bundle);

    }

    public void inicializarEnteros(){
        numeroDeObjetos = 3;
        progressMax = 6;
        progress = 0;
        operadorPuntos = 1;
    }

    public void cargarLayout(){

        ibObjects = new MemoryCustomImageButton[6][5];
        ibObjects[0][0] = (MemoryCustomImageButton) findViewById(R.id.imb00);
        ibObjects[0][1] = (MemoryCustomImageButton) findViewById(R.id.imb01);
        ibObjects[0][2] = (MemoryCustomImageButton) findViewById(R.id.imb02);
        ibObjects[0][3] = (MemoryCustomImageButton) findViewById(R.id.imb03);
        ibObjects[0][4] = (MemoryCustomImageButton) findViewById(R.id.imb04);
        ibObjects[1][0] = (MemoryCustomImageButton) findViewById(R.id.imb10);
        ibObjects[1][1] = (MemoryCustomImageButton) findViewById(R.id.imb11);
        ibObjects[1][2] = (MemoryCustomImageButton) findViewById(R.id.imb12);
        ibObjects[1][3] = (MemoryCustomImageButton) findViewById(R.id.imb13);
        ibObjects[1][4] = (MemoryCustomImageButton) findViewById(R.id.imb14);
        ibObjects[2][0] = (MemoryCustomImageButton) findViewById(R.id.imb20);
        ibObjects[2][1] = (MemoryCustomImageButton) findViewById(R.id.imb21);
        ibObjects[2][2] = (MemoryCustomImageButton) findViewById(R.id.imb22);
        ibObjects[2][3] = (MemoryCustomImageButton) findViewById(R.id.imb23);
        ibObjects[2][4] = (MemoryCustomImageButton) findViewById(R.id.imb24);
        ibObjects[3][0] = (MemoryCustomImageButton) findViewById(R.id.imb30);
        ibObjects[3][1] = (MemoryCustomImageButton) findViewById(R.id.imb31);
        ibObjects[3][2] = (MemoryCustomImageButton) findViewById(R.id.imb32);
        ibObjects[3][3] = (MemoryCustomImageButton) findViewById(R.id.imb33);
        ibObjects[3][4] = (MemoryCustomImageButton) findViewById(R.id.imb34);
        ibObjects[4][0] = (MemoryCustomImageButton) findViewById(R.id.imb40);
        ibObjects[4][1] = (MemoryCustomImageButton) findViewById(R.id.imb41);
        ibObjects[4][2] = (MemoryCustomImageButton) findViewById(R.id.imb42);
        ibObjects[4][3] = (MemoryCustomImageButton) findViewById(R.id.imb43);
        ibObjects[4][4] = (MemoryCustomImageButton) findViewById(R.id.imb44);
        ibObjects[5][0] = (MemoryCustomImageButton) findViewById(R.id.imb50);
        ibObjects[5][1] = (MemoryCustomImageButton) findViewById(R.id.imb51);
        ibObjects[5][2] = (MemoryCustomImageButton) findViewById(R.id.imb52);
        ibObjects[5][3] = (MemoryCustomImageButton) findViewById(R.id.imb53);
        ibObjects[5][4] = (MemoryCustomImageButton) findViewById(R.id.imb54);

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 5; j++) {
                // A value already in arrayUsadas was picked in an earlier round, so it counts as
                // wrong. Otherwise the value is stored and every shown button is made unclickable,
                // so a second tap cannot score twice in the same round.
                ibObjects[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (arrayUsadas.contains(((MemoryCustomImageButton) view).getValue())){
                            respuestaCorrecta(false);
                        } else {
                            arrayUsadas.add(((MemoryCustomImageButton) view).getValue());
                            tiempoTermina = System.currentTimeMillis();
                            for (int k = 0; k < posicionesUsadas.size();k++) {
                                ibObjects[posicionesUsadas.get(k)/5][posicionesUsadas.get(k)%5].setClickable(false);
                            }
                            respuestaCorrecta(true);
                        }
                    }
                });
            }
        }
    }

    public void inicializarTopFragment(){
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Level is shown as numeroDeObjetos - 2, so the first round with 3 objects reads "1".
        topFragment.setLevel(numeroDeObjetos-2+"");

        if (secondTime) {
            topFragment.setOneLiveDown(vidas);
        } else {
            topFragment.setLives(vidas);
        }

        topFragment.progressMemory(progress,progressMax);
    }

    /**
     * Scores a correct tap and moves to the next round, or opens the error dialog for a wrong tap.
     */
    private void respuestaCorrecta(boolean isRight) {

        final Animation fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_out_juego7);

        if(isRight){
            paso ++;

            // Points shrink with response time. With multiplier 1, 3 objects and 1000 ms: 6000 /
            // 1000^0.8 ≈ 6000 / 251.2 ≈ 23.9, truncated to 23.
            double puntosBase = operadorPuntos * (numeroDeObjetos * 2000);
            double factorTiempo = Math.pow((tiempoTermina - tiempoEmpieza), 0.8);
            int puntosGanados = (int) (puntosBase/factorTiempo);
            puntuacion = puntuacion + puntosGanados;

            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            showAnimPoints(puntosGanados);

            // paso is 1 to 4 before the increment, so rounds with 3, 4, 5 and 6 objects are
            // played; the correct tap in the 6-object round makes paso 5 and ends the tutorial.
            if (paso < 5) {
                for(int i=0;i< posicionesUsadas.size();i++){
                    // One Animation instance is shared by every shown button, and
                    // setAnimationListener keeps only one listener, so the listener set on the
                    // last pass is the one in effect.
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                            topFragment.animarPuntuacion(puntuacion);

                            // With progressMax at 6, the sixth correct tap plays the one-up sound,
                            // sets the multiplier to 2 and makes the next bar 7 long.
                            progress ++;
                            if (progress == progressMax){
                                soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
                                progress = 0;
                                progressMax ++;
                                operadorPuntos ++;
                            }

                            topFragment.progressMemory(progress,progressMax);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The old positions must be hidden here, before iniciarJuego replaces
                            // posicionesUsadas with the new round's positions.
                            limpiarVisibilidadObjetos();
                            numeroDeObjetos++;
                            TopFragment topFragment = ((TopFragment)getSupportFragmentManager().findFragmentById(R.id.fragment));
                            topFragment.setLevel(numeroDeObjetos-2+"");
                            iniciarJuego();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    ibObjects[posicionesUsadas.get(i)/5][posicionesUsadas.get(i)%5].startAnimation(fadeOutAnimation);
                }
            } else {
                DialogTutorialFin dialogTutorialFin = new DialogTutorialFin(this, 715);
                dialogTutorialFin.show();
            }

        } else {
            // A wrong tap only shows a dialog; the round stays on screen with paso unchanged.
            DialogTutorial dialogTutorial = new DialogTutorial(this, 715, paso,true);
            dialogTutorial.show();
        }
    }

    /**
     * Shows "+points" over the board, first with a scale animation, then with an alpha animation,
     * and hides the text when the second one ends.
     */
    public void showAnimPoints(int extraPuntos){

        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + extraPuntos);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                animation2.setAnimationListener(new Animation.AnimationListener() {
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
                tvPuntosGanados.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(animation);

    }

    private void limpiarVisibilidadObjetos(){
        for(int i=0;i< posicionesUsadas.size();i++){
            ibObjects[posicionesUsadas.get(i)/5][posicionesUsadas.get(i)%5].setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only the first numeroDeObjetos entries are used each round, so earlier objects keep their
     * images and each round adds one new image.
     */
    public void generarArrayRespuestas(){
        respuestas = new ArrayList<>();

        for(int i=0;i<30;i++){
            respuestas.add(i);
        }

        long seed = System.nanoTime();
        Collections.shuffle(respuestas, new Random(seed));
        arrayUsadas = new ArrayList<>();
    }

    /**
     * Picks numeroDeObjetos distinct random cells, shows each with its image and value, and fades
     * them in.
     */
    private void iniciarJuego(){
        final Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in_juego7);

        posicionesUsadas = new ArrayList<>();
        Random mRandom = new Random();

        for(int i=0;i<numeroDeObjetos;i++) {
            int posicionUsada;
            // Redraws until the cell is unused; with at most 6 of 30 cells taken, this ends
            // quickly.
            do {
                posicionUsada = mRandom.nextInt(30);
            } while (posicionesUsadas.contains(posicionUsada));
            posicionesUsadas.add(posicionUsada);

            int cociente = posicionUsada/5;
            int resto = posicionUsada%5;

            ibObjects[cociente][resto].setVisibility(View.VISIBLE);
            ibObjects[posicionesUsadas.get(i)/5][posicionesUsadas.get(i)%5].setClickable(true);
            // The displayed image and the stored value come from separate calls, with 1 and vidas
            // as the second argument; the click listener compares only the stored value.
            ibObjects[cociente][resto].setImageResource(Memory12GetImages.getImageJuego7(respuestas.get(i),1));
            ibObjects[cociente][resto].setValue(Memory12GetImages.getImageJuego7(respuestas.get(i),vidas));

            // setAnimationListener keeps only one listener, so only the listener set on the last
            // pass is in effect. When the fade-in starts, it starts the answer timer. When the
            // fade-in ends, it shows the step dialog only in the first two steps.
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    tiempoEmpieza = System.currentTimeMillis();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogTutorial dialogTutorial = new DialogTutorial(Memory2Tutorial.this, 715, paso,false);
                    if (paso == 1 || paso == 2) {
                        dialogTutorial.show();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // setAnimation does not start the fade at once; it plays when the view is next drawn.
            ibObjects[cociente][resto].setAnimation(fadeInAnimation);
        }
    }

    /**
     * Same game identifier as the one passed to every dialog in this activity.
     */
    @Override
    public int getGame() {
        return 715;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    @Override
    public boolean isChronometerVisible() {
        return false;
    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    public boolean isLivesVisible() {
        return false;
    }

    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    /**
     * Accepting the tutorial starts step 1. Declining opens the full game and finishes this
     * tutorial, so back does not return to it.
     */
    @Override
    public void TutorialClicked(boolean si) {
        if (si) {
            paso = 1;
            iniciarJuego();
        } else {
            Intent intent = new Intent(getApplicationContext(),Memory2.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void timeIsOver() {

    }

    @Override
    public void transitionFinished() {

    }

    @Override
    public void nextClicked(boolean multiple) {

    }

    /**
     * Back from the tutorial dialog marks the exit and closes the activity without opening the
     * game.
     */
    @Override
    public void OnKeyBack(boolean multiple) {
        isExit = true;
        finish();
    }

    /**
     * The end dialog leads into the full game, replacing this activity.
     */
    @Override
    public void clickFin() {
        Intent intent = new Intent(getApplicationContext(),Memory2.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void OnKeyBackFin() {

    }

    @Override
    public void OnKeyBackText(boolean multiple) {

    }
}
