/*
 * Shows a game's header bar: score, level, five life icons, a countdown chronometer and a progress
 * bar. The host activity must implement TopFragmentListener. onAttach casts the activity to it,
 * and onCreateView uses its game code to pick the time limit and hide widgets. Each chronometer
 * tick works out the remaining time, redraws it, plays a clock sound near the end and calls
 * timeIsOver at zero. onPause and onResume carry the chronometer offset in timeWhenStopped. Score
 * counting runs on a single-thread executor, and the game 720 progress countdown runs on its own
 * thread; both post UI updates through handler.
 */
package com.gardedor.juegosmentales2.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TopFragment extends Fragment {


    //Static variables
    public static final int GAMETIME = 90000;
    /**
     * Time limits in milliseconds: 90 s by default, 60 s for games 750 and 743.
     */
    public static final int GAMETIMESPEED = 60000;

    /**
     * Static, so every instance shares it; useProgressBar sets it as the sleep in milliseconds
     * between progress bar steps.
     */
    static int TIMETOWAIT ;
    TopFragmentListener activityComander;
    private PersistanceData persistanceData;

    /**
     * Callbacks the host activity supplies; getGame returns the numeric code that selects the time
     * limit, the hidden widgets and the progress mode.
     */
    public interface TopFragmentListener {
        boolean startChronometer();
        void timeIsOver();
        boolean isChronometerVisible();
        boolean isLivesVisible();
        boolean isProgressBarVisible();
        int getGame();
    }

    View view;
     private TextView tvPuntos;
     private TextView tvLevel;
     private TextView tvLevelTxt;
     private TextView tvPuntosTxt;
     private Chronometer cr;
     private ImageView[] ivLive;
     private RelativeLayout rlVidas;

     private int level;

     /**
      * Holds base minus now at pause time, so it is zero or negative. For example, after 20 s of
      * play it is -20000, and adding it to the current time on restart keeps 20 s already elapsed.
      */
     long timeWhenStopped = 0;
     /**
      * Milliseconds since the chronometer base, refreshed on every tick and returned by getTime.
      */
     private long tiempoTranscurrido;
     /**
      * Total allowed milliseconds; the remaining time is this minus tiempoTranscurrido.
      */
     private int tiempoDeJuegoInt;
     private ProgressBar progressBar;
     /**
      * Last score the counter reached; the next animation starts counting from here.
      */
     int puntosAnteriores;
     private MediaPlayer reloj;
     /**
      * While true, the progress thread's next sleep uses rondaDescanso instead of TIMETOWAIT.
      */
     private boolean isFist;
     private int progressStatus;

     Typeface font2;
     Typeface font3;

    /**
     * Converts seconds to milliseconds and raises the limit, so the next tick shows more time
     * left; addTime(5) adds 5000.
     */
    public void addTime(int toAdd){
        tiempoDeJuegoInt+=toAdd*1000;
    }

    @Override
    public void onAttach(Activity activity) {

        persistanceData = PersistanceData.getInstance(activity.getApplicationContext());
        reloj = SoundSystem.getInstance(activity.getApplicationContext()).getClock(activity.getApplicationContext());
        super.onAttach(activity);

        // Fails attachment with a ClassCastException carrying the activity's text if the host does
        // not implement the listener.
        try {
            activityComander = (TopFragmentListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }
    }


     Typeface font;
     Thread thread = null;
     private Handler handler = new Handler();
     /**
      * A single worker runs score animations one at a time in request order, so counts never
      * interleave and each one sees the puntosAnteriores left by the one before.
      */
     private final ExecutorService contadorPuntos = Executors.newSingleThreadExecutor();
     private Object lock = new Object();

     int gamePlaying;

    /**
     * Set when time runs out or lives reach zero, so onResume does not restart the chronometer.
     */
    boolean isTimeFinish;
    /**
     * Set by startChronometer; pause and resume only save or restore the offset after the
     * chronometer has really started.
     */
    boolean transitionFinished;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_top, container, false);

        tvPuntos = (TextView)view.findViewById(R.id.tv_puntos);
        cr =(Chronometer)view.findViewById(R.id.chronometer);
        tvPuntosTxt = (TextView)view.findViewById(R.id.tvPuntosTxt);
        tvLevel = (TextView)view.findViewById(R.id.tv_level);
        tvLevelTxt = (TextView)view.findViewById(R.id.tv_level_txt);

        if(activityComander.getGame() == 750 || activityComander.getGame() == 743){
            tiempoDeJuegoInt=GAMETIMESPEED;
        }else {
            tiempoDeJuegoInt=GAMETIME;
        }
        font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Bold.ttf");
        font2 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Semibold.ttf");
        font3 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        cr.setTypeface(font);
        tvLevelTxt.setTypeface(font2);
        tvPuntosTxt.setTypeface(font2);
        tvLevel.setTypeface(font3);
        tvPuntos.setTypeface(font3);
        //declaration lives
        ivLive = new ImageView[5];
        ivLive[0] = (ImageView) view.findViewById(R.id.vida1);
        ivLive[1] = (ImageView) view.findViewById(R.id.vida2);
        ivLive[2] = (ImageView) view.findViewById(R.id.vida3);
        ivLive[3] = (ImageView) view.findViewById(R.id.vida4);
        ivLive[4] = (ImageView) view.findViewById(R.id.vida5);
        rlVidas = (RelativeLayout)view.findViewById(R.id.rl_vidas);
        cr.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

            @Override
            public void onChronometerTick(Chronometer chronometer) {

                // Worked tick: limit 90000, elapsed 85000, so 5000 remain. That is at most 10500,
                // so the clock sound starts if effects are on and it is not already playing, and
                // the text shows 00:05. When remaining reaches zero or less, the sound and
                // chronometer stop and the host is told once, since the chronometer no longer
                // ticks.
                tiempoTranscurrido = SystemClock.elapsedRealtime() - chronometer.getBase();
                // clock sound during the last seconds of the game
                if ((-tiempoTranscurrido + tiempoDeJuegoInt) <= 10500 && (-tiempoTranscurrido + tiempoDeJuegoInt) > 0 && !reloj.isPlaying() && persistanceData.getEffects()) {
                    reloj.start();
                }
                if ((-tiempoTranscurrido + tiempoDeJuegoInt) > 0) {
                    // Replaces the chronometer's own elapsed text with the countdown.
                    setTime((int) (-tiempoTranscurrido + tiempoDeJuegoInt));
                } else {
                    if (reloj.isPlaying())reloj.stop();
                    chronometer.stop();
                    activityComander.timeIsOver();
                    isTimeFinish = true;
                }
            }
        });
        if(!activityComander.isChronometerVisible())cr.setTextColor(getResources().getColor(R.color.chronometer_not_used));
        progressBar = (ProgressBar)view.findViewById(R.id.progressBar2);
        progressBar.setProgress(progressBar.getMax());
        gamePlaying = activityComander.getGame();
        // Games 711, 712 and 715 hide the chronometer; games 720, 731 and 760 hide the life icons
        // and their container.
        switch (gamePlaying){
            case 711:
            case 712:
            case 715:
                cr.setVisibility(View.GONE);

                break;
            case 720:
            case 731:
            case 760:
                for(int i = 0; i<5; i++)
                    ivLive[i].setVisibility(View.GONE);
                rlVidas.setVisibility(View.GONE);
                break;
        }

        return view;
    }

    public void startChronometer(){
        // On the first start timeWhenStopped is 0, so counting begins from zero.
        cr.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
        cr.start();
        transitionFinished = true;
    }

    public void finJuego(){

        cr.stop();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the offset only when the host says the chronometer is in use and it was started.
        // The clock sound is paused, and a later tick inside the last seconds starts it again.
        if(activityComander.startChronometer() && transitionFinished) {
            timeWhenStopped = cr.getBase() - SystemClock.elapsedRealtime();
            cr.stop();
        }
        if (reloj.isPlaying())reloj.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also skipped once time or lives have run out.
        if(activityComander.startChronometer() && !isTimeFinish && transitionFinished) {
            cr.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            cr.start();
        }

    }

    public void setLevel(String levelString){
        // Stores the parsed number plus two, so "3" gives 5, while the label shows the string
        // unchanged; non-numeric text throws NumberFormatException.
        level = Integer.parseInt(levelString)+2;
        tvLevel.setText(levelString);

    }

    public void setOneLiveUp(int live){
        // Clamps to 0..5, so 7 becomes 5 and -1 becomes 0.
        final int liveCount = live <= 0 ? 0: live >= 5 ? 5: live;

        Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.live_up);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                for(int i = 0; i<liveCount; i++){
                    ivLive[i].setImageResource(R.drawable.vida_full);
                }
                if(liveCount>0){
                    for(int i = liveCount; i<ivLive.length; i++){
                        ivLive[i].setImageResource(R.drawable.vida_empty);
                    }
                }
                // Zero lives ends the round by stopping the chronometer.
                if (liveCount == 0){
                    isTimeFinish = true;
                    cr.stop();

                }

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Animates the newest life, at index liveCount-1; the icons are repainted when that
        // animation starts.
        if (liveCount >0){
            ivLive[liveCount-1].startAnimation(anim);
        }
    }

    public void setOneLiveDown(int live){
// Accepts only 0..4; the icon at index live, the one just lost, is animated. For example, live 2
// animates the third icon, then leaves icons 0 and 1 full and 2 to 4 empty when it ends.
if(live >= 0 && live < ivLive.length) {
    Animation anim = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.live_down);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                for(int i = 0; i<live; i++){
                    ivLive[i].setImageResource(R.drawable.vida_full);
                }
                for(int i = live; i<ivLive.length; i++){
                    ivLive[i].setImageResource(R.drawable.vida_empty);
                }
                if (live == 0){
                    isTimeFinish = true;
                    cr.stop();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        });
        ivLive[live ].startAnimation(anim);
    }
    }
    /**
     * Redraws instantly without animation. It expects 0..5; a larger value runs past the five
     * icons and throws ArrayIndexOutOfBoundsException. At zero no icon is repainted, but the round
     * ends.
     */
    public void setLives(int live){


        for(int i = 0; i<live; i++){
            ivLive[i].setImageResource(R.drawable.vida_full);
        }
        if( live >0){
            for(int i = live; i<ivLive.length; i++){
                ivLive[i].setImageResource(R.drawable.vida_empty);
            }
        }

        if (live == 0){
            isTimeFinish = true;
            cr.stop();
        }
    }

    /*
    * Getters an Setters
    */
    public int getTime(){
        // Elapsed time, not remaining time, as of the last tick.
        return (int)tiempoTranscurrido;
    }


    public void setPount(String puntos){

        tvPuntos.setText(puntos);

    }

    public void setTime(int tiempoRestante){
        // Drops the milliseconds and formats as minutes and seconds, so 65400 becomes 65 and shows
        // 01:05.
        cr.setText(DateUtils.formatElapsedTime(tiempoRestante / 1000));

    }

    /**
     * Counts the label one step at a time from the previous score to the new one, posting each
     * value and sleeping 1 ms; 10 to 14 posts 10, 11, 12, 13 and 14. Equal scores take the
     * downward branch and post a single value.
     */
    public void animarPuntuacion(final int puntosInt){


        Runnable runnable =
                new Runnable() {
                    @Override
                    public void run() {

                        if( puntosInt > puntosAnteriores) {

                            for (int i = puntosAnteriores; i <= puntosInt; i++) {

                                final int puntuacion =  i;
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        tvPuntos.setText("" + puntuacion);
                                    }
                                });

                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }

                        }else{
                            for (int i = puntosAnteriores; i >= puntosInt; i--) {

                                final int puntuacion =  i;
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        tvPuntos.setText("" + puntuacion);
                                    }
                                });

                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // Written on the worker thread after the last post, ready for the next
                        // queued animation.
                        puntosAnteriores = puntosInt;
                    }
                };
        contadorPuntos.execute(runnable);

    }

    public void useProgressBar(float vel, int mem, final int rondaDescanso){
        // Uses the bar's max before the switch below changes it. With max 100, vel 0.5 and mem 4,
        // the result is 100*2/10 = 20 ms; the cast truncates any fraction.
        TIMETOWAIT = (int)((progressBar.getMax()*(vel*mem))/10);
            switch (activityComander.getGame()) {
                case 711:
                    progressStatus = 0;
                    progressBar.setMax(10);
                    break;
                case 720:
                    // Starts one above max, so the first decrement shows a full bar of 100.
                    progressStatus = 101;
                    progressBar.setMax(100);
                    break;
            }

        isFist = true;
        if(activityComander.getGame() == 720) {

            thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Stops when progress reaches 0 or when the thread field no longer refers to
                    // this thread. The posted runnable reads progressStatus when it runs, so it
                    // may display a later value than the one just set.
                    while (progressStatus > 0 && thread == Thread.currentThread()) {
                        progressStatus--;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                progressBar.setProgress(progressStatus);

                            }
                        });
                        try {
                            if (isFist) {
                                Thread.sleep(rondaDescanso);
                                isFist = false;
                            } else {

                                Thread.sleep(TIMETOWAIT);
                            }

                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            thread.start();
        }

    }

    public void progressMemory(int progress, int max){
        // Max is set before progress, because the bar clamps progress against whatever max is
        // current.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }


    /**
     * Clearing the field only makes the loop's next check fail; the thread is not interrupted and
     * finishes its current sleep first.
     */
    public synchronized void stopThread(){
        if(thread!=null){
            thread = null;
        }

    }
}
