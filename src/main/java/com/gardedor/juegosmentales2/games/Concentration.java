/*
 * Runs a color-word matching game: a word is shown in one color and the player must press the
 * button whose label names that color. Each answer goes through respuestaCorrecta, which updates
 * score, lives, streak and bonus progress, derives the level from the score, then lanzarJuego and
 * lanzarJuegoLevel build the next round with as many buttons as the level number. The game ends
 * either when TopFragment reports the timer ran out (timeIsOver) or when lives reach zero in the
 * click listener, which may show an interstitial ad first. finJuego then computes the final score
 * and time and hands them to the FinDeJuego fragment.
 */
package com.gardedor.juegosmentales2.games;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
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
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Clase principal del juego concentración de color.
 */
public class Concentration extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener {
    public static final String TAG = "com.gardedor";

    /**
     * Score; grows by exactly 10 per correct answer and never drops, which is what lets level rise
     * one step at a time.
     */
    int puntos = 0;
    /**
     * Lives left; a wrong answer costs one, and the game ends once this reaches 0.
     */
    int vidas = 5;
    /**
     * Correct answers since the last time bonus or the last miss; a miss resets it to 0.
     */
    int progress;
    /**
     * Hits needed for the next +5 second bonus; starts at 10 and grows by one after each bonus.
     */
    int progressMax;

    /**
     * Score thresholds that raise level from 2 up to 6, applied in respuestaCorrecta.
     */
    private final int PUNTOSLEVEL1 = 50;
    private final int PUNTOSLEVEL2 = 100;
    private final int PUNTOSLEVEL3 = 150;
    private final int PUNTOSLEVEL4 = 200;

    /**
     * Also the number of options per round: level N shows N buttons and uses N name/color pairs.
     */
    int level;
    /**
     * Current streak passed to rachaAnimation; reset to 0 on a miss.
     */
    int racha;
    /**
     * Same streak count as racha, kept to update maxRacha on a miss and at game end.
     */
    int numRacha = 0;
    int maxRacha = 0;

    Button[] btnRespuesta;
    TextView tvPregunta;

    ImageView ivRacha;
    ImageView ivAnswer;
    ImageView ivFiveSeconds;

    /**
     * Resets the answer light to neutral; messages come from the background thread started in
     * retornarBotton.
     */
    private Handler handler;

    /**
     * Seconds on the chronometer when lives ran out; stays 0 when the game ends by timeout, which
     * finJuego uses to pick the time formula.
     */
    int tiempoTermina;
    /**
     * Number of +5 second bonuses granted, used to rebuild the elapsed time on timeout.
     */
    int numeroDeAumentos;

    /**
     * Set by finJuego so the back key leaves for the scores screen instead of the default
     * behaviour.
     */
    boolean isGameFinished;

    PersistanceData persistanceData;
    private SoundSystem soundSystem;

    Typeface font;

    private InterstitialAd interstitialAd;

    /**
     * The Handler is created while the activity is constructed on the main thread, so it is bound
     * to the main looper and handleMessage may safely touch ivAnswer.
     */
    public Concentration() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                super.handleMessage(m);
                ivAnswer.setImageResource(R.drawable.luz_neutro);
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

