/*
 * Runs a card-memory game on a 5x5 grid. Each round reveals a set of random cells one at a time in
 * a fixed order, and the player must then tap them back in that order while a reference card shows
 * which image to find next. onCreate builds the grid and a shuffled image order, and
 * generarImagenes picks the cells for the round. The transition fragment's transitionFinished
 * callback then starts a background Task, or TaskError after a mistake, which plays the reveal and
 * enables taps. Every tap goes to respuestaCorrecta, which scores by elapsed time and either
 * advances the round, costs a life or ends the game; a finished round blinks its cards through
 * animarCambio and the handler before the next round is laid out.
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

/**
 * The activity acts as its own TopFragment and FragmentTransition listener, so those fragments ask
 * it for display settings and report back to it when a level transition ends.
 */
public class MemoryNormal extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener {

    /**
     * Number of cards shown in the current round; it starts at 2, is capped at 25, and is shown to
     * the player as level - 1.
     */
    int level;
    MemoryCustomImageButton[][] imageButton;
    /**
     * Remaining lives; the game ends at 0, and extra lives can raise it to at most 5.
     */
    int vidas = 2;
    /**
     * Highest life count reached, passed to the end-of-game screen.
     */
    int maxVidas = 2;
    MemoryCustomImageButton ibRespuesta;
    /**
     * How many cards of the current round have been tapped correctly; it is also the index into
     * ordenImagenes of the image expected next.
     */
    int imagenesMostradas;
    ArrayList<Integer> respuestasAcertadas;
    /**
     * Correct taps needed (progressMax) and made so far (progressValue) toward an extra life; a
     * mistake resets progressValue to 0.
     */
    int progressMax;
    int progressValue;
    Memory12GetImages getImages;
    int puntos;
    /**
     * Timestamps in milliseconds whose difference is the answer time that divides every score
     * award.
     */
    long tiempoEmpieza;
    long tiempoTermina;
    int puntuacion;
    /**
     * Set by finJuego; lets the back key leave for the scores screen.
     */
    boolean isGameFinished;
    /**
     * Set after a mistake so that transitionFinished replays the round with TaskError instead of
     * Task.
     */
    boolean isError;
    private SoundSystem soundSystem;
    PersistanceData persistanceData;
    // los botones seleccionados
    ArrayList<Integer> botonesSeleccionados;
    // el orden en el que aparecen las imagenes
    ArrayList<Integer> ordenImagenes;
    /**
     * Counts handler messages during the end-of-round blink; reset to 0 after the fifth.
     */
    int cuenta;
    private InterstitialAd interstitialAd;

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
        Application.getInstance().clearApplicationData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.game_memory);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);
        soundSystem = SoundSystem.getInstance(getApplicationContext());
        persistanceData = PersistanceData.getInstance(getApplicationContext());

        getImages = new Memory12GetImages();

        // Level 2 means two cards in the first round, displayed as level 1 by the top fragment.
        level = 2;
        // las imagenes dentro de los botones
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
        // boton de respuesta
        ibRespuesta = (MemoryCustomImageButton) findViewById(R.id.imb0);
        // el orden en el que se muestra las imagenes
        Random rand = new Random();
        // Draws until an unused number turns up, so the list ends as a permutation of 0..24. Card
        // i of every round shows image ordenImagenes.get(i), so the image sequence is fixed for
        // the whole game and each round repeats the previous one plus one more image.
        ordenImagenes = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            int num = 0;
            while (ordenImagenes.contains((num = rand.nextInt(25)))) ;
            ordenImagenes.add(num);
        }
        // Ten correct taps in a row earn the first extra life.
        progressMax = 10;

        // intanciamos las imagenes del array a una imagen, y lanzamos un onclic para la tarea, un onclicklistener
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // Taps play sounds through SoundSystem instead of the default click effect.
                imageButton[i][j].setSoundEffectsEnabled(false);
                imageButton[i][j].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemoryCustomImageButton imgBut = (MemoryCustomImageButton) v;
                        // Turns the tapped card face up and locks it so it cannot be answered
                        // twice; the answer is right only if its stored image index equals the one
                        // expected at position imagenesMostradas.
                        imgBut.setImageResource(getImages.getImages(imgBut.getValue()));
                        imgBut.setClickable(false);
                        respuestaCorrecta((imgBut.getValue() == ordenImagenes.get(imagenesMostradas)));
                    }
                });
            }
        }

        // Lays out the first round face down; the reveal itself waits until transitionFinished.
        generarImagenes();

        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setLevel("" + (level - 1));
        topFragment.setLives(vidas);
        // Progress starts at 0 of the initial 10 taps needed for a life.
        topFragment.progressMemory(0, 10);
        BannerFragment banner = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        banner.finJuego(false);

        // The analytics event is logged for every player, but the interstitial is only given a
        // listener and loaded for non-premium players.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "711");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Memory-Cards-Normal");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        if (!Application.isPremium()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Dismissing the ad is what leads to the end-of-game screen, so finJuego runs
                    // only after the ad closes.
                    finJuego();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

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
     * Called when the last life is lost; if no ad has loaded, including for premium players whose
     * ad is never requested, the end-of-game screen is shown at once.
     */
    public void showIntestitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finJuego();
        }
    }

    /**
     * Shows "+points" over the board with a scale animation, chains a fade animation from its end
     * listener, and hides the label once the fade finishes.
     */
    public void showAnimPoints(int points) {
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + points);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                anim2.setAnimationListener(new Animation.AnimationListener() {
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
                tvPuntosGanados.startAnimation(anim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The label must be visible before the first animation starts; it is set GONE again at the
        // end so it does not stay on screen.
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(anim);
    }

    /**
     * Handles one tap. Example of a partial award: level 3 with 1000 ms since tiempoEmpieza gives
     * 3 * 1500 / 1000 = 4 points after integer division.
     */
    public void respuestaCorrecta(boolean correcto) {
        // Read once so that every award in this call uses the same elapsed time.
        tiempoTermina = System.currentTimeMillis();
        if (correcto) {
            imagenesMostradas++;
            // Cards remain in this round, so the reference card moves on to the next expected
            // image.
            if (imagenesMostradas < level) {
                ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                respuestasAcertadas.add(ibRespuesta.getValue());
                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                puntuacion += level * 1500 / (int) (tiempoTermina - tiempoEmpieza);
                showAnimPoints(level * 1500 / (int) (tiempoTermina - tiempoEmpieza));
                topFragment.animarPuntuacion(puntuacion);
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER_PARTIAL);
            } else {
                // Round complete: the next round shows one more card, up to all 25 cells.
                if (level < 25) {
                    level++;
                }
                soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
                ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
                TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                topFragment.setLevel("" + (level - 1));
                imagenesMostradas = 0;
                // The bonus uses the level after it has been raised; for example, moving from 3 to
                // 4 cards in 2000 ms gives 4 * 10000 / 2000 = 20.
                showAnimPoints(level * 10000 / (int) (tiempoTermina - tiempoEmpieza));
                puntuacion += level * 10000 / (int) (tiempoTermina - tiempoEmpieza);
                topFragment.animarPuntuacion(puntuacion);
                // Blinks this round's cards; the handler then builds the next round.
                animarCambio();
            }
            // Every correct tap, whether partial or final, counts toward the extra life.
            progressValue++;
        } else {
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            vidas--;
            if (puntos > 0) {
                puntos--;
            }
            TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
            // At 0 lives the top fragment is not told about the lost life here; setLives in
            // finJuego shows the final count instead.
            if (vidas > 0) {
                topFragment.setOneLiveDown(vidas);
            }
            ibRespuesta.setImageResource(R.drawable.carta_pareja_off);
            progressValue = 0;
            topFragment.progressMemory(progressValue, progressMax);
            if (vidas <= 0) {
                soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
                showIntestitial();
            } else {
                // lanzamos las imagenes hata donde se ha quedado
                FragmentTransition fragmentTransition = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                // Plays the transition again and lays the round out from the mistake;
                // lanzarImagenesDesdeError keeps the cards already found face up and sets isError
                // so that the replay uses TaskError.
                fragmentTransition.transitionLevel();
                lanzarImagenesDesdeError();
            }
        }
        // puntos is cleared right after this line, so it only affects the score here; the timer
        // then restarts so that the next answer is timed from now.
        puntuacion += (int) (puntos * 400 / (tiempoTermina - tiempoEmpieza));
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        puntos = 0;
        tiempoEmpieza = System.currentTimeMillis();

        // Example: with progressMax 10, the tenth correct tap in a row adds a life while lives are
        // under 5, raises the target to 11 and restarts the count.
        if (progressValue == progressMax && vidas < 5) {
            soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
            if (vidas < 5) {
                vidas++;
                maxVidas = vidas > maxVidas ? vidas : maxVidas;
                topFragment.setOneLiveUp(vidas);
                progressMax++;
                progressValue = 0;
            }
        }

        topFragment.animarPuntuacion(puntuacion);

        // actualizamos el progress
        topFragment.progressMemory(progressValue, progressMax);
    }

    // TopFragment.TopFragmentListener
    @Override
    public int getGame() {
        // Game id 711, the same id used in the analytics event and passed to FinDeJuego.
        return 711;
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
    public boolean startChronometer() {
        return false;
    }

    @Override
    public void timeIsOver() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only after the game has ended does back open the scores screen and close this activity;
        // otherwise the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGameFinished) {
            Intent intent = new Intent(getApplicationContext(), HexagonScores.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    /**
     * Ends the game: locks every cell, shows the final lives, marks the game finished for the back
     * key, and hands the score, reached level, lives and max lives to the end-of-game fragment.
     */
    private void finJuego() {
        // deshabilitamos los botones
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
            }
        }

        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.setLives(vidas);

        isGameFinished = true;

        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        finDeJuego.finDeJuego(711, puntuacion, -1, level, vidas, maxVidas, -1, -1);

        BannerFragment banner = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        banner.finJuego(true);
    }

    // lanza las imagenes hasta el error
    private void lanzarImagenesDesdeError() {
        // Makes the next transitionFinished run TaskError.
        isError = true;
        // limpiamos los botones
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
                imageButton[i][j].setVisibility(View.INVISIBLE);
            }
        }
        // Cards already found stay visible with their images.
        for (int i = 0; i < imagenesMostradas; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(getImages.getImages(ordenImagenes.get(i)));
        }
        // The remaining cards are reset face down with their image indexes and stay locked until
        // TaskError re-enables them.
        for (int i = imagenesMostradas; i < level; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);

            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setValue(ordenImagenes.get(i));
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setClickable(false);
        }
    }

    // generar un array aleatorio con los botones a mostrar
    private void generarImagenes() {
        // limpiamos los botones
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                imageButton[i][j].setClickable(false);
                imageButton[i][j].setVisibility(View.INVISIBLE);
            }
        }
        // The list of found answers starts empty for each new round.
        respuestasAcertadas = new ArrayList<>();
        // generamos un array aleatorio donde guardar los botones
        Random rand = new Random();
        botonesSeleccionados = new ArrayList<>();
        // Picks level distinct cells, drawing again on repeats; level never exceeds 25, so a free
        // cell always remains.
        for (int i = 0; i < level; i++) {
            int num = 0;
            while (botonesSeleccionados.contains((num = rand.nextInt(25)))) ;
            botonesSeleccionados.add(num);
        }
        lanzarImagenes();
    }

    // instanciamos las imagnes en las imageview correspondientes
    private void lanzarImagenes() {
        // Lays the round's cards face down and stores in card i the image index
        // ordenImagenes.get(i), which the click handler compares against; the cards stay locked
        // until the reveal finishes.
        for (int i = 0; i < level; i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setVisibility(View.VISIBLE);
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);

            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setValue(ordenImagenes.get(i));
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setClickable(false);
        }
    }

    /**
     * Sends the handler five messages about 100 ms apart from a background thread, because the
     * card changes must happen on the main thread where the handler runs.
     */
    private void animarCambio() {
        Runnable task = new Runnable() {
            public void run() {
                for (int i = 0; i < 5; i++) {
                    // esperar 100 ms
                    long futurtime = System.currentTimeMillis() + 100;
                    while (System.currentTimeMillis() < futurtime) {
                        // wait needs the runnable's own monitor; nothing notifies it, so the call
                        // just pauses until the timeout.
                        synchronized (this) {
                            try {
                                wait(Math.max(1, futurtime - System.currentTimeMillis()));
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(task);
        thread.start();
    }

    /**
     * Turns every card of the current round face down.
     */
    public void noEsenrImagenes() {
        for (int i = 0; i < botonesSeleccionados.size(); i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(R.drawable.carta_pareja_off);
        }
    }

    /**
     * Shows every card of the current round face up, with card i showing image
     * ordenImagenes.get(i).
     */
    public void esenarImagenes() {
        for (int i = 0; i < botonesSeleccionados.size(); i++) {
            imageButton[botonesSeleccionados.get(i) / 5][botonesSeleccionados.get(i) % 5].setImageResource(getImages.getImages(ordenImagenes.get(i)));
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there. Even counts turn
     * the cards face down and odd counts turn them face up, so five messages give down, up, down,
     * up, down.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (cuenta % 2 == 0) {
                noEsenrImagenes();
            } else {
                esenarImagenes();
            }
            cuenta++;
            // After the fifth message the next round's cells are drawn and the level transition
            // plays; when it ends, transitionFinished starts the reveal.
            if (cuenta == 5) {
                generarImagenes();
                FragmentTransition fragmentTransition = (FragmentTransition) getSupportFragmentManager().findFragmentById(R.id.fragment_transition);
                fragmentTransition.transitionLevel();
                cuenta = 0;
            }
        }
    };

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    @Override
    public void transitionFinished() {
        // Called by the transition fragment when its animation ends; the reveal runs on a
        // background thread so that its waits do not block the UI.
        if (!isError) {
            Thread thread = new Thread(new Task());
            thread.start();
        } else {
            Thread thread = new Thread(new TaskError());
            thread.start();
        }
    }

    /**
     * Replays the reveal after a mistake, starting at the first card not yet found. Example: at
     * level 4 with 2 cards found, cards 2 and 3 are each shown for 1500 ms, card 3 turns face
     * down, and a 500 ms pause follows before taps are enabled.
     */
    class TaskError implements Runnable {
        @Override
        public void run() {
            try {
                for (int i = imagenesMostradas; i <= level; i++) {
                    // wait needs this runnable's monitor; nothing notifies it, so each wait is a
                    // timed pause between cards.
                    synchronized (this) {
                        final int pos = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pos > 0) {
                                    // Only cards past the found ones are flipped back, so found
                                    // cards keep their images.
                                    if (imagenesMostradas < pos) {
                                        imageButton[botonesSeleccionados.get(pos - 1) / 5][botonesSeleccionados.get(pos - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
                                    }
                                }
                                if (pos < level) {
                                    imageButton[botonesSeleccionados.get(pos) / 5][botonesSeleccionados.get(pos) % 5].setImageResource(getImages.getImages(ordenImagenes.get(pos)));
                                } else if (pos == level) {
                                    imageButton[botonesSeleccionados.get(pos - 1) / 5][botonesSeleccionados.get(pos - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
                                }
                            }
                        });
                        if (i < level) {
                            wait(1500);
                        } else {
                            wait(500);
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reference card shows the image the player got wrong, which is the
                        // next one expected.
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                        ibRespuesta.setValue(getImages.getImages(ordenImagenes.get(imagenesMostradas)));
                        // habilitar botones
                        for (int i = 0; i < 5; i++) {
                            for (int j = 0; j < 5; j++) {
                                // Cells already found stay locked, and every other cell becomes
                                // tappable.
                                imageButton[i][j].setClickable(!botonesSeleccionados.subList(0, imagenesMostradas).contains(i * 5 + j));
                            }
                        }
                    }
                });
            }
            // The answer time restarts once the replay has ended.
            tiempoEmpieza = System.currentTimeMillis();

        }
    }

    /**
     * Plays the reveal for a new round: each card is shown for 1500 ms while the previous one
     * turns face down, and the step at pos == level turns the last card down and is followed by a
     * 500 ms pause. The reference card then shows the first image and every cell becomes tappable.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            try {
                for (int i = 0; i <= level; i++) {
                    synchronized (this) {
                        final int pos = i;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pos > 0) {
                                    imageButton[botonesSeleccionados.get(pos - 1) / 5][botonesSeleccionados.get(pos - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
                                }
                                if (pos < level) {
                                    imageButton[botonesSeleccionados.get(pos) / 5][botonesSeleccionados.get(pos) % 5].setImageResource(getImages.getImages(ordenImagenes.get(pos)));
                                } else if (pos == level) {
                                    imageButton[botonesSeleccionados.get(pos - 1) / 5][botonesSeleccionados.get(pos - 1) % 5].setImageResource(R.drawable.carta_pareja_off);
                                }
                            }
                        });
                        if (i < level) {
                            wait(1500);
                        } else {
                            wait(500);
                        }
                    }
                    tiempoEmpieza = System.currentTimeMillis();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (this) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new round always starts by asking for the first image of the sequence.
                        ibRespuesta.setImageResource(getImages.getImages(ordenImagenes.get(0)));
                        ibRespuesta.setValue(getImages.getImages(ordenImagenes.get(0)));
                        // habilitar botones
                        for (int i = 0; i < 5; i++) {
                            for (int j = 0; j < 5; j++) {
                                imageButton[i][j].setClickable(true);
                            }
                        }
                        // Setting the start time here, after taps are enabled, makes the first
                        // answer of the round timed from when it can actually be given.
                        tiempoEmpieza = System.currentTimeMillis();
                    }
                });
            }
        }
    }
}
