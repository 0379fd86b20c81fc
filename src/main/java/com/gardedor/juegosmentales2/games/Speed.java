/*
 * Runs a timed "same or different" game: shapes drawn from a set of 30 slide across the screen one
 * after another, and the player says whether each new shape equals the one just before it.
 * onCreate picks the first pair, and transitionFinished starts the clock and the first slide. Each
 * button press goes through respuestaCorrecta, which updates the streak, score, lives, level and
 * progress, then calls lanzarJuego to put the next shape into the hidden ImageView and slide it
 * in. The two ImageViews take turns, tracked by isPaso2, and timeIsOver ends the run through
 * finJuego.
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

import java.util.Random;

/**
 * The TopFragment found under R.id.fragment holds the chronometer, progress bar, lives, level and
 * score displays; this activity drives it and answers its configuration callbacks below.
 */
public class Speed extends FragmentActivity
        implements TopFragment.TopFragmentListener , FragmentTransition.FragmentTransitionListener{

    PersistanceData persistanceData;
    SoundSystem soundSystem;
    /**
     * ivMostrada1 and ivMostrada2 take turns as the outgoing and incoming shape; ivRespuesta shows
     * the answer light, ivRacha the streak badge and ivFiveSeconds the bonus-time badge.
     */
    ImageView ivMostrada1, ivMostrada2, ivRacha, ivRespuesta , ivFiveSeconds;
    Button btnIguales, btnDistitas;
    Typeface font;
    /**
     * imagen1 and imagen2 are shape indexes 0–29 for imageSelected; progress counts correct
     * answers toward progressMax; racha is the current run of correct answers; numeroDeAumentos
     * counts +5 s bonuses; contadorErrores counts how many times lives fell to zero.
     */
    int imagen1, imagen2, progressMax, progress, vidas, puntuacion,
            racha, level, numeroDeAumentos,  tiempoTermina, contadorErrores;

    /**
     * Cleared while animarIzquierda's slide runs and set again when the outgoing view's animation
     * ends.
     */
    boolean moveFinished = true;
    /**
     * areEquales is the right answer for the pair now on screen; isPaso2 tells lanzarJuego which
     * view holds the latest shape; isGameFinished changes what the back key does.
     */
    boolean areEquales, isPaso2 , isGameFinished;
    /**
     * Counts level-ups; passed as the last argument of finDeJuego.
     */
    int numBonus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());
        setContentView(R.layout.game_speed);
        // Makes the volume keys adjust the music stream that the game sounds use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);

        ivMostrada1 = (ImageView) findViewById(R.id.iv_imagen_mostrada);
        ivMostrada2 = (ImageView) findViewById(R.id.iv_imagen_mostrada2);
        ivRacha = (ImageView) findViewById(R.id.iv_racha);
        btnIguales = (Button) findViewById(R.id.btn_iguales);
        btnDistitas = (Button) findViewById(R.id.btn_distintas);
        ivRespuesta = (ImageView) findViewById(R.id.iv_answer);
        ivFiveSeconds = (ImageView) findViewById(R.id.iv_five_seconds);
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        // One life and ten correct answers per level at the start.
        vidas = 1;
        progressMax = 10;


        btnIguales.setTypeface(font);
        btnIguales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Equal" is right exactly when the pair is equal; the other button below uses the
                // opposite test.
                if (areEquales){
                    respuestaCorrecta(true);
                }else{
                    respuestaCorrecta(false);
                }
            }
        });

        btnDistitas.setTypeface(font);
        btnDistitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!areEquales){
                    respuestaCorrecta(true);
                }else{
                    respuestaCorrecta(false);
                }
            }
        });

        Random rnd = new Random();
        // The initial pair is equal or not at random; when it is not, the loop redraws imagen2
        // until it differs, so areEquales always matches what is displayed.
        areEquales = rnd.nextBoolean();
        imagen1 = rnd.nextInt(30);
        ivMostrada1.setImageResource(imageSelected(imagen1));
        if (areEquales){
            imagen2 = imagen1;
        }else{
            do {
                imagen2 = rnd.nextInt(30);
            } while (imagen2 == imagen1);
        }

        ivMostrada2.setImageResource(imageSelected(imagen2));

        // Shows an empty bar of 0 out of 10 and one life before play begins.
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.progressMemory(progress, progressMax);
        topFragment.setLives(vidas);
        Bundle bundle = new Bundle();
        // Uses the same game id, 750, that getGame and finJuego use.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "750");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Speed");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After the game has ended, Back opens HexagonScores and closes this activity; before
        // that, Back keeps its default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGameFinished){
                Intent intent = new Intent(getApplicationContext() , HexagonScores.class);
                startActivity(intent);
                finish();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Plays a scale animation on the points label, then a fade, and hides the label when the fade
     * ends.
     */
    public void showAnimPoints(int puntos) {
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + puntos);
        Animation listo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        listo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation listo2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                listo2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) { }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        tvPuntosGanados.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) { }
                });
                tvPuntosGanados.startAnimation(listo2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(listo);

    }

    /**
     * respuesta is true when the player answered correctly. Example: with racha 3, a correct
     * answer makes racha 4 and adds 10 + 4 = 14 points.
     */
    private void respuestaCorrecta(boolean respuesta){
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        if (respuesta){
            racha++;
            rachaAnimation(racha);
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            progress++;
            puntuacion += 10 + racha;
            topFragment.animarPuntuacion(puntuacion);
            showAnimPoints(10+racha);

            // Level-up. Example: the 10th correct answer with progressMax 10 gives one extra life
            // and 5 more seconds, resets progress to 0 and raises progressMax to 12.
            if (progress == progressMax){
                numBonus++;
                soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
                vidas += 1;
                topFragment.setOneLiveUp(vidas);
                progress = 0;
                progressMax = progressMax + 2;
                topFragment.addTime(5);
                fiveSecondAnimation();
                numeroDeAumentos++;
                level++;
                topFragment.setLevel(""+level);
            }

            ivRespuesta.setImageResource(R.drawable.luz_acierto);
            retornarBotton();
        }else{
            // Any wrong answer resets the streak and the level progress and costs a life.
            racha = 0;
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            vidas -= 1;
            progress = 0;
            if (vidas > 0) topFragment.setOneLiveDown(vidas);
            // Losing the last life does not end the run: score and level drop to 0, lives return
            // to 1, and progressMax shrinks by the growing contadorErrores but never below 8.
            // Example: from 14, successive losses without a level-up give 13, then 11, then 8.
            if (vidas <= 0){
                puntuacion = 0;
                topFragment.animarPuntuacion(puntuacion);
                contadorErrores++;
                level = 0;
                topFragment.setLevel("" + level);
                progressMax = progressMax - contadorErrores;
                if (progressMax < 8) progressMax = 8;
                vidas = 1;
                soundSystem.playSound(SoundSystem.SOUND_POWER_DOWN, .7f);
            }
            ivRespuesta.setImageResource(R.drawable.luz_error);
            retornarBotton();
        }
        // Runs for both right and wrong answers, so the next shape always follows.
        topFragment.progressMemory(progress, progressMax);
        lanzarJuego();
    }

    /**
     * Shows the +5 seconds badge once and hides it when the animation ends.
     */
    public void fiveSecondAnimation(){
        final Animation listo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.five_seconds);
        listo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivFiveSeconds.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });

        ivFiveSeconds.setVisibility(View.VISIBLE);
        ivFiveSeconds.startAnimation(listo);
    }

    /**
     * Only streaks of 5, 10, 20, 40, 60 and 80 show a badge; any other value, such as 7, does
     * nothing. The badge slides, then fades, then hides.
     */
    public void rachaAnimation(int rachaNumero){
        switch (rachaNumero){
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
        if (rachaNumero == 5 || rachaNumero == 10 || rachaNumero == 20 ||
                rachaNumero == 40 || rachaNumero == 60 || rachaNumero == 80) {

            final Animation listo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_trasladar);
            listo.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation listo2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);
                    listo2.setAnimationListener(new Animation.AnimationListener() {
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
                    ivRacha.startAnimation(listo2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivRacha.setVisibility(View.VISIBLE);
            ivRacha.startAnimation(listo);
        }
    }

    /**
     * Adds the same 5 seconds and badge as the level-up branch of respuestaCorrecta.
     */
    private void addTime() {
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.addTime(5);
        fiveSecondAnimation();
    }

    // Resets the answer light after about 250 ms
    private void retornarBotton(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread and waits until 250 ms have passed, sending message
                // 0 to the handler after each wait.
                long futureTime = System.currentTimeMillis() + 250;
                while (System.currentTimeMillis() < futureTime) {
                    // Object.wait needs the monitor of the object it is called on, here the
                    // Runnable itself; without it, wait throws IllegalMonitorStateException.
                    synchronized (this) {
                        try {
                            // Math.max keeps the timeout at least 1 ms, since wait(0) would block
                            // until notified.
                            wait(Math.max(1, futureTime - System.currentTimeMillis()));
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Created during activity construction on the main thread, so its messages are handled there,
     * where views may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Aquí se coloca lo que deseas que vuelva a su forma inicial
            super.handleMessage(msg);
            ivRespuesta.setImageResource(R.drawable.luz_neutro);


        }
    };

    /**
     * Picks the next shape relative to the one now on screen and writes it into the other view.
     * After transitionFinished, ivMostrada2 is showing, so the else branch fills ivMostrada1 from
     * imagen2. The branches then swap roles each round.
     */
    private void lanzarJuego(){
        Random rnd = new Random();
        areEquales = rnd.nextBoolean();
        if (!isPaso2){
            if (areEquales){
                imagen2 = imagen1;
                ivMostrada2.setImageResource(imageSelected(imagen1));
            }else{
                // The redraw loop makes "different" pairs really differ, keeping areEquales true
                // to the screen.
                do{
                    imagen2 = rnd.nextInt(30);
                }while(imagen1 == imagen2);
                ivMostrada2.setImageResource(imageSelected(imagen2));
            }
            isPaso2 = true;
            animarIzquierda(ivMostrada1, ivMostrada2);
        }else{
            if (areEquales){
                imagen1 = imagen2;
                ivMostrada1.setImageResource(imageSelected(imagen2));
            }else{
                do{
                    imagen1 = rnd.nextInt(30);
                }while(imagen1 == imagen2);
                ivMostrada1.setImageResource(imageSelected(imagen1));
            }
            isPaso2 = false;
            animarIzquierda(ivMostrada2, ivMostrada1);
        }
    }

    /**
     * imagenA slides out while imagenB slides in. imagenB's animation starts from imagenA's
     * onAnimationStart, so both move together, and imagenA is hidden only once its exit ends.
     */
    private void animarIzquierda(final ImageView imagenA, final ImageView imagenB){
        moveFinished = false;
        Animation listo = AnimationUtils.loadAnimation(this, R.anim.trasladar_imagen_iguales);
        listo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                Animation listo2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladarmas_iamgen_igueles);
                imagenB.setVisibility(View.VISIBLE);
                imagenB.startAnimation(listo2);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imagenA.setVisibility(View.INVISIBLE);
                moveFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imagenA.startAnimation(listo);
    }

    /**
     * Tells TopFragment to start its chronometer.
     */
    @Override
    public boolean startChronometer() {
        return true;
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
    public int getGame() { return 750; }

    @Override
    public boolean isFragmentTransitionActived() { return true; }

    /**
     * Starts the clock and the first slide only after the intro ends. Setting isPaso2 makes the
     * next lanzarJuego fill ivMostrada1.
     */
    @Override
    public void transitionFinished() {
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.startChronometer();
        animarIzquierda(ivMostrada1, ivMostrada2);
        isPaso2 = true;
    }

    @Override
    public void timeIsOver() {
        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
        btnDistitas.setClickable(false);
        btnIguales.setClickable(false);
        finJuego();
    }

    /**
     * Final score is puntuacion times remaining lives. Example: 200 points and 3 lives give 600.
     * When tiempoTermina is 0 or less, the time reported is 60 plus 5 per bonus, so two bonuses
     * give 70.
     */
    private void finJuego(){
        FinDeJuego juegofinal = (FinDeJuego)getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        int tiempoFinal = tiempoTermina;
        if (tiempoFinal <= 0){
            tiempoFinal = 60 + (numeroDeAumentos * 5);
        }
        juegofinal.finDeJuego(750, puntuacion * vidas , tiempoFinal , level,
                        vidas , -1 , -1,  numBonus);

        // Tells the banner fragment the game has ended and switches Back to the scores screen.
        BannerFragment ad = (BannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment3);
        ad.finJuego(true);
        isGameFinished = true;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    /**
     * Maps indexes 0–29 to the 30 shape drawables and returns -1 for anything else. Every caller
     * here passes rnd.nextInt(30), which stays in range.
     */
    public int imageSelected(int numero){
        int image = -1;
        switch (numero){
            case 0: image = R.drawable.geometria_01; break;
            case 1: image = R.drawable.geometria_02; break;
            case 2: image = R.drawable.geometria_03; break;
            case 3: image = R.drawable.geometria_04; break;
            case 4: image = R.drawable.geometria_05; break;
            case 5: image = R.drawable.geometria_06; break;
            case 6: image = R.drawable.geometria_07; break;
            case 7: image = R.drawable.geometria_08; break;
            case 8: image = R.drawable.geometria_09; break;
            case 9: image = R.drawable.geometria_10; break;
            case 10: image = R.drawable.geometria_11; break;
            case 11: image = R.drawable.geometria_12; break;
            case 12: image = R.drawable.geometria_13; break;
            case 13: image = R.drawable.geometria_14; break;
            case 14: image = R.drawable.geometria_15; break;
            case 15: image = R.drawable.geometria_16; break;
            case 16: image = R.drawable.geometria_17; break;
            case 17: image = R.drawable.geometria_18; break;
            case 18: image = R.drawable.geometria_19; break;
            case 19: image = R.drawable.geometria_20; break;
            case 20: image = R.drawable.geometria_21; break;
            case 21: image = R.drawable.geometria_22; break;
            case 22: image = R.drawable.geometria_23; break;
            case 23: image = R.drawable.geometria_24; break;
            case 24: image = R.drawable.geometria_25; break;
            case 25: image = R.drawable.geometria_26; break;
            case 26: image = R.drawable.geometria_27; break;
            case 27: image = R.drawable.geometria_28; break;
            case 28: image = R.drawable.geometria_29; break;
            case 29: image = R.drawable.geometria_30; break;
        }
        return image;
    }
}
