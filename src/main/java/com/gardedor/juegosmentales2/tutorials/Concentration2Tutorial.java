/*
 * Runs a guided tutorial for the train-routing game on the same layout the game uses. onCreate
 * places the route view, five rotating switch buttons, a station view and six per-station streak
 * labels and answer layouts, then shows an intro dialog. The dialog callbacks (TutorialClicked,
 * then nextClicked) start a LongOperation chain that adds a train on the track chosen by the
 * current switches and keeps adding trains after random delays. Each switch tap reroutes every
 * train through rutaResultado. When a train reaches a station, trainIsArrived checks it against
 * Concentration2Resources.ordenEstaciones, and a correct arrival stops all trains and shows the
 * closing dialog. The static imBarra and the Concentration2Resources screen and distance fields
 * are written here and shared with the other views.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.Concentration2;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.Concentration2BarraImageButton;
import com.gardedor.juegosmentales2.resources.Concentration2Resources;
import com.gardedor.juegosmentales2.resources.Concentration2RutaView;
import com.gardedor.juegosmentales2.resources.Concentration2StationView;
import com.gardedor.juegosmentales2.resources.Concentration2TrainView;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

public class Concentration2Tutorial extends FragmentActivity implements View.OnClickListener,
        TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener,
        Concentration2TrainView.TrainArriveListener,  DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText
        , DialogTutorialFin.DialogTutorialFinListener {

    PersistanceData persistanceData;
    private SoundSystem soundSystem;
    /**
     * Size in dp, converted with dpToPixels, by which the answer layouts are shifted up and, for
     * some stations, left of the station centre.
     */
    private final static int RESPUESTASIZE = 40;
    Concentration2RutaView rutas;
    //BARRA PARA CONTROL DE LOS CAMIONES
    public static Concentration2BarraImageButton[] imBarra;
    /**
     * Route index per train, read at the same index as trainView; onClick inserts the freshly
     * computed value at index s and reads it straight back.
     */
    ArrayList<Integer> ruta;
    /**
     * Trains in creation order; a train's list index equals the id it was built with
     * (createdTrains at that moment), which trainIsArrived relies on to find it.
     */
    private ArrayList<Concentration2TrainView> trainView;
    Context ctx;
    Concentration2StationView stacionPrueba;
    public static Path[] rutaPath;
    private boolean isTimeOver = false;
    /**
     * Set on the first correct arrival; onPostExecute checks it so no further LongOperation cycle
     * is started.
     */
    private boolean isTutorialFin = false;

    Activity activity;
    RelativeLayout _relativeLayoutfons;
    private ImageView ivRacha;
    //VARIABLES DE JUEGO
    int dificultad;
    int puntuacion;
    /**
     * Starts at 3, so cargarNivel keeps the 3500/5000/8000 ms delays, three colours and a streak
     * target of 5 until nivel changes.
     */
    private int nivel = 3;
    private int maxRacha = 0;
    private int rachaTotal = 0;
    /**
     * One streak counter per station, indexed by station id 0..5 like tvRachaCamion.
     */
    private int rachaCamion[];
    /**
     * Compared with rachaParaSiguienteNivel in cargarParametrosTrenes and reset on a wrong answer.
     */
    private int rachaNivel = 0;
    //Contadores para añadir los trenes
    int createdTrains;
    //TIEMPOS DE AÑADIR TRENES
    private long timeToNextTrain[] = {4500,5000,7000};
    private int nTrainColours = 3;//NUMERO DE COLORES DE TRENES QUE HAY POR DEFECTO

    private LinearLayout[] llRespuestaCamion;
    private ImageView[] ivRespuestaCamion;
    private TextView[] tvRachaCamion;

    /**
     * Streak needed to raise nivel by one; overwritten by cargarNivel for each level.
     */
    private int rachaParaSiguienteNivel = 5;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());
        // Font loaded from the app assets and applied to the six streak labels below.
        Typeface tfRespuesta = Typeface.createFromAsset(getApplicationContext().getAssets(), "Arial Rounded MT Regular.ttf");

        // Keeps the screen awake because trains move without any touch input.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        activity = this;
        ctx = this.getApplicationContext();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size in pixels stored statically; every position below multiplies a fractional
        // constant by these, so with a 1080 px width a fraction of 0.5 would give x = 540.
        Concentration2Resources.widthCel = dm.widthPixels;
        Concentration2Resources.heightCel = dm.heightPixels;

        setContentView(R.layout.game_concentration_2);
        _relativeLayoutfons = (RelativeLayout) findViewById(R.id.layout_container);

        dificultad = this.getIntent().getIntExtra("DIFICULTAD", 6);


        //VIEW DE LAS RUTAS
        rutas = new Concentration2RutaView(this);
        // Added first so the switches, station and trains added later are drawn above the routes.
        _relativeLayoutfons.addView(rutas);

        ivRacha = (ImageView) findViewById(R.id.iv_racha);


        //INICIAR LA BARRA DE CONTROL
        imBarra = new Concentration2BarraImageButton[5];

        // Switches 0..4 get ids 4000..4004 and a position from BARCONTROLX/Y scaled to the screen;
        // as rutaResultado shows, switch 0 splits tracks 0-1 from 2-5, switch 1 picks between 0
        // and 1, and switches 2-4 each divert to their own track or pass the train on.
        imBarra[0] = new Concentration2BarraImageButton(this,(int)(Concentration2Resources.BARCONTROLX[0]*Concentration2Resources.widthCel)
                ,(int)(Concentration2Resources.BARCONTROLY[0]*Concentration2Resources.heightCel), 4000, false, Concentration2Resources.getDeviceResolution(getApplicationContext()));
        imBarra[1] = new Concentration2BarraImageButton(this,(int)(Concentration2Resources.BARCONTROLX[1]*Concentration2Resources.widthCel)
                ,(int)(Concentration2Resources.BARCONTROLY[1]*Concentration2Resources.heightCel), 4001, true, Concentration2Resources.getDeviceResolution(getApplicationContext()));
        imBarra[2] = new Concentration2BarraImageButton(this,(int)(Concentration2Resources.BARCONTROLX[2]*Concentration2Resources.widthCel)
                ,(int)(Concentration2Resources.BARCONTROLY[2]*Concentration2Resources.heightCel), 4002, true, Concentration2Resources.getDeviceResolution(getApplicationContext()));
        imBarra[3] = new Concentration2BarraImageButton(this,(int)(Concentration2Resources.BARCONTROLX[3]*Concentration2Resources.widthCel)
                ,(int)(Concentration2Resources.BARCONTROLY[3]*Concentration2Resources.heightCel), 4003, true, Concentration2Resources.getDeviceResolution(getApplicationContext()));
        imBarra[4] = new Concentration2BarraImageButton(this,(int)(Concentration2Resources.BARCONTROLX[4]*Concentration2Resources.widthCel)
                ,(int)(Concentration2Resources.BARCONTROLY[4]*Concentration2Resources.heightCel), 4004, true, Concentration2Resources.getDeviceResolution(getApplicationContext()));

        // Each switch's distance along the track, stored at the same index as imBarra so other
        // classes can compare train progress with it.
        Concentration2Resources.distanceToBar = new float[imBarra.length];
        for(int b = 0; b <imBarra.length; b++){
            imBarra[b].setOnClickListener(this);
            Concentration2Resources.distanceToBar[b] = imBarra[b].getDistance();
            _relativeLayoutfons.addView(imBarra[b]);
        }

        trainView = new ArrayList<Concentration2TrainView>();
        ruta = new ArrayList<Integer>();
        // The station view's width and height are used to size and place the streak labels below.
        stacionPrueba = new Concentration2StationView(this,Concentration2Resources.getDeviceResolution(ctx));
        _relativeLayoutfons.addView(stacionPrueba);

        //CONTADORES DE RACHA DE CADA CAMION
        rachaCamion = new int[6];
        tvRachaCamion = new TextView[6];
        tvRachaCamion[0] = (TextView) findViewById(R.id.tv_racha_camion0);
        tvRachaCamion[1] = (TextView) findViewById(R.id.tv_racha_camion1);
        tvRachaCamion[2] = (TextView) findViewById(R.id.tv_racha_camion2);
        tvRachaCamion[3] = (TextView) findViewById(R.id.tv_racha_camion3);
        tvRachaCamion[4] = (TextView) findViewById(R.id.tv_racha_camion4);
        tvRachaCamion[5] = (TextView) findViewById(R.id.tv_racha_camion5);

        for(int c=0; c<tvRachaCamion.length; c++){
            tvRachaCamion[c].setTypeface(tfRespuesta);
            tvRachaCamion[c].setWidth(stacionPrueba.getStationWith());
            tvRachaCamion[c].setHeight(stacionPrueba.getStationHeight());
            // Stations 0, 1 and 5 get their label shifted left by 22% of the station width, the
            // others right by 22%; with a 100 px station the label's left edge is at centre - 50 -
            // 22 or centre - 50 + 22.
            if(c ==0 || c == 1 || c==5 ) {
                tvRachaCamion[c].setX((int)(Concentration2Resources.POSICIONSTACIONX[c] * Concentration2Resources.widthCel - (stacionPrueba.getStationWith()/2) - stacionPrueba.getStationWith()*0.22));
            }
            else{
                tvRachaCamion[c].setX((int)(Concentration2Resources.POSICIONSTACIONX[c] * Concentration2Resources.widthCel - (stacionPrueba.getStationWith()/2) + stacionPrueba.getStationWith()*0.22));

            }
            // The label is raised by half the station height plus 23% of it, so it sits above the
            // station's centre.
            tvRachaCamion[c].setY((int)((Concentration2Resources.POSICIONSTACIONY[c] * Concentration2Resources.heightCel)-(stacionPrueba.getStationHeight()/2) - stacionPrueba.getStationHeight()*0.23));


            //CONTENEDORES DE LAS RESPUESTAS DE LOS CAMIONES
            llRespuestaCamion = new LinearLayout[6];
            llRespuestaCamion[0] = (LinearLayout) findViewById(R.id.ll_repuesta_camion0);
            llRespuestaCamion[1] = (LinearLayout) findViewById(R.id.ll_repuesta_camion1);
            llRespuestaCamion[2] = (LinearLayout) findViewById(R.id.ll_repuesta_camion2);
            llRespuestaCamion[3] = (LinearLayout) findViewById(R.id.ll_repuesta_camion3);
            llRespuestaCamion[4] = (LinearLayout) findViewById(R.id.ll_repuesta_camion4);
            llRespuestaCamion[5] = (LinearLayout) findViewById(R.id.ll_repuesta_camion5);

            if(c ==0 || c == 1 || c==5 ) {
                llRespuestaCamion[c].setX(Concentration2Resources.POSICIONSTACIONX[c] * Concentration2Resources.widthCel - Concentration2Resources.dpToPixels(getApplicationContext(),RESPUESTASIZE));

            }
            else{
                llRespuestaCamion[c].setX(Concentration2Resources.POSICIONSTACIONX[c] * Concentration2Resources.widthCel);

            }
            // Every answer layout is raised RESPUESTASIZE dp above its station centre.
            llRespuestaCamion[c].setY((Concentration2Resources.POSICIONSTACIONY[c] * Concentration2Resources.heightCel)- Concentration2Resources.dpToPixels(getApplicationContext(), RESPUESTASIZE));

            //IMAGEVIEW DE LAS RESPUESTAS
            ivRespuestaCamion = new ImageView[6];
            ivRespuestaCamion[0] = (ImageView) findViewById(R.id.iv_repuesta_camion0);
            ivRespuestaCamion[1] = (ImageView) findViewById(R.id.iv_repuesta_camion1);
            ivRespuestaCamion[2] = (ImageView) findViewById(R.id.iv_repuesta_camion2);
            ivRespuestaCamion[3] = (ImageView) findViewById(R.id.iv_repuesta_camion3);
            ivRespuestaCamion[4] = (ImageView) findViewById(R.id.iv_repuesta_camion4);
            ivRespuestaCamion[5] = (ImageView) findViewById(R.id.iv_repuesta_camion5);

        }

        // The cast requires the fragment in fragment3 to be a BannerFragment; any other type
        // throws ClassCastException.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment3);
        ((BannerFragment) fragment).finJuego(false);
        // 731 is the same game id that getGame returns and the other tutorial dialogs receive.
        DialogTutorialMain dialog = new DialogTutorialMain(this, 731);
        dialog.show();
        // Reports the start of the tutorial to Firebase Analytics through the shared static
        // instance.
        Bundle params = new Bundle();
        params.putString("Game","Concentration-Package");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN,params);

    }

    /**
     * Only the switch buttons register this listener, so the cast holds. After the tapped switch
     * rotates, every train's route is recomputed from the new switch states; a
     * NullPointerException for one train is ignored and the loop goes on with the next.
     */
    @Override
    public void onClick(View v) {

        ((Concentration2BarraImageButton)(v)).setRotation();

        for(int s=0; s<trainView.size(); s++){
            try{

                ruta.add(s, rutaResultado(imBarra, trainView.get(s)));
                trainView.get(s).setRuta(ruta.get(s));

            }catch (NullPointerException e){
            }


        }

    }

    /**
     * Returns the track 0..5 a train will end on, given the switches it has not yet passed. A
     * switch counts only if the train's distance is at most that switch's distance and its current
     * route still runs through it; otherwise the current route is kept. Example: a train before
     * switch 0 with switch 0 horizontal, switch 2 not horizontal and switch 3 horizontal gets
     * track 3.
     */
    public int rutaResultado(Concentration2BarraImageButton[] imageButton, Concentration2TrainView trainV){
        //SI EL TREN ESTA LLEGANDO A ALGUNA VIA NO PUEDEN CAMBIAR DE RUTA
        if(!trainV.getIsArriving()){
            if(trainV.getDistance() <= imageButton[0].getDistance()) {
                if (!imageButton[0].getIsHorizontal()) {
                    if(!imageButton[1].getIsHorizontal())
                        return 1;
                    else
                        return 0;
                }
                else {
                    if(!imageButton[2].getIsHorizontal()) {
                        if (!imageButton[3].getIsHorizontal()) {
                            if(!imageButton[4].getIsHorizontal()) {
                                return 5;
                            }
                            else
                                return 4;
                        }
                        else
                            return 3;
                    }
                    else
                        return 2;
                }
            }
            else if(trainV.getDistance() <= imageButton[1].getDistance() && ((trainV.getRuta() == 0 || trainV.getRuta() == 1))){
                if (!imageButton[1].getIsHorizontal()) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            else if(trainV.getDistance() <= imageButton[2].getDistance() && ((trainV.getRuta() == 2) || trainV.getRuta() == 3 || trainV.getRuta() == 4 || trainV.getRuta() == 5)){
                if(!imageButton[2].getIsHorizontal()) {
                    if (!imageButton[3].getIsHorizontal()) {
                        if(!imageButton[4].getIsHorizontal()) {
                            return 5;
                        }
                        else
                            return 4;
                    }
                    else
                        return 3;
                }
                else
                    return 2;
            }
            else if(trainV.getDistance() <= imageButton[3].getDistance() && ((trainV.getRuta() == 3) || trainV.getRuta() == 4 || trainV.getRuta() == 5)){
                if (!imageButton[3].getIsHorizontal()) {
                    if(!imageButton[4].getIsHorizontal()) {
                        return 5;
                    }
                    else
                        return 4;
                }
                else
                    return 3;
            }
            else if(trainV.getDistance() <= imageButton[4].getDistance() && ((trainV.getRuta() == 4) || trainV.getRuta() == 5)){
                if (!imageButton[4].getIsHorizontal()) {
                    return 5;
                }
                else
                    return 4;
            }
        }
        // Reached when the train is arriving or has passed every switch that could still change
        // its route.
        return trainV.getRuta();
    }

    /**
     * Gives the track for a train that has not passed any switch, using the same order as the
     * first branch of rutaResultado. With no switch horizontal the result is 1; with every switch
     * horizontal it is 2.
     */
    public int railTrenSalida(Concentration2BarraImageButton[] imageButton){
        boolean[] _direction = new boolean[imageButton.length];
        for(int c=0; c<imageButton.length; c++) {
            _direction[c] = imageButton[c].getIsHorizontal();
        }

        if (!_direction[0]){
            if(!_direction[1])
                return 1;
            else
                return 0;
        }
        else {
            if(!_direction[2]) {
                if (!_direction[3]) {
                    if(!_direction[4]) {
                        return 5;
                    }
                    else
                        return 4;
                }
                else
                    return 3;
            }
            else
                return 2;
        }


    }


    /**
     * One spawn cycle: onPreExecute adds a train on the UI thread, doInBackground sleeps a random
     * delay off the UI thread, and onPostExecute starts the next cycle unless the tutorial has
     * ended or the activity is finishing.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {


                // nextInt(3) yields 0..2, matching the three entries of timeToNextTrain.
                Random r = new Random();
                //Esperar un tiempo aleatorio hasta el siguiente tren
                Thread.sleep(timeToNextTrain[r.nextInt(3)]);
            }catch (InterruptedException e){
                // Clears the interrupt flag; the cycle still returns normally, so onPostExecute
                // goes on to start the next one.
                Thread.interrupted();
            }
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            // Stays -1 if no entry of ordenEstaciones equals 5, and is then passed to the train as
            // its order position.
            int indexOrder = -1;
            //Añadir el tren en la ruta

            //BUSCAR LA POSICION DONDE ESTA 5 EN EL ORDEN ESTABLECIDO
            for(int i = 0; i<Concentration2Resources.ordenEstaciones.size(); i++){
                // The Integer from the list is unboxed, so this compares values rather than
                // references.
                if(Concentration2Resources.ordenEstaciones.get(i) == 5){
                    indexOrder = i;
                    break;
                }
            }

            // Adding at index createdTrains keeps each train's list index equal to its id.
            trainView.add(createdTrains, new Concentration2TrainView(ctx, indexOrder , railTrenSalida(imBarra), createdTrains, 6, activity));
            _relativeLayoutfons.addView(trainView.get(createdTrains));
            createdTrains++;
            ((ViewGroup)stacionPrueba.getParent()).removeView(stacionPrueba);
            _relativeLayoutfons.addView(stacionPrueba);
        }

        @Override
        protected void onPostExecute(String result) {
            //Tutorial acabado o pantalla cerrada: no mas trenes
            if(!isTutorialFin && !isFinishing()) {
                LongOperation myOp = new LongOperation();
                myOp.execute();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {



        }
    }
    /**
     * Marks the newest train as the last one; it needs at least one train in trainView, since an
     * empty list makes get(size - 1) throw.
     */
    @Override
    public void timeIsOver(){
        isTimeOver = true;
        //Marcar el último tren
        trainView.get(trainView.size()-1).setLastTrain(true);

    }

    /**
     * The answer is correct when the station reached equals the entry at the train's order
     * position; for example, with ordenEstaciones starting with 5, a train at position 0 arriving
     * at station 5 is correct.
     */
    @Override
    public void trainIsArrived(int idTren, int idEstacion,int posicionOrdenEstacion) {
        respuestaCorrecta(Concentration2Resources.ordenEstaciones.get(posicionOrdenEstacion) == idEstacion, idEstacion, trainView.get(idTren).getLastTrain());

    }


    /**
     * A wrong answer plays the error sound, resets all six station streaks and their labels to 0
     * and clears rachaNivel and rachaTotal. A correct answer sets isTutorialFin so no new cycle
     * starts, shows the closing dialog and stops every train.
     */
    private void respuestaCorrecta(boolean resultado, int id, boolean lastTrain){
        // id indexes ivRespuestaCamion, so it must be a station id from 0 to 5.
        animantionRespuesta(ivRespuestaCamion[id], resultado);
        if(!resultado){
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            for(int r=0; r<tvRachaCamion.length; r++) {
                rachaCamion[r] = 0;
                tvRachaCamion[r].setText(rachaCamion[r] + "");
            }
            rachaNivel = 0;
            rachaTotal =0;
        }else{
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            isTutorialFin = true;

            DialogTutorialFin dialog = new DialogTutorialFin(this, 731);
            dialog.show();

            for(int t =0; t < trainView.size(); t++){
                trainView.get(t).setIsStop(true);
            }
        }
        // Level promotion runs before cargarNivel so a raised nivel takes effect in the same call.
        cargarParametrosTrenes();
        cargarNivel();
    }



    /**
     * Sets the three spawn delays, the number of train colours and the streak target from nivel;
     * any value outside 1..9 falls to the default of 2500 ms, six colours and a target of 10.
     */
    private void cargarNivel(){
        switch (nivel){
            case 1:
                timeToNextTrain[0] = 5000;
                timeToNextTrain[1] = 5000;
                timeToNextTrain[2] = 5000;
                nTrainColours = 1;
                rachaParaSiguienteNivel = 2;
                break;
            case 2:
                timeToNextTrain[0] = 5000;
                timeToNextTrain[1] = 5000;
                timeToNextTrain[2] = 5000;
                nTrainColours = 2;
                rachaParaSiguienteNivel = 3;
                break;
            case 3:
                timeToNextTrain[0] = 3500;
                timeToNextTrain[1] = 5000;
                timeToNextTrain[2] = 8000;
                nTrainColours = 3;
                rachaParaSiguienteNivel = 5;
                break;
            case 4:
                timeToNextTrain[0] = 3500;
                timeToNextTrain[1] = 4000;
                timeToNextTrain[2] = 6000;
                nTrainColours = 4;
                rachaParaSiguienteNivel = 6;
                break;
            case 5:
                timeToNextTrain[0] = 4000;
                timeToNextTrain[1] = 4000;
                timeToNextTrain[2] = 4000;
                nTrainColours = 4;
                rachaParaSiguienteNivel = 8;
                break;
            case 6:
                timeToNextTrain[0] = 4000;
                timeToNextTrain[1] = 4000;
                timeToNextTrain[2] = 4000;
                nTrainColours = 5;
                rachaParaSiguienteNivel = 8;
                break;
            case 7:
                timeToNextTrain[0] = 3500;
                timeToNextTrain[1] = 3500;
                timeToNextTrain[2] = 3500;
                nTrainColours = 5;
                rachaParaSiguienteNivel = 8;
                break;
            case 8:
                timeToNextTrain[0] = 3500;
                timeToNextTrain[1] = 3500;
                timeToNextTrain[2] = 3500;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 8;
                break;
            case 9:
                timeToNextTrain[0] = 2500;
                timeToNextTrain[1] = 2500;
                timeToNextTrain[2] = 2500;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 8;
                break;
            default:
                timeToNextTrain[0] = 2500;
                timeToNextTrain[1] = 2500;
                timeToNextTrain[2] = 2500;
                nTrainColours = 6;
                rachaParaSiguienteNivel = 10;
                break;

        }

    }

    /**
     * Raises nivel by one and restarts the level streak once rachaNivel reaches the current
     * target, for example 5 at level 3.
     */
    private void cargarParametrosTrenes(){

        if(rachaNivel >= rachaParaSiguienteNivel){
            nivel++;
            rachaNivel = 0;
        }

    }

    /**
     * Answers for the top bar: the chronometer is shown and started, while the progress bar and
     * lives are hidden.
     */
    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    public boolean isProgressBarVisible(){
        return false;
    }
    @Override
    public boolean startChronometer() {
        return true;
    }
    public boolean isLivesVisible(){
        return false;
    }

    @Override
    public void transitionFinished() {
    }


    /**
     * Returning false means no fragment transition is played.
     */
    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    /**
     * true waits two seconds through StopTread and then shows the text dialog; false skips the
     * tutorial and opens the game with the same difficulty, finishing this activity so back does
     * not return to it.
     */
    @Override
    public void TutorialClicked(boolean status) {
        if(status) {
            StopTread stp = new StopTread();
            stp.execute();
        }
        else{
            Intent intent = new Intent(getApplicationContext(),Concentration2.class);
            intent.putExtra("DIFICULTAD",dificultad);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Back in the intro dialog closes the tutorial.
     */
    @Override
    public void OnKeyBack(boolean value) {
        finish();
    }

    @Override
    public void OnKeyBackText(boolean value) {

    }

    /**
     * Waits two seconds off the UI thread, then shows DialogTutorial from onPostExecute, which
     * runs on the UI thread as dialogs require.
     */
    private class StopTread extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {
            try {
                Thread.sleep(2000);
            }catch (InterruptedException e){
                Thread.interrupted();
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            DialogTutorial dialog = new DialogTutorial(Concentration2Tutorial.this, 731,1,false);
            dialog.show();

        }
    }

    /**
     * Starts the first spawn cycle; each later cycle is started by the previous one's
     * onPostExecute, so each call here starts its own chain.
     */
    @Override
    public void nextClicked(boolean value) {
        LongOperation myOp = new LongOperation();
        myOp.execute();
    }

    @Override
    public int getGame() {
        return 731;
    }

    /**
     * Leaves the tutorial for the real game with the same difficulty and finishes this activity.
     */
    @Override
    public void clickFin() {
        Intent intent = new Intent(getApplicationContext(),Concentration2.class);
        intent.putExtra("DIFICULTAD",dificultad);
        startActivity(intent);
        finish();
    }

    /**
     * Back in the closing dialog closes the tutorial without opening the game.
     */
    @Override
    public void OnKeyBackFin() {
        finish();
    }

    /**
     * Animación de los puntos
     * */
    public void showAnimPoints(int puntos){
        // Shows "+N", plays the scale animation, then starts the fade only from its onAnimationEnd
        // so the two run in sequence, and finally hides the text; final lets the listeners reach
        // the view.
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);
        tvPuntosGanados.setText("+"+puntos);
        Animation puntSc = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_scale);

        puntSc.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation puntAp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.puntos_alpha);
                puntAp.setAnimationListener(new Animation.AnimationListener() {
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

                tvPuntosGanados.startAnimation(puntAp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(puntSc);
    }
    /**
     * Animacion de acierto y fallo
     * */
    public void animantionRespuesta(final ImageView ivAnimar, boolean acierto){

        // The check or error image is set before the animation, and the view stays visible only
        // while it plays.
        if(acierto){
            ivAnimar.setImageResource(R.drawable.concentration2_acierto);
        }
        else{
            ivAnimar.setImageResource(R.drawable.concentration2_error);
        }

        Animation animRespuesta = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.concentration2_animation_respuesta);
        animRespuesta.setAnimationListener(new Animation.AnimationListener() {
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

        ivAnimar.startAnimation(animRespuesta);
    }

    /**
     * Only streaks of 5, 10, 20, 40, 60 and 80 set a badge image and play the move-then-fade
     * sequence; any other value, such as 7, leaves ivRacha untouched.
     */
    public void rachaAnimation(int numeroRacha){


        switch (numeroRacha){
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

        // Same values as the switch above, so the badge is never shown without an image chosen for
        // this call.
        if(numeroRacha == 5 || numeroRacha == 10|| numeroRacha == 20 || numeroRacha == 40 || numeroRacha == 60 || numeroRacha == 80){
            Animation rcSc = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_trasladar);
            rcSc.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Animation rcAp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.racha_desaparecer);
                    rcAp.setAnimationListener(new Animation.AnimationListener() {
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
                    ivRacha.startAnimation(rcAp);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            ivRacha.setVisibility(View.VISIBLE);
            ivRacha.startAnimation(rcSc);
        }
    }

}
