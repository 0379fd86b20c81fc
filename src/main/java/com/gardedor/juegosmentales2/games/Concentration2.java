/*
 * Runs one timed train-routing round: five switch bars with random starting orientations decide
 * which of six stations each train reaches, and tapping a bar re-routes every train on the board.
 * After the intro transition, a chain of AsyncTasks spawns one train per random delay until time
 * runs out. Each arrival is scored in respuestaCorrecta, which updates per-station streaks, score
 * and the level (cargarParametrosTrenes, then cargarNivel), and the level sets spawn speed, colour
 * count and thresholds. Once timeIsOver has fired and arrivedTrains has caught up with
 * createdTrains, showIntestitial runs, and finJuego follows directly or after the ad is closed.
 */
package com.gardedor.juegosmentales2.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.gardedor.juegosmentales2.resources.Concentration2BarraImageButton;
import com.gardedor.juegosmentales2.resources.Concentration2Resources;
import com.gardedor.juegosmentales2.resources.Concentration2RutaView;
import com.gardedor.juegosmentales2.resources.Concentration2StationView;
import com.gardedor.juegosmentales2.resources.Concentration2TrainView;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as the listener for taps on the bars, for the top fragment's chronometer and time-out
 * callbacks, for the intro transition that starts the spawner, and for train arrivals.
 */
public class Concentration2 extends FragmentActivity implements View.OnClickListener, TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener, Concentration2TrainView.TrainArriveListener {

    RelativeLayout gameBoard;


    /**
     * Static array of the five switch bars. The index order is relied on by rutaResultado and
     * railTrenSalida: bar 0 is the first split, bar 1 chooses between routes 0 and 1, and bars 2
     * to 4 chain through routes 2 to 5.
     */
    public static Concentration2BarraImageButton[] imBarra;


    Concentration2RutaView rutas;

    /**
     * Route per train, written in onClick at the same index as the train in trainView.
     */
    ArrayList<Integer> ruta;

    /**
     * Running score; each correct arrival adds that station's streak times trainPoints.
     */
    int puntuacion;

    /**
     * Trains in creation order; the spawner always adds at index createdTrains.
     */
    private ArrayList<Concentration2TrainView> trainView;

    Concentration2StationView stacionPrueba;

    /**
     * Set by the chronometer time-out or a failed insert. It stops the spawn chain and, together
     * with arrivedTrains >= createdTrains, ends the game.
     */
    private boolean isTimeOver = false;
    /**
     * Overwritten from the intent in onCreate and also used as the starting level.
     */
    private int dificultad = 6;
    private int nivel = 3;
    private int maxRacha = 0;
    private int rachaTotal = 0;
    private int rachaNivel = 0;
    /**
     * Minimum and maximum spawn delay in milliseconds, both bounds inclusive; cargarNivel rewrites
     * them.
     */
    private int[] timeToNextTrain = {4500,5000};
    private int nTrainColours = 3;
    /**
     * Correct arrivals needed within a level to earn 5 bonus seconds and move up one level.
     */
    private int rachaParaSiguienteNivel = 5;
    /**
     * Wrong arrivals since the last level change that cause a possible level drop.
     */
    private int maxFails = 2;
    private int rachaFallos = 0;
    private int trainPoints = 10;
    /**
     * Number of level-ups; finJuego adds 5 seconds of elapsed time for each one.
     */
    int numeroDeAumentos = 0;
    private int arrivedTrains = 0;
    private int createdTrains = 0;

    private TextView[] tvRachaCamion;
    ImageView ivFiveSeconds;
    private LinearLayout[] llRespuestaCamion;
    private ImageView[] ivRespuestaCamion;
    private ImageView ivRacha ;
    /**
     * Per-station streak counts, one for each of the six stations, shown in tvRachaCamion.
     */
    private int[] rachaCamion;

    PersistanceData persistanceData;

    private SoundSystem soundSystem;

    private boolean isGameFinished;

    Activity activity;
    Context ctx;


