/*
 * Runs a spatial puzzle as a loop of rounds inside one activity. Each round picks a bag layout
 * (caso) and a cell count from the level, then fills cells of the base face and of one or more
 * flap faces with one-, two- and three-cell pieces, and the player drags the camera image onto a
 * base cell. cargarLayout builds the round, and maletaMeterObjetos and the colocar* methods place
 * pieces while recording every filled cell, in base-grid numbering, in posicionObjetos.
 * MyDragListener counts a drop as a hit when its cell is not in that list. flipBag then plays the
 * flap animations, and respuetaCorrecta updates score, streak, lives and the bonus bar; each
 * animation chain ends by emptying the container and calling cargarLayout for the next round. The
 * game ends through showIntestitial, which leads to finJuego either directly or after an
 * interstitial ad closes.
 */
package com.gardedor.juegosmentales2.games;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.gardedor.juegosmentales2.resources.SpatialFlipAnimationBag;
import com.gardedor.juegosmentales2.resources.SpatialObjetosMaleta;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpatialNew extends FragmentActivity implements TopFragment.TopFragmentListener,FragmentTransition.FragmentTransitionListener {

    /**
     * Overlay images for the bonus-time and streak effects; each is made visible only while its
     * animation runs and set to GONE when that animation ends.
     */
    ImageView ivFiveSeconds;
    ImageView ivRacha;

    /**
     * Progress toward a time bonus: progress counts hits since the last bonus and progressMax is
     * how many are needed. progressMax starts at 6 in onCreate and grows by one after each bonus,
     * while a miss resets progress to 0 without touching progressMax.
     */
    private int progressMax;
    private int progress;
    /**
     * Lives left, starting at 3. respuetaCorrecta ends the game when a miss brings this to 0 or
     * below, and finJuego multiplies the score by it when it is still positive.
     */
    private int vidas;
    /**
     * Current run of consecutive hits, reset to 0 by any miss; rachaAnimation shows a banner when
     * it reaches 5, 10, 20, 40, 60 or 80.
     */
    private int racha;
    /**
     * Score, raised by 12 on each hit and never lowered by a miss; finJuego may multiply it by the
     * remaining lives.
     */
    int puntuacion;
    /**
     * Chronometer time divided by 1000, recorded only when the last life is lost. It stays 0 when
     * the game ends by timeout, and finJuego then derives a time from numeroDeAumentos instead.
     */
    private int tiempoTermina;
    /**
     * Count of time bonuses earned; each one also added 5 seconds to the chronometer, and finJuego
     * uses the count for the timeout case.
     */
    private  int numeroDeAumentos;
    private PersistanceData persistanceData;
    private SoundSystem soundSystem;
    private InterstitialAd interstitialAd;
    private LinearLayout rl;
    /**
     * juegoEmpezado is false only during the first cargarLayout call from onCreate, which
     * therefore builds a bag with no pieces. isGameFinished is set by finJuego and makes the touch
     * listener refuse new drags and the Back key open the scores screen.
     */
    boolean juegoEmpezado;
    boolean isGameFinished;
    /**
     * Difficulty level, 0 at start and raised by one per hit; elegirDificultad reads it each time
     * a round is built, so a hit makes the next round's draw use the new level's weights.
     */
    int level;
    LayoutInflater layoutInflater;

    /**
     * Five percentage weights, one per difficulty band in the order very easy, easy, normal, hard,
     * very hard, set from level by elegirDificultad before the band draw.
     */
    int[] opcionesIniciales;
    /**
     * Number of grid cells to fill this round. maletaMeterObjetos splits it into pieces covering
     * one, two or three cells whose sizes add up to it.
     */
    int numeroObjetos;
    /**
     * Bag layout of the current round, 1 to 8. It selects the inflated layout, which view arrays
     * are filled, the grid size used by objetoSimple and transformacionCoordenadas, the piece
     * helpers used, and the flip sequence.
     */
    private int caso;



    /**
     * Exclusive upper bounds passed to Random.nextInt when picking which picture a piece uses: 11
     * one-cell pictures, 2 horizontal two-cell, 3 vertical two-cell and 4 three-cell shapes for
     * each three-cell helper. The chosen index is handed to SpatialObjetosMaleta to fetch the
     * image or images.
     */
    private final int NUMERODEOBJETOSSIMPLES=11;
    final int NUMERODESOLIDOS1X2HORIZONTAL=2;
    final int NUMERODESOLIDOS2X1VERTICAL=3;
    final int NUMEROSOLIDOS3PIEZAS =4;
    final int NUMEROSOLIDOS3PIEZAS3x4=4;

    /**
     * Picture indexes already used this round for each piece kind, read by the retry loops so a
     * picture is chosen at most once per round. posicionObjetos holds every filled cell in
     * base-grid numbering and is the list the drop check reads. cargarObjetos replaces all four
     * with empty lists each round.
     */
    List<Integer> objetosDoblesHorizontalesElegidos;
    List<Integer> objetosDoblesVerticalElegidos;
    List<Integer> posicionObjetos;
    List<Integer> objetosSimplesElegidos;

    /**
     * Column count of the current grid: 3 for caso 2 and 2 for every other layout. A cell index i
     * lies at row i/divisor and column i%divisor, so with divisor 3 index 7 is row 2, column 1.
     */
    int divisor;

    /**
     * Number of cells recorded so far this round. The two-cell placement loops read
     * posicionObjetos starting at this index, so it must equal posicionObjetos.size() before each
     * such call; every placement method advances it by the cells it added.
     */
    private int objetosColocados;
    /**
     * Per-layout view grids indexed [row][column], filled by cargarLayout: mainN holds the base
     * face cells and cameraN the drop targets laid over them in the same shape. Only the arrays
     * for the current caso are refreshed in a round, and the others keep views from earlier
     * rounds.
     */
    LinearLayout[][] main1;
    LinearLayout[][] main2;
    LinearLayout[][] main3;
    LinearLayout[][] main4;
    LinearLayout[][] main5;
    LinearLayout[][] main6;
    LinearLayout[][] main7;
    LinearLayout[][] main8;

    LinearLayout[][] camera1;
    LinearLayout[][] camera2;
    LinearLayout[][] camera3;
    LinearLayout[][] camera4;
    LinearLayout[][] camera5;
    LinearLayout[][] camera6;
    LinearLayout[][] camera7;
    LinearLayout[][] camera8;

    /**
     * Flap grids per layout: layouts 1 and 2 have one, layouts 3 to 6 have two (back1 and back2),
     * and layouts 7 and 8 have three. maletaMeterObjetos decides which flap grids receive pieces
     * and which mirror code each one uses.
     */
    LinearLayout[][] back1_1;
    LinearLayout[][] back1_2;
    LinearLayout[][] back1_3;
    LinearLayout[][] back1_4;
    LinearLayout[][] back1_5;
    LinearLayout[][] back1_6;
    LinearLayout[][] back1_7;
    LinearLayout[][] back1_8;

    LinearLayout[][] back2_3;
    LinearLayout[][] back2_4;
    LinearLayout[][] back2_5;
    LinearLayout[][] back2_6;
    LinearLayout[][] back2_7;
    LinearLayout[][] back2_8;

    LinearLayout[][] back3_7;
    LinearLayout[][] back3_8;


    /*
   Transformacion de Coordenadas
 */
    private final int TRANSFORMACIONIZDADCHA=333;
    /**
     * Codes passed to cargarImagenesModificadas and transformacionCoordenadas to pick a mirror:
     * left-right, top-bottom, both, or none. They are only compared in switch statements, so their
     * values only need to differ from one another.
     */
    private final int TRANSFORMACIONARRIBA=334;
    private final int TRANSFORMACIONIZDAARRIBA=335;
    private final int NOTRANSFORMATION=336;
    /**
     * Decides whether the next piece may go on the base face. When false, the next colocar* call
     * puts the piece on a flap grid. When true, that call flips a coin and, on true, draws the
     * piece unmirrored on the base face. Callers set it to true between pieces and, in most
     * branches, back to false at the end.
     */
    private boolean capaTopUsada;



    /*
    Cargar Dificultad
     */


    public void opcionesMuyDificil(){
        // Very hard band: caso 7 or 8 with equal odds; caso 7 fills 3 cells and caso 8 fills 4 or
        // 5. Each band method seeds its own Random from the current time.
        Random rnd=new Random(System.currentTimeMillis());
        caso=rnd.nextInt(2)+7;
        switch (caso) {
            case 7:
                numeroObjetos = 3;
                break;
            case 8:
                numeroObjetos = rnd.nextInt(2)+4;
                break;
            default:
                break;
        }
    }
    /**
     * Hard band: draws caso 5 or 6. Caso 5 fills 3 cells and caso 6 fills 1 to 3.
     */
    public void opcionesDificiles(){
       Random rnd=new Random(System.currentTimeMillis());
       caso=rnd.nextInt(2)+5;
       switch (caso){
           case 5:
               numeroObjetos=3;
               break;
           case 6:
               numeroObjetos=rnd.nextInt(3)+1;
               break;
           case 7:
               numeroObjetos=2;
               break;
           case 8:
               numeroObjetos=rnd.nextInt(1)+2;
               break;
       }

    }
    /**
     * Normal band: caso 3 with 5 to 7 cells, or caso 4 with 4 or 5 cells.
     */
    public void opcionesNormales(){
        Random rnd=new Random(System.currentTimeMillis());
         caso=rnd.nextInt(2)+3;
        switch (caso){
            case 3:
                numeroObjetos=rnd.nextInt(3)+5;
                break;
            case 4:
                numeroObjetos=rnd.nextInt(2)+4;
                break;
            case 5:
                numeroObjetos=rnd.nextInt(3)+1;
                break;
            case 6:
                numeroObjetos=rnd.nextInt(2)+1;
                break;
        }
    }
    /**
     * Very easy band: caso 1 or 2, each filling 1 to 4 cells.
     */
    public void opcionesMuyFacil(){
        Random rnd=new Random(System.currentTimeMillis());
         caso=rnd.nextInt(2)+1;
        switch (caso){
            case 1:
                numeroObjetos=rnd.nextInt(4)+1;
                break;
            case 2:
                numeroObjetos=rnd.nextInt(4)+1;
                break;
        }
    }
    /**
     * Easy band: caso 1 to 4. Layouts 1 and 2 fill 4 to 7 cells, layout 3 fills 2 to 4 cells and
     * layout 4 fills 2 or 3 cells.
     */
    public void opcionesFacil(){
        Random rnd=new Random(System.currentTimeMillis());
         caso=rnd.nextInt(4)+1;
        switch (caso){
            case 1:
                numeroObjetos=rnd.nextInt(4)+4;
                break;
            case 2:
                numeroObjetos=rnd.nextInt(4)+4;
                break;
            case 3:
                numeroObjetos=rnd.nextInt(3)+2;
                break;
            case 4:
                numeroObjetos=rnd.nextInt(2)+2;
                break;
        }
    }
    /**
     * Maps level to five band weights, then draws azar in 0..99 and walks the running sum of the
     * weights to call one band method, which sets caso and numeroObjetos. Example: at level 3 the
     * weights are 25, 50, 25, so azar 30 fails azar<25, passes azar<75 and calls opcionesFacil,
     * while azar 80 passes azar<100 and calls opcionesNormales.
     */
    public void elegirDificultad(){

        // Levels 0 and 1, including the starting value 0, give the very easy band all of its
        // weight.
        if (level==0||level==1){
            opcionesIniciales=new int[]{100,0,0,0,0};
            /*
            porcentajes para los diferentes tipos de dificultad de los juegos para ver cual es el nivel de dificultad que va a haber
             */
        }else if(level==2){
            opcionesIniciales=new int[]{50,50,0,0,0};
        }
        else if(level==3){
            opcionesIniciales=new int[]{25,50,25,0,0};
        }
        else if(level==4){
            opcionesIniciales=new int[]{10,40,40,10,0};
        }
        else if(level==5){
            opcionesIniciales=new int[]{10,30,50,10,3};
        }
        else if(level==6){
            opcionesIniciales=new int[]{10,25,50,10,5};
        }
        else if(level==7){
            opcionesIniciales=new int[]{5,25,50,10,10};
        }
        else if(level==8){
            opcionesIniciales=new int[]{0,25,50,10,15};
        }
        else if(level==9){
            opcionesIniciales=new int[]{0,20,40,25,15};
        }
        else if(level==10){
            opcionesIniciales=new int[]{0,15,35,35,15};
        }
        else if(level==11){
            opcionesIniciales=new int[]{0,10,30,45,15};
        }
        else{
            // Every level above 11 keeps these weights.
            opcionesIniciales=new int[]{0,5,30,45,20};
        }
        Random rnd=new Random(System.currentTimeMillis());
        // azar below the first weight picks the very easy band. Each later test adds the next
        // weight, and the final branch takes every value at or above the sum of the first four.
        int azar=rnd.nextInt(100);
        if(azar<opcionesIniciales[0]){
            opcionesMuyFacil();
        }else if(azar<opcionesIniciales[0]+opcionesIniciales[1]){
            opcionesFacil();
        }else if(azar<opcionesIniciales[0]+opcionesIniciales[1]+opcionesIniciales[2]){
            opcionesNormales();
        }else if(azar<opcionesIniciales[0]+opcionesIniciales[1]+opcionesIniciales[2]+opcionesIniciales[3]){
            opcionesDificiles();
        }else{
            opcionesMuyDificil();
        }


    }

    /**
     * Sets up the bonus bar, lives and banner, builds the first bag without pieces, prepares the
     * end-of-game interstitial and logs the selection to Firebase Analytics. Pieces are first
     * placed when the FragmentTransition callback transitionFinished rebuilds the bag, because
     * juegoEmpezado is true by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.game_spatial);
        // The top fragment displays the bonus bar, lives, level, score and chronometer;
        // respuetaCorrecta and the listener callbacks update it through this same lookup.
        TopFragment topFragment=(TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        progressMax=6;
        progress=0;
        // Shows 0 of 6 toward the first time bonus.
        topFragment.progressMemory(progress,progressMax);
        vidas=3;
        topFragment.setLives(3);
        BannerFragment bannerFragment =(BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        // Tells the banner fragment the game is not over; finJuego passes true at the end.
        bannerFragment.finJuego(false);
        isGameFinished=false;
        // Makes the hardware volume keys act on the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // rl is the container each round's bag layout is added to, and it is emptied before every
        // rebuild.
        rl=findViewById(R.id.layout_container);
        ivFiveSeconds= findViewById(R.id.iv_five_seconds);
        ivRacha=findViewById(R.id.iv_racha);
        persistanceData=PersistanceData.getInstance(getApplicationContext());
        soundSystem =SoundSystem.getInstance(getApplicationContext());
        puntuacion=0;

        numeroDeAumentos=0;

        // Drag listeners on the top and banner fragments let a drop over them reach
        // MyDragListener, whose non-target branch makes the camera image visible again.
        findViewById(R.id.fragment).setOnDragListener(new MyDragListener());
        findViewById(R.id.fragment3).setOnDragListener(new MyDragListener());
        // First build, made while juegoEmpezado is still false, so only the layout and listeners
        // are prepared.
        cargarLayout();
        // The interstitial object is created for every user but is only loaded for non-premium
        // users.
        interstitialAd =new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        Bundle params = new Bundle();
        // Analytics item id; it is the same value getGame returns.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "743");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Spatial");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        // Premium users get no ad listener and no ad request, so showIntestitial finds no loaded
        // ad and calls finJuego directly.
        if(!Application.isPremium()){
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }

                // When an ad was shown, closing it is what ends the game.
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finJuego();
                }
            });
          loadInterstitial();


        }

    }
    /**
     * Requests the interstitial with a default AdRequest; onCreate is the only caller.
     */
    private void loadInterstitial() {
        AdRequest adRequest=new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
    /**
     * Shows the ad if it has finished loading, and finJuego then runs from onAdClosed. Otherwise
     * the game ends at once. Losing the last life and timeIsOver both route through here.
     */
    public void showIntestitial(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            // Also taken when the ad is still loading or failed to load.
            finJuego();
        }
    }



    /*
    Preparar Maletas
    *
    * */


    /*
    * Cargamos la imagenes Tapas y Camara y cargamos
    * las capas de cada una de las  bolsas
    * */
    public void cargarLayout(){

        // Picks the round's caso and cell count, inflates the matching bag into rl, looks up its
        // face and camera cells into that caso's arrays, and wires drag and touch listeners.
        // Callers empty rl first, because findViewById returns the first match in the activity and
        // stale bags would shadow the new ids.
        elegirDificultad();

        // Caso 2 is the only three-column grid (4 by 3); all other layouts have two columns.
        if (caso!=2) {
            divisor=2;
        }else{
            divisor=3;
        }


        layoutInflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


        switch (caso){
            case 1:
                // Layout 1: a 4 by 2 base with one flap grid, back1_1. The inflated bag is
                // appended to rl.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x2_new,null));
                // The bag and the outer container also get drop listeners, so a drop that misses
                // the camera cells is still received and the image is shown again.
                findViewById(R.id.layout4x2new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());


                // Row-major order: main1[r][c] is cell r*2+c, the numbering used by
                // posicionObjetos, objetoSimple and the drop check.
                main1 = new LinearLayout[4][2];
                main1[0][0] = (LinearLayout) findViewById(R.id.face1_1_base_00);
                main1[0][1] = (LinearLayout) findViewById(R.id.face1_1_base_01);
                main1[1][0] = (LinearLayout) findViewById(R.id.face1_1_base_10);
                main1[1][1] = (LinearLayout) findViewById(R.id.face1_1_base_11);
                main1[2][0] = (LinearLayout) findViewById(R.id.face1_1_base_20);
                main1[2][1] = (LinearLayout) findViewById(R.id.face1_1_base_21);
                main1[3][0] = (LinearLayout) findViewById(R.id.face1_1_base_30);
                main1[3][1] = (LinearLayout) findViewById(R.id.face1_1_base_31);

                // back1_1 is filled from the izda ids and receives every flap piece of layout 1.
                back1_1=new LinearLayout[4][2];
                back1_1[0][0]=(LinearLayout) findViewById(R.id.face1_1_izda_00);
                back1_1[0][1]=(LinearLayout)findViewById(R.id.face1_1_izda_01);
                back1_1[1][0]=(LinearLayout)findViewById(R.id.face1_1_izda_10);
                back1_1[1][1]=(LinearLayout)findViewById(R.id.face1_1_izda_11);
                back1_1[2][0]=(LinearLayout)findViewById(R.id.face1_1_izda_20);
                back1_1[2][1]=(LinearLayout)findViewById(R.id.face1_1_izda_21);
                back1_1[3][0]=(LinearLayout)findViewById(R.id.face1_1_izda_30);
                back1_1[3][1]=(LinearLayout)findViewById(R.id.face1_1_izda_31);

                // camera1 has main1's shape; each of its cells is a drop target for the camera
                // image.
                camera1=new LinearLayout[4][2];
                camera1[0][0]=(LinearLayout) findViewById(R.id.face1_1_base_00_camara);
                camera1[0][1]=(LinearLayout) findViewById(R.id.face1_1_base_01_camara);
                camera1[1][0]=(LinearLayout) findViewById(R.id.face1_1_base_10_camara);
                camera1[1][1]=(LinearLayout) findViewById(R.id.face1_1_base_11_camara) ;
                camera1[2][0]=(LinearLayout) findViewById(R.id.face1_1_base_20_camara);
                camera1[2][1]=(LinearLayout) findViewById(R.id.face1_1_base_21_camara);
                camera1[3][0]=(LinearLayout) findViewById(R.id.face1_1_base_30_camara);
                camera1[3][1]=(LinearLayout) findViewById(R.id.face1_1_base_31_camara);


                // The tag becomes the ClipData label and text when the camera image is dragged, so
                // it must be set before the touch listener can fire.
                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                // In layouts 1 and 2 the touch listener is attached only after the first build;
                // layouts 3 to 8 attach it on every build.
                if (juegoEmpezado) {
                    findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                }
                // Every camera cell accepts drops, and MyDragListener maps the target back to its
                // cell index.
                for(int i=0;i<4;i++){
                    for(int j=0;j<2;j++){
                        camera1[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 2:
                // Layout 2: a 4 by 3 base, so cell indexes run 0 to 11 as r*3+c.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x3_new,null));
                findViewById(R.id.layout4x3new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());


                // main2 and camera2 have three columns, which is why divisor is 3 for this layout.
                main2 = new LinearLayout[4][3];
                main2[0][0] = (LinearLayout) findViewById(R.id.face1_2_base_00) ;
                main2[0][1] = (LinearLayout) findViewById(R.id.face1_2_base_01) ;
                main2[0][2] = (LinearLayout) findViewById(R.id.face1_2_base_02) ;
                main2[1][0] = (LinearLayout) findViewById(R.id.face1_2_base_10) ;
                main2[1][1] = (LinearLayout) findViewById(R.id.face1_2_base_11) ;
                main2[1][2] = (LinearLayout) findViewById(R.id.face1_2_base_12) ;
                main2[2][0] = (LinearLayout) findViewById(R.id.face1_2_base_20) ;
                main2[2][1] = (LinearLayout) findViewById(R.id.face1_2_base_21) ;
                main2[2][2] = (LinearLayout) findViewById(R.id.face1_2_base_22) ;
                main2[3][0] = (LinearLayout) findViewById(R.id.face1_2_base_30) ;
                main2[3][1] = (LinearLayout) findViewById(R.id.face1_2_base_31) ;
                main2[3][2] = (LinearLayout) findViewById(R.id.face1_2_base_32) ;

                back1_2=new LinearLayout[4][3];
                back1_2[0][0]= (LinearLayout) findViewById(R.id.face1_2_izda_00);
                back1_2[0][1]= (LinearLayout) findViewById(R.id.face1_2_izda_01);
                back1_2[0][2]= (LinearLayout) findViewById(R.id.face1_2_izda_02);
                back1_2[1][0]= (LinearLayout) findViewById(R.id.face1_2_izda_10);
                back1_2[1][1]= (LinearLayout) findViewById(R.id.face1_2_izda_11);
                back1_2[1][2]= (LinearLayout) findViewById(R.id.face1_2_izda_12);
                back1_2[2][0]= (LinearLayout) findViewById(R.id.face1_2_izda_20);
                back1_2[2][1]= (LinearLayout) findViewById(R.id.face1_2_izda_21);
                back1_2[2][2]= (LinearLayout) findViewById(R.id.face1_2_izda_22);
                back1_2[3][0]= (LinearLayout) findViewById(R.id.face1_2_izda_30);
                back1_2[3][1]= (LinearLayout) findViewById(R.id.face1_2_izda_31);
                back1_2[3][2]= (LinearLayout) findViewById(R.id.face1_2_izda_32);

                camera2=new LinearLayout[4][3];
                camera2[0][0] = (LinearLayout) findViewById(R.id.face1_2_base_00_camara);
                camera2[0][1] = (LinearLayout) findViewById(R.id.face1_2_base_01_camara);
                camera2[0][2] = (LinearLayout) findViewById(R.id.face1_2_base_02_camara);
                camera2[1][0] = (LinearLayout) findViewById(R.id.face1_2_base_10_camara);
                camera2[1][1] = (LinearLayout) findViewById(R.id.face1_2_base_11_camara);
                camera2[1][2] = (LinearLayout) findViewById(R.id.face1_2_base_12_camara);
                camera2[2][0] = (LinearLayout) findViewById(R.id.face1_2_base_20_camara);
                camera2[2][1] = (LinearLayout) findViewById(R.id.face1_2_base_21_camara);
                camera2[2][2] = (LinearLayout) findViewById(R.id.face1_2_base_22_camara);
                camera2[3][0] = (LinearLayout) findViewById(R.id.face1_2_base_30_camara);
                camera2[3][1] = (LinearLayout) findViewById(R.id.face1_2_base_31_camara);
                camera2[3][2] = (LinearLayout) findViewById(R.id.face1_2_base_32_camara);






                findViewById(R.id.iv_camara).setTag("The Android Logo");
                if (juegoEmpezado) {
                    findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                }
                for(int i=0;i<4;i++){
                    for(int j=0;j<3;j++){
                        camera2[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 3:
                // Layout 3: a 4 by 2 base with two flap grids, back1_3 from the dcha ids and
                // back2_3 from the izda ids. Both flaps use the left-right mirror in
                // maletaMeterObjetos.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x2x3_horizontal_new,null));
                findViewById(R.id.layout4x2new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());



                main3 = new LinearLayout[4][2];
                main3[0][0] = (LinearLayout) findViewById(R.id.face1_3_base_00);
                main3[0][1] = (LinearLayout) findViewById(R.id.face1_3_base_01);
                main3[1][0] = (LinearLayout) findViewById(R.id.face1_3_base_10);
                main3[1][1] = (LinearLayout) findViewById(R.id.face1_3_base_11);
                main3[2][0] = (LinearLayout) findViewById(R.id.face1_3_base_20);
                main3[2][1] = (LinearLayout) findViewById(R.id.face1_3_base_21);
                main3[3][0] = (LinearLayout) findViewById(R.id.face1_3_base_30);
                main3[3][1] = (LinearLayout) findViewById(R.id.face1_3_base_31);


                back1_3=new LinearLayout[4][2];
                back1_3[0][0]=(LinearLayout) findViewById(R.id.face1_3_dcha_00);
                back1_3[0][1]=(LinearLayout) findViewById(R.id.face1_3_dcha_01);
                back1_3[1][0]=(LinearLayout) findViewById(R.id.face1_3_dcha_10);
                back1_3[1][1]=(LinearLayout) findViewById(R.id.face1_3_dcha_11);
                back1_3[2][0]=(LinearLayout) findViewById(R.id.face1_3_dcha_20);
                back1_3[2][1]=(LinearLayout) findViewById(R.id.face1_3_dcha_21);
                back1_3[3][0]=(LinearLayout) findViewById(R.id.face1_3_dcha_30);
                back1_3[3][1]=(LinearLayout) findViewById(R.id.face1_3_dcha_31);

                // Second flap grid of layout 3; the alternar* helpers flip a coin between it and
                // back1_3.
                back2_3=new LinearLayout[4][2];
                back2_3[0][0]=(LinearLayout) findViewById(R.id.face1_3_izda_00);
                back2_3[0][1]=(LinearLayout) findViewById(R.id.face1_3_izda_01);
                back2_3[1][0]=(LinearLayout) findViewById(R.id.face1_3_izda_10);
                back2_3[1][1]=(LinearLayout) findViewById(R.id.face1_3_izda_11);
                back2_3[2][0]=(LinearLayout) findViewById(R.id.face1_3_izda_20);
                back2_3[2][1]=(LinearLayout) findViewById(R.id.face1_3_izda_21);
                back2_3[3][0]=(LinearLayout) findViewById(R.id.face1_3_izda_30);
                back2_3[3][1]=(LinearLayout) findViewById(R.id.face1_3_izda_31);

                camera3=new LinearLayout[4][2];
                camera3[0][0] = (LinearLayout) findViewById(R.id.face1_3_base_00_camara);
                camera3[0][1] = (LinearLayout) findViewById(R.id.face1_3_base_01_camara);
                camera3[1][0] = (LinearLayout) findViewById(R.id.face1_3_base_10_camara);
                camera3[1][1] = (LinearLayout) findViewById(R.id.face1_3_base_11_camara) ;
                camera3[2][0] = (LinearLayout) findViewById(R.id.face1_3_base_20_camara);
                camera3[2][1] = (LinearLayout) findViewById(R.id.face1_3_base_21_camara);
                camera3[3][0] = (LinearLayout) findViewById(R.id.face1_3_base_30_camara);
                camera3[3][1] = (LinearLayout) findViewById(R.id.face1_3_base_31_camara);




                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<4;i++){
                    for(int j=0;j<2;j++){
                        camera3[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 4:
                // Layout 4: a 3 by 2 base with flap grids back1_4 (izda ids) and back2_4 (sup
                // ids). maletaMeterObjetos mirrors back1_4 left-right and back2_4 top-bottom.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x3_simple_new,null));
                findViewById(R.id.layout2x3x3_simple_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());


                main4 = new LinearLayout[3][2] ;
                main4[0][0] = (LinearLayout) findViewById(R.id.face1_4_base_00) ;
                main4[0][1] = (LinearLayout) findViewById(R.id.face1_4_base_01) ;
                main4[1][0] = (LinearLayout) findViewById(R.id.face1_4_base_10) ;
                main4[1][1] = (LinearLayout) findViewById(R.id.face1_4_base_11) ;
                main4[2][0] = (LinearLayout) findViewById(R.id.face1_4_base_20) ;
                main4[2][1] = (LinearLayout) findViewById(R.id.face1_4_base_21) ;

                back1_4=new LinearLayout[3][2] ;
                back1_4[0][0]=(LinearLayout) findViewById(R.id.face1_4_izda_00);
                back1_4[0][1]=(LinearLayout) findViewById(R.id.face1_4_izda_01);
                back1_4[1][0]=(LinearLayout) findViewById(R.id.face1_4_izda_10);
                back1_4[1][1]=(LinearLayout) findViewById(R.id.face1_4_izda_11);
                back1_4[2][0]=(LinearLayout) findViewById(R.id.face1_4_izda_20);
                back1_4[2][1]=(LinearLayout) findViewById(R.id.face1_4_izda_21);

                // back2_4 is the only flap grid that uses the top-bottom mirror code.
                back2_4=new LinearLayout[3][2] ;
                back2_4[0][0]=(LinearLayout) findViewById(R.id.face1_4_sup_00);
                back2_4[0][1]=(LinearLayout) findViewById(R.id.face1_4_sup_01);
                back2_4[1][0]=(LinearLayout) findViewById(R.id.face1_4_sup_10);
                back2_4[1][1]=(LinearLayout) findViewById(R.id.face1_4_sup_11);
                back2_4[2][0]=(LinearLayout) findViewById(R.id.face1_4_sup_20);
                back2_4[2][1]=(LinearLayout) findViewById(R.id.face1_4_sup_21);


                camera4=new LinearLayout[3][2] ;
                camera4[0][0] = (LinearLayout) findViewById(R.id.face1_4_base_00_camara);
                camera4[0][1] = (LinearLayout) findViewById(R.id.face1_4_base_01_camara);
                camera4[1][0] = (LinearLayout) findViewById(R.id.face1_4_base_10_camara);
                camera4[1][1] = (LinearLayout) findViewById(R.id.face1_4_base_11_camara) ;
                camera4[2][0] = (LinearLayout) findViewById(R.id.face1_4_base_20_camara);
                camera4[2][1] = (LinearLayout) findViewById(R.id.face1_4_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<3;i++){
                    for(int j=0;j<2;j++){
                        camera4[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 5:
                // Layout 5: a 2 by 2 base with flaps back1_5 (izda ids) and back2_5 (sup ids);
                // back2_5 uses the mirror on both axes.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x2x3_new,null));
                findViewById(R.id.layout2x2x3_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());



                main5 = new LinearLayout[2][2] ;
                main5[0][0] = (LinearLayout) findViewById(R.id.face1_5_base_00);
                main5[0][1] = (LinearLayout) findViewById(R.id.face1_5_base_01);
                main5[1][0] = (LinearLayout) findViewById(R.id.face1_5_base_10);
                main5[1][1] = (LinearLayout) findViewById(R.id.face1_5_base_11);

                back1_5=new LinearLayout[2][2] ;
                back1_5[0][0]=(LinearLayout) findViewById(R.id.face1_5_izda_00);
                back1_5[0][1]=(LinearLayout) findViewById(R.id.face1_5_izda_01);
                back1_5[1][0]=(LinearLayout) findViewById(R.id.face1_5_izda_10);
                back1_5[1][1]=(LinearLayout) findViewById(R.id.face1_5_izda_11);

                back2_5=new LinearLayout[2][2];
                back2_5[0][0]=(LinearLayout) findViewById(R.id.face1_5_sup_00);
                back2_5[0][1]=(LinearLayout) findViewById(R.id.face1_5_sup_01);
                back2_5[1][0]=(LinearLayout) findViewById(R.id.face1_5_sup_10);
                back2_5[1][1]=(LinearLayout) findViewById(R.id.face1_5_sup_11);

                camera5=new LinearLayout[2][2] ;
                camera5[0][0] = (LinearLayout) findViewById(R.id.face1_5_base_00_camara);
                camera5[0][1] = (LinearLayout) findViewById(R.id.face1_5_base_01_camara);
                camera5[1][0] = (LinearLayout) findViewById(R.id.face1_5_base_10_camara);
                camera5[1][1] = (LinearLayout) findViewById(R.id.face1_5_base_11_camara) ;

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<2;i++){
                    for(int j=0;j<2;j++){
                        camera5[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 6:
                // Layout 6: a 3 by 2 base with flaps back1_6 and back2_6, filled in the same
                // pattern as layout 5.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x3_new,null));
                findViewById(R.id.layout2x3x3_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());



                main6 = new LinearLayout[3][2];
                main6[0][0] = (LinearLayout) findViewById(R.id.face1_6_base_00);
                main6[0][1] = (LinearLayout) findViewById(R.id.face1_6_base_01);
                main6[1][0] = (LinearLayout) findViewById(R.id.face1_6_base_10);
                main6[1][1] = (LinearLayout) findViewById(R.id.face1_6_base_11);
                main6[2][0] = (LinearLayout) findViewById(R.id.face1_6_base_20);
                main6[2][1] = (LinearLayout) findViewById(R.id.face1_6_base_21);

                back1_6=new LinearLayout[3][2] ;
                back1_6[0][1]=(LinearLayout) findViewById(R.id.face1_6_izda_01);
                back1_6[0][0]=(LinearLayout) findViewById(R.id.face1_6_izda_00);
                back1_6[1][0]=(LinearLayout) findViewById(R.id.face1_6_izda_10);
                back1_6[1][1]=(LinearLayout) findViewById(R.id.face1_6_izda_11);
                back1_6[2][0]=(LinearLayout) findViewById(R.id.face1_6_izda_20);
                back1_6[2][1]=(LinearLayout) findViewById(R.id.face1_6_izda_21);

                back2_6=new LinearLayout[3][2] ;
                back2_6[0][0]=(LinearLayout)findViewById(R.id.face1_6_sup_00);
                back2_6[0][1]=(LinearLayout)findViewById(R.id.face1_6_sup_01);
                back2_6[1][0]=(LinearLayout)findViewById(R.id.face1_6_sup_10);
                back2_6[1][1]=(LinearLayout)findViewById(R.id.face1_6_sup_11);
                back2_6[2][0]=(LinearLayout)findViewById(R.id.face1_6_sup_20);
                back2_6[2][1]=(LinearLayout)findViewById(R.id.face1_6_sup_21);

                camera6=new LinearLayout[3][2] ;
                camera6[0][0] = (LinearLayout) findViewById(R.id.face1_6_base_00_camara);
                camera6[0][1] = (LinearLayout) findViewById(R.id.face1_6_base_01_camara);
                camera6[1][0] = (LinearLayout) findViewById(R.id.face1_6_base_10_camara);
                camera6[1][1] = (LinearLayout) findViewById(R.id.face1_6_base_11_camara) ;
                camera6[2][0] = (LinearLayout) findViewById(R.id.face1_6_base_20_camara);
                camera6[2][1] = (LinearLayout) findViewById(R.id.face1_6_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<3;i++){
                    for(int j=0;j<2;j++){
                        camera6[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 7:
                // Layout 7: a 2 by 2 base with three flap grids, back1_7, back2_7 and back3_7.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x2x4_new,null));
                findViewById(R.id.layout2x2x4_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());



                main7 = new LinearLayout[2][2] ;
                main7[0][0] = (LinearLayout) findViewById(R.id.face1_7_base_00);
                main7[0][1] = (LinearLayout) findViewById(R.id.face1_7_base_01);
                main7[1][0] = (LinearLayout) findViewById(R.id.face1_7_base_10);
                main7[1][1] = (LinearLayout) findViewById(R.id.face1_7_base_11);

                back1_7=new LinearLayout[2][2] ;
                back1_7[0][0]=(LinearLayout) findViewById(R.id.face1_7_izda_00);
                back1_7[0][1]=(LinearLayout) findViewById(R.id.face1_7_izda_01);
                back1_7[1][0]=(LinearLayout) findViewById(R.id.face1_7_izda_10);
                back1_7[1][1]=(LinearLayout) findViewById(R.id.face1_7_izda_11);

                back2_7=new LinearLayout[2][2] ;
                back2_7[0][0]=(LinearLayout) findViewById(R.id.face1_7_sup_00);
                back2_7[0][1]=(LinearLayout) findViewById(R.id.face1_7_sup_01);
                back2_7[1][0]=(LinearLayout) findViewById(R.id.face1_7_sup_10);
                back2_7[1][1]=(LinearLayout) findViewById(R.id.face1_7_sup_11);

                back3_7=new LinearLayout[2][2] ;
                back3_7[0][0]=(LinearLayout) findViewById(R.id.face1_7_dcha_00);
                back3_7[0][1]=(LinearLayout) findViewById(R.id.face1_7_dcha_01);
                back3_7[1][0]=(LinearLayout) findViewById(R.id.face1_7_dcha_10);
                back3_7[1][1]=(LinearLayout) findViewById(R.id.face1_7_dcha_11);

                camera7=new LinearLayout[2][2] ;
                camera7[0][0] = (LinearLayout) findViewById(R.id.face1_7_base_00_camara);
                camera7[0][1] = (LinearLayout) findViewById(R.id.face1_7_base_01_camara);
                camera7[1][0] = (LinearLayout) findViewById(R.id.face1_7_base_10_camara);
                camera7[1][1] = (LinearLayout) findViewById(R.id.face1_7_base_11_camara) ;

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<2;i++){
                    for(int j=0;j<2;j++){
                        camera7[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
            case 8:
                // Layout 8: a 3 by 2 base with three flap grids; it has the same flap roles as
                // layout 7.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x4_new,null));
                findViewById(R.id.layout2x3x4_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());



                main8 = new LinearLayout[3][2] ;
                main8[0][0] = (LinearLayout) findViewById(R.id.face1_8_base_00);
                main8[0][1] = (LinearLayout) findViewById(R.id.face1_8_base_01);
                main8[1][0] = (LinearLayout) findViewById(R.id.face1_8_base_10);
                main8[1][1] = (LinearLayout) findViewById(R.id.face1_8_base_11);
                main8[2][0] = (LinearLayout) findViewById(R.id.face1_8_base_20);
                main8[2][1] = (LinearLayout) findViewById(R.id.face1_8_base_21);

                back1_8=new LinearLayout[3][2] ;
                back1_8[0][0]= (LinearLayout) findViewById(R.id.face1_8_izda_00);
                back1_8[0][1]=(LinearLayout) findViewById(R.id.face1_8_izda_01);
                back1_8[1][0]=(LinearLayout) findViewById(R.id.face1_8_izda_10);
                back1_8[1][1]=(LinearLayout) findViewById(R.id.face1_8_izda_11);
                back1_8[2][0]=(LinearLayout) findViewById(R.id.face1_8_izda_20);
                back1_8[2][1]=(LinearLayout) findViewById(R.id.face1_8_izda_21);

                back2_8=new LinearLayout[3][2] ;
                back2_8[0][0]=(LinearLayout) findViewById(R.id.face1_8_sup_00);
                back2_8[0][1]=(LinearLayout) findViewById(R.id.face1_8_sup_01);
                back2_8[1][0]=(LinearLayout) findViewById(R.id.face1_8_sup_10);
                back2_8[1][1]=(LinearLayout) findViewById(R.id.face1_8_sup_11);
                back2_8[2][0]=(LinearLayout) findViewById(R.id.face1_8_sup_20);
                back2_8[2][1]=(LinearLayout) findViewById(R.id.face1_8_sup_21);

                back3_8=new LinearLayout[3][2] ;
                back3_8[0][0]=(LinearLayout) findViewById(R.id.face1_8_dcha_00);
                back3_8[0][1]=(LinearLayout) findViewById(R.id.face1_8_dcha_01);
                back3_8[1][0]=(LinearLayout) findViewById(R.id.face1_8_dcha_10);
                back3_8[1][1]=(LinearLayout) findViewById(R.id.face1_8_dcha_11);
                back3_8[2][0]=(LinearLayout) findViewById(R.id.face1_8_dcha_20);
                back3_8[2][1]=(LinearLayout) findViewById(R.id.face1_8_dcha_21);

                camera8=new LinearLayout[3][2] ;
                camera8[0][0] = (LinearLayout) findViewById(R.id.face1_8_base_00_camara);
                camera8[0][1] = (LinearLayout) findViewById(R.id.face1_8_base_01_camara);
                camera8[1][0] = (LinearLayout) findViewById(R.id.face1_8_base_10_camara);
                camera8[1][1] = (LinearLayout) findViewById(R.id.face1_8_base_11_camara) ;
                camera8[2][0] = (LinearLayout) findViewById(R.id.face1_8_base_20_camara);
                camera8[2][1] = (LinearLayout) findViewById(R.id.face1_8_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());
                for(int i=0;i<3;i++){
                    for(int j=0;j<2;j++){
                        camera8[i][j].setOnDragListener(new MyDragListener());
                    }
                }

                break;
        }



        //colocamos el/los objetos segun el numero de objetos que hemos escogido en elegirdificultad
        if(juegoEmpezado){
            // Builds after the first one place pieces. juegoEmpezado is set only after this check,
            // so the onCreate build is the one that stays empty.
            cargarObjetos();
        }
        // From here on, calls from transitionFinished and from the flip callbacks place pieces.
        juegoEmpezado=true;

    }

    /**
     * Once the game is over, Back opens HexagonScores and closes this activity; during play the
     * default key handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && isGameFinished ){
            startActivity(new Intent(getApplicationContext(),HexagonScores.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Starts a fresh placement: empties the cell and picture lists, resets the placed count, then
     * fills numeroObjetos cells. It must run after cargarLayout has filled the arrays for the
     * current caso, because maletaMeterObjetos reads them.
     */
    private void cargarObjetos() {
        // New lists each round, so the pictures and occupied cells of the previous round no longer
        // block picks or the drop check.
        posicionObjetos=new ArrayList<>();
        objetosSimplesElegidos=new ArrayList<>();
        objetosDoblesHorizontalesElegidos=new ArrayList<>();
        objetosDoblesVerticalElegidos=new ArrayList<>();
        objetosColocados=0;

        if(numeroObjetos==8){
            numeroObjetos=1;
        }

        maletaMeterObjetos(this.numeroObjetos);

    }

    /**
     * Builds a new ImageView for a drawable and mirrors it to match a flap face. setScaleX(-1)
     * flips it left-right, setScaleY(-1) flips it top-bottom, and both together turn it by 180
     * degrees. A code other than the four constants leaves the image unmirrored.
     */
    private ImageView cargarImagenesModificadas(int imagenID,int caseTrasformacion ){
        ImageView imagen=new ImageView(this);
        imagen.setImageResource(imagenID);
        switch (caseTrasformacion){
            case TRANSFORMACIONIZDADCHA:
                // Eje-X
                imagen.setScaleX(-1);

                break;

            case TRANSFORMACIONARRIBA:
                //Eje-Y
                imagen.setScaleY(-1);

                break;
            case TRANSFORMACIONIZDAARRIBA:

                //Eje-X
                imagen.setScaleX(-1);
                //Eje-Y
                imagen.setScaleY(-1);

                break;
            case NOTRANSFORMATION:

                break;
        }
        return imagen;
    }

    /**
     * Maps a base-grid cell index to the cell of a flap grid where the mirrored drawing is placed,
     * depending on the grid shape and the mirror code. NOTRANSFORMATION, and any code a layout
     * does not handle, return the index unchanged.
     */
    private int transformacionCoordenadas(int coordenadaObjeto,int caseTrasformacion){
        int coordenadaTransformada;
        // The outer switch is on caso (the grid shape) and the inner one on the mirror code.
        switch (caso){
            case 1:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        // Two columns, left-right mirror: the columns swap, so even indexes move
                        // one right and odd ones one left. For example, 4 (row 2, column 0)
                        // becomes 5.
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 2:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        // Three columns: columns 0 and 2 swap and the middle column stays. For
                        // example, 6 (row 2, column 0) becomes 8 and 7 stays 7.
                        if(coordenadaObjeto%3==0){
                            coordenadaTransformada=coordenadaObjeto+2;
                        }else if(coordenadaObjeto%3==1){
                            coordenadaTransformada=coordenadaObjeto;
                        }else if(coordenadaObjeto%3==2){
                            coordenadaTransformada=coordenadaObjeto-2;
                        }else{
                            coordenadaTransformada=coordenadaObjeto;
                        }
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 3:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 4:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    case TRANSFORMACIONARRIBA:
                        // 3 by 2 grid, top-bottom mirror: rows 0 and 2 swap, row 1 stays, and the
                        // column is kept. 4-x covers column 0 (0 to 4, 2 to 2, 4 to 0) and 6-x
                        // covers column 1 (1 to 5, 3 to 3, 5 to 1).
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=4-coordenadaObjeto;
                        }else{
                            coordenadaTransformada=6-coordenadaObjeto;
                        }
                        break;
                    case TRANSFORMACIONIZDAARRIBA:
                        coordenadaTransformada=3-coordenadaObjeto;
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 5:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    case TRANSFORMACIONIZDAARRIBA:
                        // 2 by 2 grid, both axes: 3-x sends 0 (top-left) to 3 (bottom-right) and 1
                        // to 2.
                        coordenadaTransformada=3-coordenadaObjeto;
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 6:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    case TRANSFORMACIONIZDAARRIBA:
                        // 3 by 2 grid, both axes: 5-x turns the grid by 180 degrees. For example,
                        // 0 goes to 5 and 2 (row 1, column 0) goes to 3 (row 1, column 1).
                        coordenadaTransformada=5-coordenadaObjeto;
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 7:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    case TRANSFORMACIONIZDAARRIBA:
                        coordenadaTransformada=3-coordenadaObjeto;
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            case 8:
                switch (caseTrasformacion){
                    case TRANSFORMACIONIZDADCHA:
                        if(coordenadaObjeto%2==0){
                            coordenadaTransformada=coordenadaObjeto+1;
                        }else{
                            coordenadaTransformada=coordenadaObjeto-1;
                        }
                        break;
                    case TRANSFORMACIONIZDAARRIBA:
                        coordenadaTransformada=5-coordenadaObjeto;
                        break;
                    default:
                        coordenadaTransformada=coordenadaObjeto;
                        break;
                }
                return coordenadaTransformada;
            // Any other caso leaves the index as it is.
            default:
                coordenadaTransformada=coordenadaObjeto;
                return coordenadaTransformada;
        }
    }

    /**
     * Places one one-cell piece. It picks an unused picture out of the 11, then picks and records
     * a free base cell through objetoSimple. It then draws the picture either mirrored at the
     * transformed cell of backBag or plainly at the same cell of mainBag. In both cases
     * posicionObjetos keeps the base-grid index, which is what the drop check compares.
     */
    public void colocarObjetoSimpleMaleta1(LinearLayout[][] mainBag, LinearLayout[][] backBag , int caseTransformacion){
        Random rnd=new Random();
        int objetoElegido;
        // Redraws until the picture index is not yet used this round.
        do{
            objetoElegido=rnd.nextInt(NUMERODEOBJETOSSIMPLES);
        }while (objetosSimplesElegidos.contains(objetoElegido));
            objetosSimplesElegidos.add(objetoElegido);

        // The cell is chosen and recorded before the face is decided, so the record is the same
        // whichever face the piece is drawn on.
        int objeto=objetoSimple();
        // When the caller allows the base face, a coin decides. A false result also leaves the
        // flag false for the following pieces until the caller sets it again.
        if(capaTopUsada){
          capaTopUsada=rnd.nextBoolean();
        }

        if(!capaTopUsada){
            ImageView logoSolido=cargarImagenesModificadas(SpatialObjetosMaleta.imagenObjetosSimples(objetoElegido),caseTransformacion);
            // 2 dp of padding on each side, converted to pixels for the current screen density.
            logoSolido.setPadding((int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()));
            // Row is index/divisor and column is index%divisor after mirroring. In layout 1, base
            // cell 4 becomes 5 and lands in back1_1[2][1].
            backBag[transformacionCoordenadas(objeto,caseTransformacion)/divisor][transformacionCoordenadas(objeto,caseTransformacion)%divisor].addView(logoSolido);
        }else{
            ImageView logoSolido=cargarImagenesModificadas(SpatialObjetosMaleta.imagenObjetosSimples(objetoElegido),NOTRANSFORMATION);
            logoSolido.setPadding((int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()),(int)convertDpToPixels(2f,getApplicationContext()));
            // NOTRANSFORMATION leaves both the picture and the index unchanged, so the piece sits
            // exactly on its recorded base cell.
            mainBag[transformacionCoordenadas(objeto,NOTRANSFORMATION)/divisor][transformacionCoordenadas(objeto,NOTRANSFORMATION)%divisor].addView(logoSolido);
        }

        objetosColocados++;


    }
    /**
     * Places one two-cell piece. A coin picks a horizontal or vertical shape, a
     * SpatialObjetosMaleta helper chosen by caso supplies the two base cells, and an unused
     * picture is drawn. Each half is then drawn with its own part image, mirrored on backBag or
     * plain on mainBag. The loops read posicionObjetos at objetosColocados and objetosColocados+1,
     * so the helper's two cells are expected there.
     */
    public void colocarObjetoDobleMaleta1(LinearLayout[][] mainBag,LinearLayout[][] backBag, int caseTransformacion){
        Random rnd=new Random();
        boolean objetoSorteado=rnd.nextBoolean();
        // Same base-or-flap decision as for one-cell pieces.
        if(capaTopUsada){
            capaTopUsada=rnd.nextBoolean();
        }

        if(!capaTopUsada){
            if(objetoSorteado){
                int objetoElegidoAleatorio;
                // The helper's returned list replaces posicionObjetos and carries the earlier
                // cells plus this piece's cells.
                posicionObjetos=elegirObjetosDobleHorizontalParaTamanoMaleta();

                // There are 2 horizontal pictures, so each can be used at most once in a round.
                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio));
                    objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);

                // i-objetosColocados is 0 for the first half and 1 for the second and selects the
                // part image; posicionObjetos.get(i) gives that half's base cell.
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio,i-objetosColocados),caseTransformacion);
                    backBag[transformacionCoordenadas(posicionObjetos.get(i),caseTransformacion)/divisor][transformacionCoordenadas(posicionObjetos.get(i),caseTransformacion)%divisor].addView(logoSolidoParteNormal);
                }
            }else{
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleVerticalParaTamanoMaleta();
                do{
                    // In this method vertical pictures are drawn from 2 indexes;
                    // colocarObjetoDobleMaleta2 draws from NUMERODESOLIDOS2X1VERTICAL.
                    objetoElegidoAleatorio=rnd.nextInt(2);
                }while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio,i-objetosColocados),caseTransformacion);
                    backBag[transformacionCoordenadas(posicionObjetos.get(i),caseTransformacion)/divisor][transformacionCoordenadas(posicionObjetos.get(i),caseTransformacion)%divisor].addView(logoSolidoParteNormal);
                }
            }
        }else{
            // Base-face branch: same shape choice, with both halves drawn unmirrored on mainBag at
            // the helper's cells.
            if(objetoSorteado){
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleHorizontalParaTamanoMaleta();
                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                    mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(logoSolidoParteNormal);
                }
            }else{
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleVerticalParaTamanoMaleta();
                do{
                    objetoElegidoAleatorio=rnd.nextInt(2);
                }while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                    mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(logoSolidoParteNormal);
                }
            }
        }
        // Advances by the two recorded cells so the next placement starts reading at the right
        // index.
        objetosColocados=objetosColocados+2;
    }
    /**
     * Chooses the helper that fits a horizontal two-cell piece into the current grid shape: the 4
     * by 2 helper for layouts 1 and 3, the 4 by 3 helper for layout 2, the 3 by 2 helper for
     * layouts 4, 6 and 8, and the 2 by 2 helper for layouts 5 and 7. The current list is passed
     * in, and the caller stores the result.
     */
    public List<Integer> elegirObjetosDobleHorizontalParaTamanoMaleta(){

            switch (caso){
                case 1:
                    return SpatialObjetosMaleta.objetoDobleHorizonta1(posicionObjetos);
                case 2:
                    return SpatialObjetosMaleta.objetoDobleHorizonta2(posicionObjetos);
                case 3:
                    return SpatialObjetosMaleta.objetoDobleHorizonta1(posicionObjetos);
                case 4:
                case 6:
                case 8:
                    return SpatialObjetosMaleta.objetoDobleHorizonta1Medio(posicionObjetos);
                case 5:
                case 7:
                    return SpatialObjetosMaleta.objetoDobleHorizonta12x2(posicionObjetos);
                default:
                    return SpatialObjetosMaleta.objetoDobleHorizonta2(posicionObjetos);
            }

    }
    /**
     * Vertical counterpart, with the same grouping of layouts by grid shape.
     */
    public List<Integer> elegirObjetosDobleVerticalParaTamanoMaleta(){

        switch (caso){
            case 1:
                return SpatialObjetosMaleta.objetoDobleVertical1(posicionObjetos);
            case 2:
                return SpatialObjetosMaleta.objetoDobleVertical2(posicionObjetos);
            case 3:
                return SpatialObjetosMaleta.objetoDobleVertical1(posicionObjetos);
            case 4:
            case 6:
            case 8:
                return SpatialObjetosMaleta.objetoDobleVertical1Medio(posicionObjetos);
            case 5:
            case 7:
                return SpatialObjetosMaleta.objetoDobleVertical12x2(posicionObjetos);
            default:
                return SpatialObjetosMaleta.objetoDobleVertical2(posicionObjetos);
        }

    }
    /**
     * Two-cell placement used for layout 2. The flow is the same as colocarObjetoDobleMaleta1, but
     * the flap mirror is fixed to left-right and vertical shapes are picked among
     * NUMERODESOLIDOS2X1VERTICAL pictures.
     */
    public void colocarObjetoDobleMaleta2(LinearLayout[][] mainBag,LinearLayout[][] backBag){
        Random rnd=new Random();
        boolean objetoSorteado=rnd.nextBoolean();
        if(capaTopUsada){
            capaTopUsada=rnd.nextBoolean();
        }

        if(!capaTopUsada){
            if(objetoSorteado){
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleHorizontalParaTamanoMaleta();

                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio));
                    objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    // The left-right mirror matches layout 2's single flap grid, back1_2, and the
                    // three-column branch of transformacionCoordenadas.
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio,i-objetosColocados),TRANSFORMACIONIZDADCHA);
                    backBag[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)%divisor].addView(logoSolidoParteNormal);
                }
            }else{
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleVerticalParaTamanoMaleta();
                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                }while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio,i-objetosColocados),TRANSFORMACIONIZDADCHA);
                    backBag[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)%divisor].addView(logoSolidoParteNormal);
                }
            }
        }else{
            if(objetoSorteado){
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleHorizontalParaTamanoMaleta();
                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                    mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(logoSolidoParteNormal);
                }
            }else{
                int objetoElegidoAleatorio;
                posicionObjetos=elegirObjetosDobleVerticalParaTamanoMaleta();
                do{
                    objetoElegidoAleatorio=rnd.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                }while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio));
                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);
                for(int i=objetosColocados;i<objetosColocados+2;i++){
                    ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                    mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(logoSolidoParteNormal);
                }
            }
        }
        objetosColocados=objetosColocados+2;
    }
     /**
      * Returns the cell list extended with the cells of the given three-cell shape, choosing the
      * helper by grid shape: layouts 1 and 3 use the 4 by 2 helper, layouts 5 and 7 the 2 by 2
      * helper, and the rest the 3 by 2 helper.
      */
     public List<Integer> elegirObjetosTripleParaTamanoMaleta(int objetoElegidoAleatorio){

            switch (caso){
                case 1:
                case 3:
                    return SpatialObjetosMaleta.elegirObjeto1(objetoElegidoAleatorio,posicionObjetos);
                case 2:
                case 4:
                case 6:
                case 8:
                    return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio,posicionObjetos);
                case 5:
                case 7:
                    return SpatialObjetosMaleta.elegirObjeto12x2(objetoElegidoAleatorio,posicionObjetos);
                default:
                    return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio,posicionObjetos);
            }

    }
    /**
     * Places one three-cell piece: picks one of 4 shapes, extends posicionObjetos with its cells,
     * then draws the three parts mirrored on backBag or plain on mainBag. Rows and columns are
     * split with a fixed 2 instead of divisor. Every call in this class comes from a two-column
     * layout (1, 3, 4, 5, 6 or 8), so the split matches.
     */
    private void colocarObjetoTripleMaleta1(LinearLayout[][] mainBag,LinearLayout[][] backBag,int caseTransformation){
        Random rnd=new Random();
        // The same index selects both the cell pattern in elegirObjetosTripleParaTamanoMaleta and
        // the part images in imagenCorrepondiente1.
        int objetoElegidoAleatorio=rnd.nextInt(NUMEROSOLIDOS3PIEZAS);
        posicionObjetos=elegirObjetosTripleParaTamanoMaleta(objetoElegidoAleatorio);
        if(capaTopUsada){
                capaTopUsada=rnd.nextBoolean();
        }
        if(!capaTopUsada){
            for(int i=objetosColocados;i<objetosColocados+3;i++){
                ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente1(objetoElegidoAleatorio,i-objetosColocados),caseTransformation);
                backBag[transformacionCoordenadas(posicionObjetos.get(i),caseTransformation)/2][transformacionCoordenadas(posicionObjetos.get(i),caseTransformation)%2].addView(logoSolidoParteNormal);
            }
        }else{
            for(int i=objetosColocados;i<objetosColocados+3;i++){
                ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente1(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/2][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%2].addView(logoSolidoParteNormal);
            }
        }


        // Three cells were recorded and drawn, so the count moves on by 3.
        objetosColocados=objetosColocados+3;



    }

    /**
     * Three-cell placement for layout 2's 4 by 3 grid, using elegirObjeto2 and
     * imagenCorrepondiente2 with a fixed left-right mirror on the flap. Every call in
     * maletaMeterObjetos makes it the first piece of the round, so ultimoValor and
     * objetosColocados are 0. The loop then covers each cell the helper appended, and the part
     * index equals i.
     */
    private void colocarObjetoTripleMaleta2(LinearLayout[][] mainBag,LinearLayout[][] backBag){

        Random rnd=new Random();
        int objetoElegidoAleatorio=rnd.nextInt(NUMEROSOLIDOS3PIEZAS3x4);
        // List size before the helper appends this shape's cells.
        int ultimoValor=posicionObjetos.size();

        posicionObjetos=SpatialObjetosMaleta.elegirObjeto2(objetoElegidoAleatorio,posicionObjetos);
        int sumaPosiciones=posicionObjetos.size();

        if(capaTopUsada){
            capaTopUsada=rnd.nextBoolean();
        }
        if(!capaTopUsada){
            for(int i=objetosColocados;i<ultimoValor+sumaPosiciones;i++){
                ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente2(objetoElegidoAleatorio,i-objetosColocados),TRANSFORMACIONIZDADCHA);
                backBag[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)%divisor].addView(logoSolidoParteNormal);
            }
        }else{
            for(int i=objetosColocados;i<ultimoValor+sumaPosiciones;i++){
                ImageView logoSolidoParteNormal=cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente2(objetoElegidoAleatorio,i-objetosColocados),NOTRANSFORMATION);
                mainBag[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(logoSolidoParteNormal);
            }
        }

        // With ultimoValor 0, this sets the count to the number of cells the shape added.
        objetosColocados=sumaPosiciones-ultimoValor;

    }

    /**
     * Fills numObjetos cells of the current caso's grids with a random mix of one-, two- and
     * three-cell pieces whose sizes add up to numObjetos, such as 5 as three plus two. Between
     * pieces it sets capaTopUsada to true so later pieces may land on the base face. Each caso
     * names which flap grids get pieces and with which mirror.
     */
    public void maletaMeterObjetos(int numObjetos){
        // One Random serves most coin flips of the round; layouts 7 and 8 use Math.random for some
        // of theirs.
        Random rndmAleatorio=new Random();
        switch (caso){
            case 1:
                switch (numObjetos){
                    case 1:

                        // Layout 1 has one flap grid, and every piece there uses the left-right
                        // mirror.
                        colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        break;
                    case 2:

                        // Two cells: one two-cell piece or two one-cell pieces, chosen by coin.
                        boolean elegidoObjetoDoble=rndmAleatorio.nextBoolean();
                        if (elegidoObjetoDoble){
                            //Colocamos doble

                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);

                        }else{
                            //Colocamos los dos simples
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);

                        }

                        break;
                    case 3:
                        // Three cells as 1+1+1, 2+1 or a single three-cell piece. The first piece
                        // goes where capaTopUsada allows, and the later ones may go on the base
                        // face.
                        int eleccion=rndmAleatorio.nextInt(3);

                        if(eleccion==0){
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if(eleccion==1){

                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if(eleccion==2){

                            //aqui se coloca el triple
                            colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }



                        break;
                    case 4:
                        // Four cells as 2+1+1 or 3+1.
                        int eleccion2=rndmAleatorio.nextInt(2);

                        if(eleccion2==0){
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            //DEJAMOS INDICADO QUE SE HA QUEDADO LIBRE ARRIBA
                            capaTopUsada=false;

                        }else if(eleccion2==1){
                            //OBJETO TRIPLE
                            colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }


                        break;
                    case 5:
                        // Five cells as 3+2, 3+1+1, 2+2+1 or 2+1+1+1.
                        int eleccion3= rndmAleatorio.nextInt(4);

                        if(eleccion3==0){
                        //OBJETO TRIPLE
                        colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        //OBJETO DOBLE
                        colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                    }else if(eleccion3==1){
                            //OBJETO TRIPLE
                            colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }else if(eleccion3==2){
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }else if(eleccion3==3){
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }



                        break;
                    case 6:
                        // Six cells as 3+2+1 or 2+2+1+1.
                        int eleccion4=rndmAleatorio.nextInt(2);

                        if (eleccion4==0){
                            //OBJETO TRIPLE
                            colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }else if(eleccion4==1){
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO DOBLE
                            colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            //OBJETO SIMPLE
                            colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }
                        break;
                    // Seven of the eight cells as 3+2+1+1, leaving exactly one free cell as the
                    // answer.
                    case 7:

                        //OBJETO TRIPLE
                        colocarObjetoTripleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        //OBJETO DOBLE
                        colocarObjetoDobleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        //OBJETO SIMPLE
                        colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        //OBJETO SIMPLE
                        colocarObjetoSimpleMaleta1(main1,back1_1,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;

                        break;



            }
                break;
            // Layout 2: one flap grid, back1_2. Two-cell pieces go through
            // colocarObjetoDobleMaleta2 and three-cell ones through colocarObjetoTripleMaleta2,
            // which is always the first call of its branch.
            case 2:
                switch (numObjetos){
                    case 1:
                        colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        break;
                    case 2:
                        // Two cells: two one-cell pieces or one two-cell piece.
                        int eleccionDosCaja2=rndmAleatorio.nextInt(2);
                        if(eleccionDosCaja2==0){
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else{
                            //pongo doble
                            colocarObjetoDobleMaleta2(main2,back1_2);
                        }
                        break;
                    case 3:
                        // Three cells as 1+1+1, 2+1 or one three-cell piece.
                        int eleccionTresCaja2=rndmAleatorio.nextInt(3);

                        if(eleccionTresCaja2==0){
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if(eleccionTresCaja2==1){
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        }else if(eleccionTresCaja2==2){
                            colocarObjetoTripleMaleta2(main2,back1_2);

                        }

                        break;
                    case 4:
                        // Four cells, built from a three-cell piece plus one, or from two-cell and
                        // one-cell pieces.
                        int eleccionCuatroCaja2=rndmAleatorio.nextInt(2);
                        if(eleccionCuatroCaja2==0){
                            colocarObjetoTripleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if(eleccionCuatroCaja2==1){
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=false;

                        }else if(eleccionCuatroCaja2==2){
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }

                        break;
                    case 5:
                        // Five cells as 3+2, 3+1+1, 2+2+1 or 2+1+1+1.
                        int eleccionCincoCaja2=rndmAleatorio.nextInt(4);
                        if (eleccionCincoCaja2==0){
                            colocarObjetoTripleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=false;

                        }else if (eleccionCincoCaja2==1){
                            colocarObjetoTripleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if (eleccionCincoCaja2==2){
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if (eleccionCincoCaja2==3){
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }
                        break;
                    case 6:
                        // Six cells as 3+2+1 or 2+2+1+1.
                        int eleccionSeisCaja2=rndmAleatorio.nextInt(2);
                        if(eleccionSeisCaja2==0){
                            colocarObjetoTripleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }else if(eleccionSeisCaja2==1){
                                colocarObjetoDobleMaleta2(main2,back1_2);
                                capaTopUsada=true;
                                colocarObjetoDobleMaleta2(main2,back1_2);
                                capaTopUsada=true;
                                colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                                capaTopUsada=true;
                                colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                                capaTopUsada=false;
                        }

                        break;
                    case 7:

                            // Seven cells as 3+2+1+1.
                            colocarObjetoTripleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;

                        break;
                    case 8:

                        colocarObjetoTripleMaleta2(main2,back1_2);
                        capaTopUsada=true;
                        colocarObjetoDobleMaleta2(main2,back1_2);
                        capaTopUsada=true;
                        colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=true;
                        colocarObjetoSimpleMaleta1(main2,back1_2,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;

                        break;
                }
                break;
            // Layout 3: two flap grids, both mirrored left-right. The alternar* helpers flip a
            // coin to decide which flap gets which piece.
            case 3:
                switch(numObjetos){
                    // Two cells: one one-cell piece on each flap. Clearing capaTopUsada before
                    // each call keeps both pieces on the flaps.
                    case 2:
                        colocarObjetoSimpleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        colocarObjetoSimpleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        break;
                    case 3:
                        // Three cells: one-cell pieces on both flaps plus a third, or a two-cell
                        // and a one-cell piece on different flaps.
                        int eleccionTresCaja3=rndmAleatorio.nextInt(2);
                        if(eleccionTresCaja3==0){
                            colocarObjetoSimpleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                            colocarObjetoSimpleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            // capaTopUsada is true here, so the third piece may land on the base
                            // face instead of the chosen flap.
                            boolean tercerElemento=rndmAleatorio.nextBoolean();
                            if(tercerElemento){
                                colocarObjetoSimpleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                                capaTopUsada=false;
                            }else{
                                colocarObjetoSimpleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                                capaTopUsada=true;
                            }
                        }else if(eleccionTresCaja3==1){
                            alternarSimpleDoble(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);

                        }
                        break;
                    case 4:
                        // Four cells: a three-cell and a one-cell piece on different flaps, or one
                        // two-cell piece on each flap.
                        int eleccionCuatroCaja3=rndmAleatorio.nextInt(2);
                        if(eleccionCuatroCaja3==0){
                            alternarSimpleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);

                        }else if(eleccionCuatroCaja3==1){
                            colocarObjetoDobleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                            //Un objeto en cada bolsa
                            colocarObjetoDobleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                        }
                        break;
                    case 5:
                        // Five cells as 3+2, 3+1+1, 2+2+1 or 2+1+1+1, spread over the two flaps.
                        int eleccionCincoCaja3=rndmAleatorio.nextInt(4);
                        if(eleccionCincoCaja3==0){
                            alternarDobleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);

                        }else if(eleccionCincoCaja3==1){
                            // Passing true as topUsada leaves capaTopUsada set after the helper,
                            // so the following one-cell piece may go on the base face.
                            alternarSimpleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                            capaTopUsada=false;
                        }else if(eleccionCincoCaja3==2){
                            colocarObjetoDobleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                            colocarObjetoDobleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        }else if(eleccionCincoCaja3==3){
                            alternarSimpleDoble(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        }
                        break;
                    case 6:
                        // Six cells as 3+2+1 or 3+1+1+1.
                        int eleccionSeisCaja3=rndmAleatorio.nextInt(2);
                        if(eleccionSeisCaja3==0){
                            alternarDobleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        }else if(eleccionSeisCaja3==1){
                            alternarSimpleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        }else if(eleccionSeisCaja3==2){
                            colocarObjetoDobleMaleta1(main3,back1_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=false;
                            colocarObjetoDobleMaleta1(main3,back2_3,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                            alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        }
                        break;
                    case 7:
                        // Seven of the eight cells as 3+2+1+1, leaving one free cell.
                        alternarDobleTriple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                        alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,true);
                        alternarSimpleSimple(main3,back1_3,back2_3,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDADCHA,false);
                        break;
                }
                break;
            // Layout 4: flap back1_4 is mirrored left-right and back2_4 top-bottom; the latter is
            // the only use of the top-bottom branch of transformacionCoordenadas.
            case 4:
                switch(numObjetos){
                    case 2:
                        colocarObjetoSimpleMaleta1(main4,back1_4,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        // Two cells: one on each flap, each with that flap's mirror.
                        colocarObjetoSimpleMaleta1(main4,  back2_4,TRANSFORMACIONARRIBA);
                        capaTopUsada=false;
                        break;
                    case 3:
                        // Three cells: one-cell pieces on both flaps plus a third on a coin-chosen
                        // flap, or a two-cell and a one-cell piece split across them.
                        int eleccionTresCaja4=rndmAleatorio.nextInt(2);
                        if(eleccionTresCaja4==0){

                            colocarObjetoSimpleMaleta1(main4, back2_4,TRANSFORMACIONARRIBA);
                            capaTopUsada=false;
                            colocarObjetoSimpleMaleta1(main4,back1_4,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            boolean tercerElemento=rndmAleatorio.nextBoolean();
                            if(tercerElemento){
                                colocarObjetoSimpleMaleta1(main4,  back2_4,TRANSFORMACIONARRIBA);

                            }else{
                                colocarObjetoSimpleMaleta1(main4,back1_4,TRANSFORMACIONIZDADCHA);

                            }
                            capaTopUsada=false;
                        }else if(eleccionTresCaja4==1){
                            alternarSimpleDoble(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,false);
                        }
                        break;
                    case 4:
                        // Four cells as 3+1 on different flaps, or 2+1+1.
                        int eleccionCuatroCaja4=rndmAleatorio.nextInt(2);
                        if(eleccionCuatroCaja4==0){
                            //Triple en una caja ,simple en la otra
                            alternarSimpleTriple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,false);
                        }else if(eleccionCuatroCaja4==1){
                            //Un doble y dos simples
                            colocarObjetoDobleMaleta1(main4,back1_4,TRANSFORMACIONIZDADCHA);
                            // After the two-cell piece, each one-cell piece goes to a coin-chosen
                            // flap, or to the base face when capaTopUsada allows.
                            alternarSimpleSimple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,true);
                            alternarSimpleSimple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,false);
                        }
                        break;
                    case 5:
                        // Five cells as 3+1+1 or 2+1+1+1.
                        int eleccionCincoCaja4=rndmAleatorio.nextInt(2);
                        if(eleccionCincoCaja4==1){
                            alternarSimpleTriple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,true);
                            alternarSimpleSimple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,false);
                            capaTopUsada=false;
                        }else if(eleccionCincoCaja4==0){
                            alternarSimpleDoble(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,true);
                            alternarSimpleSimple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,true);
                            alternarSimpleSimple(main4,back1_4,back2_4,TRANSFORMACIONIZDADCHA,TRANSFORMACIONARRIBA,false);
                        }
                        break;

                }


                break;
            // Layout 5: back2_5 is mirrored on both axes and back1_5 left-right. Pieces placed
            // without an alternar* helper go to back2_5.
            case 5:
                switch(numObjetos){
                    case 1:
                        colocarObjetoSimpleMaleta1(main5,back2_5,TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada=false;
                        break;
                    case 2:
                        // Two cells: one two-cell piece on back2_5, or two one-cell pieces.
                        int eleccionDosCaja5=rndmAleatorio.nextInt(2);
                        if(eleccionDosCaja5==0){
                            colocarObjetoDobleMaleta1(main5,back2_5,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;
                        }else if(eleccionDosCaja5==1){

                            colocarObjetoSimpleMaleta1(main5,back2_5,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=true;
                            // capaTopUsada is true here, so this second cell goes to a coin-chosen
                            // flap or, if the coin in the placement method allows it, to the base
                            // face.
                            alternarSimpleSimple(main5,back1_5,back2_5,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                    case 3:
                        // Three cells: one three-cell piece on back2_5, or a two-cell and a
                        // one-cell piece split across the flaps.
                        int eleccionTresCaja5=rndmAleatorio.nextInt(2);
                        if(eleccionTresCaja5==0){
                            colocarObjetoTripleMaleta1(main5,back2_5,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;

                        }else if(eleccionTresCaja5==1){

                            alternarSimpleDoble(main5,back1_5,back2_5,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);

                        }else if(eleccionTresCaja5==2){
                            colocarObjetoSimpleMaleta1(main5,back2_5,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main5,back1_5,back2_5,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main5,back1_5,back2_5,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                }
                break;
            // Layout 6 follows layout 5's pattern on a 3 by 2 grid, with up to five cells.
            case 6:
                switch(numObjetos){
                    case 1:
                        colocarObjetoSimpleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada=false;
                        break;
                    case 2:
                        int eleccionDosCaja6=rndmAleatorio.nextInt(2);
                        if(eleccionDosCaja6==0){
                            colocarObjetoDobleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;
                        }else if(eleccionDosCaja6==1){

                            colocarObjetoSimpleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                    case 3:
                        // Three cells: a three-cell piece on back2_6, 2+1 split across the flaps,
                        // or three one-cell pieces.
                        int eleccionTresCaja6=rndmAleatorio.nextInt(3);
                        if(eleccionTresCaja6==0){
                            colocarObjetoTripleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;

                        }else if(eleccionTresCaja6==1){

                            alternarSimpleDoble(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);

                        }else if(eleccionTresCaja6==2){
                            colocarObjetoSimpleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                    case 4:
                        // Four cells as 3+1 on different flaps, two two-cell pieces on back2_6, or
                        // 2+1+1.
                        int eleccionCuatroCaja6=rndmAleatorio.nextInt(3);
                        if(eleccionCuatroCaja6==0){
                            //Triple en una caja, simple en la otra
                            alternarSimpleTriple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }else if(eleccionCuatroCaja6==1){
                            //Dos dobles en la misma caja
                            colocarObjetoDobleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            // capaTopUsada is true between the two two-cell pieces, so the second
                            // may land on the base face.
                            capaTopUsada=true;
                            colocarObjetoDobleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;
                        }else if(eleccionCuatroCaja6==2){
                            alternarSimpleDoble(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                        }else if(eleccionCuatroCaja6==3){
                            colocarObjetoSimpleMaleta1(main6,back2_6,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=true;
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                    case 5:
                        // Five cells as 3+1+1 or 2+1+1+1.
                        int eleccionCincoCaja6=rndmAleatorio.nextInt(2);
                        if(eleccionCincoCaja6==0){
                            alternarSimpleTriple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }else if(eleccionCincoCaja6==1){
                            alternarSimpleDoble(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,true);
                            alternarSimpleSimple(main6,back1_6,back2_6,TRANSFORMACIONIZDADCHA,TRANSFORMACIONIZDAARRIBA,false);
                        }
                        break;
                }
                break;
            // Layout 7: back2_7 is mirrored on both axes and back3_7 left-right; back1_7 is used
            // only for an optional third piece.
            case 7:
                switch(numObjetos){
                    case 2:
                        // Two cells: one on back2_7 and one on back3_7.
                        colocarObjetoSimpleMaleta1(main7,back2_7,TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada=false;
                        colocarObjetoSimpleMaleta1(main7,back3_7,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        break;
                    case 3:
                        // A 50/50 choice between three one-cell pieces and a 2+1 split.
                        double eleccionTresCaja7=Math.random();
                        if(eleccionTresCaja7<0.5){
                            colocarObjetoSimpleMaleta1(main7,back2_7,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;
                            colocarObjetoSimpleMaleta1(main7,back3_7,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            // The third cell goes to back2_7 or back3_7 after a second coin, or to
                            // back1_7 with the left-right mirror. capaTopUsada is true, so it may
                            // land on the base face.
                            boolean tercerElemento=rndmAleatorio.nextBoolean();
                            if(tercerElemento){
                                boolean tercerElementoArribaAbajo=rndmAleatorio.nextBoolean();
                                if(tercerElementoArribaAbajo){
                                    colocarObjetoSimpleMaleta1(main7,back2_7,TRANSFORMACIONIZDAARRIBA);
                                }else{
                                    colocarObjetoSimpleMaleta1(main7,back3_7,TRANSFORMACIONIZDADCHA);
                                }
                            }else{
                                colocarObjetoSimpleMaleta1(main7,back1_7,TRANSFORMACIONIZDADCHA);
                            }
                            capaTopUsada=false;
                        }else{
                            // A two-cell and a one-cell piece, split across back2_7 and back3_7.
                            alternarSimpleDoble(main7,back2_7,back3_7,TRANSFORMACIONIZDAARRIBA,TRANSFORMACIONIZDADCHA,false);
                            capaTopUsada=false;
                        }
                        break;
                }
                break;
            // Layout 8: same flap roles as layout 7 on a 3 by 2 grid, with 2 to 5 cells.
            case 8:
                switch(numObjetos){
                    case 2:
                        colocarObjetoSimpleMaleta1(main8,back2_8,TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada=false;
                        colocarObjetoSimpleMaleta1(main8,back3_8,TRANSFORMACIONIZDADCHA);
                        capaTopUsada=false;
                        break;
                    case 3:
                        double eleccionTresCaja8=Math.random();
                        if(eleccionTresCaja8<0.5){
                            colocarObjetoSimpleMaleta1(main8,back2_8,TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada=false;
                            colocarObjetoSimpleMaleta1(main8,back3_8,TRANSFORMACIONIZDADCHA);
                            capaTopUsada=true;
                            double tercerElemento=Math.random();
                            if(tercerElemento<0.5){

                                double tercerElementoArribaAbajo=Math.random();
                                if(tercerElementoArribaAbajo<0.5){
                                    colocarObjetoSimpleMaleta1(main8,back2_8,TRANSFORMACIONIZDAARRIBA);
                                }else{
                                    colocarObjetoSimpleMaleta1(main8,back3_8,TRANSFORMACIONIZDADCHA);
                                }
                            }else{
                                colocarObjetoSimpleMaleta1(main8,back1_8,TRANSFORMACIONIZDADCHA);
                            }
                            capaTopUsada=false;
                        }else{
                            alternarSimpleDoble(main8,back2_8,back3_8,TRANSFORMACIONIZDAARRIBA,TRANSFORMACIONIZDADCHA,false);
                            capaTopUsada=false;
                        }
                        break;
                    case 4:
                        // Four cells: 3+1 across back2_8 and back3_8, or 2+1 there plus a one-cell
                        // piece on any of the three flaps.
                        int eleccionCuatroCaja8=rndmAleatorio.nextInt(2);
                        if(eleccionCuatroCaja8==1){
                            alternarSimpleTriple(main8,back2_8,back3_8,TRANSFORMACIONIZDAARRIBA,TRANSFORMACIONIZDADCHA,false);
                        }else if(eleccionCuatroCaja8==0){
                            alternarSimpleDoble(main8,back2_8,back3_8,TRANSFORMACIONIZDAARRIBA,TRANSFORMACIONIZDADCHA,false);
                            double tercerElemento=Math.random();
                            if(tercerElemento<0.5){

                                double tercerElementoArribaAbajo=Math.random();
                                if(tercerElementoArribaAbajo<0.5){
                                    colocarObjetoSimpleMaleta1(main8,back2_8,TRANSFORMACIONIZDAARRIBA);
                                }else{
                                    colocarObjetoSimpleMaleta1(main8,back3_8,TRANSFORMACIONIZDADCHA);
                                }
                            }else{
                                colocarObjetoSimpleMaleta1(main8,back1_8,TRANSFORMACIONIZDADCHA);
                            }
                            capaTopUsada=false;
                        }
                        break;
                    case 5:
                        // Five cells: a three-cell and a one-cell piece split across back2_8 and
                        // back3_8, then one more one-cell piece. topUsada true lets that last
                        // piece reach the base face.
                        alternarSimpleTriple(main8,back2_8,back3_8,TRANSFORMACIONIZDAARRIBA,TRANSFORMACIONIZDADCHA,true);
                        double tercerElemento=Math.random();
                        if(tercerElemento<0.5){

                            double tercerElementoArribaAbajo=Math.random();
                            if(tercerElementoArribaAbajo<0.5){
                                colocarObjetoSimpleMaleta1(main8,back2_8,TRANSFORMACIONIZDAARRIBA);
                            }else{
                                colocarObjetoSimpleMaleta1(main8,back3_8,TRANSFORMACIONIZDADCHA);
                            }
                        }else{
                            colocarObjetoSimpleMaleta1(main8,back1_8,TRANSFORMACIONIZDADCHA);
                        }
                        capaTopUsada=false;
                        break;
                }
                break;
        }

    }






    /*
    Funciones para cubrir huecos
     */

    public void alternarDobleDoble(LinearLayout[][] mainBag, LinearLayout[][] backBag1, LinearLayout[][] backBag2, int caseTransformacion1,int caseTransformation2,boolean topUsada){
        // Places one two-cell piece on backBag1 or backBag2 by coin flip, each with its own mirror
        // code, then stores topUsada in capaTopUsada for the caller's next piece.
        double numeroAleatorio=Math.random();
        if (numeroAleatorio<0.5){
            colocarObjetoDobleMaleta1(mainBag,backBag1,caseTransformacion1);
        }else{
            colocarObjetoDobleMaleta1(mainBag,backBag2,caseTransformation2);

        }
        this.capaTopUsada=topUsada;
    }
    public void alternarSimpleSimple(LinearLayout[][] mainBag, LinearLayout[][] backBag1, LinearLayout[][] backBag2, int caseTransformacion1,int caseTransformation2,boolean topUsada){
        // Places one one-cell piece on backBag1 or backBag2 by coin flip, each with its own mirror
        // code, then stores topUsada for the caller's next piece.
        double numeroAleatorio=Math.random();
        if (numeroAleatorio<0.5){
            colocarObjetoSimpleMaleta1(mainBag,backBag1,caseTransformacion1);
        }else{
            colocarObjetoSimpleMaleta1(mainBag,backBag2,caseTransformation2);

        }
        this.capaTopUsada=topUsada;
    }
    public void alternarSimpleDoble(LinearLayout[][] mainBag, LinearLayout[][] backBag1, LinearLayout[][] backBag2,int caseTransformacion1,int caseTransformation2, boolean topUsada){
        // Splits a two-cell and a one-cell piece across the two flap grids, with a coin deciding
        // which flap gets the two-cell piece. That piece is placed under the caller's
        // capaTopUsada. Clearing the flag before the one-cell piece keeps it on the other flap,
        // and topUsada is then stored for the next placement.
        double numeroAleatorio=Math.random();
        if (numeroAleatorio<0.5){
            colocarObjetoDobleMaleta1(mainBag, backBag2,caseTransformation2);
            capaTopUsada=false;

            colocarObjetoSimpleMaleta1(mainBag,backBag1,caseTransformacion1);
            this.capaTopUsada=topUsada;
        }else{
            colocarObjetoDobleMaleta1(mainBag, backBag1,caseTransformacion1);
            capaTopUsada=false;
            colocarObjetoSimpleMaleta1(mainBag,backBag2,caseTransformation2);
            this.capaTopUsada=topUsada;
        }
    }

    /**
     * Same split for a three-cell and a one-cell piece. The three-cell piece is split with a fixed
     * two columns, so both flap grids passed in are two-column.
     */
    public void alternarSimpleTriple(LinearLayout[][] mainBag, LinearLayout[][] backBag1, LinearLayout[][] backBag2,int caseTransformacion1,int caseTransformacion2, boolean topUsada){
        double numeroAleatorio=Math.random();
        if (numeroAleatorio<0.5){
            colocarObjetoTripleMaleta1(mainBag, backBag2,caseTransformacion2);
            capaTopUsada=false;
            colocarObjetoSimpleMaleta1(mainBag,backBag1,caseTransformacion1);
            this.capaTopUsada=topUsada;
        }else{
            colocarObjetoTripleMaleta1(mainBag, backBag1,caseTransformacion1);
            capaTopUsada=false;
            colocarObjetoSimpleMaleta1(mainBag,backBag2,caseTransformacion2);
            this.capaTopUsada=topUsada;

        }
    }

    /**
     * Same split for a three-cell and a two-cell piece; layout 3 uses it for five to seven cells.
     */
    public void alternarDobleTriple(LinearLayout[][] mainBag, LinearLayout[][] backBag1, LinearLayout[][] backBag2,int caseTransformacion1,int caseTransformacion2,boolean topUsada){
        double numeroAleatorio=Math.random();
        if (numeroAleatorio<0.5){
            colocarObjetoTripleMaleta1(mainBag, backBag2,caseTransformacion2);
            capaTopUsada=false;
            colocarObjetoDobleMaleta1(mainBag,backBag1,caseTransformacion1);
            this.capaTopUsada=topUsada;
        }else{
            colocarObjetoTripleMaleta1(mainBag, backBag1,caseTransformacion1);
            capaTopUsada=false;
            colocarObjetoDobleMaleta1(mainBag,backBag2,caseTransformacion2);
            this.capaTopUsada=topUsada;

        }
    }

    /*
    Elegir Objeto Simple
     */
    private int objetoSimple(){
        // Draws random cells of the current grid until one is not in posicionObjetos, records it
        // and returns it. Grid sizes are 8 for layouts 1 and 3, 12 for layout 2, 6 for layouts 4,
        // 6 and 8, and 4 for layouts 5 and 7. The loop ends only when a free cell is drawn, so the
        // grid must still have one.
        Random rnd=new Random();
        int posicionObjeto=-1;
        do{
            switch (caso){
                case 1:
                case 3:
                    posicionObjeto=rnd.nextInt(8);
                    break;
                case 2:
                    posicionObjeto=rnd.nextInt(12);
                    break;
                case 4:
                case 6:
                case 8:
                    posicionObjeto=rnd.nextInt(6);
                    break;
                case 5:
                case 7:
                    posicionObjeto=rnd.nextInt(4);
                    break;

            }
        }while (posicionObjetos.contains(posicionObjeto));
        // Recording the cell here marks it occupied both for later picks in this round and for the
        // drop check.
        posicionObjetos.add(posicionObjeto);
        return posicionObjeto;
    }

    /**
     * At streak counts 5, 10, 20, 40, 60 and 80, sets the matching banner image and plays a
     * slide-in followed by a fade-out, hiding ivRacha when the fade ends. Other counts change
     * nothing. The switch picks the image, and the separate check starts the animation for the
     * same six counts.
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
       if( racha==5||racha==10||racha==20||racha==40||racha==60||racha==80){
           Animation slideIn= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.racha_trasladar);
           // The fade-out is started from the slide-in's end callback, so the two play one after
           // the other.
           slideIn.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public void onAnimationStart(Animation animation) {

               }

               @Override
               public void onAnimationEnd(Animation animation) {

                   Animation fadeOut=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.racha_desaparecer);
                   fadeOut.setAnimationListener(new Animation.AnimationListener() {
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
                   ivRacha.startAnimation(fadeOut);
               }

               @Override
               public void onAnimationRepeat(Animation animation) {

               }
           });

           // Made visible just before the slide-in, so the banner appears only while animating.
           ivRacha.setVisibility(View.VISIBLE);

           ivRacha.startAnimation(slideIn);


       }
    }

    /**
     * Shows the bonus-time overlay for one run of the five_seconds animation and hides it when the
     * run ends; respuetaCorrecta calls it when a bonus is earned.
     */
    public void fiveSecondAnimation(){
        Animation fiveSwecondAnimation=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.five_seconds);

        fiveSwecondAnimation.setAnimationListener(new Animation.AnimationListener() {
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

        ivFiveSeconds.startAnimation(fiveSwecondAnimation);
    }

/**
 * Picks the flip sequence for the current layout: one flap for layouts 1 and 2, two for layouts 3
 * to 6 and three for layouts 7 and 8. It passes the flap ids, the cover (tapa) ids and the
 * SpatialFlipAnimationBag type for each stage. Every sequence calls respuetaCorrecta at its start
 * and rebuilds the bag with cargarLayout when its last stage ends.
 */
private void flipBag(final boolean acierto){
        switch (caso){
            case 1:
                this.simpleFlipAnimationFuction(1,R.id.main_activity_card_face1_1_izda,R.id.main_activity_card_face1_1_base_tapa,acierto);
                break;
            case 2:
                this.simpleFlipAnimationFuction(1,R.id.main_activity_card_face1_2_izda,R.id.main_activity_card_face1_2_base_tapa,acierto);
                break;
            case 3:
                // Layout 3 passes the same cover id twice; doubleFlipAnimationFunction shows the
                // one passed as capaTapa2.
                this.doubleFlipAnimationFunction(1,2,R.id.main_activity_card_face1_3_izda,R.id.main_activity_card_face1_3_base_tapa,R.id.main_activity_card_face2_3_izda,R.id.main_activity_card_face1_3_base_tapa,acierto);
                break;
            case 4:
                // Layout 4 flips the izda flap with type 2 and then the sup flap with type 0.
                this.doubleFlipAnimationFunction(2,0,R.id.main_activity_card_face1_4_izda,R.id.main_activity_card_face1_4_izda_tapa,R.id.main_activity_card_face1_4_sup,R.id.main_activity_card_face1_4_izda_tapa,acierto);
                break;
            case 5:
                this.doubleFlipAnimationFunctionComplex(0,1,R.id.main_activity_card_face1_5_sup,R.id.main_activity_card_face1_5_izda_tapa,R.id.main_activity_card_face1_5_izda,R.id.main_activity_card_face1_5_izda_tapa,acierto);
                break;
            case 6:
                this.doubleFlipAnimationFunctionComplex(0,1,R.id.main_activity_card_face1_6_sup,R.id.main_activity_card_face1_6_izda_tapa,R.id.main_activity_card_face1_6_izda,R.id.main_activity_card_face1_6_izda_tapa,acierto);
                break;
            case 7:
                this.tripleFlipAnimationFunction(0,1,2,R.id.main_activity_card_face1_7_sup,R.id.main_activity_card_face1_7_izda_tapa,R.id.main_activity_card_face1_7_izda,R.id.main_activity_card_face1_7_izda_tapa,R.id.main_activity_card_face1_7_dcha,R.id.main_activity_card_face1_7_izda_tapa,acierto);
                break;
            case 8:
                this.tripleFlipAnimationFunction(0,1,2,R.id.main_activity_card_face1_8_sup,R.id.main_activity_card_face1_8_izda_tapa,R.id.main_activity_card_face1_8_izda,R.id.main_activity_card_face1_8_izda_tapa,R.id.main_activity_card_face1_8_dcha,R.id.main_activity_card_face1_8_izda_tapa,acierto);
                break;

        }
}

    /**
     * Runs three flap animations for layouts 7 and 8, each started from the previous one's end
     * callback. Scoring happens first, so a game-ending miss reaches showIntestitial before the
     * flips play. Between stages 1 and 2 the first flap is moved down by traslado dp and flipped
     * vertically. After stage 3 the third flap is hidden, its cover shown, the container emptied
     * and the next round built.
     */
    private void tripleFlipAnimationFunction(int tipoAnimacionBag1,int tipoAnimacionBag2,int tipoAnimacionBag3,final int capaDoblar1,final int capaTapa1,final int capaDoblar2,final int capaTapa2,final int capaDoblar3,final int capaTapa3,boolean acierto){
        final View firstCapaDoblar=findViewById(capaDoblar1);

        // Score, lives and sounds change at the moment of the drop, before any animation.
        respuetaCorrecta(acierto);


        SpatialFlipAnimationBag animationBag1=new SpatialFlipAnimationBag(tipoAnimacionBag1);
        animationBag1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animacionBag1) {


                        // The second flap is looked up only when stage 1 ends, inside its
                        // callback.
                        final View secondCapaDoblar=findViewById(capaDoblar2);
                        SpatialFlipAnimationBag animationBag2= new SpatialFlipAnimationBag(tipoAnimacionBag2);
                        animationBag2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animacionBag2) {



                                        final View thirdCapaDoblar=findViewById(capaDoblar3);
                                        SpatialFlipAnimationBag animationBag3= new SpatialFlipAnimationBag(tipoAnimacionBag3);
                                        animationBag3.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animacionBag3) {
                                                // The flap is swapped for its cover, then rl is
                                                // emptied so cargarLayout can inflate a fresh bag
                                                // whose ids resolve to the new views.
                                                findViewById(capaDoblar3).setVisibility(View.INVISIBLE);
                                                findViewById(capaTapa3).setVisibility(View.VISIBLE);
                                                rl.removeAllViews();
                                                thirdCapaDoblar.clearAnimation();
                                                       cargarLayout();

                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });

                                thirdCapaDoblar.startAnimation(animationBag3);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        Log.e("isTablet",isTablet(getApplicationContext())+"");
                        // Offset in dp for the first flap: 104 unless a case below changes it.
                        int traslado=104;
                    // Phones use 104 for layout 7 and 154 for layout 8. Tablets below a 720 dp
                    // smallest width use 156 and 234, and larger tablets use 208 and 308.
                    if(!isTablet(getApplicationContext())){
                        switch (caso){
                            case 7:

                                break;
                            case 8:
                                traslado=154;

                                break;
                            default:


                        }
                    }else{

                        if (!isBigTablet(getApplicationContext())){

                            switch (caso){
                                case 7:
                                    traslado=156;

                                    break;
                                case 8:
                                    traslado=234;

                                    break;
                                default:

                            }
                        }else{
                                switch (caso) {
                                    case 7:
                                        traslado=208;
                                        break;
                                    case 8:
                                        traslado=308;
                                        break;
                                    default:

                                }
                        }
                    }


                        // Moves the first flap's laid-out bounds down by traslado converted to
                        // pixels; for example, 154 dp at 480 dpi is 462 px.
                        findViewById(capaDoblar1).layout(findViewById(capaDoblar1).getLeft(), findViewById(capaDoblar1).getTop()+(int)(convertDpToPixels(traslado,getApplicationContext())), findViewById(capaDoblar1).getRight(), findViewById(capaDoblar1).getBottom()+(int)(convertDpToPixels(traslado,getApplicationContext())));
                        // The moved flap is shown upside down while stage 2 plays.
                        findViewById(capaDoblar1).setScaleY(-1);




                        // The same Animation instance is started on the first and second flap, so
                        // both play stage 2 together; its end callback starts stage 3.
                        findViewById(capaDoblar1).startAnimation(animationBag2);
                        secondCapaDoblar.startAnimation(animationBag2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        firstCapaDoblar.startAnimation(animationBag1);
    }
    /**
     * Two-stage version for layouts 5 and 6. Stage 1 flips the first flap, which is then shifted
     * by traslado dp and mirrored vertically, and stage 2 plays on both flaps together. When it
     * ends, the second flap is hidden, its cover shown and the next round built.
     */
    private void doubleFlipAnimationFunctionComplex(int tipoAnimacionBag1,int tipoAnimacionBag2,final int capaDoblar1,final int capaTapa1,final int capaDoblar2,final int capaTapa2,boolean acierto){
        final View firstCapaDoblar=findViewById(capaDoblar1);

        respuetaCorrecta(acierto);


        SpatialFlipAnimationBag animationBag1=new SpatialFlipAnimationBag(tipoAnimacionBag1);
        animationBag1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animacionBag1) {

                final View secondCapaDoblar=findViewById(capaDoblar2);
                SpatialFlipAnimationBag animationBag2= new SpatialFlipAnimationBag(tipoAnimacionBag2);
                animationBag2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animacionBag1) {
                        findViewById(capaDoblar2).setVisibility(View.INVISIBLE);
                        findViewById(capaTapa2).setVisibility(View.VISIBLE);

                        rl.removeAllViews();
                        secondCapaDoblar.clearAnimation();
                        cargarLayout();

                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                Log.e("isTablet",isTablet(getApplicationContext())+"");
                // Same offset table as the three-stage version, keyed here on layouts 5 and 6.
                int traslado=104;
                if(!isTablet(getApplicationContext())){
                    switch (caso){
                        case 5:

                            break;
                        case 6:
                            traslado=154;

                            break;
                        default:


                    }
                }else{

                    if (!isBigTablet(getApplicationContext())){

                        switch (caso){
                            case 5:
                                traslado=156;

                                break;
                            case 6:
                                traslado=234;

                                break;
                            default:

                        }
                    }else{
                        switch (caso) {
                            case 5:
                                traslado=208;
                                break;
                            case 6:
                                traslado=308;
                                break;
                            default:

                        }
                    }
                }

                // Same shift and vertical mirror as in tripleFlipAnimationFunction.
                findViewById(capaDoblar1).layout(findViewById(capaDoblar1).getLeft(), findViewById(capaDoblar1).getTop()+(int)(convertDpToPixels(traslado,getApplicationContext())), findViewById(capaDoblar1).getRight(), findViewById(capaDoblar1).getBottom()+(int)(convertDpToPixels(traslado,getApplicationContext())));
                findViewById(capaDoblar1).setScaleY(-1);


                secondCapaDoblar.startAnimation(animationBag2);


                // The stage-2 instance is started on both flaps, as in the three-stage version.
                findViewById(capaDoblar1).startAnimation(animationBag2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        firstCapaDoblar.startAnimation(animationBag1);
    }


    /**
     * True when the screen size class is large or extra large, compared through
     * SCREENLAYOUT_SIZE_MASK.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    /**
     * True when the smallest screen width is at least 720 dp; the flip functions consult it only
     * after isTablet returned true.
     */
    public boolean isBigTablet(Context context){
        Configuration configuration=context.getResources().getConfiguration();
        if(configuration.smallestScreenWidthDp>=720){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Two-stage version for layouts 3 and 4 without any shift. Stage 2 starts on the second flap
     * when stage 1 ends, and then that flap is hidden, its cover shown and the next round built.
     */
    private void doubleFlipAnimationFunction(int tipoAnimacionBag1,int tipoAnimacionBag2,final int capaDoblar1,final int capaTapa1,final int capaDoblar2,final int capaTapa2,boolean acierto){
        final View firstCapaDoblar=findViewById(capaDoblar1);

        respuetaCorrecta(acierto);


        SpatialFlipAnimationBag animationBag1=new SpatialFlipAnimationBag(tipoAnimacionBag1);
        animationBag1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animacionBag1) {

                        final View secondCapaDoblar=findViewById(capaDoblar2);
                        SpatialFlipAnimationBag animationBag2= new SpatialFlipAnimationBag(tipoAnimacionBag2);
                        animationBag2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animacionBag1) {
                                findViewById(capaDoblar2).setVisibility(View.INVISIBLE);
                                findViewById(capaTapa2).setVisibility(View.VISIBLE);

                                // The container is emptied before cargarLayout so old and new bag
                                // ids cannot collide.
                                rl.removeAllViews();
                                secondCapaDoblar.clearAnimation();
                                cargarLayout();

                            }


                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        secondCapaDoblar.startAnimation(animationBag2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        firstCapaDoblar.startAnimation(animationBag1);
    }

    // Escala el valor según la densidad de la pantalla
    public static float convertDpToPixels(float dp, Context context){
        // Multiplies by densityDpi over the 160 dpi baseline (DisplayMetrics.DENSITY_DEFAULT); for
        // example, 2 dp at 320 dpi gives 4.0. dpi is a float, so fractions survive the division.
        float dpi = context.getResources().getDisplayMetrics().densityDpi;
        return dp*(dpi/ DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * One-stage flip for layouts 1 and 2: scores the answer, plays the flap animation and, when it
     * ends, hides the flap, shows its cover, empties rl and builds the next round.
     */
    private void simpleFlipAnimationFuction(int tipoAnimacion,final int capaDoblar,final int capaTapa,boolean acierto){
                final View view=findViewById(capaDoblar);
                SpatialFlipAnimationBag animationBag= new SpatialFlipAnimationBag(tipoAnimacion);
                respuetaCorrecta(acierto);
                animationBag.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        findViewById(capaDoblar).setVisibility(View.INVISIBLE);
                        findViewById(capaTapa).setVisibility(View.VISIBLE);

                        rl.removeAllViews();
                        view.clearAnimation();
                        cargarLayout();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                view.startAnimation(animationBag);

    }

    /**
     * Applies the result of a drop to the game state and the TopFragment display. A hit raises
     * streak, level and score by 12 and advances the bonus bar. A miss clears the streak and the
     * bar and costs a life, and the game ends when lives reach 0.
     */
    private void respuetaCorrecta(boolean acierto){

        TopFragment topFragment=(TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if(acierto){
            racha++;
            rachaAnimation(racha);
            // Raising level changes elegirDificultad's weights for the next round; misses never
            // lower it.
            level++;
            topFragment.setLevel(level+"");
            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
            puntuacion=puntuacion+12;
            ((ImageView) findViewById(R.id.iv_camara)).setImageResource(R.drawable.maleta_1x1_camara_ok);
            topFragment.animarPuntuacion(puntuacion);
            progress++;
            // Bonus reached: the bar restarts at 0 and its target grows by one. With progressMax 6
            // the sixth hit gives the bonus, and the next bonus needs 7 hits.
            if(progress==progressMax) {
                soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
                 progressMax++;
                progress=0;
                // Adds 5 seconds to the chronometer; finJuego counts these bonuses through
                // numeroDeAumentos.
                topFragment.addTime(5);
                fiveSecondAnimation();
                numeroDeAumentos++;
            }
            topFragment.progressMemory(progress,progressMax);

        }else{
            racha=0;
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);
            vidas--;
            topFragment.setOneLiveDown(vidas);
            ((ImageView) findViewById(R.id.iv_camara)).setImageResource(R.drawable.maleta_1x1_camara_error);
            // A miss also empties the bonus bar without changing its target.
            progress=0;
            topFragment.progressMemory(progress,progressMax);
            // Only the miss that brings lives to 0 or below ends the game from here.
            if(vidas<=0){
                // Stores the remaining chronometer time divided by 1000 for finJuego; timeouts
                // leave this at 0.
                tiempoTermina=topFragment.getTime()/1000;
                soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
                showIntestitial();
            }

        }
    }
    /**
     * Moves the dragged camera image, the drag's local state, from its current parent into the
     * drop target and removes its touch listener, so it cannot be dragged again in this round's
     * bag.
     */
    private void aciertoZonaAzul(View capa,DragEvent dragEvent,ViewGroup ownerOrigen, View contenedorDestino){
        View view=(View)dragEvent.getLocalState();
        ViewGroup owner=(ViewGroup)view.getParent();
        // A view can have only one parent, so it is removed before being added to the target.
        owner.removeView(view);
        view.setOnTouchListener(null);
        // The camera cells are LinearLayouts; if the cast fails, the target is added to as a
        // RelativeLayout instead.
        try {
            LinearLayout container=(LinearLayout) contenedorDestino;
            container.addView(view);
        }catch (java.lang.ClassCastException e){
            RelativeLayout container=(RelativeLayout) contenedorDestino;
            container.addView(view);

        }
        view.setVisibility(View.VISIBLE);


    }

    /**
     * Undoes the hiding done when the drag started by making the drag's local-state view visible
     * again; the view never left its parent.
     */
    public void devolverImagen(View vistaAdevolver,DragEvent eventoDragged){

        View view=(View)eventoDragged.getLocalState();
        view.setVisibility(View.VISIBLE);


    }

    /**
     * Shared drop handler for the camera cells and for the surrounding bag, container and
     * fragments.
     */
    class MyDragListener implements View.OnDragListener{
        /**
         * Acts only on ACTION_DROP. A drop on a camera cell of the current layout is scored by its
         * cell index, the image is moved into the cell and the flip sequence starts. Any other
         * drop just shows the image again.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Stays false unless a camera cell of the current layout is hit and that cell is free.
            boolean acierto=false;
            int action=event.getAction();
            if(action==DragEvent.ACTION_DROP) {
                // The local state is the camera image hidden in MyClickListener.
                View view = (View) event.getLocalState();
                Log.i("fasdfads", view.toString());
                // Each layout's branch compares v with its own camera cells by id, so a drop on
                // the bag body, container or fragments falls to that branch's else path.
                switch (caso){
                    case 1:
                        // Layout 1 numbers its cells r*2+c, so for example base_21 is 2*2+1 = 5.
                        if(v==findViewById(R.id.face1_1_base_00_camara)||v==findViewById(R.id.face1_1_base_01_camara)||v==findViewById(R.id.face1_1_base_10_camara)||v==findViewById(R.id.face1_1_base_11_camara)||v==findViewById(R.id.face1_1_base_20_camara)||v==findViewById(R.id.face1_1_base_21_camara)||v==findViewById(R.id.face1_1_base_30_camara)||v==findViewById(R.id.face1_1_base_31_camara)) {
                            switch (v.getId()) {
                                case R.id.face1_1_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_1_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_1_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_1_base_11_camara: acierto=respuestaCorrecta(3); break;
                                case R.id.face1_1_base_20_camara: acierto=respuestaCorrecta(4); break;
                                case R.id.face1_1_base_21_camara: acierto=respuestaCorrecta(5); break;
                                case R.id.face1_1_base_30_camara: acierto=respuestaCorrecta(6); break;
                                case R.id.face1_1_base_31_camara: acierto=respuestaCorrecta(7); break;


                            }

                            ViewGroup owners=(ViewGroup) view.getParent();

                            // The image is moved before flipBag, so it stays in the chosen cell
                            // while the flaps animate.
                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba

                            view.setVisibility(View.VISIBLE);

                            devolverImagen(view,event);

                        }
                        break;
                    case 2:
                        // Layout 2 numbers its twelve cells r*3+c; for example, base_21 is 2*3+1 =
                        // 7.
                        if(v ==findViewById(R.id.face1_2_base_00_camara) || v==findViewById(R.id.face1_2_base_01_camara) ||  v==findViewById(R.id.face1_2_base_02_camara) ||v==findViewById(R.id.face1_2_base_10_camara)  || v==findViewById(R.id.face1_2_base_11_camara) ||v==findViewById(R.id.face1_2_base_12_camara)  || v==findViewById(R.id.face1_2_base_20_camara) ||  v==findViewById(R.id.face1_2_base_21_camara) ||  v==findViewById(R.id.face1_2_base_22_camara) ||  v==findViewById(R.id.face1_2_base_30_camara) ||  v==findViewById(R.id.face1_2_base_31_camara) ||  v==findViewById(R.id.face1_2_base_32_camara)) {
                           switch (v.getId()){
                               case R.id.face1_2_base_00_camara: acierto=respuestaCorrecta(0);
                                   break;
                               case  R.id.face1_2_base_01_camara: acierto=respuestaCorrecta(1);
                                   break;
                               case R.id.face1_2_base_02_camara: acierto=respuestaCorrecta(2);
                                   break;
                               case R.id.face1_2_base_10_camara: acierto=respuestaCorrecta(3);
                                   break;
                               case R.id.face1_2_base_11_camara: acierto=respuestaCorrecta(4);
                                   break;
                               case R.id.face1_2_base_12_camara: acierto=respuestaCorrecta(5);
                                   break;
                               case R.id.face1_2_base_20_camara: acierto=respuestaCorrecta(6);
                                   break;
                               case R.id.face1_2_base_21_camara: acierto=respuestaCorrecta(7);
                                   break;
                               case R.id.face1_2_base_22_camara: acierto=respuestaCorrecta(8);
                                   break;
                               case R.id.face1_2_base_30_camara: acierto=respuestaCorrecta(9);
                                   break;
                               case R.id.face1_2_base_31_camara: acierto=respuestaCorrecta(10);
                                   break;
                               case R.id.face1_2_base_32_camara: acierto=respuestaCorrecta(11);
                                   break;
                           }



                            ViewGroup owners=(ViewGroup) view.getParent();


                            aciertoZonaAzul(view,event,owners,v);


                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba

                            view.setVisibility(View.VISIBLE);
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }
                        break;
                    case 3:
                        // Layout 3 uses the same 4 by 2 numbering as layout 1.
                        if(v==findViewById(R.id.face1_3_base_00_camara)||v==findViewById(R.id.face1_3_base_01_camara)||v==findViewById(R.id.face1_3_base_10_camara)||v==findViewById(R.id.face1_3_base_11_camara)||v==findViewById(R.id.face1_3_base_20_camara)||v==findViewById(R.id.face1_3_base_21_camara)||v==findViewById(R.id.face1_3_base_30_camara)||v==findViewById(R.id.face1_3_base_31_camara)) {
                            switch (v.getId()) {

                                case R.id.face1_3_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_3_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_3_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_3_base_11_camara: acierto=respuestaCorrecta(3); break;
                                case R.id.face1_3_base_20_camara: acierto=respuestaCorrecta(4); break;
                                case R.id.face1_3_base_21_camara: acierto=respuestaCorrecta(5); break;
                                case R.id.face1_3_base_30_camara: acierto=respuestaCorrecta(6); break;
                                case R.id.face1_3_base_31_camara: acierto=respuestaCorrecta(7); break;


                            }
                            ViewGroup owners=(ViewGroup) view.getParent();

                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba

                            view.setVisibility(View.VISIBLE);
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }
                        break;
                    case 4:

                        // Layout 4 numbers its six cells r*2+c.
                        if(v==findViewById(R.id.face1_4_base_00_camara)||v==findViewById(R.id.face1_4_base_01_camara) ||v==findViewById(R.id.face1_4_base_10_camara)||v==findViewById(R.id.face1_4_base_11_camara) || v==findViewById(R.id.face1_4_base_20_camara)||v==findViewById(R.id.face1_4_base_21_camara)){
                            switch (v.getId()) {
                                case R.id.face1_4_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_4_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_4_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_4_base_11_camara: acierto=respuestaCorrecta(3); break;
                                case R.id.face1_4_base_20_camara: acierto=respuestaCorrecta(4); break;
                                case R.id.face1_4_base_21_camara: acierto=respuestaCorrecta(5); break;

                            }

                            ViewGroup owners=(ViewGroup) view.getParent();

                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }

                        break;
                    case 5:
                        // Layout 5 numbers its four cells r*2+c.
                        if(v==findViewById(R.id.face1_5_base_00_camara)||v==findViewById(R.id.face1_5_base_01_camara)||v==findViewById(R.id.face1_5_base_10_camara)||v==findViewById(R.id.face1_5_base_11_camara)){
                            switch (v.getId()) {
                                case R.id.face1_5_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_5_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_5_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_5_base_11_camara: acierto=respuestaCorrecta(3); break;


                            }
                            ViewGroup owners=(ViewGroup) view.getParent();

                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);


                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }
                        break;
                    case 6:
                        // Layout 6 numbers its six cells r*2+c.
                        if(v==findViewById(R.id.face1_6_base_00_camara)||v==findViewById(R.id.face1_6_base_01_camara)||v==findViewById(R.id.face1_6_base_10_camara)||v==findViewById(R.id.face1_6_base_11_camara)||v==findViewById(R.id.face1_6_base_20_camara)||v==findViewById(R.id.face1_6_base_21_camara)){
                            switch (v.getId()) {
                                case R.id.face1_6_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_6_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_6_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_6_base_11_camara: acierto=respuestaCorrecta(3); break;
                                case R.id.face1_6_base_20_camara: acierto=respuestaCorrecta(4); break;
                                case R.id.face1_6_base_21_camara: acierto=respuestaCorrecta(5); break;


                            }

                            ViewGroup owners=(ViewGroup) view.getParent();

                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }

                        break;
                    case 7:
                        // Layout 7 numbers its four cells r*2+c.
                        if(v==findViewById(R.id.face1_7_base_00_camara)||v==findViewById(R.id.face1_7_base_01_camara)||v==findViewById(R.id.face1_7_base_10_camara)||v==findViewById(R.id.face1_7_base_11_camara)){
                            switch (v.getId()) {
                                case R.id.face1_7_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_7_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_7_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_7_base_11_camara: acierto=respuestaCorrecta(3); break;


                            }

                            ViewGroup owners=(ViewGroup) view.getParent();

                            aciertoZonaAzul(view,event,owners,v);

                            flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }

                        break;
                    case 8:
                        // Layout 8 numbers its six cells r*2+c.
                        if(v==findViewById(R.id.face1_8_base_00_camara)||v==findViewById(R.id.face1_8_base_01_camara)||v==findViewById(R.id.face1_8_base_10_camara)||v==findViewById(R.id.face1_8_base_11_camara)||v==findViewById(R.id.face1_8_base_20_camara)||v==findViewById(R.id.face1_8_base_21_camara)){
                            switch (v.getId()) {
                                case R.id.face1_8_base_00_camara: acierto=respuestaCorrecta(0); break;
                                case R.id.face1_8_base_01_camara: acierto=respuestaCorrecta(1); break;
                                case R.id.face1_8_base_10_camara: acierto=respuestaCorrecta(2); break;
                                case R.id.face1_8_base_11_camara: acierto=respuestaCorrecta(3); break;
                                case R.id.face1_8_base_20_camara: acierto=respuestaCorrecta(4); break;
                                case R.id.face1_8_base_21_camara: acierto=respuestaCorrecta(5); break;


                            }

                            ViewGroup owners=(ViewGroup) view.getParent();
                            aciertoZonaAzul(view,event,owners,v);

                           flipBag(acierto);



                        } else{
                            //Si lo hemos soltado donde no es devolvemos el View a donde estaba
                            View vistaEvento=(View) event.getLocalState();
                            devolverImagen(vistaEvento,event);

                        }

                        break;
                }




         }

            // True is returned for every action, including ACTION_DRAG_STARTED, which is what
            // keeps this view receiving the rest of the drag, the drop included.
            return true;
        }
        /**
         * A drop is a hit when its cell is free, meaning it is not among the base-grid cells any
         * piece occupies on either face. With posicionObjetos [2, 3, 6], dropping on cell 5 is a
         * hit and dropping on cell 3 is a miss.
         */
        private boolean respuestaCorrecta(int posicion){
            if(posicionObjetos.contains(posicion)){
                return false;
            }else{
               return true;
            }
        }
    }

    /**
     * Starts dragging the camera image on touch-down while the game is running.
     */
    private final class MyClickListener implements View.OnTouchListener{


        /**
         * Builds plain-text ClipData from the view's tag. On ACTION_DOWN it starts a drag with a
         * default shadow, passing the view itself as local state, and hides the view. It returns
         * true while play continues, and false after the game ends so the touch is not consumed.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (!isGameFinished) {
                // The tag is cast to CharSequence; cargarLayout sets it as a String before
                // attaching this listener.
                ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

                String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                ClipData dragData = new ClipData(view.getTag().toString(),

                        clipDescription,

                        item);

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                    // Passing the view as local state lets the drop handler move or reveal this
                    // exact ImageView.
                    view.startDrag(dragData, myShadow, view, 0);
                    // Hidden so that only the drag shadow is seen; aciertoZonaAzul or
                    // devolverImagen make it visible again.
                    view.setVisibility(View.INVISIBLE);
                }

                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Ends play: marks the game finished, detaches the camera listeners, computes the final time
     * and score, hands them to the FinDeJuego fragment and tells the banner the game is over.
     */
    private void finJuego() {
        // onKeyDown and MyClickListener read this to switch to end-of-game behaviour.
        isGameFinished=true;
        findViewById(R.id.iv_camara).setOnTouchListener(null);
        findViewById(R.id.iv_camara).setOnDragListener(null);

        FinDeJuego finDeJuego=(FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);
        // Still 0 after a timeout, so the time becomes 60 plus 5 per bonus; for example, 2 bonuses
        // give 70.
        if(tiempoTermina<=0){
            tiempoTermina=60+(5*numeroDeAumentos);
        }

        // Surviving lives multiply the score, so 120 points with 2 lives become 240. At 0 lives
        // the score is kept as it is.
        if(vidas>0){
            puntuacion=puntuacion*vidas;
        }
        // getGame supplies the same identifier that was logged to analytics in onCreate.
        finDeJuego.finDeJuego(getGame(), puntuacion, tiempoTermina, level, vidas);
        BannerFragment bannerFragment =(BannerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment3);
        bannerFragment.finJuego(true);
    }


    /**
     * Called through FragmentTransition.FragmentTransitionListener. It empties rl, rebuilds the
     * bag, this time with pieces because juegoEmpezado is already true, and then starts the
     * chronometer.
     */
    @Override
    public void transitionFinished() {
        rl.removeAllViews();
        cargarLayout();
        TopFragment fragment=(TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        fragment.startChronometer();
    }

    /**
     * Chronometer expiry: plays the end sound and goes through showIntestitial to finJuego. Unless
     * lives ran out first, tiempoTermina is still 0, so finJuego computes the time from the
     * bonuses.
     */
    @Override
    public void timeIsOver() {
        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
        showIntestitial();
    }

    /**
     * Game identifier passed to FinDeJuego; the same value is the analytics item id logged in
     * onCreate.
     */
    @Override
    public int getGame() {
        return 743;
    }

    /**
     * Fixed answers to the listener queries; this one and the following ones report each asked
     * feature as enabled.
     */
    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return true;
    }

    @Override
    public boolean isLivesVisible() {
        return true;
    }

    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

    @Override
    public boolean startChronometer() {
        return true;
    }
}
