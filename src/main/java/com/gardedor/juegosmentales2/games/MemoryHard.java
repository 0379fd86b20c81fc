/*
 * Runs a visual memory game on a 5x5 grid of cards: each round shows `level` cards face-up one at
 * a time, then asks the player to find them in a random order shown on the `ibRespuesta` card.
 * `generarImagenes` and `lanzarImagenes` set up a round, `transitionFinished` starts a background
 * `Task` that plays the reveal sequence through `runOnUiThread`, and each card click goes to
 * `respuestaCorrecta`, which scores, advances the target or handles a mistake. A completed round
 * raises `level` and calls `animarCambio`, whose thread drives the `handler` to blink the cards
 * and then start the next round. A mistake costs a life and replays only the unfound cards through
 * `TaskError`; losing the last life hands the results to the `FinDeJuego` fragment.
 */
package com.gardedor.juegosmentales2.games;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
import java.util.Random;

public class MemoryHard extends FragmentActivity
        implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener{

    PersistanceData persistanceData;
    Memory12GetImages getImages;
    /**
     * Grid cell for a position p in 0..24 is `imageButton[p / 5][p % 5]`, so position 13 is row 2,
     * column 3; every method below uses this mapping.
     */
    MemoryCustomImageButton imageButton[][];
    /**
     * Card that shows the image the player must find next; its value is compared with the clicked
     * card's value.
     */
    MemoryCustomImageButton ibRespuesta;
    /**
     * Counts handler messages during the end-of-round blink; even counts turn the cards face-down
     * and odd counts turn them face-up.
     */
    int cuenta;
    /**
     * Number of cards in the current round, capped at 25 because the grid has only 25 cells; the
     * top bar shows `level - 1`.
     */
    int level;
    /**
     * Set when the player may start answering and after each answer, so `tiempoTermina -
     * tiempoEmpieza` is the milliseconds taken for one pick.
     */
    long tiempoEmpieza;
    long tiempoTermina;
    /**
     * Number of targets already found in this round, and also the index in `ordenImagenes` of the
     * current target.
     */
    int imagenesMostradas;
    /**
     * `botonesSeleccionados` holds the grid positions used this round, where the card at index i
     * has value i; `ordenImagenes` is a permutation of those values giving the order targets are
     * asked; the `Quedan` lists hold values and positions still unfound after an error;
     * `respuestasAcertadas` holds values found this round.
     */
    ArrayList<Integer> botonesSeleccionados,ordenImagenes,ordenImagenesQuedan,posicionImagenesQuedan,respuestasAcertadas;
    /**
     * Lives start at 2; `maxVidas` records the highest count reached and is reported at game end.
     */
    int vidas= 2,maxVidas = vidas;
    int puntuacion;
    /**
     * `progress` counts correct picks since the last error; reaching `progressMax` grants a life.
     */
    int progressMax,progress;
    boolean isGameFinished;
    /**
     * Set by a wrong answer so `transitionFinished` replays only the unfound cards instead of the
     * full sequence.
     */
    boolean isError;
    private SoundSystem soundSystem;

    /**
     * Receives the messages sent by the `animarCambio` thread; the handler is created with the
     * activity, so it runs on the main thread and may touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cuenta % 2 == 0) {
                noEsenrImagenes();
            }else
                esenarImagenes();
            cuenta++;
            // The fifth message ends the blink (down, up, down, up, down), builds the next round
            // with the already raised `level`, and starts the transition whose end launches
            // `Task`; resetting `cuenta` prepares the next blink.
            if (cuenta == 5){
                generarImagenes();
                ((FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition)).transitionLevel();
                cuenta = 0;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_memory);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);

        // valores para generar sonidos.
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        persistanceData= PersistanceData.getInstance(this.getApplicationContext());

        getImages = new Memory12GetImages();

        // A streak of 7 correct picks earns the first extra life.
        progress=0;progressMax=7;

        // The first round uses two cards and is shown as level 1.
        level=2;

        imageButton = new MemoryCustomImageButton[5][5];
        imageButton[0][0] = (MemoryCustomImageButton) findViewById(R.id.imb00);
        imageButton[0][1] = (MemoryCustomImageButton) findViewById(R.id.imb01);
        imageButton[0][2] = (MemoryCustomImageButton) findViewById(R.id.imb02);
        imageButton[0][3] = (MemoryCustomImageButton) findViewById(R.id.imb03);
        imageButton[0][4] = (MemoryCustomImageButton) findViewById(R.id.imb04);
        imageButton[1][0] = (MemoryCustomImageButton) findViewById(R.id.imb10);
        imageButton[1][1] = (MemoryCustomImageButton) findViewById(R.id.imb11);
        imageButton[1][2] = (MemoryCustomImageButton) findViewById(R.id.imb12);
        imageButton[1][3] = (MemoryCustomImageButton) findViewById(R.id.imb13);
        imageButton[1][4] = (MemoryCustomImageButton) findViewById(R.id.imb14);
        imageButton[2][0] = (MemoryCustomImageButton) findViewById(R.id.imb20);
        imageButton[2][1] = (MemoryCustomImageButton) findViewById(R.id.imb21);
        imageButton[2][2] = (MemoryCustomImageButton) findViewById(R.id.imb22);
        imageButton[2][3] = (MemoryCustomImageButton) findViewById(R.id.imb23);
        imageButton[2][4] = (MemoryCustomImageButton) findViewById(R.id.imb24);
        imageButton[3][0] = (MemoryCustomImageButton) findViewById(R.id.imb30);
        imageButton[3][1] = (MemoryCustomImageButton) findViewById(R.id.imb31);
        imageButton[3][2] = (MemoryCustomImageButton) findViewById(R.id.imb32);
        imageButton[3][3] = (MemoryCustomImageButton) findViewById(R.id.imb33);
        imageButton[3][4] = (MemoryCustomImageButton) findViewById(R.id.imb34);
        imageButton[4][0] = (MemoryCustomImageButton) findViewById(R.id.imb40);
        imageButton[4][1] = (MemoryCustomImageButton) findViewById(R.id.imb41);
        imageButton[4][2] = (MemoryCustomImageButton) findViewById(R.id.imb42);
        imageButton[4][3] = (MemoryCustomImageButton) findViewById(R.id.imb43);
        imageButton[4][4] = (MemoryCustomImageButton) findViewById(R.id.imb44);

        ibRespuesta= (MemoryCustomImageButton) findViewById(R.id.imb0);

        // Al pulsar una carta se destapa y se comprueba si es la pedida
        for (int i=0;i<5;i++){
            for (int j=0;j<5;j++){
                imageButton[i][j].setSoundEffectsEnabled(false);
                imageButton[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click turns the card face-up and makes it unclickable, so the same
                        // card cannot be counted twice.
                        MemoryCustomImageButton botonPulsado = (MemoryCustomImageButton) v;
                        botonPulsado.setImageResource(getImages.getImages(botonPulsado.getValue()));
                        botonPulsado.setClickable(false);
                        int valueBotonPulsado=botonPulsado.getValue();
                        int valueBotonRespuesta=ibRespuesta.getValue();
                        respuestaCorrecta(valueBotonPulsado == valueBotonRespuesta);

                    }
                });
            }
        }

        // Builds the first round face-down; the cards are revealed only once the transition
        // fragment reports `transitionFinished`.
        generarImagenes();

        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setLevel( "" + (level - 1) );
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setLives(vidas);
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).progressMemory(0, 7);
        ((BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(false);


        // Logs which game was opened, using the same id 712 that `getGame` returns and `finJuego`
        // reports.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"712");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"Memory-Cards-Hard");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,  "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }


    /**
     * Shows "+N" over the board, plays a scale animation, then a fade, and hides the view when the
     * fade ends.
     */
    public void showAnimPoints(int puntos){
        final TextView tv_puntos_ganados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tv_puntos_ganados.setText("+"+puntos);
        Animation puntos_scale= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);

        puntos_scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animationAlpha = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);

                animationAlpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tv_puntos_ganados.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
                tv_puntos_ganados.startAnimation(animationAlpha);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        tv_puntos_ganados.setVisibility(View.VISIBLE);
        tv_puntos_ganados.startAnimation(puntos_scale);

    }

    /**
     * Handles one card click: a correct pick either advances to the next target or completes the
     * round, and a wrong pick costs a life or ends the game. After either branch the timer
     * restarts and the correct-pick streak may grant a life.
     */
    public void respuestaCorrecta(boolean correcto){

        tiempoTermina=System.currentTimeMillis();
        if (correcto){
            int puntosAnadidos;
            progress++;
            // Pre-increment means the round is complete when the count reaches `level`; with level
            // 3, the first two correct picks take this branch and the third goes to the else.
            if (++imagenesMostradas < level) {
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER_PARTIAL);
                respuestasAcertadas.add(ibRespuesta.getValue());
                ibRespuesta.setValue(ordenImagenes.get(imagenesMostradas));
                ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                // Points are inversely proportional to the time taken in milliseconds, with
                // integer division: level 4 answered in 800 ms gives 4 * 500 / 800 = 2 points.
                puntuacion = puntuacion + level * 500 / (int) (tiempoTermina - tiempoEmpieza);
                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                puntosAnadidos= level * 500 / (int) (tiempoTermina - tiempoEmpieza);
                showAnimPoints(puntosAnadidos);
                topFragment.animarPuntuacion(puntuacion);

            }else {
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                // Finishing the round weighs eight times more: level 2 finished in 2000 ms gives 2
                // * 4000 / 2000 = 4 points.
                puntuacion = puntuacion + level * 4000 / (int) (tiempoTermina - tiempoEmpieza);
                puntosAnadidos= level * 4000 / (int) (tiempoTermina - tiempoEmpieza);
                showAnimPoints(puntosAnadidos);
                topFragment.animarPuntuacion(puntuacion);
                if (level < 25) level++;
                ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
                ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setLevel("" + (level - 1));
                // Resetting the count before `animarCambio` makes the next round ask for its first
                // target again.
                imagenesMostradas = 0;
                animarCambio();
            }


        }else {
            // With 2 lives a mistake leaves 1; a mistake with only 1 life left ends the game.
            if (vidas > 1) {
                soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
                progress = 0;
                isError = true;
                vidas--;
                ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setOneLiveDown(vidas);
                FragmentTransition fragmentTransition = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
                // The transition ends with `transitionFinished`, which sees `isError` and runs
                // `TaskError`, so the error lists must be built right after, by
                // `lanzarImagenesError`.
                fragmentTransition.transitionLevel();
                lanzarImagenesError();
            } else {
                soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
                cargarInsticial();
            }
        }


        tiempoEmpieza=System.currentTimeMillis();
        // Example: with `progressMax` 7, the seventh correct pick without an error resets
        // `progress` and gives a life, and the next life then needs 8 picks; at 5 lives the streak
        // still resets but nothing is granted.
        if (progress==progressMax){
            soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
            progress=0;
            if (vidas<5){
                progressMax++;
                vidas = vidas+1;
                maxVidas= vidas>maxVidas? vidas:maxVidas;
                ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setOneLiveUp(vidas);
            }
        }
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).progressMemory(progress,progressMax);
    }

    private void cargarInsticial() {
        finJuego();
    }

    /**
     * Shows the final lives, sets `isGameFinished` so Back leads to the scores screen, and passes
     * score, level, lives and `maxVidas` to the end-of-game fragment.
     */
    private void finJuego(){
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setLives(vidas);
        isGameFinished=true;
        ((FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego)).
                finDeJuego(712, puntuacion, -1, level, vidas, maxVidas, -1, -1);
        ((BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(true);
    }

    /**
     * Prepares the replay after a mistake: collects the values and positions of round cards not
     * yet found, then disables the whole grid. Found cards stay face-up, while unfound round cards
     * are turned face-down and every other card is hidden.
     */
    private void lanzarImagenesError(){
        // Generador de imágenes Quedan

        ordenImagenesQuedan= new ArrayList<>();
        posicionImagenesQuedan=new ArrayList<>();
        // Buscar las imagenes faltantes para mostrar si se ha equivocado.
        for (int i=0;i<level;i++) {
            // Card values equal their index in `botonesSeleccionados`, so the collected values
            // come out in ascending order.
            if (!respuestasAcertadas.contains(imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].getValue())) {
                ordenImagenesQuedan.add(imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].getValue());
                posicionImagenesQuedan.add(botonesSeleccionados.get(i));
            }
        }
        for (int i=0;i<5;i++){
            for (int j=0;j<5;j++){
                imageButton[i][j].setClickable(false);
                if (!respuestasAcertadas.contains(imageButton[i][j].getValue())) {
                    imageButton[i][j].setVisibility(View.INVISIBLE);
                    if (botonesSeleccionados.contains((i * 5 + j))) {
                        imageButton[i][j].setVisibility(View.VISIBLE);
                        imageButton[i][j].setImageResource(R.drawable.carta_pareja_off);
                    }
                }
            }
        }
    }

    /**
     * Back leaves for the scores screen only after the game is over; otherwise the default key
     * handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGameFinished) {
                startActivity(new Intent(getApplicationContext(), HexagonScores.class));
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a new round: hides and disables all 25 cells, clears the found list, and draws
     * `level` distinct positions by retrying `nextInt(25)` until an unused one appears.
     */
    private void generarImagenes() {
        for (int i=0;i<5;i++){
            for (int j=0;j<5;j++){
                imageButton[i][j].setClickable(false);
                imageButton[i][j].setVisibility(View.INVISIBLE);
            }
        }

        respuestasAcertadas= new ArrayList<>();

        //Número de imagenes con Random que indica el nivel
        Random random = new Random();
        botonesSeleccionados = new ArrayList<>();
        int numero;
        for (int i=0;i<level;i++){
            do {
                numero = random.nextInt(25);
            } while (botonesSeleccionados.contains(numero));
            botonesSeleccionados.add(numero);

        }
        lanzarImagenes();

    }


    /**
     * Shows the chosen cells face-down, gives each the value of its index, and builds
     * `ordenImagenes` as a random permutation of 0..level-1 by rejection sampling; cells stay
     * unclickable until `Task` finishes.
     */
    private void lanzarImagenes() {

        // Generador de imágenes Shuffle

        Random random= new Random();
        ordenImagenes= new ArrayList<>();
        int numero;
        for (int i=0;i<level;i++){
            imageButton[botonesSeleccionados.get(i)/5][botonesSeleccionados.get(i)%5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i)/5][botonesSeleccionados.get(i)%5].setImageResource(R.drawable.carta_pareja_off);
            imageButton[botonesSeleccionados.get(i)/5][botonesSeleccionados.get(i)%5].setValue(i);
            imageButton[botonesSeleccionados.get(i)/5][botonesSeleccionados.get(i)%5].setClickable(false);
            do {
                numero = random.nextInt(level);
            } while (ordenImagenes.contains(numero));
            ordenImagenes.add(numero);
        }
    }

    /**
     * Runs on a separate thread so the main thread is not blocked: five passes each wait about 100
     * ms and post a message to `handler`, which does the view changes.
     */
    private void animarCambio(){

        Runnable r = new Runnable() {

            @Override
            public void run() {
                long futuro;

                for (int i = 0; i < 5; i++) {

                    futuro = System.currentTimeMillis() + 100;

                    // The loop repeats the wait if it returns before the 100 ms have passed, and
                    // posts one message after each wait.
                    while (System.currentTimeMillis() < futuro) {
                        synchronized (this) {
                            try {
                                wait(Math.max(1, futuro - System.currentTimeMillis()));
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                            }
                        }

                    }
                }
            }
        };
        new Thread(r).start();


    }

    /**
     * Turns every card of the current round face-down.
     */
    public void noEsenrImagenes() {
        for (int i = 0; i < botonesSeleccionados.size(); i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
        }

    }
    /**
     * Turns every card of the current round face-up; index i is also the card's value, so it picks
     * the matching image.
     */
    public void  esenarImagenes(){
        for (int i=0;i<botonesSeleccionados.size();i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(getImages.getImages(i));
        }
    }


    /**
     * Id of this game, matching the analytics id and the id passed to `FinDeJuego`.
     */
    @Override
    public int getGame() {
        return 712;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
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

    @Override
    public boolean isChronometerVisible() {
        return false;
    }

    @Override
    public void timeIsOver() {}

    /**
     * Called when the transition fragment ends; chooses between the full reveal and the replay of
     * unfound cards.
     */
    @Override
    public void transitionFinished() {
        if (!isError)
            new Thread(new Task()).start();
        else
            new Thread(new TaskError()).start();

    }

    /**
     * Reveals the round's cards one by one on a worker thread, then shows the first target and
     * enables input.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            try {
                // Runs `level + 1` steps: step i hides card i-1 and shows card i, and the extra
                // final step only hides the last card. Each step waits 1500 ms, and the last one
                // 600 ms.
                for (int i=0;i<=level;i++){
                    synchronized (this){

                        final int num=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (num>0)
                                    imageButton[botonesSeleccionados.get(num-1)/5][botonesSeleccionados.get(num-1)%5].setImageResource(R.drawable.carta_pareja_off);
                                if (num<level)
                                    imageButton[botonesSeleccionados.get(num)/5][botonesSeleccionados.get(num)%5].setImageResource(getImages.getImages(num));
                                else if (num==level)
                                    imageButton[botonesSeleccionados.get(num-1)/5][botonesSeleccionados.get(num-1)%5].setImageResource(R.drawable.carta_pareja_off);

                            }
                        });
                        // `wait` with a timeout on this runnable works as a pause, since it is
                        // entered inside `synchronized (this)`.
                        if (i<level)
                            wait(1500);
                        else
                            wait(600);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(0)));
                        ibRespuesta.setValue(ordenImagenes.get(0));
                        for (int i=0;i<5;i++){
                            for (int j=0;j<5;j++){
                                imageButton[i][j].setClickable(true);
                            }
                        }
                    }
                });
            }
            // The answer timer starts here, so the reveal time is not counted against the first
            // pick.
            tiempoEmpieza=System.currentTimeMillis();
        }
    }

    /**
     * Same step-by-step reveal as `Task`, but only over the cards collected by
     * `lanzarImagenesError`, then it resumes the round where it stopped.
     */
    class TaskError implements Runnable {
        @Override
        public void run() {
            try {
                for (int i=0;i<=ordenImagenesQuedan.size();i++){
                    synchronized (this){

                        final int num=i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (num>0)
                                    imageButton[posicionImagenesQuedan.get(num-1)/5][posicionImagenesQuedan.get(num-1)%5].setImageResource(R.drawable.carta_pareja_off);
                                if (num<ordenImagenesQuedan.size())
                                    imageButton[posicionImagenesQuedan.get(num)/5][posicionImagenesQuedan.get(num)%5].setImageResource(getImages.getImages(ordenImagenesQuedan.get(num)));
                                else if (num==ordenImagenesQuedan.size())
                                    imageButton[posicionImagenesQuedan.get(num-1)/5][posicionImagenesQuedan.get(num-1)%5].setImageResource(R.drawable.carta_pareja_off);

                            }
                        });
                        if (i<ordenImagenesQuedan.size())
                            wait(1500);
                        else
                            wait(600);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Cleared before the next round, so a later transition plays the full reveal again.
            isError=false;
            synchronized (this){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The number of found cards equals `imagenesMostradas`, so this shows the
                        // same target the player missed; with one card found, the target is
                        // `ordenImagenes.get(1)`.
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(respuestasAcertadas.size())));
                        ibRespuesta.setValue(ordenImagenes.get(respuestasAcertadas.size()));
                        for (int i=0;i<5;i++){
                            for (int j=0;j<5;j++){
                                // Only cards not yet found become clickable again.
                                imageButton[i][j].setClickable(!respuestasAcertadas.contains(imageButton[i][j].getValue()));
                            }
                        }
                    }
                });
            }
            tiempoEmpieza=System.currentTimeMillis();
        }
    }

}
