/*
 * Runs an easy memory game on a 5x5 grid. Each round a random set of `level` cells, starting at
 * two, holds face-down cards; the cards are flashed face up one by one, and the player must then
 * tap them in that same order as the answer image prompts each one. Two shuffled lists drive
 * everything: ordenImagenes gives the image index of the i-th card, and botonesSeleccionados gives
 * its grid cell, encoded as row*5+column. Control passes from transitionFinished to a background
 * Task or TaskError thread that reveals the cards and then enables taps, and each tap goes through
 * respuestaCorrecta, which scores, raises the level, or costs a life and replays. A level-up plays
 * a short flash through animarCambio and the Handler before the next round is laid out, and losing
 * the last life ends the game through the interstitial path and finJuego.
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
import java.util.Random;

public class MemoryEasy extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener {
    private InterstitialAd interstitialAd;
    private SoundSystem soundSystem;
    /**
     * Created in the constructor with the no-argument Handler constructor, so its messages run on
     * the thread that built the activity; this lets the animarCambio worker thread trigger view
     * changes on that thread.
     */
    private Handler handler;

    /**
     * Random permutation of 0..24, made once in onCreate and reused for every level, so a round of
     * level n uses its first n entries as the image indices of cards 0..n-1.
     */
    ArrayList<Integer> ordenImagenes;
    /**
     * Random permutation of the 25 cell codes, where code c is imageButton[c / 5][c % 5]; entry i
     * is the cell of the i-th card. For example, code 13 is row 2, column 3.
     */
    ArrayList<Integer> botonesSeleccionados;
    /**
     * Receives the answer button's value each time a non-final card is found; generarImagenes
     * creates it empty.
     */
    ArrayList<Integer> respuestasAcertadas;
    Memory12GetImages getImages;
    MemoryCustomImageButton[][] imageButton;
    MemoryCustomImageButton ibRespuesta; // Imagen de respuesta
    PersistanceData persistanceData;

    /**
     * level is the number of cards in the current round (from 2, at most 25); imagenesMostradas
     * counts the cards tapped correctly so far and is the index of the card expected next; cuenta
     * counts Handler steps of the level-up flash; progressValue and progressMax track completed
     * levels toward an extra life.
     */
    int level, vidas = 1, maxVidas = 1,progressValue, progressMax, puntos, cuenta,
            puntuacion, imagenesMostradas;

    /**
     * tiempoEmpieza is set when taps become possible and after each answer; respuestaCorrecta
     * divides by the difference in milliseconds, so faster answers score more.
     */
    long tiempoEmpieza, tiempoTermina;

    /**
     * isGameFinished changes what Back does; isError selects TaskError instead of Task when the
     * next transition finishes.
     */
    boolean isGameFinished, isError;

    /**
     * Builds the Handler for the level-up flash: each message from animarCambio turns every card
     * face down on an even count and face up on an odd one. Starting from cuenta 0, five messages
     * give down, up, down, up, down, so the grid ends face down; on the fifth, the new level's
     * cards are laid out, the transition fragment is started and cuenta returns to 0 for the next
     * level-up.
     */
    public MemoryEasy() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (cuenta % 2 == 0)//Si es par
                    noEsenrImagenes();
                else// pongo las imagenes correctas.
                    esenarImagenes();
                cuenta++;
                if (cuenta == 5) {
                    lanzarImagenes();
                    FragmentTransition fragmentTransition = (FragmentTransition)
                            getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                    // When the transition ends, transitionFinished starts the thread that reveals
                    // the new sequence.
                    fragmentTransition.transitionLevel();
                    cuenta = 0;

                }
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, not only when the game has ended.
        Application.getInstance().clearApplicationData();
    }

    /**
     * Wires the 25 grid buttons and the answer button, builds the image order, lays out the first
     * round and configures the top bar, banner, analytics and, for non-premium users, the
     * interstitial ad. The reveal thread is not started here; only transitionFinished starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_memory);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);
        soundSystem = SoundSystem.getInstance(this.getApplicationContext());

        persistanceData = PersistanceData.getInstance(getApplicationContext());
        getImages = new Memory12GetImages();
        // Two cards in the first round; the top bar shows level - 1, so it reads 1.
        level = 2;
        imageButton = new MemoryCustomImageButton[5][5];
        imageButton[0][0] = findViewById(R.id.imb00);
        imageButton[0][1] = findViewById(R.id.imb01);
        imageButton[0][2] = findViewById(R.id.imb02);
        imageButton[0][3] = findViewById(R.id.imb03);
        imageButton[0][4] = findViewById(R.id.imb04);
        imageButton[1][0] = findViewById(R.id.imb10);
        imageButton[1][1] = findViewById(R.id.imb11);
        imageButton[1][2] = findViewById(R.id.imb12);
        imageButton[1][3] = findViewById(R.id.imb13);
        imageButton[1][4] = findViewById(R.id.imb14);
        imageButton[2][0] = findViewById(R.id.imb20);
        imageButton[2][1] = findViewById(R.id.imb21);
        imageButton[2][2] = findViewById(R.id.imb22);
        imageButton[2][3] = findViewById(R.id.imb23);
        imageButton[2][4] = findViewById(R.id.imb24);
        imageButton[3][0] = findViewById(R.id.imb30);
        imageButton[3][1] = findViewById(R.id.imb31);
        imageButton[3][2] = findViewById(R.id.imb32);
        imageButton[3][3] = findViewById(R.id.imb33);
        imageButton[3][4] = findViewById(R.id.imb34);
        imageButton[4][0] = findViewById(R.id.imb40);
        imageButton[4][1] = findViewById(R.id.imb41);
        imageButton[4][2] = findViewById(R.id.imb42);
        imageButton[4][3] = findViewById(R.id.imb43);
        imageButton[4][4] = findViewById(R.id.imb44);
        ibRespuesta = findViewById(R.id.imb0); // Imagen de respuesta
        // vamos a generar los memes
        Random r = new Random();
        ordenImagenes = new ArrayList<>();
        // Draws again until the value is new, so after 25 passes the list holds each of 0..24
        // exactly once in random order.
        for (int i = 0; i < 25; i++) {
            int aleatorio;
            do {
                aleatorio = r.nextInt(25);
            } while (ordenImagenes.contains(aleatorio));//para que no se repita ninguna imagen.
            ordenImagenes.add(aleatorio);
        }
        progressMax = 10;

        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setSoundEffectsEnabled(false); // desaparece el sonido del boton
                // A tap shows the card's own image and locks the button so it cannot be tapped
                // twice; it counts as correct only if the card's value equals the image index
                // expected at position imagenesMostradas.
                imageButton[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemoryCustomImageButton b = (MemoryCustomImageButton) v;
                        b.setImageResource(getImages.getImages(b.getValue()));
                        b.setClickable(false);
                        respuestaCorrecta(b.getValue() == ordenImagenes.get(imagenesMostradas));
                    }
                });
            }
        }
        generarImagenes();
        lanzarImagenes();
        TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
        fragment.setLevel("" + (level - 1));
        fragment.setLives(vidas);
        fragment.progressMemory(0, 10);
        BannerFragment anuncios = (BannerFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment3));
        anuncios.finJuego(false);
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "713");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Memory-Cards-Easy");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Premium users get no listener and no load request, so showIntestitial finds no loaded ad
        // and goes straight to finJuego.
        if (!Application.isPremium()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // For players who saw the ad, the end-of-game screen appears only once it is
                    // closed.
                    finJuego();
                }
            });

            loadInterstitial();
        }

    }

    private void loadInterstitial() {
        AdRequest request  = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Reached when lives run out; it leads to finJuego either at once, when no ad is ready, or
     * from onAdClosed after the ad is dismissed.
     */
    public void showIntestitial(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();

        }else{
            finJuego();
        }
    }

    /**
     * Shows a floating "+n" label that first scales in and then fades with a second animation; the
     * label is hidden only when the fade ends.
     */
    public void showAnimPoints(int puntosGanados){
        final TextView tvPuntosGanados =  findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + puntosGanados);
        Animation escala = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.puntos_scale  );
        escala.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation alpha = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.puntos_alpha);
                alpha.setAnimationListener(new Animation.AnimationListener(){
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
                tvPuntosGanados.startAnimation(alpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(escala);
    }

    /**
     * Scores one tap. A correct card that is not the last moves the prompt to the next image and
     * earns level*750 divided by the milliseconds since tiempoEmpieza; the last card raises the
     * level, earns the new level*4000 over the same time and starts the flash. A wrong card costs
     * a life, clears progress and either ends the game or replays the cards not yet found. Every
     * call then restarts the timer and may grant a life.
     */
    public void respuestaCorrecta(boolean correcto) {
        tiempoTermina = System.currentTimeMillis();
        if (correcto) {
            imagenesMostradas++;
            // imagenesMostradas was just incremented, so it equals the number of cards found. At
            // level 2, after the first hit it is 1 and the prompt moves to ordenImagenes[1]; after
            // the second it is 2 and the round is complete.
            if (imagenesMostradas < level) { // comprobemosque entran todas las imagenes
                ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(imagenesMostradas))); // imagen que hay que buscar
                respuestasAcertadas.add(ibRespuesta.getValue());
                TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
                // Integer division: at level 2 with 1500 ms elapsed this adds 2*750/1500 = 1, and
                // any answer slower than level*750 ms adds 0.
                puntuacion += (level * 750) / (int) (tiempoTermina - tiempoEmpieza);
                showAnimPoints((level * 750) / (int) (tiempoTermina - tiempoEmpieza));
                fragment.animarPuntuacion(puntuacion);
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER_PARTIAL);

            } else {
                //Subemos el nivel
                if (level < 25) {
                    level++;
                }
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
                ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
                TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
                fragment.setLevel("" + (level - 1));
                // Reset before animarCambio, so the next round starts by expecting card 0.
                imagenesMostradas = 0;
                // Uses level after the increment: finishing level 2 in 1200 ms gives 3*4000/1200 =
                // 10 points.
                showAnimPoints((level * 4000) / (int) (tiempoTermina - tiempoEmpieza));
                puntuacion += (level * 4000) / (int) (tiempoTermina - tiempoEmpieza);
                fragment.animarPuntuacion(puntuacion);
                animarCambio();
                progressValue++;

            }
        } else {
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            vidas--;
            if (puntos > 0) {
                puntos--;
            }
            TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
            if (vidas > 0) {
                // Only for lives still left; when none remain, finJuego shows the count through
                // setLives.
                fragment.setOneLiveDown(vidas);
            }
            ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
            // A mistake wipes all progress toward the next extra life.
            progressValue = 0;
            fragment.progressMemory(progressValue, progressMax);

            if (vidas <= 0) {
                soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
                showIntestitial();
            } else {
                FragmentTransition fragmentTransition = (FragmentTransition)
                        getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                fragmentTransition.transitionLevel();
                // imagenesMostradas is kept, so the replay covers only the cards not yet found.
                lanzarImagenesDesdeError();
            }
        }

        puntuacion += (puntos * 400) / (tiempoTermina - tiempoEmpieza);
        TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
        puntos = 0;
        // Restarted after every answer, so each score measures only the time since the previous
        // tap or since taps were enabled.
        tiempoEmpieza = System.currentTimeMillis();

        //Actualizamos la barra de progreso y las vidas.
        if (progressValue == progressMax && vidas < 5) {
            soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
            if (vidas < 5) {
                vidas++;
                // maxVidas keeps the highest life count reached and is reported by finJuego.
                maxVidas = vidas > maxVidas ? vidas : maxVidas;
                fragment.setOneLiveUp(vidas);
                progressMax +=1;
                progressValue = 0;
            }
        }
        fragment.animarPuntuacion(puntuacion);
        fragment.progressMemory(progressValue, progressMax);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the game ends, Back opens the scores screen and closes this activity; before that
        // it behaves as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGameFinished) {
            Intent puntajes = new Intent(getApplicationContext(), HexagonScores.class);
            startActivity(puntajes);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Locks the grid, marks the game finished and passes score, reached level, current lives and
     * maxVidas to the end-of-game fragment, with -1 in three other slots; the banner is then told
     * the game is over.
     */
    private void finJuego(){
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
            }
        }
        TopFragment fragment = (TopFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment));
        fragment.setLives(vidas);
        isGameFinished = true;
        FinDeJuego finDeJuego = (FinDeJuego)
                getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);

        finDeJuego.finDeJuego(713, puntuacion, -1, level, vidas, maxVidas,
                -1, -1);

        BannerFragment anuncios = (BannerFragment) (getSupportFragmentManager().findFragmentById(R.id.fragment3));
        anuncios.finJuego(true);
    }

    /**
     * Rebuilds the grid after a mistake. Only the current round's cells stay visible; cards
     * already found are face up and the rest face down, with their values restored and taps
     * disabled until TaskError finishes. Setting isError routes the next transitionFinished to
     * TaskError.
     */
    private void lanzarImagenesDesdeError() {
        isError = true;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
                imageButton[i][j].setVisibility(View.INVISIBLE);
            }
        }

        // Mostramos las respuestas acertadas hasta que te has equivocado.
        for (int i = 0; i < imagenesMostradas; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setImageResource(getImages.getImages(
                            ordenImagenes.get(i)));//Ponemos imagenes correctas.
        }
        // Mostramos las respuestas no acertadas.
        for (int i = imagenesMostradas; i < level; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setValue(ordenImagenes.get(i));
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setClickable(false);
        }
    }

    /**
     * Hides and locks every cell, then draws a random permutation of the 25 cell codes in the same
     * way onCreate draws the image order. Only onCreate calls it, so the cell order stays fixed
     * for the whole game and each new level adds the next cell of the same sequence.
     */
    private void generarImagenes() { // Genera las posiciones de los botones.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
                imageButton[i][j].setVisibility(View.INVISIBLE);
            }
        }
        respuestasAcertadas = new ArrayList<>();
        Random r = new Random();
        botonesSeleccionados = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            int aleatorio;
            do {
                aleatorio = r.nextInt(25);
            } while (botonesSeleccionados.contains(aleatorio));//para que no se repita ninguna posición.
            botonesSeleccionados.add(aleatorio);
        }

        lanzarImagenes();
    }

    /**
     * Shows the first level cells face down and stores each card's image index from ordenImagenes;
     * taps stay disabled until a reveal thread enables them. At level 3, cells
     * botonesSeleccionados[0..2] become visible with values ordenImagenes[0..2].
     */
    private void lanzarImagenes() { // Lanza las cartas en las posiciones correspondientes.
        for (int i = 0; i < level; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setValue(ordenImagenes.get(i));
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setClickable(false);
        }
    }

    /**
     * Runs the level-up flash off the main thread in five slices of about 100 ms, each timed with
     * wait on the runnable's own monitor; nothing notifies it, so wait only times out. Each wait
     * posts an empty message to handler, which makes the view changes; a wake-up before the slice
     * ends repeats the inner loop and posts one more message.
     */
    private void animarCambio() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                long delay = 100;
                for (int cant = 0; cant < 5; cant++) {
                    long end = System.currentTimeMillis() + delay;
                    while (System.currentTimeMillis() < end) {
                        synchronized (this) {
                            try {
                                // Math.max keeps the timeout at 1 ms or more, since wait(0) would
                                // wait until notified.
                                wait(Math.max(1, end - System.currentTimeMillis()));
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Turns face down all 25 cells listed in botonesSeleccionados, including those hidden this
     * round.
     */
    public void noEsenrImagenes() {
        for (int i = 0; i < botonesSeleccionados.size(); i++) {
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
        }
    }

    /**
     * Gives each of the 25 cells the image of the card with the same sequence index; only the
     * visible ones can be seen.
     */
    public void esenarImagenes() {
        for (int i = 0; i < botonesSeleccionados.size(); i++) {
            imageButton[botonesSeleccionados.get(i) / 5][
                    botonesSeleccionados.get(i) % 5].setImageResource(getImages.getImages(ordenImagenes.get(i)));
        }
    }

    /**
     * Reveal sequence for a new round, run on its own thread. For i from 0 to level, it posts a UI
     * step that hides card i-1 and shows card i, then waits 1500 ms; the last step only hides the
     * final card and waits 500 ms. Afterwards it shows the first card's image as the prompt,
     * enables taps and starts the timer. At level 2: card 0 for 1.5 s, card 1 for 1.5 s, then 0.5
     * s blank, about 3.5 s in all.
     */
    class Task implements Runnable {

        @Override
        public void run() {
            try {

                for (int i = 0; i <= level; i++) {
                    final int temp = i;
                    // Locks the Task itself, which wait requires; wait serves only as a timed
                    // pause here.
                    synchronized (this) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (temp > 0)
                                    imageButton[botonesSeleccionados.get(temp - 1) / 5][
                                            botonesSeleccionados.get(temp - 1) % 5].setImageResource(
                                            R.drawable.carta_pareja_off);
                                if (temp < level)
                                    imageButton[botonesSeleccionados.get(temp) / 5][
                                            botonesSeleccionados.get(temp) % 5].setImageResource(
                                            getImages.getImages(ordenImagenes.get(temp)));
                                else if (temp == level) {
                                    imageButton[botonesSeleccionados.get(temp - 1) / 5][
                                            botonesSeleccionados.get(temp - 1) % 5].setImageResource(
                                            R.drawable.carta_pareja_off);
                                }
                            }
                        });
                        if (i < level)
                            wait(1500);
                        else
                            wait(500);
                    }
                    // The UI step below sets the timer again once taps are enabled.
                    tiempoEmpieza = System.currentTimeMillis();

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(0)));
                        ibRespuesta.setValue(getImages.getImages(ordenImagenes.get(0)));
                        for (int i = 0; i < 5; i++) {
                            for (int j = 0; j < 5; j++) {
                                imageButton[i][j].setClickable(true);

                            }
                        }
                        tiempoEmpieza = System.currentTimeMillis();
                    }
                });
            }

        }
    }

    /**
     * Replays the round after a mistake, starting at imagenesMostradas. It keeps Task's timing,
     * but cards already found stay face up, the prompt shows the card still expected and only
     * cells not yet found become tappable.
     */
    class TaskError implements Runnable {

        @Override
        public void run() {
            try {
                // With imagenesMostradas 1 and level 3: step 1 shows card 1 and leaves card 0 face
                // up, step 2 hides card 1 and shows card 2, and step 3 hides card 2.
                for (int i = imagenesMostradas; i <= level; i++) {
                    final int temp = i;
                    synchronized (this) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (temp > 0 && imagenesMostradas < temp)//Para que no cambie la imagen de una respuesta acertada.
                                    imageButton[botonesSeleccionados.get(temp - 1) / 5][
                                            botonesSeleccionados.get(temp - 1) % 5].setImageResource(
                                            R.drawable.carta_pareja_off);
                                if (temp < level)
                                    imageButton[botonesSeleccionados.get(temp) / 5][
                                            botonesSeleccionados.get(temp) % 5].setImageResource(
                                            getImages.getImages(ordenImagenes.get(temp)));
                                else if (temp == level) {
                                    imageButton[botonesSeleccionados.get(temp - 1) / 5][
                                            botonesSeleccionados.get(temp - 1) % 5].setImageResource(
                                            R.drawable.carta_pareja_off);
                                }
                            }
                        });
                        if (i < level)
                            wait(1500);
                        else
                            wait(500);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                        ibRespuesta.setValue(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                        for (int i = 0; i < 5; i++) {
                            for (int j = 0; j < 5; j++) {
                                // The cells of the first imagenesMostradas cards are the ones
                                // already found; i*5+j rebuilds each cell's code so those cells
                                // can be excluded.
                                imageButton[i][j].setClickable(!botonesSeleccionados.subList(0, imagenesMostradas).contains(i * 5 + j));
                            }
                        }
                    }
                });
            }
            // Set on this thread right after posting, not inside the UI step as Task does.
            tiempoEmpieza = System.currentTimeMillis();
        }
    }

    /**
     * Listener settings: no progress bar, no chronometer, lives shown and the transition fragment
     * enabled.
     */
    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    @Override
    public boolean isChronometerVisible() {
        return false;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    /**
     * No chronometer is used, so a timeout does nothing here.
     */
    @Override
    public void timeIsOver() {

    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    /**
     * Called when the transition fragment finishes; isError chooses between the full reveal and
     * the replay after a mistake.
     */
    @Override
    public void transitionFinished() {//Manda a llamar el siguiente nivel
        if (!isError)
            new Thread(new Task()).start();
        else {
            new Thread(new TaskError()).start();
        }
    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    public int getGame() {
        return 711;
    }
}