        // Called on every pause, including when the game is only sent to the background.
        Application.getInstance().clearApplicationData();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.game_concentration);

        getWindow().setBackgroundDrawable(null);

        font = Typeface.createFromAsset(this.getAssets(), "OpenSans-Bold.ttf");

        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Level 2 means two options; the top bar shows level - 1, so players see level 1 here.
        level = 2;

        progressMax = 10;

        ivRacha = (ImageView) findViewById(R.id.iv_racha);

        tvPregunta = (TextView) findViewById(R.id.tvPregunta);
        tvPregunta.setTypeface(font);

        btnRespuesta = new Button[6];
        btnRespuesta[0] = (Button) findViewById(R.id.btnRespuestaA);
        btnRespuesta[1] = (Button) findViewById(R.id.btnRespuestaB);
        btnRespuesta[2] = (Button) findViewById(R.id.btnRespuestaC);
        btnRespuesta[3] = (Button) findViewById(R.id.btnRespuestaD);
        btnRespuesta[4] = (Button) findViewById(R.id.btnRespuestaE);
        btnRespuesta[5] = (Button) findViewById(R.id.btnRespuestaF);

        // All six buttons share one listener; only the first level buttons are visible at any
        // time.
        for (Button btn : btnRespuesta) {
            btn.setSoundEffectsEnabled(false);
            btn.setTypeface(font);

            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Button btnRespuesta = (Button) v;

                    // A hit when the pressed label names the color the question is drawn in, using
                    // the same name/color pairs as lanzarJuegoLevel (e.g. blanco pairs with
                    // violeta). The question's word itself plays no part.
                    if (btnRespuesta.getText().toString().equals(getResources().getString(R.string.verde)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.verde)
                            || btnRespuesta.getText().toString().equals(getResources().getString(R.string.rojo)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.rojo)
                            || btnRespuesta.getText().toString().equals(getResources().getString(R.string.amarillo)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.amarillo)
                            || btnRespuesta.getText().toString().equals(getResources().getString(R.string.azul)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.azul)
                            || btnRespuesta.getText().toString().equals(getResources().getString(R.string.blanco)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.violeta)
                            || btnRespuesta.getText().toString().equals(getResources().getString(R.string.negro)) && tvPregunta.getCurrentTextColor() == getResources().getColor(R.color.naranja)) {

                        respuestaCorrecta(true);
                    } else {
                        respuestaCorrecta(false);

                    }

                    // respuestaCorrecta has already updated vidas and built the next round before
                    // this check runs.
                    TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

                    if(vidas <= 0){
                        // Chronometer time in ms converted to whole seconds, later reported as
                        // elapsed time.
                        tiempoTermina = topFragment.getTime()/1000;

                        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);

                        // Leads to finJuego either directly or, when an ad is shown, from
                        // onAdClosed.
                        showIntestitial();
                    }

                }
            });
        }

        ivAnswer = (ImageView) findViewById(R.id.iv_answer);

        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.progressMemory(progress, progressMax);
        topFragment.setLevel(level - 1 + "");

        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(false);

        ivFiveSeconds = (ImageView) findViewById(R.id.iv_five_seconds);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        Bundle analyticsParams = new Bundle();
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "730");
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, "Concentration-Colors");
        analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");

        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsParams);

        // Premium users never load an ad, so isLoaded stays false and showIntestitial ends the
        // game at once.
        if (!Application.isPremium()) {

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // Closing the ad is what finishes the game when it was shown.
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
     * Falls back to finJuego whenever the ad has not finished loading or failed, so the game
     * always ends.
     */
    public void showIntestitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        } else {
            finJuego();
        }

    }

    /**
     * Only streak values 5, 10, 20, 40, 60 and 80 show a badge; any other value leaves ivRacha
     * untouched.
     */
    public void rachaAnimation(int numero) {

        switch (numero) {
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

        // Same milestone set as above, so an image is always chosen before the animation runs.
        switch (numero) {
            case 5:
            case 10:
            case 20:
            case 40:
            case 60:
            case 80:

                Animation rachaMovement = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_trasladar);

                rachaMovement.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {


                    }

                    // Chains a fade-out after the slide and hides the badge when it finishes.
                    @Override
                    public void onAnimationEnd(Animation animation) {

                        Animation rachaDesaparecer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);
                        rachaDesaparecer.setAnimationListener(new Animation.AnimationListener() {


                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                ivRacha.setVisibility(View.GONE);

                            }
                        });

                        ivRacha.startAnimation(rachaDesaparecer);

                    }
                });
                ivRacha.setVisibility(View.VISIBLE);

                ivRacha.startAnimation(rachaMovement);
                break;
        }
    }

    /**
     * Shows the +5 seconds badge for the length of its animation, then hides it again.
     */
    public void fiveSecondAnimation() {
        Animation fiveSecondsAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.five_seconds);

        fiveSecondsAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivFiveSeconds.setVisibility(View.GONE);

            }
        });
        ivFiveSeconds.setVisibility(View.VISIBLE);

        ivFiveSeconds.startAnimation(fiveSecondsAnimation);
    }

    /**
     * Buttons are disabled first so no further answers change the score during the results screen.
     */
    private void finJuego() {
        for (Button btn : btnRespuesta) {
            btn.setSoundEffectsEnabled(false);
            btn.setClickable(false);
        }

        //Calculo de puntuación
        /**
         * Máxima Racha
         */
        if (numRacha > maxRacha) {
            maxRacha = numRacha;
        }

        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);

        int timeTranscurrido;

        // Timeout case: elapsed time is rebuilt as 90 plus 5 per bonus, e.g. 2 bonuses give 100
        // seconds.
        if (tiempoTermina <= 0) {
            timeTranscurrido = 90 + (numeroDeAumentos * 5);
        } else {
            timeTranscurrido = tiempoTermina;
        }

        int vidasRestantes;
        // Final score is points times remaining lives, with at least 1 as factor: 120 points and 3
        // lives give 360, 120 points and 0 lives give 120.
        if (vidas <= 0) {
            vidasRestantes = 1;
        } else {
            vidasRestantes = vidas;
        }

        // 730 is the same game id returned by getGame and sent to analytics.
        finDeJuego.finDeJuego(
                730,
                puntos * vidasRestantes,
                timeTranscurrido,
                level,
                vidas,
                -1,
                maxRacha,
                -1);

        isGameFinished = true;

        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only after the game has finished does back open the scores screen and close this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGameFinished) {

            Intent i = new Intent(getApplicationContext(), HexagonScores.class);
            startActivity(i);

            finish();

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each level case shows the button it newly needs and hides the next one; this works because
     * level only ever rises by one step between calls.
     */
    private void lanzarJuego() {

        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setLevel(level - 1 + "");
        // Levels 2 to 6 are the only values respuestaCorrecta can produce.
        switch (level) {

            case 2:
                btnRespuesta[2].setVisibility(View.INVISIBLE);
                break;
            case 3:
                btnRespuesta[2].setVisibility(View.VISIBLE);
                btnRespuesta[3].setVisibility(View.INVISIBLE);
                break;
            case 4:
                btnRespuesta[3].setVisibility(View.VISIBLE);
                btnRespuesta[4].setVisibility(View.INVISIBLE);
                break;
            case 5:
                btnRespuesta[4].setVisibility(View.VISIBLE);
                btnRespuesta[5].setVisibility(View.INVISIBLE);
                break;
            case 6:
                btnRespuesta[5].setVisibility(View.VISIBLE);
                break;

        }

        lanzarJuegoLevel();
    }

    /**
     * Runs for every press: updates streak, lives and bonus progress, then recomputes level,
     * schedules the light reset and starts the next round.
     */
    private void respuestaCorrecta(boolean acierto) {
        if (acierto) {
            // Pre-increment so the first hit reports 1 and the fifth hit reaches the x5 badge.
            rachaAnimation(++racha);

            numRacha++;

            ivAnswer.setImageResource(R.drawable.luz_acierto);

            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);

            progress++;
            // Example: with progressMax 10, the tenth hit in a row without a miss adds 5 seconds
            // and the next bonus needs 11.
            if (progress == progressMax) {

                soundSystem.playSound(SoundSystem.SOUND_ONE_UP);

                progressMax++;
                progress = 0;

                TopFragment tFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                tFragment.addTime(5);

                fiveSecondAnimation();

                numeroDeAumentos++;

            }

            final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
            tvPuntosGanados.setTypeface(font);

            tvPuntosGanados.setText("+10");

            Animation rebotarPuntos = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
            rebotarPuntos.setAnimationListener(new Animation.AnimationListener() {


                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {


                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Animation desapareceFade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                    desapareceFade.setAnimationListener(new Animation.AnimationListener() {


                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            tvPuntosGanados.setVisibility(View.GONE);

                        }
                    });

                    tvPuntosGanados.startAnimation(desapareceFade);
                }
            });
            tvPuntosGanados.setVisibility(View.VISIBLE);

            tvPuntosGanados.startAnimation(rebotarPuntos);

            // Added after the animation is set up; level below reads this new total.
            puntos += 10;

        } else {
            // A miss ends both streak counters and the bonus progress, but keeps points.
            racha = 0;

            if (numRacha > maxRacha) {
                maxRacha = numRacha;
            }

            numRacha = 0;

            ivAnswer.setImageResource(R.drawable.luz_error);

            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);

            vidas--;
            progress = 0;

            ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setOneLiveDown(vidas);

        }
        TopFragment tFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        tFragment.progressMemory(progress, progressMax);

        // Example: 40 points keep level 2, 50 points give 3, 200 or more give 6.
        if (puntos < PUNTOSLEVEL1){
            level = 2;
        }else if (puntos < PUNTOSLEVEL2){
            level = 3;
        }else if (puntos < PUNTOSLEVEL3){
            level = 4;
        }else if (puntos < PUNTOSLEVEL4){
            level = 5;
        }else {
            level = 6;
        }

        // The light set above returns to neutral about 250 ms later.
        retornarBotton();

        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).setPount(puntos + "");

        // Starts the next round even when this miss used up the last life; the end of the game is
        // handled afterwards by the click listener.
        lanzarJuego();

    }

    /**
     * Waits off the main thread so the UI stays responsive during the light delay.
     */
    private void retornarBotton() {
        Runnable timeGame = new Runnable() {

            public void run() {
                long futuro = System.currentTimeMillis() + 250;
                while (System.currentTimeMillis() < futuro) {
                    synchronized (this) {
                        try {
                            // Usually wakes once after the remaining time; a spurious wake-up
                            // loops again, and each pass posts another reset, which has the same
                            // effect.
                            wait(Math.max(1, futuro - System.currentTimeMillis()));
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        Thread chrono = new Thread(timeGame);
        chrono.start();

    }

    /**
     * Fall-through builds the lists: level N collects exactly N name/color pairs, e.g. level 3
     * gives amarillo, rojo and verde.
     */
    private void lanzarJuegoLevel() {
        ArrayList<Integer> colores = new ArrayList<>();
        ArrayList<String> nombres = new ArrayList<>();

        // Cada nivel añade su color y sigue con los de los niveles inferiores
        switch (level) {
            case 6:
                nombres.add(getResources().getString(R.string.negro));
                colores.add(getResources().getColor(R.color.naranja));
            case 5:
                nombres.add(getResources().getString(R.string.blanco));
                colores.add(getResources().getColor(R.color.violeta));

            case 4:
                nombres.add(getResources().getString(R.string.azul));
                colores.add(getResources().getColor(R.color.azul));

            case 3:
                nombres.add(getResources().getString(R.string.amarillo));
                colores.add(getResources().getColor(R.color.amarillo));

            case 2:
                nombres.add(getResources().getString(R.string.rojo));
                colores.add(getResources().getColor(R.color.rojo));

                nombres.add(getResources().getString(R.string.verde));
                colores.add(getResources().getColor(R.color.verde));

            // Any level outside 2 to 6 would reach juego with empty lists, where nextInt(0)
            // throws.
            default:
                juego(nombres, colores);
                break;
        }

    }

    /**
     * Consumes both lists: entries are removed as they are handed to buttons, so callers must pass
     * fresh lists.
     */
    public void juego(ArrayList<String> nombres, ArrayList<Integer> colores) {
        Random random = new Random();

        // Color and word are chosen independently, so the word often names a different color than
        // the one it is drawn in.
        tvPregunta.setTextColor(colores.get(random.nextInt(nombres.size())));
        tvPregunta.setText(nombres.get(random.nextInt(nombres.size())));

        // The lists hold exactly level entries, so the loop empties them and every name appears on
        // one button, leaving exactly one correct button.
        for (int i = 0; i < level; i++) {
            int indiceNombre = random.nextInt(nombres.size());

            btnRespuesta[i].setText(nombres.get(indiceNombre));
            nombres.remove(indiceNombre);

            int indiceColor = random.nextInt(colores.size());

            btnRespuesta[i].setTextColor(colores.get(indiceColor));
            colores.remove(indiceColor);
        }

    }

    /**
     * Timeout path: tiempoTermina stays 0, so finJuego uses the bonus-based elapsed time.
     */
    @Override
    public void timeIsOver() {
        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
        finJuego();

    }

    //region Funciones de Fragment Transition

    @Override
    public void transitionFinished() {
        // Starts the first round without lanzarJuego, so button visibility is only adjusted from
        // the first answer on.
        lanzarJuegoLevel();

        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).startChronometer();
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    @Override
    public int getGame() {
        // Game id, matching the one passed to FinDeJuego and analytics.
        return 730;
    }

    //endregion

    //region Funciones de Top Fragment

    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isProgressBarVisible() {
        // The top bar shows the chronometer and lives but not its progress bar.
        return false;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    @Override
    public boolean startChronometer() {
        return true;
    }

    //endregion


}
