/*
 * Runs an interactive tutorial for a same-or-different image game: two image views take turns
 * sliding in, and the player says whether the newly shown shape matches the one shown before it.
 * onCreate draws the first pair and opens the main tutorial dialog; pressing next on step 1 starts
 * Task, which after 2.5 s calls lanzarJuego to animate the first round. Each answer goes through
 * respuestaCorrecta, which advances the shared paso and contador counters, opens step dialogs,
 * flashes the answer light and, on a correct answer, starts the next round. The dialog and
 * fragment callbacks at the end send the player to the real Speed game or close the tutorial.
 */
package com.gardedor.juegosmentales2.tutorials;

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
import com.gardedor.juegosmentales2.games.Speed;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.Random;

public class SpeedTutorial extends FragmentActivity implements
        TopFragment.TopFragmentListener,
        FragmentTransition.FragmentTransitionListener,
        DialogTutorialMain.DialogListener,
        DialogTutorial.DialogListenerText,
        DialogTutorialFin.DialogTutorialFinListener{

    /**
     * Shared singletons fetched in onCreate; soundSystem plays the answer and end-of-game sounds.
     */
    PersistanceData persistanceData;
    SoundSystem soundSystem;

    ImageView ivMostrada1;
    ImageView ivMostrada2;
    Button btnIguales;
    Button btnDistitas;
    Typeface font;
    /**
     * vidas, progress and progressMax seed the TopFragment display in onCreate; vidas is also
     * passed to the end screen.
     */
    int vidas;
    int progress;
    int progressMax;
    int tiempoTermina;
    int level;
    int puntuacion;
    /**
     * Indices 0..29 for imageSelected, one per image view; which of them is on screen alternates
     * with isPaso2.
     */
    int imagen1;
    int imagen2;
    int numeroDeAumentos;
    /**
     * True when the incoming image has the same index as the one currently shown; both buttons
     * judge the answer against it.
     */
    boolean areEquales;
    ImageView ivRespuesta;
    /**
     * False means the next round refills ivMostrada2 and slides ivMostrada1 out; true means the
     * reverse.
     */
    boolean isPaso2;
    boolean moveFinished = true;
    /**
     * Set by the back key so that the delayed Task does not start a round after the user leaves.
     */
    boolean isExit;
    boolean isGameFinished;
    /**
     * paso counts tutorial steps from 1 and picks which DialogTutorial page opens; contador counts
     * correct answers toward the final dialog.
     */
    int paso = 1;
    int contador;

    /**
     * Created during construction on the main thread and bound to it, so background threads can
     * reset the answer light through it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, whatever its what value, turns the light back to neutral.
            ivRespuesta.setImageResource(R.drawable.luz_neutro);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        setContentView(R.layout.game_speed);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().setBackgroundDrawable(null);

        ivMostrada1 = (ImageView) findViewById(R.id.iv_imagen_mostrada);
        ivMostrada2 = (ImageView) findViewById(R.id.iv_imagen_mostrada2);
        btnIguales = (Button) findViewById(R.id.btn_iguales);
        btnDistitas = (Button) findViewById(R.id.btn_distintas);
        ivRespuesta = (ImageView) findViewById(R.id.iv_answer);

        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");

        vidas = 1;
        progressMax = 6;

        btnIguales.setTypeface(font);
        btnIguales.setSoundEffectsEnabled(false);
        btnIguales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(areEquales){
                    respuestaCorrecta(true);
                } else {
                    respuestaCorrecta(false);
                }
            }
        });
        // Both buttons stay disabled until the first slide animation ends in animarIzquierda, so
        // no answer can be given before a round is visible.
        btnIguales.setClickable(false);


        btnDistitas.setSoundEffectsEnabled(false);
        btnDistitas.setTypeface(font);
        btnDistitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!areEquales){
                    respuestaCorrecta(true);
                } else {
                    respuestaCorrecta(false);
                }
            }
        });
        btnDistitas.setClickable(false);

        Random r = new Random();
        // Initial pair: when areEquales is true both views get the same index, otherwise imagen2
        // is redrawn until it differs; nextInt(30) keeps every index inside imageSelected's 0..29
        // cases.
        areEquales = r.nextBoolean();

        imagen1 = r.nextInt(30);
        ivMostrada1.setImageResource(imageSelected(imagen1));

        if(areEquales){
            imagen2 = imagen1;
        }else {
            do {
                imagen2 = r.nextInt(30);
            } while (imagen2 == imagen1);
        }

        ivMostrada2.setImageResource(imageSelected(imagen2));

        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.progressMemory(progress, progressMax);
        topFragment.setLives(vidas);

        // The main dialog opens the tutorial; its choice comes back through TutorialClicked and
        // its next button through nextClicked.
        DialogTutorialMain dialogTutorialMain = new DialogTutorialMain(SpeedTutorial.this, 750);
        dialogTutorialMain.show();

        Bundle params = new Bundle();
        params.putString("Game", "Speed");
        // Logs the tutorial start with the game name as a parameter.
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, params);
    }

    /**
     * Shows "+points" over the board: a scale animation plays, its end starts a fade, and the
     * fade's end hides the view again.
     */
    public void showAnimPoints(int points){
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+" + points);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {
                Animation anim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                anim2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {}

                    @Override
                    public void onAnimationRepeat(Animation arg0) {}

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        tvPuntosGanados.setVisibility(View.GONE);
                    }
                });
                tvPuntosGanados.startAnimation(anim2);
            }
        });
        // Made visible before starting, because the fade's end of any earlier call leaves it GONE.
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(anim);
    }

    /**
     * Worked trace: with paso 2 and contador 0, correct answers move paso to 3, 4, 5, 6 and
     * contador to 1..4; the third shows page 3 (paso 5 minus 2) and the fourth opens
     * DialogTutorialFin. A wrong answer changes no counter and starts no round, so the same pair
     * stays up for another try.
     */
    private void respuestaCorrecta(boolean isCorrect) {
        if(isCorrect){
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            paso ++;
            if(paso == 2){
                DialogTutorial dialogTutorial = new DialogTutorial(SpeedTutorial.this, 750, paso, false);
                dialogTutorial.show();
            }
            if(paso == 5){
                DialogTutorial dialogTutorial = new DialogTutorial(SpeedTutorial.this, 750, paso - 2, false);
                dialogTutorial.show();
            }
            contador ++;
            if(contador >= 4){
                DialogTutorialFin dialogTutorialFin = new DialogTutorialFin(SpeedTutorial.this, 750);
                dialogTutorialFin.show();
            }
            ivRespuesta.setImageResource(R.drawable.luz_acierto);
            retornarBotton();
            lanzarJuego();
        }else {
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            // Uses the current paso with the flag set to true, unlike the step hints, which pass
            // false.
            DialogTutorial dialogTutorial = new DialogTutorial(SpeedTutorial.this, 750, paso, true);
            dialogTutorial.show();
            ivRespuesta.setImageResource(R.drawable.luz_error);
            // The light reverts after the delay while the buttons stay clickable for a retry.
            retornarBotton();
        }
    }

    /**
     * Resets the answer light about 250 ms later from a background thread: it waits in slices
     * until the deadline and posts to handler after each wait, so the light may be reset more than
     * once, which does no harm since every message does the same thing.
     */
    private void retornarBotton(){
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                long futureTime = System.currentTimeMillis() + 250;
                while (System.currentTimeMillis() < futureTime) {
                    // wait needs the monitor of the Runnable itself; Math.max(1, ...) keeps the
                    // argument from reaching 0, which would mean waiting with no timeout.
                    synchronized (this) {
                        try {
                            wait(Math.max(1, futureTime - System.currentTimeMillis()));
                            handler.sendEmptyMessage(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        Thread thread = new Thread(r);
        thread.start();
    }

    /**
     * Each round draws a new areEquales and fills the off-screen view relative to the one shown:
     * with isPaso2 false and imagen1 7, a true draw sets imagen2 to 7 and a false draw picks any
     * other index, then ivMostrada2 slides in over ivMostrada1.
     */
    private void lanzarJuego(){
        Random random = new Random();
        areEquales = random.nextBoolean();
        if(!isPaso2) {
            if (areEquales) {
                imagen2 = imagen1;
                ivMostrada2.setImageResource(imageSelected(imagen2));
            } else {
                do {
                    imagen2 = random.nextInt(30);
                } while (imagen2 == imagen1);
                ivMostrada2.setImageResource(imageSelected(imagen2));
            }
            // Flipping isPaso2 here makes the next round refill the other view, so the two views
            // alternate.
            isPaso2 = true;
            animarIzquierda(ivMostrada1, ivMostrada2);
        }else {
            if (areEquales) {
                imagen1 = imagen2;
                ivMostrada1.setImageResource(imageSelected(imagen1));
            } else {
                do {
                    imagen1 = random.nextInt(30);
                } while (imagen1 == imagen2);
                ivMostrada1.setImageResource(imageSelected(imagen1));
            }
            isPaso2 = false;
            animarIzquierda(ivMostrada2, ivMostrada1);
        }

    }

    /**
     * Slides iv1 out while iv2, made visible in onAnimationStart, slides in with its own
     * animation; iv1 is hidden only at the end, so both show during the move.
     */
    private void animarIzquierda(final ImageView iv1, final ImageView iv2){
        moveFinished = false;
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.trasladar_imagen_iguales);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation animation1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.trasladarmas_iamgen_igueles);
                iv2.setVisibility(View.VISIBLE);
                iv2.startAnimation(animation1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Answers are enabled only once the new image has settled.
                btnDistitas.setClickable(true);
                btnIguales.setClickable(true);
                // At paso 2 this is the round launched by Task, so the step-2 hint appears once
                // the images are in place.
                if (paso == 2) {
                    DialogTutorial dialogTutorial = new DialogTutorial(SpeedTutorial.this, 750, paso, false);
                    dialogTutorial.show();
                }
                iv1.setVisibility(View.INVISIBLE);
                moveFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        iv1.startAnimation(animation);
    }

    /**
     * Starts TopFragment's chronometer and the first slide; isPaso2 is set afterwards so the next
     * lanzarJuego refills ivMostrada1.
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
        finJuego();
    }

    /**
     * Hands the end screen the score, level and lives; when tiempoTermina is not positive the time
     * becomes numeroDeAumentos * 5 + 60, e.g. 60 with no increases and 70 with two.
     */
    private void finJuego() {
        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        int tiempo = tiempoTermina;
        if(tiempo <= 0){
            tiempo = (numeroDeAumentos * 5) + 60;
        }
        finDeJuego.finDeJuego(750, puntuacion, tiempo, level, vidas);
        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(true);
        isGameFinished = true;
    }

    /**
     * Settings reported to the fragments: false for starting the chronometer here, true for
     * showing progress, chronometer and lives, false for the fragment transition.
     */
    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    /**
     * Only records the back key and lets the default handling go on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExit = true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * *****************************************GENERATE IMAGE***************************
     */

    public int imageSelected(int generatedInt){
        // Maps index 0..29 to geometria_01..geometria_30; any other value falls through to -1.
        switch (generatedInt){
            case 0: return R.drawable.geometria_01;
            case 1: return R.drawable.geometria_02;
            case 2: return R.drawable.geometria_03;
            case 3: return R.drawable.geometria_04;
            case 4: return R.drawable.geometria_05;
            case 5: return R.drawable.geometria_06;
            case 6: return R.drawable.geometria_07;
            case 7: return R.drawable.geometria_08;
            case 8: return R.drawable.geometria_09;
            case 9: return R.drawable.geometria_10;
            case 10: return R.drawable.geometria_11;
            case 11: return R.drawable.geometria_12;
            case 12: return R.drawable.geometria_13;
            case 13: return R.drawable.geometria_14;
            case 14: return R.drawable.geometria_15;
            case 15: return R.drawable.geometria_16;
            case 16: return R.drawable.geometria_17;
            case 17: return R.drawable.geometria_18;
            case 18: return R.drawable.geometria_19;
            case 19: return R.drawable.geometria_20;
            case 20: return R.drawable.geometria_21;
            case 21: return R.drawable.geometria_22;
            case 22: return R.drawable.geometria_23;
            case 23: return R.drawable.geometria_24;
            case 24: return R.drawable.geometria_25;
            case 25: return R.drawable.geometria_26;
            case 26: return R.drawable.geometria_27;
            case 27: return R.drawable.geometria_28;
            case 28: return R.drawable.geometria_29;
            case 29: return R.drawable.geometria_30;
        }
        return -1;
    }

    /**
     * From the main dialog: true opens the hint for the current paso, false skips to Speed and
     * closes this activity.
     */
    @Override
    public void TutorialClicked(boolean isTutorial) {
        if(isTutorial) {
            DialogTutorial dialogTutorial = new DialogTutorial(SpeedTutorial.this, 750, paso, false);
            dialogTutorial.show();
        }else {
            startActivity(new Intent(getApplicationContext(), Speed.class));
            finish();
        }
    }

    @Override
    public void OnKeyBack(boolean isTutorial) {
        finish();
    }

    /**
     * Only step 1's next starts the delayed first round; next on later steps does nothing here.
     */
    @Override
    public void nextClicked(boolean isTutorial) {
        if(paso == 1){
            new Thread(new Task()).start();
        }
    }

    /**
     * From the final dialog: go on to the real Speed game and drop the tutorial from the back
     * stack.
     */
    @Override
    public void clickFin() {
        startActivity(new Intent(getApplicationContext(), Speed.class));
        finish();
    }

    @Override
    public void OnKeyBackFin() {
        finish();
    }

    /**
     * Back on a step dialog is ignored here, so the tutorial stays open.
     */
    @Override
    public void OnKeyBackText(boolean isTutorial) {

    }

    @Override
    public int getGame() {
        return 750;
    }

    /**
     * Delay before the first round: waits 2.5 s on its own monitor, moves to step 2, then launches
     * the round on the UI thread because lanzarJuego changes views. An interrupt only cuts the
     * wait short.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            try {
                synchronized (this) {
                    wait(2500);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            paso = 2;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skipped if back was pressed during the delay.
                    if(!isExit) {
                        lanzarJuego();
                    }
                }
            });
        }
    }
}