    private InterstitialAd interstitialAd;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());

        Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Arial Rounded MT Regular.ttf");

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        activity = this;
        ctx = getApplicationContext();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size must be stored before the bars are built, because their positions are
        // fractions of it (BARCONTROLX/Y) converted to pixels.
        Concentration2Resources.widthCel = dm.widthPixels;
        Concentration2Resources.heightCel = dm.heightPixels;

        // The default is 6 if the intent has no extra. Only 6 and 7 raise trainPoints; 3 and any
        // other value keep 10.
        dificultad = getIntent().getIntExtra("DIFICULTAD", 6);
        nivel = dificultad;
        if (dificultad == 3) {
            trainPoints = 10;
        }else if(dificultad == 6){
            trainPoints = 15;
        }else if(dificultad == 7){
            trainPoints = 20;
        }

        // Only sets numbers, so it can run before the layout is inflated; the top fragment's
        // progress below reads rachaParaSiguienteNivel from it.
        cargarNivel();

        setContentView(R.layout.game_concentration_2);

        gameBoard = findViewById(R.id.layout_container);
        Random rd = new Random();

        rutas = new Concentration2RutaView(this);
        gameBoard.addView(rutas);

        ivRacha = findViewById(R.id.iv_racha);

        // Every bar gets a random orientation. The ids 4000 to 4004 follow the array index.
        boolean isHorizontal = rd.nextBoolean();
        imBarra = new Concentration2BarraImageButton[5];
        imBarra[0] = new Concentration2BarraImageButton(this,
                (int)(Concentration2Resources.BARCONTROLX[0]*Concentration2Resources.widthCel),
                (int)(Concentration2Resources.BARCONTROLY[0]*Concentration2Resources.heightCel),
                4000,
                isHorizontal,
                Concentration2Resources.getDeviceResolution(getApplicationContext()));

        isHorizontal = rd.nextBoolean();
        imBarra[1] = new Concentration2BarraImageButton(this,
                (int)(Concentration2Resources.BARCONTROLX[1]*Concentration2Resources.widthCel),
                (int)(Concentration2Resources.BARCONTROLY[1]*Concentration2Resources.heightCel),
                4001,
                isHorizontal,
                Concentration2Resources.getDeviceResolution(getApplicationContext()));

        isHorizontal = rd.nextBoolean();
        imBarra[2] = new Concentration2BarraImageButton(this,
                (int)(Concentration2Resources.BARCONTROLX[2]*Concentration2Resources.widthCel),
                (int)(Concentration2Resources.BARCONTROLY[2]*Concentration2Resources.heightCel),
                4002,
                isHorizontal,
                Concentration2Resources.getDeviceResolution(getApplicationContext()));

        isHorizontal = rd.nextBoolean();
        imBarra[3] = new Concentration2BarraImageButton(this,
                (int)(Concentration2Resources.BARCONTROLX[3]*Concentration2Resources.widthCel),
                (int)(Concentration2Resources.BARCONTROLY[3]*Concentration2Resources.heightCel),
                4003,
                isHorizontal,
                Concentration2Resources.getDeviceResolution(getApplicationContext()));

        isHorizontal = rd.nextBoolean();
        imBarra[4] = new Concentration2BarraImageButton(this,
                (int)(Concentration2Resources.BARCONTROLX[4]*Concentration2Resources.widthCel),
                (int)(Concentration2Resources.BARCONTROLY[4]*Concentration2Resources.heightCel),
                4004,
                isHorizontal,
                Concentration2Resources.getDeviceResolution(getApplicationContext()));



        // Each bar's distance is copied into a shared static array, one entry per bar, in the same
        // order as imBarra.
        Concentration2Resources.distanceToBar = new float[imBarra.length];
        for (int i=0; i < imBarra.length; i++){
            imBarra[i].setOnClickListener(this);
            Concentration2Resources.distanceToBar[i] = imBarra[i].getDistance();
            gameBoard.addView(imBarra[i]);
        }

        trainView = new ArrayList<>();
        ruta = new ArrayList<>();

        ivFiveSeconds = findViewById(R.id.iv_five_seconds);

        // Added after the routes and bars so the station drawing sits above them; the spawner
        // re-adds it after each train for the same reason.
        stacionPrueba = new Concentration2StationView(this,Concentration2Resources.getDeviceResolution(ctx));
        gameBoard.addView(stacionPrueba);

        rachaCamion = new int[6];
        tvRachaCamion = new TextView[6];
        tvRachaCamion[0] = findViewById(R.id.tv_racha_camion0);
        tvRachaCamion[1] = findViewById(R.id.tv_racha_camion1);
        tvRachaCamion[2] = findViewById(R.id.tv_racha_camion2);
        tvRachaCamion[3] = findViewById(R.id.tv_racha_camion3);
        tvRachaCamion[4] = findViewById(R.id.tv_racha_camion4);
        tvRachaCamion[5] = findViewById(R.id.tv_racha_camion5);
        for (int i = 0; i < tvRachaCamion.length; i++){
            tvRachaCamion[i].setTypeface(tf);
            tvRachaCamion[i].setWidth(stacionPrueba.getStationWith());
            tvRachaCamion[i].setHeight(stacionPrueba.getStationHeight());
            // Stations 0, 1 and 5 place their streak counter left of the station centre and the
            // others place it right, offset by 22% of station width. Example: a 100 px station at
            // fraction 0.5 of a 1000 px screen gives x = 500-50-22 = 428 on the left side, or 472
            // on the right side.
            if( i== 0 || i == 1 || i == 5){
                tvRachaCamion[i].setX((int)(Concentration2Resources.POSICIONSTACIONX[i]*Concentration2Resources.widthCel-stacionPrueba.getStationWith()/2-(stacionPrueba.getStationWith()*0.22)));
            }else{
                tvRachaCamion[i].setX((int)(Concentration2Resources.POSICIONSTACIONX[i]*Concentration2Resources.widthCel-stacionPrueba.getStationWith()/2+(stacionPrueba.getStationWith()*0.22)));
            }
            tvRachaCamion[i].setY((int)(Concentration2Resources.POSICIONSTACIONY[i]*Concentration2Resources.heightCel-stacionPrueba.getStationHeight()/2-(stacionPrueba.getStationHeight()*0.23)));
            llRespuestaCamion = new LinearLayout[6];
            llRespuestaCamion[0] = findViewById(R.id.ll_repuesta_camion0);
            llRespuestaCamion[1] = findViewById(R.id.ll_repuesta_camion1);
            llRespuestaCamion[2] = findViewById(R.id.ll_repuesta_camion2);
            llRespuestaCamion[3] = findViewById(R.id.ll_repuesta_camion3);
            llRespuestaCamion[4] = findViewById(R.id.ll_repuesta_camion4);
            llRespuestaCamion[5] = findViewById(R.id.ll_repuesta_camion5);
            // Same left/right split as the counters: the answer icon group for stations 0, 1 and 5
            // is moved a further 40 dp left.
            if( i== 0 || i == 1 || i == 5){
                llRespuestaCamion[i].setX(Concentration2Resources.POSICIONSTACIONX[i]*Concentration2Resources.widthCel-Concentration2Resources.dpToPixels(this.getApplicationContext(),40));
            }else{
                llRespuestaCamion[i].setX(Concentration2Resources.POSICIONSTACIONX[i]*Concentration2Resources.widthCel);
            }
            llRespuestaCamion[i].setY(Concentration2Resources.POSICIONSTACIONY[i]*Concentration2Resources.heightCel-Concentration2Resources.dpToPixels(this.getApplicationContext(),40));
            ivRespuestaCamion = new ImageView[6];
            ivRespuestaCamion[0] = findViewById(R.id.iv_repuesta_camion0);
            ivRespuestaCamion[1] = findViewById(R.id.iv_repuesta_camion1);
            ivRespuestaCamion[2] = findViewById(R.id.iv_repuesta_camion2);
            ivRespuestaCamion[3] = findViewById(R.id.iv_repuesta_camion3);
            ivRespuestaCamion[4] = findViewById(R.id.iv_repuesta_camion4);
            ivRespuestaCamion[5] = findViewById(R.id.iv_repuesta_camion5);
        }

        ((BannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(false);

        TopFragment mTopFragment = ((TopFragment)getSupportFragmentManager().findFragmentById(R.id.fragment));
        // Progress starts at 0 out of the threshold that cargarNivel set for the starting level.
        mTopFragment.progressMemory(rachaNivel, rachaParaSiguienteNivel);
        mTopFragment.setLevel("1");

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "731");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Concentration-Packages");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // The ad is only requested for non-premium users. For premium users it never loads, so
        // showIntestitial goes straight to finJuego.
        if(!Application.isPremium()){
            interstitialAd.setAdListener(new AdListener(){

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the ad is the path that shows the end-of-game screen when an ad was
                    // displayed.
                    finJuego();
                }
            });
            loadInterstitial();
        }

    }

    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * End-of-game entry point. Either the ad is shown and its close callback calls finJuego, or
     * finJuego runs immediately.
     */
    public void showIntestitial(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finJuego();
        }
    }

    /**
     * Flips the tapped bar, then recomputes the route of every train on the board so trains still
     * before a bar follow its new orientation.
     */
    @Override
    public void onClick(View v) {
        ((Concentration2BarraImageButton)v).setRotation();
        for (int i=0; i< trainView.size(); i++){
            try {
                //los trenes en cola podran triggerear un error null pointer
                if (trainView.get(i) != null) {
                    // The route computed for train i is stored at index i, then read back and
                    // handed to that train.
                    ruta.add(i,rutaResultado(imBarra, trainView.get(i)));
                    trainView.get(i).setRuta(ruta.get(i));
                }
            }catch (NullPointerException npe){
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app-level data on exit and drops this screen's references to the train views.
        Application.getInstance().clearApplicationData();
        trainView.clear();
    }

    /**
     * Decides a train's route from the current bar orientations and how far the train has
     * travelled. A train already arriving keeps its route. Before bar 0 the whole path is decided:
     * horizontal bar 0 leads to the chain 2-5, otherwise bar 1 picks 0 or 1. Past bar 0, only a
     * bar still ahead on the train's current branch can change the route. Example: a train on
     * route 4 past bar 2 but not past bar 3, with bar 3 vertical, gets 4 if bar 4 is horizontal
     * and 5 if it is vertical.
     */
    public int rutaResultado(Concentration2BarraImageButton[] imBarra, Concentration2TrainView trainView){
        if (!trainView.getIsArriving()) {
            if (trainView.getDistance() <= imBarra[0].getDistance()) {
                if (imBarra[0].getIsHorizontal()) {
                    if (imBarra[2].getIsHorizontal()) {
                        return 2;
                    } else {
                        if (imBarra[3].getIsHorizontal()) {
                            return 3;
                        } else {
                            if (imBarra[4].getIsHorizontal()) {
                                return 4;
                            } else {
                                return 5;
                            }
                        }
                    }
                } else {
                    if (imBarra[1].getIsHorizontal()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }

            } else if (trainView.getDistance() <= imBarra[1].getDistance() && (trainView.getRuta() == 0 || trainView.getRuta() == 1)) {
                if (imBarra[1].getIsHorizontal()) {
                    return 0;
                } else {
                    return 1;
                }

            } else if (trainView.getDistance() <= imBarra[2].getDistance() && (trainView.getRuta() == 2 || trainView.getRuta() == 3 || trainView.getRuta() == 4 || trainView.getRuta() == 5)) {
                if (imBarra[2].getIsHorizontal()) {
                    return 2;
                } else {
                    if (imBarra[3].getIsHorizontal()) {
                        return 3;
                    } else {
                        if (imBarra[4].getIsHorizontal()) {
                            return 4;
                        } else {
                            return 5;
                        }
                    }

                }

            } else if (trainView.getDistance() <= imBarra[3].getDistance() && (trainView.getRuta() == 3 || trainView.getRuta() == 4 || trainView.getRuta() == 5)) {
                if (imBarra[3].getIsHorizontal()) {
                    return 3;
                } else {
                    if (imBarra[4].getIsHorizontal()) {
                        return 4;
                    } else {
                        return 5;
                    }
                }
            } else if (trainView.getDistance() <= imBarra[4].getDistance() && (trainView.getRuta() == 4 || trainView.getRuta() == 5)) {
                if (imBarra[4].getIsHorizontal()) {
                    return 4;
                } else {
                    return 5;
                }
            }
        }
        // Reached when the train is arriving or is past every bar that could still affect its
        // branch, so the route is fixed.
        return trainView.getRuta();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is only intercepted once the game has finished; it then opens the scores screen and
        // closes this one.
        if (keyCode == KeyEvent.KEYCODE_BACK && isGameFinished) {
            Intent intent = new Intent(getApplicationContext(), HexagonScores.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same decision as the before-bar-0 case of rutaResultado, giving the full route a
     * new train starts on. Example: orientations [horizontal, vertical, vertical, horizontal,
     * vertical] give 3, because bar 0 sends the train to the 2-5 chain, bar 2 passes it on, and
     * bar 3 stops it.
     */
    public int railTrenSalida(Concentration2BarraImageButton[] imBarra) {
        int ruta;
        boolean[] isHorizontal = new boolean[imBarra.length];

        for (int i = 0; i < imBarra.length; i++){
            isHorizontal[i] = imBarra[i].getIsHorizontal();
        }

        if (isHorizontal[0]) {
            if (isHorizontal[2]) {
                ruta = 2;
            } else {
                if (isHorizontal[3]) {
                    ruta = 3;
                } else {
                    if (isHorizontal[4]) {
                        ruta = 4;
                    } else {
                        ruta = 5;
                    }
                }
            }
        } else {
            if (isHorizontal[1]) {
                ruta = 0;
            } else {
                ruta = 1;
            }
        }
        return ruta;
    }

    /**
     * Spawn loop. onPreExecute runs on the UI thread and creates a train, doInBackground sleeps
     * for a random delay, and onPostExecute starts the next instance unless time is over. Only one
     * instance runs at a time, so trains appear at one per delay.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            try {
                //Tiempo en el que se generara un tren
                Random r = new Random();
                // nextInt(1+(max-min))+min picks inclusively between the bounds. For example, 3000
                // and 4500 give 3000 to 4500 ms, and equal bounds such as level 1's 4000/4000 give
                // exactly 4000.
                Thread.sleep(r.nextInt(1+(timeToNextTrain[1] - timeToNextTrain[0])) + timeToNextTrain[0]);
            }catch (InterruptedException ie){
                Thread.interrupted();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if(!isTimeOver){
                new LongOperation().execute();
            }
        }

        @Override
        protected void onPreExecute() {
            Random r = new Random();

            // The colour is in 0..nTrainColours-1 and is turned into its position in
            // ordenEstaciones, which the train carries and reports back on arrival.
            // posOrdenEstacion stays -1 if the colour is not listed.
            int color = r.nextInt(nTrainColours);
            int posOrdenEstacion = -1;

            for(int i = 0; i < Concentration2Resources.ordenEstaciones.size(); i++){
                if(Concentration2Resources.ordenEstaciones.get(i) == color){
                    posOrdenEstacion = i;
                    break;
                }
            }
            try {
                // Index createdTrains equals the list size while every insert succeeds, so this
                // appends. createdTrains is only advanced after the view is added to the board.
                trainView.add(createdTrains,
                        new Concentration2TrainView(
                                ctx,
                                posOrdenEstacion,
                                railTrenSalida(imBarra),
                                createdTrains,
                                dificultad, activity));
                gameBoard.addView(trainView.get(createdTrains));
                createdTrains++;
                ((ViewGroup)stacionPrueba.getParent()).removeView(stacionPrueba);
                gameBoard.addView(stacionPrueba);
             }catch (IndexOutOfBoundsException iobe){
                //cola llena, fin partida
                 isTimeOver = true;
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }

    @Override
    public boolean startChronometer() {
        return true;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    /**
     * Spawning and the chronometer start only after the intro transition ends.
     */
    @Override
    public void transitionFinished() {
        LongOperation mLongOperation = new LongOperation();
        mLongOperation.execute();
        ((TopFragment)getSupportFragmentManager().findFragmentById(R.id.fragment)).startChronometer();

    }

    @Override
    public boolean isChronometerVisible(){
        return true;
    }

    /**
     * Marks the newest train as the last one. This requires at least one created train, since it
     * reads index size-1.
     */
    @Override
    public void timeIsOver() {
        isTimeOver = true;
        trainView.get(trainView.size() - 1 ).setLastTrain(true);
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
     * Same game id as the analytics event and the finDeJuego call.
     */
    @Override
    public int getGame() {
        return 731;
    }

    /**
     * The arrival is correct when the station stored at the train's order position matches the
     * station it actually reached. The station id also selects which counter and icon update.
     */
    @Override
    public void trainIsArrived(int idTren, int idEstacion, int posicionOrdenEstacion) {
        //TrenLlegado
        arrivedTrains++;
        respuestaCorrecta((Concentration2Resources.ordenEstaciones.get(posicionOrdenEstacion) == idEstacion), idEstacion);

    }

    /**
     * Elapsed time is 90 seconds plus 5 for each level-up. Example: 3 level-ups give 105. Setting
     * isGameFinished enables the back key path to the scores screen.
     */
    private void finJuego(){

        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);

        FinDeJuego mFinDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);

        mFinDeJuego.setDificultad(dificultad);
        int tiempoTranscurrido = numeroDeAumentos*5+90;
        mFinDeJuego.finDeJuego(731, puntuacion, tiempoTranscurrido, 0, 1);

        ((BannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(true);

        isGameFinished = true;
    }

    /**
     * Shows the "+5 seconds" image for one run of the animation and hides it again when the run
     * ends.
     */
    public void fiveSecondAnimation(){
        Animation mAnimation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.five_seconds);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ivFiveSeconds.setVisibility(View.GONE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ivFiveSeconds.setVisibility(View.VISIBLE);
        ivFiveSeconds.startAnimation(mAnimation);

    }

    /**
     * Gives 5 extra seconds on the chronometer and plays the matching animation.
     */
    private void addTime() {
        TopFragment mTopFragment = ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment));
        mTopFragment.addTime(5);
        fiveSecondAnimation();
    }

    /**
     * Applies one arrival. A wrong arrival zeroes every station streak and both running streaks
     * and counts a fail. A right one raises that station's streak and adds streak times
     * trainPoints. Example: with trainPoints 15, three right trains in a row at one station add
     * 15, 30 and 45, for a total of 90.
     */
    private void respuestaCorrecta(boolean respuesta, int idCola) {

        animantionRespuesta(ivRespuestaCamion[idCola], respuesta);
        TopFragment mTopFragment = ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment));

        if(!respuesta){
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            for(int i = 0; i < tvRachaCamion.length; i++){
                rachaCamion[i] = 0;
                tvRachaCamion[i].setText("" + rachaCamion[i]);
            }

            // Resetting rachaNivel here means a wrong arrival also loses all progress toward the
            // next level.
            rachaNivel = 0;
            rachaTotal = 0;
            rachaFallos++;
        }else{
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            rachaCamion[idCola]++;
            tvRachaCamion[idCola].setText("" + rachaCamion[idCola]);
            puntuacion += rachaCamion[idCola] * trainPoints;
            showAnimPoints(rachaCamion[idCola] * trainPoints);
            mTopFragment.animarPuntuacion(puntuacion);
            rachaTotal++;
            rachaNivel++;
            // maxRacha keeps the longest total streak seen so far.
            maxRacha = maxRacha > rachaTotal ? maxRacha : rachaTotal;
            rachaAnimation(rachaTotal);
            // The same condition triggers the level-up in cargarParametrosTrenes, which resets
            // rachaNivel, so the bonus is given once per level.
            if(rachaNivel >= rachaParaSiguienteNivel){
                addTime();
            }
        }

        // Ends only after time is over and every created train has arrived, so trains still on the
        // board are scored first.
        if(isTimeOver && arrivedTrains >= createdTrains){
            //fin de juego
            showIntestitial();
        } else {
            // Order matters here: cargarParametrosTrenes changes nivel, and cargarNivel then loads
            // the settings for the new level.
            cargarParametrosTrenes();
            cargarNivel();
            mTopFragment.progressMemory(rachaNivel,rachaParaSiguienteNivel);
        }
    }

    /**
     * Maps the level to spawn delay bounds, number of train colours, the streak needed to advance,
     * and the fails allowed. Levels 10 and above use fixed 2000 ms delays and a threshold of
     * nivel-2; for example, level 12 needs 10 correct trains.
     */
    private void cargarNivel(){

        switch(nivel){
            case 1:
                timeToNextTrain[0] = 4000;
                timeToNextTrain[1] = 4000;
                nTrainColours = 1;
                rachaParaSiguienteNivel = 3;
                maxFails = 1;
                break;
            case 2:
                timeToNextTrain[0] = 4000;
                timeToNextTrain[1] = 5000;
                nTrainColours = 2;
                rachaParaSiguienteNivel = 3;
                maxFails = 2;
                break;
            case 3:
                timeToNextTrain[0] = 3500;
                timeToNextTrain[1] = 5000;
                nTrainColours = 3;
                rachaParaSiguienteNivel = 3;
                maxFails = 2;
                break;
            case 4:
                timeToNextTrain[0] = 3000;
                timeToNextTrain[1] = 5000;
                nTrainColours = 3;
                rachaParaSiguienteNivel = 4;
                maxFails = 2;
                break;
            case 5:
                timeToNextTrain[0] = 3000;
                timeToNextTrain[1] = 4500;
                nTrainColours = 4;
                rachaParaSiguienteNivel = 5;
                maxFails = 2;
                break;
            case 6:
                timeToNextTrain[0] = 3000;
                timeToNextTrain[1] = 4500;
                nTrainColours = 5;
                rachaParaSiguienteNivel = 5;
                maxFails = 2;
                break;
            case 7:
                timeToNextTrain[0] = 2500;
                timeToNextTrain[1] = 3500;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 6;
                maxFails = 3;
                break;
            case 8:
                timeToNextTrain[0] = 2500;
                timeToNextTrain[1] = 3500;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 6;
                maxFails = 3;
                break;
            case 9:
                timeToNextTrain[0] = 2000;
                timeToNextTrain[1] = 3000;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 7;
                maxFails = 3;
                break;
            default:
                timeToNextTrain[0] = 2000;
                timeToNextTrain[1] = 2000;
                nTrainColours = 6;
                rachaParaSiguienteNivel = nivel - 2;
                maxFails = 4;
                break;
        }
    }

    /**
     * A level-up resets rachaFallos, so the demotion check cannot also fire in the same call. A
     * demotion only happens while nivel is above 1 and within one of dificultad. Example: with
     * dificultad 6, level 5 drops to 4, but level 4 stays at 4 because 6-4 is not below 2.
     */
    private void cargarParametrosTrenes(){
        if(rachaNivel >= rachaParaSiguienteNivel){
            numeroDeAumentos++;
            nivel++;
            rachaNivel = 0;
            rachaFallos= 0;
        }
        if(rachaFallos >= maxFails){
            if(nivel > 1 && dificultad - nivel < 2){
                nivel--;
            }
            rachaNivel = 0;
            rachaFallos= 0;
        }
    }
    /**
     * Shows the points just earned with a scale animation, then a fade, and hides the text when
     * the fade ends.
     */
    public void showAnimPoints( int puntosAnadidos){
        final TextView tvPuntosGanados = findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText( "+" + puntosAnadidos);

        Animation mAnimationpuntos = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.puntos_scale);

        mAnimationpuntos.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Animation mAlphamationpuntos = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);

                mAlphamationpuntos.setAnimationListener(new Animation.AnimationListener() {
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
                tvPuntosGanados.startAnimation(mAlphamationpuntos);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(mAnimationpuntos);

    }
    /**
     * Shows the right or wrong icon on the station's answer view for one animation run, then hides
     * it.
     */
    public void animantionRespuesta(final ImageView ivAnimar, final boolean respuestaCorrecta){

        if(respuestaCorrecta){
            ivAnimar.setImageResource(R.drawable.concentration2_acierto);
        }else{
            ivAnimar.setImageResource(R.drawable.concentration2_error);
        }

        Animation mAnimationRespuesta = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.concentration2_animation_respuesta);

        mAnimationRespuesta.setAnimationListener(new Animation.AnimationListener() {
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
        ivAnimar.startAnimation(mAnimationRespuesta);

    }

    /**
     * Only total streaks of 5, 10, 20, 40, 60 or 80 change ivRacha. Each of these plays a slide
     * animation followed by a fade that hides it, and every other value does nothing.
     */
    public void rachaAnimation(int racha){

        switch (racha){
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
        if (racha == 5 || racha == 10 || racha == 20 || racha == 40 || racha == 60 || racha == 80) {

            Animation rachaTrasladar = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.racha_trasladar);

            rachaTrasladar.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    Animation rachaDesaparecer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);

                    rachaDesaparecer.setAnimationListener(new Animation.AnimationListener() {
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
                    ivRacha.startAnimation(rachaDesaparecer);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            ivRacha.setVisibility(View.VISIBLE);
            ivRacha.startAnimation(rachaTrasladar);
        }


    }
}
