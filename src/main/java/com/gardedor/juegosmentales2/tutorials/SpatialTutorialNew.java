/*
 * Runs tutorial rounds of a spatial puzzle: a bag is shown from its base and side faces, object
 * images fill some of its cells, and the player drags the camera image onto a top-view cell. Each
 * round cargarLayout picks a bag type and an object count from the level's weighted table,
 * inflates the bag, gathers its cells into row-by-column arrays and fills them through
 * maletaMeterObjetos. A drop is checked against posicionObjetos and scored by respuetaCorrecta.
 * Then a flip animation plays, and its last step clears the container and calls cargarLayout
 * again. The fields caso, divisor, capaTopUsada, posicionObjetos and objetosColocados carry state
 * between these steps.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.DragEvent;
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

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.BannerFragment;
import com.gardedor.juegosmentales2.fragments.FinDeJuego;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.SpatialNew;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;
import com.gardedor.juegosmentales2.resources.SpatialFlipAnimationBag;
import com.gardedor.juegosmentales2.resources.SpatialObjetosMaleta;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Listens for the top fragment, the fragment transition and the three tutorial dialogs. The dialog
 * callbacks start the first round, load the next one, or leave for SpatialNew, and the
 * top-fragment callbacks report which widgets it shows.
 */
public class SpatialTutorialNew extends FragmentActivity implements TopFragment.TopFragmentListener,
        FragmentTransition.FragmentTransitionListener,DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText, DialogTutorialFin.DialogTutorialFinListener {

    /**
     * Score handed to FinDeJuego when the game ends; nothing in this class changes it from its
     * initial 0.
     */
    int puntuacion;
    /**
     * Progress shown in the top fragment; it starts at 0, and respuetaCorrecta sets it back to 0
     * and redraws the bar after each wrong drop.
     */
    private int progress;
    /**
     * Upper bound of the progress bar, set to 6 in onCreate before the first call to
     * progressMemory.
     */
    private int progressMax;
    private PersistanceData persistanceData;
    private SoundSystem soundSystem;
    /**
     * Set to true in finJuego when the last life is lost.
     */
    boolean isGameFinished;
    /**
     * Tutorial level; it starts at 0, rises by one on each correct drop, and elegirDificultad uses
     * it to choose a row of its difficulty table. Levels 0 and 1 share the row that always gives
     * the easiest options.
     */
    int level;
    /**
     * Image that is visible only while the five_seconds animation in fiveSecondAnimation plays.
     */
    ImageView ivFiveSeconds;
    /**
     * Remaining lives, set to 5 in onCreate; each wrong drop takes one, and the game ends when it
     * reaches 0.
     */
    private int vidas;
    /**
     * Whole seconds read from the top fragment's clock at the moment the last life is lost;
     * finJuego uses a computed fallback when this is 0 or less.
     */
    private int tiempoTermina;
    /**
     * Container that receives each round's inflated bag layout; it is cleared with removeAllViews
     * before the next bag is added after a round ends.
     */
    private LinearLayout rl;
    LayoutInflater layoutInflater;
    /**
     * Never assigned in this class, so it stays 0 and the fallback time in finJuego works out to
     * 60 seconds.
     */
    private int numeroDeAumentos;
    /**
     * Count of single-cell object images; colocarObjetoSimpleMaleta1 draws image indices 0 to 2
     * from it and redraws any index already used in the current round.
     */
    private final int NUMERODEOBJETOSSIMPLES = 3;
    /**
     * Choices for two-cell horizontal objects; draws give 0 or 1, and a used index is redrawn
     * within a round.
     */
    final int NUMERODESOLIDOS1X2HORIZONTAL = 2;
    /**
     * Choices for two-cell vertical objects in colocarObjetoDobleMaleta2;
     * colocarObjetoDobleMaleta1 draws from two choices instead.
     */
    final int NUMERODESOLIDOS2X1VERTICAL = 3;
    /**
     * Choices for three-cell objects in colocarObjetoTripleMaleta1, drawn as 0 to 3.
     */
    final int NUMEROSOLIDOS3PIEZAS = 4;
    /**
     * Choices for three-cell objects in the 4x3 bag, drawn as 0 to 3 in
     * colocarObjetoTripleMaleta2.
     */
    final int NUMEROSOLIDOS3PIEZAS3x4 = 4;
    /**
     * Mirror code shared by transformacionCoordenadas and cargarImagenesModificadas: left-right
     * mirroring swaps a cell's column and flips the image on X.
     */
    private final int TRANSFORMACIONIZDADCHA = 333;
    /**
     * Top-bottom mirroring: the row of a cell flips and the image is flipped on Y.
     */
    private final int TRANSFORMACIONARRIBA = 334;
    /**
     * Mirroring on both axes, a half turn of the grid, with the image flipped on X and Y.
     */
    private final int TRANSFORMACIONIZDAARRIBA = 335;
    /**
     * Leaves both the cell index and the image unchanged; every placement on a main (base) grid
     * uses it.
     */
    private final int NOTRANSFORMATION = 336;
    /**
     * Step number passed to DialogTutorial when cargarLayout opens it.
     */
    int paso = 1;
    /**
     * Becomes true on the first nextClicked, so cargarLayout opens DialogTutorial only for the
     * opening round.
     */
    boolean isShowed;

    /**
     * Bag type of the current round, 1 to 8 when set by the opciones methods. It selects the
     * layout, grid size, index mapping, valid drop targets and fold animation, so it must not
     * change while a round is in play.
     */
    private int caso;
    /**
     * Placement flag read by every colocar method. When it is true, a coin toss sends the next
     * object to the base grid or the side face; when it is false, the object goes to the side
     * face. The toss result is written back, so callers set it again before each placement whose
     * odds matter.
     */
    private boolean capaTopUsada;
    /**
     * Column count of the current grid: 3 for the 4x3 bag and 2 for every other bag. A cell index
     * n sits at row n / divisor and column n % divisor, so index 7 in the 4x3 bag is row 2, column
     * 1.
     */
    int divisor;

    /**
     * Number of grid cells the round fills, set by the opciones methods and passed to
     * maletaMeterObjetos by cargarObjetos.
     */
    int numeroObjetos = 0;

    /**
     * Five percentages that sum to 100: the chances of the very easy, easy, normal, hard and very
     * hard option methods at the current level.
     */
    int[] opcionesIniciales;
    /**
     * Base-grid indices taken by objects this round, in placement order. They are stored before
     * any mirroring, and the drop check treats any index found here as a wrong answer.
     */
    List<Integer> posicionObjetos;
    /**
     * Image indices of the singles already used this round, so that no two singles repeat an
     * image.
     */
    List<Integer> objetosSimplesElegidos;
    /**
     * Image indices of the horizontal doubles already used this round.
     */
    List<Integer> objetosDoblesHorizontalesElegidos;
    /**
     * Image indices of the vertical doubles already used this round.
     */
    List<Integer> objetosDoblesVerticalElegidos;
    /**
     * Cells filled so far this round. The double and triple placers read their new entries of
     * posicionObjetos starting at this index, so it must equal the list's length before each of
     * their calls.
     */
    private int objetosColocados;


    //Capas base (Inicio del juego)
    LinearLayout[][] main1;
    /**
     * Base cell grids, one per bag type, in [row][column] order; cargarLayout fills only the one
     * for the current caso, and objects placed on them are never mirrored.
     */
    LinearLayout[][] main2;
    LinearLayout[][] main3;
    LinearLayout[][] main4;
    LinearLayout[][] main5;
    LinearLayout[][] main6;
    LinearLayout[][] main7;
    LinearLayout[][] main8;

    //Capas de la primera cara lateral
    LinearLayout[][] back1_1;
    /**
     * First side-face grids, indexed like the base grid; objects put here go through a mirror
     * code, so a base index lands in the cell that matches it as seen from that side.
     */
    LinearLayout[][] back1_2;
    LinearLayout[][] back1_3;
    LinearLayout[][] back1_4;
    LinearLayout[][] back1_5;
    LinearLayout[][] back1_6;
    LinearLayout[][] back1_7;
    LinearLayout[][] back1_8;

    //Capas de la segunda cara (izquierda o superior)
    LinearLayout[][] back2_3;
    /**
     * Second side-face grids, which exist only for bag types 3 to 8; types 4 to 8 use them for the
     * top face, with row flipping or a half turn.
     */
    LinearLayout[][] back2_4;
    LinearLayout[][] back2_5;
    LinearLayout[][] back2_6;
    LinearLayout[][] back2_7;
    LinearLayout[][] back2_8;

    //Capas de la cara derecha
    LinearLayout[][] back3_7;
    /**
     * Right-face grids for the two bags that show three faces, types 7 and 8.
     */
    LinearLayout[][] back3_8;


    //Capas de las camaras
    LinearLayout[][] camera1;
    /**
     * Top-view drop targets; each cell gets a MyDragListener, and its position maps to the base
     * index that the drop is checked against.
     */
    LinearLayout[][] camera2;
    LinearLayout[][] camera3;
    LinearLayout[][] camera4;
    LinearLayout[][] camera5;
    LinearLayout[][] camera6;
    LinearLayout[][] camera7;
    LinearLayout[][] camera8;




    /**
     * Sets up the screen, fragments, audio and drop targets, then opens the main tutorial dialog;
     * no bag is loaded until that dialog answers through TutorialClicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_spatial);
        // The top fragment is found by id and shows progress 0 of 6 before any round loads.
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        progressMax = 6;
        topFragment.progressMemory(progress, progressMax);
        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        // Tells the banner fragment that the game is not over; finJuego passes true later.
        bannerFragment.finJuego(false);
        // While this activity is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        rl = findViewById(R.id.layout_container);
        ivFiveSeconds = findViewById(R.id.iv_five_seconds);
        // Both singletons are obtained with the application context, not the activity.
        persistanceData = PersistanceData.getInstance(this.getApplicationContext());
        soundSystem = SoundSystem.getInstance(this.getApplicationContext());

        vidas = 5;

        // The fragment containers also listen for drops, so a drop over them reaches
        // MyDragListener; since they are not camera cells, the dragged image is made visible
        // again.
        findViewById(R.id.fragment).setOnDragListener(new MyDragListener());
        findViewById(R.id.fragment3).setOnDragListener(new MyDragListener());

        // The first dialog decides through TutorialClicked whether the tutorial rounds start or
        // the full game opens.
        new DialogTutorialMain(SpatialTutorialNew.this,743).show();

        Bundle bundle = new Bundle();
        bundle.putString("Game", "Spatial");
        // Logs a tutorial_begin analytics event with the game name under the Game key.
        Application.mFirebaseAnalytics.logEvent("tutorial_begin", bundle);

    }

    public void opcionesMalestas()
    {
    }

    /**
     * Very hard tier: caso is 7 or 8 with equal odds; bag 7 fills 3 cells and bag 8 fills 4 or 5.
     */
    public void opcionesMuyDificil() {

        // The generator is seeded from the clock; nextInt(2) + 7 gives 7 or 8.
        Random random = new Random(System.currentTimeMillis());
        caso = random.nextInt(2)+7;

        switch (caso) {
            case 7:

                numeroObjetos = 3;

                break;
            case 8:
                // nextInt(2) + 4 gives 4 or 5 cells for bag 8.
                numeroObjetos = random.nextInt(2)+4;

                break;
        }
    }

    /**
     * Hard tier: the draw below makes caso 5 or 6; bag 5 fills 3 cells and bag 6 fills 1 to 3.
     */
    public void opcionesDificiles() {

        Random random = new Random(System.currentTimeMillis());
        // nextInt(2) + 5 gives 5 or 6.
        caso = random.nextInt(2)+5;

        switch (caso) {
            case 5:
                numeroObjetos = 3;

                break;
            case 6:
                // nextInt(3) + 1 gives 1, 2 or 3 cells.
                numeroObjetos = random.nextInt(3)+1;

                break;
            case 7:
                numeroObjetos = 2;

                break;
            case 8:
                numeroObjetos = random.nextInt(1)+2;

                break;
        }
    }


    /**
     * Normal tier: caso is 3 or 4; bag 3 fills 5 to 7 cells and bag 4 fills 4 or 5.
     */
    public void opcionesNormales() {
        Random random = new Random(System.currentTimeMillis());
        caso = random.nextInt(2)+3;

        switch (caso) {
            case 3:
                // nextInt(3) + 5 gives 5, 6 or 7 cells for the 4x2x3 bag.
                numeroObjetos = random.nextInt(3)+5;
                break;

            case 4:

                // nextInt(2) + 4 gives 4 or 5 cells for the 2x3x3 simple bag.
                numeroObjetos = random.nextInt(2)+4;

                break;

            case 5:
                numeroObjetos = random.nextInt(3)+1;
                break;

            case 6:
                numeroObjetos = random.nextInt(2)+1;
                break;
        }
    }



    /**
     * Easy tier: caso is 1 to 4; bags 1 and 2 fill 4 to 7 cells, bag 3 fills 2 to 4 and bag 4
     * fills 2 or 3.
     */
    public void opcionesFacil() {

        Random random = new Random(System.currentTimeMillis());
        // nextInt(4) + 1 gives each of the four bag types a quarter chance.
        caso = random.nextInt(4)+1;

        switch (caso) {

            case 1:
                numeroObjetos = random.nextInt(4)+4;
                break;
            case 2:
                numeroObjetos = random.nextInt(4)+4;
                break;
            case 3:
                numeroObjetos = random.nextInt(3)+2;

                break;
            case 4:
                numeroObjetos = random.nextInt(2)+2;
                break;
        }
    }

    /**
     * Very easy tier: caso is 1 or 2 with equal odds, and both fill 1 to 4 cells.
     */
    public void opcionesMuyFacil() {

        Random random = new Random(System.currentTimeMillis());
        caso = random.nextInt(2)+1;

        switch (caso) {

            case 1:
                numeroObjetos = random.nextInt(4)+1;
                break;
            case 2:
                numeroObjetos = random.nextInt(4)+1;
                break;
        }
    }

    /**
     * Chooses the difficulty tier from level and runs the matching option method, which sets caso
     * and numeroObjetos for cargarLayout.
     */
    public void elegirDificultad() {

        // Levels 0 and 1 always give the very easy options; any level above 20 uses the final row.
        if (level == 0 || level == 1) {
            opcionesIniciales = new int[]{100, 0, 0, 0, 0};
        } else if (level == 2) {
            opcionesIniciales = new int[]{97, 3, 0, 0, 0};
        } else if (level == 3) {
            opcionesIniciales = new int[]{91, 6, 3, 0, 0};
        } else if (level == 4) {
            opcionesIniciales = new int[]{82, 9, 6, 3, 0};
        } else if (level == 5) {
            opcionesIniciales = new int[]{70, 12, 9, 6, 3};
        } else if (level == 6) {
            opcionesIniciales = new int[]{58, 15, 12, 9, 6};
        } else if (level == 7) {
            opcionesIniciales = new int[]{46, 18, 15, 12, 9};
        } else if (level == 8) {
            opcionesIniciales = new int[]{34, 21, 18, 15, 12};
        } else if (level == 9) {
            opcionesIniciales = new int[]{22, 24, 21, 18, 15};
        } else if (level == 10) {
            opcionesIniciales = new int[]{19, 24, 24, 18, 15};
        } else if (level == 11) {
            opcionesIniciales = new int[]{16, 21, 24, 21, 18};
        } else if (level == 12) {
            opcionesIniciales = new int[]{16, 18, 24, 21, 21};
        } else if (level == 13) {
            opcionesIniciales = new int[]{16, 18, 18, 24, 24};
        } else if (level == 14) {
            opcionesIniciales = new int[]{13, 15, 18, 27, 27};
        } else if (level == 15) {
            opcionesIniciales = new int[]{10, 12, 18, 30, 30};
        } else if (level == 16) {
            opcionesIniciales = new int[]{10, 12, 12, 33, 33};
        } else if (level == 17) {
            opcionesIniciales = new int[]{6, 9, 12, 37, 36};
        } else if (level == 18) {
            opcionesIniciales = new int[]{6, 8, 8, 40, 40};
        } else if (level == 19) {
            opcionesIniciales = new int[]{2, 4, 4, 40, 50};
        } else if (level == 20) {
            opcionesIniciales = new int[]{2, 4, 4, 30, 60};
        } else opcionesIniciales = new int[]{2, 4, 4, 20, 70};


            Random rnd = new Random(System.currentTimeMillis());
            // azar runs from 0 to 99 and is compared with running sums of the row, so each tier's
            // share of the hundred equals its weight.
            int azar = rnd.nextInt(100);

            // At level 5 the row is 70, 12, 9, 6, 3: an azar of 75 is not below 70 but is below
            // 82, so opcionesFacil runs.
            if (azar < opcionesIniciales[0]) {
                opcionesMuyFacil();
            } else if (azar < opcionesIniciales[0] + opcionesIniciales[1]) {
                opcionesFacil();
            } else if (azar < opcionesIniciales[0] + opcionesIniciales[1] + opcionesIniciales[2]) {
                opcionesNormales();
            } else if (azar < opcionesIniciales[0] + opcionesIniciales[1] + opcionesIniciales[2] + opcionesIniciales[3]) {
                opcionesDificiles();
            } else opcionesMuyDificil();





    }

    /**
     * Loads one round. It picks the difficulty, sets divisor, inflates the bag for caso into rl,
     * collects its base, side and camera cells into the matching arrays, and wires the drop
     * listeners and the camera image's touch listener before placing objects. Callers that load a
     * following round clear rl first.
     */
    public void cargarLayout() {
        elegirDificultad();
        // Only the 4x3 bag has three columns; every other bag uses rows of two.
        if(caso != 2){
            divisor = 2;
        }else divisor = 3;

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each branch inflates one bag type and fills only that type's arrays; the arrays of other
        // types keep whatever earlier rounds left in them.
        switch (caso) {

            case 1:

                // 4x2 bag: the layout is inflated without a parent and then added to the
                // container, and the ids looked up below come from this new view tree.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x2_new, null));
                // Drop listeners on the bag and on the container let a drop that misses the camera
                // cells send the image back.
                findViewById(R.id.layout4x2new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas base inicio

                main1 = new LinearLayout[4][2];
                // Cells are stored in [row][column] order, so index n maps to [n / divisor][n %
                // divisor]; in this bag index 5 is [2][1].
                main1[0][0] = (LinearLayout) findViewById(R.id.face1_1_base_00);
                main1[0][1] = (LinearLayout) findViewById(R.id.face1_1_base_01);
                main1[1][0] = (LinearLayout) findViewById(R.id.face1_1_base_10);
                main1[1][1] = (LinearLayout) findViewById(R.id.face1_1_base_11);
                main1[2][0] = (LinearLayout) findViewById(R.id.face1_1_base_20);
                main1[2][1] = (LinearLayout) findViewById(R.id.face1_1_base_21);
                main1[3][0] = (LinearLayout) findViewById(R.id.face1_1_base_30);
                main1[3][1] = (LinearLayout) findViewById(R.id.face1_1_base_31);

                //Capas cara delantera

                back1_1 = new LinearLayout[4][2];
                // Front-face cells of the 4x2 bag, mirrored left to right when objects are placed
                // on them.
                back1_1[0][0] = (LinearLayout) findViewById(R.id.face1_1_izda_00);
                back1_1[0][1] = (LinearLayout) findViewById(R.id.face1_1_izda_01);
                back1_1[1][0] = (LinearLayout) findViewById(R.id.face1_1_izda_10);
                back1_1[1][1] = (LinearLayout) findViewById(R.id.face1_1_izda_11);
                back1_1[2][0] = (LinearLayout) findViewById(R.id.face1_1_izda_20);
                back1_1[2][1] = (LinearLayout) findViewById(R.id.face1_1_izda_21);
                back1_1[3][0] = (LinearLayout) findViewById(R.id.face1_1_izda_30);
                back1_1[3][1] = (LinearLayout) findViewById(R.id.face1_1_izda_31);

                //Capas superiores-camara

                camera1 = new LinearLayout[4][2];
                // Camera cells of the 4x2 bag, the only views whose drops count as answers.
                camera1[0][0] = (LinearLayout) findViewById(R.id.face1_1_base_00_camara);
                camera1[0][1] = (LinearLayout) findViewById(R.id.face1_1_base_01_camara);
                camera1[1][0] = (LinearLayout) findViewById(R.id.face1_1_base_10_camara);
                camera1[1][1] = (LinearLayout) findViewById(R.id.face1_1_base_11_camara);
                camera1[2][0] = (LinearLayout) findViewById(R.id.face1_1_base_20_camara);
                camera1[2][1] = (LinearLayout) findViewById(R.id.face1_1_base_21_camara);
                camera1[3][0] = (LinearLayout) findViewById(R.id.face1_1_base_30_camara);
                camera1[3][1] = (LinearLayout) findViewById(R.id.face1_1_base_31_camara);

                // The camera image's tag becomes the drag's clip label and text in
                // MyClickListener.
                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                // Touching the camera image starts the drag; the listener is set again after every
                // inflation because each round's views are new.
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                // Each camera cell gets its own drop listener, so drops on the cells reach the
                // answer check.
                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 2; j++) {

                        camera1[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 2:

                // 4x3 bag: twelve base, front-face and camera cells in rows of three.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x3_new, null));
                findViewById(R.id.layout4x3new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas Inicio

                main2 = new LinearLayout[4][3];
                // In rows of three, index 7 is [2][1] and index 11 is [3][2].
                main2[0][0] = (LinearLayout) findViewById(R.id.face1_2_base_00);
                main2[0][1] = (LinearLayout) findViewById(R.id.face1_2_base_01);
                main2[0][2] = (LinearLayout) findViewById(R.id.face1_2_base_02);
                main2[1][0] = (LinearLayout) findViewById(R.id.face1_2_base_10);
                main2[1][1] = (LinearLayout) findViewById(R.id.face1_2_base_11);
                main2[1][2] = (LinearLayout) findViewById(R.id.face1_2_base_12);
                main2[2][0] = (LinearLayout) findViewById(R.id.face1_2_base_20);
                main2[2][1] = (LinearLayout) findViewById(R.id.face1_2_base_21);
                main2[2][2] = (LinearLayout) findViewById(R.id.face1_2_base_22);
                main2[3][0] = (LinearLayout) findViewById(R.id.face1_2_base_30);
                main2[3][1] = (LinearLayout) findViewById(R.id.face1_2_base_31);
                main2[3][2] = (LinearLayout) findViewById(R.id.face1_2_base_32);

                //Capas Frontal

                back1_2 = new LinearLayout[4][3];
                back1_2[0][0] = (LinearLayout) findViewById(R.id.face1_2_izda_00);
                back1_2[0][1] = (LinearLayout) findViewById(R.id.face1_2_izda_01);
                back1_2[0][2] = (LinearLayout) findViewById(R.id.face1_2_izda_02);
                back1_2[1][0] = (LinearLayout) findViewById(R.id.face1_2_izda_10);
                back1_2[1][1] = (LinearLayout) findViewById(R.id.face1_2_izda_11);
                back1_2[1][2] = (LinearLayout) findViewById(R.id.face1_2_izda_12);
                back1_2[2][0] = (LinearLayout) findViewById(R.id.face1_2_izda_20);
                back1_2[2][1] = (LinearLayout) findViewById(R.id.face1_2_izda_21);
                back1_2[2][2] = (LinearLayout) findViewById(R.id.face1_2_izda_22);
                back1_2[3][0] = (LinearLayout) findViewById(R.id.face1_2_izda_30);
                back1_2[3][1] = (LinearLayout) findViewById(R.id.face1_2_izda_31);
                back1_2[3][2] = (LinearLayout) findViewById(R.id.face1_2_izda_32);

                //Capas superiores-camara

                camera2 = new LinearLayout[4][3];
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

                // The 4x3 bag gives the camera image a different tag from every other bag type.
                findViewById(R.id.iv_camara).setTag("The Android Logo");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 3; j++) {
                        camera2[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 3:

                // 4x2x3 bag: a base grid plus right and left faces, all with four rows of two.
                rl.addView(getLayoutInflater().inflate(R.layout.bag4x2x3_horizontal_new, null));
                findViewById(R.id.layout4x2new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main3 = new LinearLayout[4][2];
                main3[0][0] = (LinearLayout) findViewById(R.id.face1_3_base_00);
                main3[0][1] = (LinearLayout) findViewById(R.id.face1_3_base_01);
                main3[1][0] = (LinearLayout) findViewById(R.id.face1_3_base_10);
                main3[1][1] = (LinearLayout) findViewById(R.id.face1_3_base_11);
                main3[2][0] = (LinearLayout) findViewById(R.id.face1_3_base_20);
                main3[2][1] = (LinearLayout) findViewById(R.id.face1_3_base_21);
                main3[3][0] = (LinearLayout) findViewById(R.id.face1_3_base_30);
                main3[3][1] = (LinearLayout) findViewById(R.id.face1_3_base_31);

                //Capas cara derecha

                back1_3 = new LinearLayout[4][2];
                // Right-face cells of the 4x2x3 bag; maletaMeterObjetos passes them as back1_3.
                back1_3[0][0] = (LinearLayout) findViewById(R.id.face1_3_dcha_00);
                back1_3[0][1] = (LinearLayout) findViewById(R.id.face1_3_dcha_01);
                back1_3[1][0] = (LinearLayout) findViewById(R.id.face1_3_dcha_10);
                back1_3[1][1] = (LinearLayout) findViewById(R.id.face1_3_dcha_11);
                back1_3[2][0] = (LinearLayout) findViewById(R.id.face1_3_dcha_20);
                back1_3[2][1] = (LinearLayout) findViewById(R.id.face1_3_dcha_21);
                back1_3[3][0] = (LinearLayout) findViewById(R.id.face1_3_dcha_30);
                back1_3[3][1] = (LinearLayout) findViewById(R.id.face1_3_dcha_31);

                //Capas cara izquierda

                back2_3 = new LinearLayout[4][2];
                // Left-face cells of the 4x2x3 bag, passed as back2_3; both faces use left-right
                // mirroring.
                back2_3[0][0] = (LinearLayout) findViewById(R.id.face1_3_izda_00);
                back2_3[0][1] = (LinearLayout) findViewById(R.id.face1_3_izda_01);
                back2_3[1][0] = (LinearLayout) findViewById(R.id.face1_3_izda_10);
                back2_3[1][1] = (LinearLayout) findViewById(R.id.face1_3_izda_11);
                back2_3[2][0] = (LinearLayout) findViewById(R.id.face1_3_izda_20);
                back2_3[2][1] = (LinearLayout) findViewById(R.id.face1_3_izda_21);
                back2_3[3][0] = (LinearLayout) findViewById(R.id.face1_3_izda_30);
                back2_3[3][1] = (LinearLayout) findViewById(R.id.face1_3_izda_31);

                //Capas superiores-camara

                camera3 = new LinearLayout[4][2];
                camera3[0][0] = (LinearLayout) findViewById(R.id.face1_3_base_00_camara);
                camera3[0][1] = (LinearLayout) findViewById(R.id.face1_3_base_01_camara);
                camera3[1][0] = (LinearLayout) findViewById(R.id.face1_3_base_10_camara);
                camera3[1][1] = (LinearLayout) findViewById(R.id.face1_3_base_11_camara);
                camera3[2][0] = (LinearLayout) findViewById(R.id.face1_3_base_20_camara);
                camera3[2][1] = (LinearLayout) findViewById(R.id.face1_3_base_21_camara);
                camera3[3][0] = (LinearLayout) findViewById(R.id.face1_3_base_30_camara);
                camera3[3][1] = (LinearLayout) findViewById(R.id.face1_3_base_31_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 4; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera3[i][j].setOnDragListener(new MyDragListener());

                    }
                }


                break;

            case 4:

                // 2x3x3 simple bag: three rows of two with left and top faces, where the top face
                // flips rows.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x3_simple_new, null));
                findViewById(R.id.layout2x3x3_simple_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main4 = new LinearLayout[3][2];
                main4[0][0] = (LinearLayout) findViewById(R.id.face1_4_base_00);
                main4[0][1] = (LinearLayout) findViewById(R.id.face1_4_base_01);
                main4[1][0] = (LinearLayout) findViewById(R.id.face1_4_base_10);
                main4[1][1] = (LinearLayout) findViewById(R.id.face1_4_base_11);
                main4[2][0] = (LinearLayout) findViewById(R.id.face1_4_base_20);
                main4[2][1] = (LinearLayout) findViewById(R.id.face1_4_base_21);

                //Capas izquierda

                back1_4 = new LinearLayout[3][2];
                back1_4[0][0] = (LinearLayout) findViewById(R.id.face1_4_izda_00);
                back1_4[0][1] = (LinearLayout) findViewById(R.id.face1_4_izda_01);
                back1_4[1][0] = (LinearLayout) findViewById(R.id.face1_4_izda_10);
                back1_4[1][1] = (LinearLayout) findViewById(R.id.face1_4_izda_11);
                back1_4[2][0] = (LinearLayout) findViewById(R.id.face1_4_izda_20);
                back1_4[2][1] = (LinearLayout) findViewById(R.id.face1_4_izda_21);

                //Capas superiores

                back2_4 = new LinearLayout[3][2];
                // Top-face cells; objects placed here use top-bottom mirroring.
                back2_4[0][0] = (LinearLayout) findViewById(R.id.face1_4_sup_00);
                back2_4[0][1] = (LinearLayout) findViewById(R.id.face1_4_sup_01);
                back2_4[1][0] = (LinearLayout) findViewById(R.id.face1_4_sup_10);
                back2_4[1][1] = (LinearLayout) findViewById(R.id.face1_4_sup_11);
                back2_4[2][0] = (LinearLayout) findViewById(R.id.face1_4_sup_20);
                back2_4[2][1] = (LinearLayout) findViewById(R.id.face1_4_sup_21);

                //Capas superiores-camara

                camera4 = new LinearLayout[3][2];
                camera4[0][0] = (LinearLayout) findViewById(R.id.face1_4_base_00_camara);
                camera4[0][1] = (LinearLayout) findViewById(R.id.face1_4_base_01_camara);
                camera4[1][0] = (LinearLayout) findViewById(R.id.face1_4_base_10_camara);
                camera4[1][1] = (LinearLayout) findViewById(R.id.face1_4_base_11_camara);
                camera4[2][0] = (LinearLayout) findViewById(R.id.face1_4_base_20_camara);
                camera4[2][1] = (LinearLayout) findViewById(R.id.face1_4_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera4[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 5:

                // 2x2x3 bag: a 2x2 base with left and top faces; objects on the top face use the
                // half-turn mapping.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x2x3_new, null));
                findViewById(R.id.layout2x2x3_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main5 = new LinearLayout[2][2];
                main5[0][0] = (LinearLayout) findViewById(R.id.face1_5_base_00);
                main5[0][1] = (LinearLayout) findViewById(R.id.face1_5_base_01);
                main5[1][0] = (LinearLayout) findViewById(R.id.face1_5_base_10);
                main5[1][1] = (LinearLayout) findViewById(R.id.face1_5_base_11);

                //Capas cara izquierda

                back1_5 = new LinearLayout[2][2];
                back1_5[0][0] = (LinearLayout) findViewById(R.id.face1_5_izda_00);
                back1_5[0][1] = (LinearLayout) findViewById(R.id.face1_5_izda_01);
                back1_5[1][0] = (LinearLayout) findViewById(R.id.face1_5_izda_10);
                back1_5[1][1] = (LinearLayout) findViewById(R.id.face1_5_izda_11);

                //Capas cara superior

                back2_5 = new LinearLayout[2][2];
                back2_5[0][0] = (LinearLayout) findViewById(R.id.face1_5_sup_00);
                back2_5[0][1] = (LinearLayout) findViewById(R.id.face1_5_sup_01);
                back2_5[1][0] = (LinearLayout) findViewById(R.id.face1_5_sup_10);
                back2_5[1][1] = (LinearLayout) findViewById(R.id.face1_5_sup_11);

                //Capas superiores-camara

                camera5 = new LinearLayout[2][2];
                camera5[0][0] = (LinearLayout) findViewById(R.id.face1_5_base_00_camara);
                camera5[0][1] = (LinearLayout) findViewById(R.id.face1_5_base_01_camara);
                camera5[1][0] = (LinearLayout) findViewById(R.id.face1_5_base_10_camara);
                camera5[1][1] = (LinearLayout) findViewById(R.id.face1_5_base_11_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera5[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 6:

                // 2x3x3 bag: three rows of two with left and top faces; objects on the top face
                // are turned half a turn by 5 - n.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x3_new, null));
                findViewById(R.id.layout2x3x3_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main6 = new LinearLayout[3][2];
                main6[0][0] = (LinearLayout) findViewById(R.id.face1_6_base_00);
                main6[0][1] = (LinearLayout) findViewById(R.id.face1_6_base_01);
                main6[1][0] = (LinearLayout) findViewById(R.id.face1_6_base_10);
                main6[1][1] = (LinearLayout) findViewById(R.id.face1_6_base_11);
                main6[2][0] = (LinearLayout) findViewById(R.id.face1_6_base_20);
                main6[2][1] = (LinearLayout) findViewById(R.id.face1_6_base_21);

                //Capas izquierda

                back1_6 = new LinearLayout[3][2];
                back1_6[0][1] = (LinearLayout) findViewById(R.id.face1_6_izda_01);
                back1_6[0][0] = (LinearLayout) findViewById(R.id.face1_6_izda_00);
                back1_6[1][0] = (LinearLayout) findViewById(R.id.face1_6_izda_10);
                back1_6[1][1] = (LinearLayout) findViewById(R.id.face1_6_izda_11);
                back1_6[2][0] = (LinearLayout) findViewById(R.id.face1_6_izda_20);
                back1_6[2][1] = (LinearLayout) findViewById(R.id.face1_6_izda_21);

                //Capas superiores

                back2_6 = new LinearLayout[3][2];
                back2_6[0][0] = (LinearLayout) findViewById(R.id.face1_6_sup_00);
                back2_6[0][1] = (LinearLayout) findViewById(R.id.face1_6_sup_01);
                back2_6[1][0] = (LinearLayout) findViewById(R.id.face1_6_sup_10);
                back2_6[1][1] = (LinearLayout) findViewById(R.id.face1_6_sup_11);
                back2_6[2][0] = (LinearLayout) findViewById(R.id.face1_6_sup_20);
                back2_6[2][1] = (LinearLayout) findViewById(R.id.face1_6_sup_21);

                //Capas superiores-camara

                camera6 = new LinearLayout[3][2];
                camera6[0][0] = (LinearLayout) findViewById(R.id.face1_6_base_00_camara);
                camera6[0][1] = (LinearLayout) findViewById(R.id.face1_6_base_01_camara);
                camera6[1][0] = (LinearLayout) findViewById(R.id.face1_6_base_10_camara);
                camera6[1][1] = (LinearLayout) findViewById(R.id.face1_6_base_11_camara);
                camera6[2][0] = (LinearLayout) findViewById(R.id.face1_6_base_20_camara);
                camera6[2][1] = (LinearLayout) findViewById(R.id.face1_6_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());


                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera6[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 7:

                // 2x2x4 bag: a 2x2 base with left, top and right faces, the first of the two bags
                // that fold in three stages.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x2x4_new, null));
                findViewById(R.id.layout2x2x4_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main7 = new LinearLayout[2][2];
                main7[0][0] = (LinearLayout) findViewById(R.id.face1_7_base_00);
                main7[0][1] = (LinearLayout) findViewById(R.id.face1_7_base_01);
                main7[1][0] = (LinearLayout) findViewById(R.id.face1_7_base_10);
                main7[1][1] = (LinearLayout) findViewById(R.id.face1_7_base_11);

                //Capas cara izquierda

                back1_7 = new LinearLayout[2][2];
                back1_7[0][0] = (LinearLayout) findViewById(R.id.face1_7_izda_00);
                back1_7[0][1] = (LinearLayout) findViewById(R.id.face1_7_izda_01);
                back1_7[1][0] = (LinearLayout) findViewById(R.id.face1_7_izda_10);
                back1_7[1][1] = (LinearLayout) findViewById(R.id.face1_7_izda_11);

                //Capas cara superior

                back2_7 = new LinearLayout[2][2];
                back2_7[0][0] = (LinearLayout) findViewById(R.id.face1_7_sup_00);
                back2_7[0][1] = (LinearLayout) findViewById(R.id.face1_7_sup_01);
                back2_7[1][0] = (LinearLayout) findViewById(R.id.face1_7_sup_10);
                back2_7[1][1] = (LinearLayout) findViewById(R.id.face1_7_sup_11);

                //Capas derecha

                back3_7 = new LinearLayout[2][2];
                // Right-face cells of the 2x2x4 bag, mirrored left to right like the left face.
                back3_7[0][0] = (LinearLayout) findViewById(R.id.face1_7_dcha_00);
                back3_7[0][1] = (LinearLayout) findViewById(R.id.face1_7_dcha_01);
                back3_7[1][0] = (LinearLayout) findViewById(R.id.face1_7_dcha_10);
                back3_7[1][1] = (LinearLayout) findViewById(R.id.face1_7_dcha_11);

                //Capas superiores-camara

                camera7 = new LinearLayout[2][2];
                camera7[0][0] = (LinearLayout) findViewById(R.id.face1_7_base_00_camara);
                camera7[0][1] = (LinearLayout) findViewById(R.id.face1_7_base_01_camara);
                camera7[1][0] = (LinearLayout) findViewById(R.id.face1_7_base_10_camara);
                camera7[1][1] = (LinearLayout) findViewById(R.id.face1_7_base_11_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 2; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera7[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

            case 8:

                // 2x3x4 bag: three rows of two with left, top and right faces.
                rl.addView(getLayoutInflater().inflate(R.layout.bag2x3x4_new, null));
                findViewById(R.id.layout2x3x4_new).setOnDragListener(new MyDragListener());
                findViewById(R.id.layout_container).setOnDragListener(new MyDragListener());

                //Capas inicio

                main8 = new LinearLayout[3][2];
                main8[0][0] = (LinearLayout) findViewById(R.id.face1_8_base_00);
                main8[0][1] = (LinearLayout) findViewById(R.id.face1_8_base_01);
                main8[1][0] = (LinearLayout) findViewById(R.id.face1_8_base_10);
                main8[1][1] = (LinearLayout) findViewById(R.id.face1_8_base_11);
                main8[2][0] = (LinearLayout) findViewById(R.id.face1_8_base_20);
                main8[2][1] = (LinearLayout) findViewById(R.id.face1_8_base_21);

                //Capas cara izquierda

                back1_8 = new LinearLayout[3][2];
                back1_8[0][0] = (LinearLayout) findViewById(R.id.face1_8_izda_00);
                back1_8[0][1] = (LinearLayout) findViewById(R.id.face1_8_izda_01);
                back1_8[1][0] = (LinearLayout) findViewById(R.id.face1_8_izda_10);
                back1_8[1][1] = (LinearLayout) findViewById(R.id.face1_8_izda_11);
                back1_8[2][0] = (LinearLayout) findViewById(R.id.face1_8_izda_20);
                back1_8[2][1] = (LinearLayout) findViewById(R.id.face1_8_izda_21);

                //Capas cara superior

                back2_8 = new LinearLayout[3][2];
                back2_8[0][0] = (LinearLayout) findViewById(R.id.face1_8_sup_00);
                back2_8[0][1] = (LinearLayout) findViewById(R.id.face1_8_sup_01);
                back2_8[1][0] = (LinearLayout) findViewById(R.id.face1_8_sup_10);
                back2_8[1][1] = (LinearLayout) findViewById(R.id.face1_8_sup_11);
                back2_8[2][0] = (LinearLayout) findViewById(R.id.face1_8_sup_20);
                back2_8[2][1] = (LinearLayout) findViewById(R.id.face1_8_sup_21);

                //Capas derecha

                back3_8 = new LinearLayout[3][2];
                // Right-face cells of the 2x3x4 bag.
                back3_8[0][0] = (LinearLayout) findViewById(R.id.face1_8_dcha_00);
                back3_8[0][1] = (LinearLayout) findViewById(R.id.face1_8_dcha_01);
                back3_8[1][0] = (LinearLayout) findViewById(R.id.face1_8_dcha_10);
                back3_8[1][1] = (LinearLayout) findViewById(R.id.face1_8_dcha_11);
                back3_8[2][0] = (LinearLayout) findViewById(R.id.face1_8_dcha_20);
                back3_8[2][1] = (LinearLayout) findViewById(R.id.face1_8_dcha_21);

                //Capas superiores-camara

                camera8 = new LinearLayout[3][2];
                camera8[0][0] = (LinearLayout) findViewById(R.id.face1_8_base_00_camara);
                camera8[0][1] = (LinearLayout) findViewById(R.id.face1_8_base_01_camara);
                camera8[1][0] = (LinearLayout) findViewById(R.id.face1_8_base_10_camara);
                camera8[1][1] = (LinearLayout) findViewById(R.id.face1_8_base_11_camara);
                camera8[2][0] = (LinearLayout) findViewById(R.id.face1_8_base_20_camara);
                camera8[2][1] = (LinearLayout) findViewById(R.id.face1_8_base_21_camara);

                findViewById(R.id.iv_camara).setTag("The Android Logo2");
                findViewById(R.id.iv_camara).setOnTouchListener(new MyClickListener());

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        camera8[i][j].setOnDragListener(new MyDragListener());

                    }
                }

                break;

        }//****Switch******

        // Objects are placed only after this type's arrays are filled, because the colocar methods
        // index into them.
        cargarObjetos();

        // DialogTutorial opens for the first round only, until nextClicked sets isShowed.
        if (!isShowed) {
            new DialogTutorial(SpatialTutorialNew.this, 743, paso, false).show();
        }
    }

    /**
     * Resets the per-round lists and the counter before placing objects. Without the reset,
     * posicionObjetos would still hold the last round's cells, those cells would count as wrong
     * answers, and the double and triple placers would read from a wrong offset.
     */
    private void cargarObjetos() {

                posicionObjetos = new ArrayList<>();
                objetosSimplesElegidos = new ArrayList<>();
                objetosDoblesHorizontalesElegidos = new ArrayList<>();
                objetosDoblesVerticalElegidos = new ArrayList<>();
                objetosColocados = 0;

                // An eight-cell count is turned into one before filling.
                if (numeroObjetos == 8) {
                    numeroObjetos = 1;
                }

                // Places numeroObjetos cells' worth of objects for the current caso.
                maletaMeterObjetos(numeroObjetos);
    }


    /**
     * Builds a new ImageView for the drawable and mirrors it with the same code that
     * transformacionCoordenadas applies to its cell, so the image matches the mirrored position.
     * NOTRANSFORMATION and any unknown code leave the image as it is.
     */
    private ImageView cargarImagenesModificadas(int imagenID, int transformacion) {

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(imagenID);

        switch (transformacion) {
            case NOTRANSFORMATION:
                break;
            case TRANSFORMACIONIZDADCHA:
                // A scale of -1 on X draws the image mirrored around its centre without changing
                // its size.
                imageView.setScaleX(-1);
                break;

            case TRANSFORMACIONARRIBA:
                imageView.setScaleY(-1);
                break;

            case TRANSFORMACIONIZDAARRIBA:
                imageView.setScaleX(-1);
                imageView.setScaleY(-1);
                break;
        }

        return imageView;
    }

    /**
     * Turns a base-grid index into the index of the same object on a side face, using the current
     * bag type and a mirror code. Combinations without a rule, NOTRANSFORMATION among them, return
     * the index unchanged.
     */
    private int transformacionCoordenadas(int coordenadaObjeto, int transformacion) {

        // The rule depends on the grid shape, so the bag type is checked before the mirror code.
        switch (caso) {
            case 1:

                switch (transformacion) {
                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        // With two columns, even indices move right and odd ones move left, so 4
                        // becomes 5 and 5 becomes 4; each index stays in its row.
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }
                }
                break;

            case 2:

                switch (transformacion) {

                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:

                        // 0 3 6 9: 2
                        // 1 4 7 10: 0
                        // 2 5 8 11: -2

                        int columna = coordenadaObjeto%3;

                        // With three columns, columns 0 and 2 swap and the middle one stays, so 3
                        // becomes 5, 4 stays 4 and 5 becomes 3.
                        if(columna == 0){//0 3 6 9
                            return coordenadaObjeto+2;
                        }else if(columna == 1){ // 1 4 7 10
                            return coordenadaObjeto;
                        }else if(columna==2){ // 2 5 8 11
                            return coordenadaObjeto-2;
                        }

                }

                break;

            case 3:

                switch (transformacion) {
                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }
                }
                break;

            case 4:

                switch (transformacion) {

                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }

                    // Flipping the rows of the 3x2 grid: even 0, 2, 4 become 4, 2, 0 and odd 1, 3,
                    // 5 become 5, 3, 1, each keeping its column.
                    case TRANSFORMACIONARRIBA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return 4 - coordenadaObjeto;

                        } else {

                            return 6 - coordenadaObjeto; //impar
                        }

                    case TRANSFORMACIONIZDAARRIBA:
                        return 3 - coordenadaObjeto;
                }
                break;

            case 5:

                switch (transformacion) {
                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }

                    // In the 2x2 grid, 3 - n is a half turn: 0 and 3 swap, and 1 and 2 swap.
                    case TRANSFORMACIONIZDAARRIBA:
                        return 3 - coordenadaObjeto;

                }
                break;

            case 6:

                switch (transformacion) {

                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }

                    // In the 3x2 grid, 5 - n is a half turn: 0 pairs with 5, 1 with 4, and 2 with
                    // 3.
                    case TRANSFORMACIONIZDAARRIBA:
                        return 5-coordenadaObjeto;
                }
                break;

            case 7:

                switch (transformacion) {
                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }

                    case TRANSFORMACIONIZDAARRIBA:
                        // The 2x2x4 bag turns its top face a half turn, as the 2x2x3 bag does.
                        return 3 - coordenadaObjeto;

                }
                break;

            case 8:

                switch (transformacion) {

                    case NOTRANSFORMATION:
                        break;

                    case TRANSFORMACIONIZDADCHA:
                        if (coordenadaObjeto % 2 == 0) {//Par
                            return coordenadaObjeto + 1;

                        } else {

                            return coordenadaObjeto - 1; //impar
                        }

                    case TRANSFORMACIONIZDAARRIBA:
                        // The 2x3x4 bag turns its top face a half turn across all six cells.
                        return 5-coordenadaObjeto;
                }
                break;
        }


        // Reached by NOTRANSFORMATION and by any mirror code this bag has no rule for.
        return coordenadaObjeto;

    }

    /**
     * Starts a drag of the camera image on touch-down and passes the view itself as local state,
     * so the drop handler can move that very view.
     */
    private final class MyClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            // The clip item is built from the view's tag on every touch event, although only
            // touch-down uses it.
            ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());
            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                // The tag's text doubles as the clip label, with a single plain-text MIME type.
                ClipData data = new ClipData(view.getTag().toString(), mimeTypes, item);
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The drag shadow is a snapshot of the view, so the image stays visible under the
                // finger while the view itself is hidden.
                view.startDrag(data, shadowBuilder, view, 0);
                // The image is hidden during the drag; aciertoZonaAzul or devolverImagen makes it
                // visible again when it is dropped.
                view.setVisibility(View.INVISIBLE);
                return true;

            } else {

                // Other touch actions are not consumed, so a move or an up event starts nothing
                // here.
                return false;

            }
        }
    }

    /**
     * Handles drops for every view it is attached to. A drop on a camera cell of the current bag
     * is checked, placed and scored; a drop on any other registered view sends the image back.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View view, DragEvent dragEvent) {


            // Drag start, enter and exit do nothing; only the drop does work.
            switch (dragEvent.getAction()) {

                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:

                    // The local state is the camera image passed to startDrag.
                    View selectedView = (View) dragEvent.getLocalState();

                        // The set of valid targets depends on the bag type loaded for this round.
                        switch (caso) {
                            case 1:

                                // A drop counts as an answer only on one of this bag's eight
                                // camera cells; the container, the bag layout and the fragment
                                // areas fall to the else branch.
                                if (view == findViewById(R.id.face1_1_base_00_camara) || view == findViewById(R.id.face1_1_base_01_camara) || view == findViewById(R.id.face1_1_base_10_camara) || view == findViewById(R.id.face1_1_base_11_camara) || view == findViewById(R.id.face1_1_base_20_camara) || view == findViewById(R.id.face1_1_base_21_camara) || view == findViewById(R.id.face1_1_base_30_camara) || view == findViewById(R.id.face1_1_base_31_camara)) {


                            boolean correcto = false;

                                    // Camera cell ids map to base indices row * 2 + column, so
                                    // face1_1_base_21_camara checks index 5.
                                    switch (view.getId()) {

                                        case R.id.face1_1_base_00_camara:
                                            correcto = respuestaCorrecta(0);
                                           break;
                                        case R.id.face1_1_base_01_camara:
                                            correcto = respuestaCorrecta(1);
                                            break;
                                        case R.id.face1_1_base_10_camara:
                                            correcto = respuestaCorrecta(2);
                                            break;
                                        case R.id.face1_1_base_11_camara:
                                            correcto = respuestaCorrecta(3);
                                            break;
                                        case R.id.face1_1_base_20_camara:
                                            correcto = respuestaCorrecta(4);
                                            break;
                                        case R.id.face1_1_base_21_camara:
                                            correcto = respuestaCorrecta(5);
                                            break;
                                        case R.id.face1_1_base_30_camara:
                                            correcto = respuestaCorrecta(6);
                                            break;
                                        case R.id.face1_1_base_31_camara:
                                            correcto = respuestaCorrecta(7);
                                            break;
                                    }//****Switch******

                                    // owner is recomputed inside aciertoZonaAzul from the drag
                                    // state, so the value passed here does not change the outcome.
                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    // The fold and the scoring run after the image is placed, so
                                    // the image already sits in the chosen cell when
                                    // respuetaCorrecta swaps its drawable after a wrong answer.
                                    flipBag(correcto);

                                } else {
                                    // The image goes back to where it was and can be dragged
                                    // again, because its touch listener was not removed.
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }
                        break;

                            case 2:


                                // Twelve camera cells in rows of three for the 4x3 bag.
                                if (view == findViewById(R.id.face1_2_base_00_camara) || view == findViewById(R.id.face1_2_base_01_camara) || view == findViewById(R.id.face1_2_base_02_camara) || view == findViewById(R.id.face1_2_base_10_camara) || view == findViewById(R.id.face1_2_base_11_camara) || view == findViewById(R.id.face1_2_base_12_camara) || view == findViewById(R.id.face1_2_base_20_camara) || view == findViewById(R.id.face1_2_base_21_camara) || view == findViewById(R.id.face1_2_base_22_camara) || view == findViewById(R.id.face1_2_base_30_camara) || view == findViewById(R.id.face1_2_base_31_camara) || view == findViewById(R.id.face1_2_base_32_camara)) {


                                    boolean correcto = false;

                                    // Indices are row * 3 + column, so face1_2_base_21_camara
                                    // checks index 7 and face1_2_base_32_camara checks index 11.
                                    switch (view.getId()) {

                                        case R.id.face1_2_base_00_camara:
                                            correcto = respuestaCorrecta(0);
                                            break;
                                        case R.id.face1_2_base_01_camara:
                                            correcto = respuestaCorrecta(1);
                                            break;
                                        case R.id.face1_2_base_02_camara:
                                            correcto = respuestaCorrecta(2);
                                            break;
                                        case R.id.face1_2_base_10_camara:
                                            correcto = respuestaCorrecta(3);
                                            break;
                                        case R.id.face1_2_base_11_camara:
                                            correcto = respuestaCorrecta(4);
                                            break;
                                        case R.id.face1_2_base_12_camara:
                                            correcto = respuestaCorrecta(5);
                                            break;
                                        case R.id.face1_2_base_20_camara:
                                            correcto = respuestaCorrecta(6);
                                            break;
                                        case R.id.face1_2_base_21_camara:
                                            correcto = respuestaCorrecta(7);
                                            break;
                                        case R.id.face1_2_base_22_camara:
                                            correcto = respuestaCorrecta(8);
                                            break;
                                        case R.id.face1_2_base_30_camara:
                                            correcto = respuestaCorrecta(9);
                                            break;
                                        case R.id.face1_2_base_31_camara:
                                            correcto = respuestaCorrecta(10);
                                            break;
                                        case R.id.face1_2_base_32_camara:
                                            correcto = respuestaCorrecta(11);
                                            break;
                                    }

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);

                                } else {
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }

                                break;

                            case 3:


                                // The 4x2x3 bag has the same eight-cell top view as the 4x2 bag.
                                if (view == findViewById(R.id.face1_3_base_00_camara) || view == findViewById(R.id.face1_3_base_01_camara) || view == findViewById(R.id.face1_3_base_10_camara) || view == findViewById(R.id.face1_3_base_11_camara) || view == findViewById(R.id.face1_3_base_20_camara) || view == findViewById(R.id.face1_3_base_21_camara) || view == findViewById(R.id.face1_3_base_30_camara) || view == findViewById(R.id.face1_3_base_31_camara)) {


                                    boolean correcto = false;

                                    // Same row * 2 + column mapping: face1_3_base_30_camara checks
                                    // index 6.
                                    switch (view.getId()) {

                                        case R.id.face1_3_base_00_camara:
                                            correcto = respuestaCorrecta(0);
                                            break;
                                        case R.id.face1_3_base_01_camara:
                                            correcto =  respuestaCorrecta(1);
                                            break;
                                        case R.id.face1_3_base_10_camara:
                                            correcto = respuestaCorrecta(2);
                                            break;
                                        case R.id.face1_3_base_11_camara:
                                            correcto = respuestaCorrecta(3);
                                            break;
                                        case R.id.face1_3_base_20_camara:
                                            correcto = respuestaCorrecta(4);
                                            break;
                                        case R.id.face1_3_base_21_camara:
                                            correcto = respuestaCorrecta(5);
                                            break;
                                        case R.id.face1_3_base_30_camara:
                                            correcto = respuestaCorrecta(6);
                                            break;
                                        case R.id.face1_3_base_31_camara:
                                            correcto = respuestaCorrecta(7);
                                            break;
                                    }//****Switch******

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);

                                } else {
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }
                                break;

                            case 4:

                                // Six camera cells in three rows of two for the 2x3x3 simple bag.
                                if (view == findViewById(R.id.face1_4_base_00_camara) || view == findViewById(R.id.face1_4_base_01_camara) || view == findViewById(R.id.face1_4_base_10_camara) || view == findViewById(R.id.face1_4_base_11_camara) || view == findViewById(R.id.face1_4_base_20_camara) || view == findViewById(R.id.face1_4_base_21_camara)) {


                                    boolean correcto = false;

                                    // face1_4_base_20_camara checks index 4, the first cell of the
                                    // third row.
                                    switch (view.getId()) {

                                        case R.id.face1_4_base_00_camara:
                                            correcto = respuestaCorrecta(0);
                                            break;
                                        case R.id.face1_4_base_01_camara:
                                            correcto = respuestaCorrecta(1);
                                            break;
                                        case R.id.face1_4_base_10_camara:
                                            correcto = respuestaCorrecta(2);
                                            break;
                                        case R.id.face1_4_base_11_camara:
                                            correcto = respuestaCorrecta(3);
                                            break;
                                        case R.id.face1_4_base_20_camara:
                                            correcto = respuestaCorrecta(4);
                                            break;
                                        case R.id.face1_4_base_21_camara:
                                            correcto = respuestaCorrecta(5);
                                            break;
                                    }

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);


                                }  else {
                                        selectedView = (View) dragEvent.getLocalState();
                                        devolverImagen(selectedView, dragEvent);
                                    }

                                break;

                            case 5:


                                // Four camera cells of the 2x2 grid, indices 0 to 3 in reading
                                // order.
                                if (view == findViewById(R.id.face1_5_base_00_camara) || view == findViewById(R.id.face1_5_base_01_camara) || view == findViewById(R.id.face1_5_base_10_camara) || view == findViewById(R.id.face1_5_base_11_camara)) {


                               boolean correcto = false;

                                    switch (view.getId()) {

                                        case R.id.face1_5_base_00_camara:
                                            correcto = respuestaCorrecta(0);
                                            break;
                                        case R.id.face1_5_base_01_camara:
                                            correcto = respuestaCorrecta(1);
                                            break;
                                        case R.id.face1_5_base_10_camara:
                                            correcto = respuestaCorrecta(2);
                                            break;
                                        case R.id.face1_5_base_11_camara:
                                            correcto = respuestaCorrecta(3);
                                            break;
                                    }//****Switch******

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);


                                } else {
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }

                                break;

                            case 6:

                                // Six camera cells for the 2x3x3 bag, mapped as row * 2 + column.
                                if (view == findViewById(R.id.face1_6_base_00_camara) || view == findViewById(R.id.face1_6_base_01_camara) || view == findViewById(R.id.face1_6_base_10_camara) || view == findViewById(R.id.face1_6_base_11_camara) || view == findViewById(R.id.face1_6_base_20_camara) || view == findViewById(R.id.face1_6_base_21_camara)) {


                                    boolean correcto = false;

                                    switch (view.getId()) {

                                        case R.id.face1_6_base_00_camara:

                                            correcto = respuestaCorrecta(0);

                                            break;
                                        case R.id.face1_6_base_01_camara:

                                            correcto = respuestaCorrecta(1);

                                            break;
                                        case R.id.face1_6_base_10_camara:

                                            correcto = respuestaCorrecta(2);

                                            break;
                                        case R.id.face1_6_base_11_camara:

                                            correcto = respuestaCorrecta(3);
                                            break;
                                        case R.id.face1_6_base_20_camara:

                                            correcto = respuestaCorrecta(4);
                                            break;
                                        case R.id.face1_6_base_21_camara:

                                            correcto = respuestaCorrecta(5);
                                            break;
                                    }

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);


                                }  else {

                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);

                                }

                                break;

                            case 7:

                                // Four camera cells of the 2x2x4 bag.
                                if (view == findViewById(R.id.face1_7_base_00_camara) || view == findViewById(R.id.face1_7_base_01_camara) || view == findViewById(R.id.face1_7_base_10_camara) || view == findViewById(R.id.face1_7_base_11_camara)) {


                                    boolean correcto = false;

                                    switch (view.getId()) {

                                        case R.id.face1_7_base_00_camara:

                                            correcto = respuestaCorrecta(0);

                                            break;
                                        case R.id.face1_7_base_01_camara:

                                            correcto = respuestaCorrecta(1);

                                            break;
                                        case R.id.face1_7_base_10_camara:

                                            correcto = respuestaCorrecta(2);

                                            break;
                                        case R.id.face1_7_base_11_camara:

                                            correcto = respuestaCorrecta(3);
                                            break;
                                    }//****Switch******

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);

                                }  else {
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }

                                break;

                            case 8:
                                // Six camera cells of the 2x3x4 bag; face1_8_base_11_camara checks
                                // index 3.
                                if (view == findViewById(R.id.face1_8_base_00_camara) || view == findViewById(R.id.face1_8_base_01_camara) || view == findViewById(R.id.face1_8_base_10_camara) || view == findViewById(R.id.face1_8_base_11_camara) || view == findViewById(R.id.face1_8_base_20_camara) || view == findViewById(R.id.face1_8_base_21_camara)) {


                                    boolean correcto = false;

                                    switch (view.getId()) {

                                        case R.id.face1_8_base_00_camara:

                                            correcto = respuestaCorrecta(0);

                                            break;
                                        case R.id.face1_8_base_01_camara:

                                            correcto = respuestaCorrecta(1);

                                            break;
                                        case R.id.face1_8_base_10_camara:

                                            correcto = respuestaCorrecta(2);

                                            break;
                                        case R.id.face1_8_base_11_camara:

                                            correcto = respuestaCorrecta(3);
                                            break;

                                        case R.id.face1_8_base_20_camara:

                                            correcto = respuestaCorrecta(4);

                                            break;
                                        case R.id.face1_8_base_21_camara:

                                            correcto = respuestaCorrecta(5);

                                            break;
                                    }//****Switch******

                                    ViewGroup owner = (ViewGroup) selectedView.getParent();
                                    aciertoZonaAzul(selectedView, dragEvent, owner, view);

                                    flipBag(correcto);

                                }  else {
                                    selectedView = (View) dragEvent.getLocalState();
                                    devolverImagen(selectedView, dragEvent);
                                }

                                break;

                        }//Switch tipo de maleta

                    break;
            }//*** Caso de drags

            // Returning true for every event, ACTION_DRAG_STARTED included, keeps each view with
            // this listener eligible to receive the drop that ends the same drag.
            return true;
        }

        /**
         * Indices are base-grid positions before any mirroring, so a cell whose object is shown
         * mirrored on a side face still counts as taken here.
         */
        private boolean respuestaCorrecta(int choice) {
            //Es correcta si ningun objeto ocupa esta casilla

            if(posicionObjetos.contains(choice)){

                return false;
            }else return true;
        }
    }//****Drag Listener*****

    /**
     * Fills numeroDeObjetos cells of the current bag by combining singles, doubles and triples,
     * for example five cells as a triple plus a double. Between calls it sets capaTopUsada: false
     * keeps the next object off the base grid, and true gives it even odds of landing there. A
     * count with no case for the current caso places nothing.
     */
    public void maletaMeterObjetos(int numeroDeObjetos) {
        Random random = new Random();

        // Each bag type lists the cell counts its option tier can produce and the piece mixes that
        // add up to each count.
        switch (caso) {

            case 1:

                switch (numeroDeObjetos) {
                    case 1:
                            // With one cell, a lone single goes to the front face mirrored, or to
                            // the base grid if the flag left by an earlier round is still set and
                            // the toss keeps it.
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                        break;

                    case 2:

                        // Two cells: one double, or two singles, with even odds.
                        if (random.nextBoolean()) {
                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                        } else {

                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                        }
                        break;

                    case 3:

                        // Three cells: three singles, a double plus a single, or one triple, each
                        // with a one-in-three chance.
                        int random3 = random.nextInt(3);

                        if (random3 == 0) {

                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            // Once the flag is set, the second single goes to the base grid or the
                            // front face with even odds. The third sees whatever the second left,
                            // so if the second landed on the front face, the third is forced there
                            // too.
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random3 == 1) {

                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random3 == 2) {

                            // Clearing the flag after the triple keeps the next round's first
                            // placement off the base grid.
                            colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;
                        }

                        break;

                    case 4:

                        // Four cells: a double plus two singles, or a triple plus a single.
                        int random4 = random.nextInt(2);

                        if (random4 == 0) {

                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            // Setting the flag before each single restores even odds for every one
                            // of them, unlike the three-single branch above, where one side-face
                            // landing settles the rest.
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random4 == 1) {

                            colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;
                        }

                        break;

                    case 5:

                        // Five cells: triple plus double, triple plus two singles, two doubles
                        // plus a single, or a double plus three singles, each with a one-in-four
                        // chance.
                        int random5 = random.nextInt(4);

                        if (random5 == 0) {

                            colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random5 == 1) {

                            colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random5 == 2) {

                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random5 == 3) {

                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        }

                        break;

                    case 6:

                        // Six cells: a triple, a double and a single, or two doubles and two
                        // singles, with even odds.
                        int random6 = random.nextInt(2);

                        if (random6 == 0) {

                            colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        } else if (random6 == 1) {

                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        }

                        break;

                    case 7:

                        // Seven cells always take a triple, a double and two singles.
                        colocarObjetoTripleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);

                        capaTopUsada = true;
                        colocarObjetoDobleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = true;

                        colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = true;

                        colocarObjetoSimpleMaleta1(main1,back1_1, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;


                }//***switch maleta 4x2

                break;

            case 2:

                // The 4x3 bag uses the same counts, but doubles and triples go through the Maleta2
                // placers built for three columns; only singles share colocarObjetoSimpleMaleta1.
                switch (numeroDeObjetos) {

                    case 1:

                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;


                        break;

                    case 2:

                        int random2 = random.nextInt(2);

                        if (random2 == 0) {

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else {

                            // colocarObjetoDobleMaleta2 always mirrors left to right and picks
                            // among three vertical shapes for this bag.
                            colocarObjetoDobleMaleta2(main2,back1_2);
                        }

                        break;

                    case 3:

                        int random3 = random.nextInt(3);

                        if (random3 == 0) {
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random3 == 1) {

                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        } else if (random3 == 2) {
                            // colocarObjetoTripleMaleta2 runs only as the first placement of a 4x3
                            // round, while posicionObjetos is still empty.
                            colocarObjetoTripleMaleta2(main2,back1_2);


                        }

                        break;

                    case 4:

                        // Four cells: a triple plus a single, or two doubles, with even odds.
                        int random4 = random.nextInt(2);

                        if (random4 == 0) {
                            colocarObjetoTripleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random4 == 1) {

                            colocarObjetoDobleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta2(main2,back1_2);

                            capaTopUsada = false;

                        } else if (random4 == 2) {

                            colocarObjetoDobleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        }

                        break;

                    case 5:

                        // Five cells: triple plus double, triple plus two singles, two doubles
                        // plus a single, or a double plus three singles.
                        int random5 = random.nextInt(4);

                        if (random5 == 0) {
                            colocarObjetoTripleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta2(main2,back1_2);

                            capaTopUsada = false;

                        } else if (random5 == 1) {
                            colocarObjetoTripleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        } else if (random5 == 2) {

                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        } else if (random5 == 3) {

                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;

                        }

                        break;

                    case 6:

                        int random6 = random.nextInt(2);

                        if (random6 == 0) {

                            colocarObjetoTripleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        } else if (random6 == 1) {

                            colocarObjetoDobleMaleta2(main2,back1_2);

                            capaTopUsada = true;
                            colocarObjetoDobleMaleta2(main2,back1_2);
                            capaTopUsada = true;
                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                        }

                        break;

                    case 7:

                        colocarObjetoTripleMaleta2(main2,back1_2);

                        capaTopUsada = true;
                        colocarObjetoDobleMaleta2(main2,back1_2);

                        capaTopUsada = true;
                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                        capaTopUsada = true;
                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                        capaTopUsada = false;

                        break;

                    case 8:

                        // Eight cells: a triple, a double and three singles.
                        colocarObjetoTripleMaleta2(main2,back1_2);

                        capaTopUsada = true;
                        colocarObjetoDobleMaleta2(main2,back1_2);
                        capaTopUsada = true;
                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = true;
                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);

                        capaTopUsada = true;
                        colocarObjetoSimpleMaleta1(main2,back1_2, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;

                        break;

                }//****Switch de Maleta 4X3*****

                break;

            case 3:

                // The 4x2x3 bag has a right face, back1_3, and a left face, back2_3, both mirrored
                // left to right; the alternar helpers decide at random which face gets which
                // piece.
                switch (numeroDeObjetos) {

                    case 2:

                        // Two cells: one single on each face; clearing the flag after the first
                        // keeps the second off the base grid.
                        colocarObjetoSimpleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;

                        colocarObjetoSimpleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;

                        break;

                    case 3:

                        // Three cells: one single per face and a third single on a random face, or
                        // a single and a double split across the faces.
                        int random3 = random.nextInt(2);

                        if (random3 == 0) {

                            colocarObjetoSimpleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;
                            colocarObjetoSimpleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            if(random.nextBoolean()){

                                colocarObjetoSimpleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);
                                capaTopUsada = false;

                            } else{

                                colocarObjetoSimpleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);
                                capaTopUsada = true;
                            }


                        } else if (random3 == 1) {

                            alternarSimpleDoble(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        }
                        break;

                    case 4:

                        int random4 = random.nextInt(2);

                        // Four cells: a single and a triple split across the faces, or one double
                        // on each face.
                        if (random4 == 0) {

                            alternarSimpleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random4 == 1) {

                            colocarObjetoDobleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;

                            colocarObjetoDobleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = false;
                        }

                        break;

                    case 5:

                        // Five cells: a double and a triple split across the faces; a triple and a
                        // single split, then one more single; two doubles, one per face, then a
                        // single; or a double and a single split, then two singles.
                        int random5 = random.nextInt(4);

                        if (random5 == 0) {
                            alternarDobleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random5 == 1) {

                            alternarSimpleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);
                            capaTopUsada = false;

                        } else if (random5 == 2) {

                            colocarObjetoDobleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;
                            colocarObjetoDobleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random5 == 3) {

                            alternarSimpleDoble(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        }


                        break;

                    case 6:

                        // Six cells: a double and a triple split, then a single; or a triple and a
                        // single split, then two more singles.
                        int random6 = random.nextInt(2);

                        if (random6 == 0) {

                            alternarDobleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random6 == 1) {

                            alternarSimpleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random6 == 2) {

                            colocarObjetoDobleMaleta1(main3,back1_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = false;
                            colocarObjetoDobleMaleta1(main3,back2_3, TRANSFORMACIONIZDADCHA);

                            capaTopUsada = true;
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                            alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        }

                        break;

                    case 7:

                        // Seven cells: a double and a triple split across the faces, then two
                        // singles.
                        alternarDobleTriple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                        alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, true);
                        alternarSimpleSimple(main3,back1_3, back2_3, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDADCHA, false);

                        break;

                }//***switch maleta 4x2x3

                break;

            case 4:

                // In the 2x3x3 simple bag, the left face mirrors columns and the top face flips
                // rows, so each face passes its own mirror code.
                switch (numeroDeObjetos) {

                    case 2:

                        colocarObjetoSimpleMaleta1(main4,back1_4, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;

                        // Objects on the top face use TRANSFORMACIONARRIBA, so base index 0 shows
                        // in top-face cell 4.
                        colocarObjetoSimpleMaleta1(main4,back2_4, TRANSFORMACIONARRIBA);
                        capaTopUsada = false;

                        break;

                    case 3:

                        // Three cells: singles on the top and left faces and then a third on
                        // either face, or a single and a double split across the faces.
                        int random3 = random.nextInt(2);

                        if (random3 == 0) {

                            colocarObjetoSimpleMaleta1(main4,back2_4, TRANSFORMACIONARRIBA);

                            capaTopUsada = false;
                            colocarObjetoSimpleMaleta1(main4,back1_4, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            if(random.nextBoolean()){

                                colocarObjetoSimpleMaleta1(main4,back2_4, TRANSFORMACIONARRIBA);
                                capaTopUsada = false;

                            } else{

                                colocarObjetoSimpleMaleta1(main4,back1_4, TRANSFORMACIONIZDADCHA);
                                capaTopUsada = false;
                            }

                        } else if (random3 == 1) {

                            alternarSimpleDoble(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, false);


                        }

                        break;

                    case 4:


                        int random4 = random.nextInt(2);

                        // Four cells: a single and a triple split across the faces, or a double on
                        // the left face followed by two singles.
                        if (random4 == 0) {

                            alternarSimpleTriple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, false);
                        } else if (random4 == 1) {
                            colocarObjetoDobleMaleta1(main4,back1_4, TRANSFORMACIONIZDADCHA);

                            alternarSimpleSimple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, true);
                            alternarSimpleSimple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, false);

                        }

                        break;

                    case 5:

                        // Five cells: a triple and a single split, then one more single; or a
                        // double and a single split, then two singles.
                        int random5 = random.nextInt(2);

                        if (random5 == 1) {

                            alternarSimpleTriple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, true);
                            alternarSimpleSimple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, false);

                            capaTopUsada = false;

                        } else if (random5 == 0) {

                            alternarSimpleDoble(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, true);
                            alternarSimpleSimple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, true);
                            alternarSimpleSimple(main4,back1_4, back2_4, TRANSFORMACIONIZDADCHA, TRANSFORMACIONARRIBA, false);

                        }

                        break;


                }//***Switch Maleta 2x3x3 simple****

                break;

            case 5:

                // The 2x2x3 bag puts most objects on the top face, turned a half turn; the left
                // face mirrors columns.
                switch (numeroDeObjetos) {

                    case 1:

                        // The half turn 3 - n sends base index 1 to top-face cell 2 in this 2x2
                        // grid.
                        colocarObjetoSimpleMaleta1(main5,back2_5, TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada = false;

                        break;

                    case 2:

                        int random2 = random.nextInt(2);

                        if (random2 == 0) {
                            colocarObjetoDobleMaleta1(main5,back2_5, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = false;

                        } else if (random2 == 1) {

                            colocarObjetoSimpleMaleta1(main5,back2_5, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = true;
                            // The second single goes to the left or the top face with even odds,
                            // and the flag set just before it gives it a chance at the base grid
                            // as well.
                            alternarSimpleSimple(main5,back1_5, back2_5, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        }

                        break;

                    case 3:

                        // Three cells: a triple on the top face, or a single and a double split
                        // across the faces.
                        int random3 = random.nextInt(2);

                        if (random3 == 0) {

                            colocarObjetoTripleMaleta1(main5,back2_5, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = false;

                        } else if (random3 == 1) {

                            alternarSimpleDoble(main5,back1_5, back2_5, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);


                        } else if (random3 == 2) {

                            colocarObjetoSimpleMaleta1(main5,back2_5, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = true;
                            alternarSimpleSimple(main5,back1_5, back2_5, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);
                            alternarSimpleSimple(main5,back1_5, back2_5, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        }


                        break;


                }//***Switch Maleta 2x2x3****

                break;

            case 6:

                // The 2x3x3 bag follows the same pattern on three rows, with the top face turned
                // by 5 - n.
                switch (numeroDeObjetos) {

                    case 1:

                        colocarObjetoSimpleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada = false;

                        break;

                    case 2:

                        int random2 = random.nextInt(2);

                        if (random2 == 0) {
                            colocarObjetoDobleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = false;

                        } else if (random2 == 1) {

                            colocarObjetoSimpleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = true;
                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        }

                        break;

                    case 3:

                        // Three cells: a triple on the top face, a single and a double split
                        // across the faces, or three singles spread over the top and left faces.
                        int random3 = random.nextInt(3);

                        if (random3 == 0) {

                            colocarObjetoTripleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = false;

                        } else if (random3 == 1) {

                            alternarSimpleDoble(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        } else if (random3 == 2) {

                            colocarObjetoSimpleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = true;

                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);
                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        }


                        break;

                    case 4:

                        // Four cells: a single and a triple split, two doubles on the top face, or
                        // a double and a single split followed by one more single.
                        int random4 = random.nextInt(3);

                        if (random4 == 0) {

                            alternarSimpleTriple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        } else if (random4 == 1) {

                            // With the flag set, the second double may land on the base grid; the
                            // first uses the flag as it stands.
                            colocarObjetoDobleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = true;

                            colocarObjetoDobleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);

                            capaTopUsada = false;

                        } else if (random4 == 2) {

                            alternarSimpleDoble(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);
                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);


                        } else if (random4 == 3) {


                            colocarObjetoSimpleMaleta1(main6,back2_6, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = true;

                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);
                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);


                        }

                        break;

                    case 5:

                        // Five cells: a triple and a single split, then a single; or a double and
                        // a single split, then two singles.
                        int random5 = random.nextInt(2);

                        if (random5 == 0) {
                            alternarSimpleTriple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);

                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        } else if (random5 == 1) {

                            alternarSimpleDoble(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);

                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, true);
                            alternarSimpleSimple(main6,back1_6, back2_6, TRANSFORMACIONIZDADCHA, TRANSFORMACIONIZDAARRIBA, false);

                        }

                        break;


                }//***Switch Maleta 2x3x3****

                break;

            case 7:

                // The 2x2x4 bag spreads objects over its top and right faces, and occasionally the
                // left one.
                switch (numeroDeObjetos) {

                    case 2:

                        // Two cells: a single on the top face, turned a half turn, and one on the
                        // right face, mirrored left to right.
                        colocarObjetoSimpleMaleta1(main7,back2_7, TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada = false;

                        colocarObjetoSimpleMaleta1(main7,back3_7, TRANSFORMACIONIZDADCHA);

                        capaTopUsada = false;

                        break;

                    case 3:

                        // Three cells: singles on the top and right faces and then a third one, or
                        // a single and a double split between top and right.
                        if (Math.random() < 0.5) {
                            colocarObjetoSimpleMaleta1(main7,back2_7, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = false;

                            colocarObjetoSimpleMaleta1(main7,back3_7, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;
                            if (random.nextBoolean()) {

                                if (random.nextBoolean()) {

                                    colocarObjetoSimpleMaleta1(main7,back2_7, TRANSFORMACIONIZDAARRIBA);

                                } else {

                                    colocarObjetoSimpleMaleta1(main7,back3_7, TRANSFORMACIONIZDADCHA);

                                }

                            } else {

                                // The third single goes to the left face with half the odds;
                                // otherwise it goes to the top or right face, a quarter each.
                                colocarObjetoSimpleMaleta1(main7,back1_7, TRANSFORMACIONIZDADCHA);
                            }

                            capaTopUsada = false;

                        } else {

                            alternarSimpleDoble(main7,back2_7, back3_7, TRANSFORMACIONIZDAARRIBA, TRANSFORMACIONIZDADCHA, false);
                            capaTopUsada = false;


                        }


                        break;


                }//***Switch Maleta 2x2x4****

                break;


            case 8:

                // The 2x3x4 bag follows the same scheme on its six-cell grid.
                switch (numeroDeObjetos) {

                    case 2:

                        colocarObjetoSimpleMaleta1(main8,back2_8, TRANSFORMACIONIZDAARRIBA);
                        capaTopUsada = false;

                        colocarObjetoSimpleMaleta1(main8,back3_8, TRANSFORMACIONIZDADCHA);
                        capaTopUsada = false;

                        break;

                    case 3:

                        // Three cells: singles on the top and right faces then a third on the top,
                        // right or left face, or a single and a double split between top and
                        // right.
                        if (random.nextBoolean()) {
                            colocarObjetoSimpleMaleta1(main8,back2_8, TRANSFORMACIONIZDAARRIBA);
                            capaTopUsada = false;

                            colocarObjetoSimpleMaleta1(main8,back3_8, TRANSFORMACIONIZDADCHA);
                            capaTopUsada = true;

                            if (Math.random() < 0.5) {

                                if (Math.random() < 0.5) {

                                    colocarObjetoSimpleMaleta1(main8,back2_8, TRANSFORMACIONIZDAARRIBA);

                                } else {

                                    colocarObjetoSimpleMaleta1(main8,back3_8, TRANSFORMACIONIZDADCHA);

                                }

                            } else {

                                colocarObjetoSimpleMaleta1(main8,back1_8, TRANSFORMACIONIZDADCHA);
                            }

                            capaTopUsada = false;


                        } else {

                            alternarSimpleDoble(main8,back2_8, back3_8, TRANSFORMACIONIZDAARRIBA, TRANSFORMACIONIZDADCHA, false);
                            capaTopUsada = false;

                        }

                        break;

                    case 4:

                        int random4 = random.nextInt(2);

                        if (random4 == 1) {


                            // Four cells: a single and a triple split between top and right.
                            alternarSimpleTriple(main8,back2_8, back3_8, TRANSFORMACIONIZDAARRIBA, TRANSFORMACIONIZDADCHA, false);

                        } else if (random4 == 0) {

                            // Four cells: a single and a double split between top and right, then
                            // a fourth single on the top, right or left face with odds 1/4, 1/4
                            // and 1/2.
                            alternarSimpleDoble(main8,back2_8, back3_8, TRANSFORMACIONIZDAARRIBA, TRANSFORMACIONIZDADCHA, true);

                            if (Math.random() < 0.5) {

                                if (Math.random() < 0.5) {

                                    colocarObjetoSimpleMaleta1(main8,back2_8, TRANSFORMACIONIZDAARRIBA);

                                } else {

                                    colocarObjetoSimpleMaleta1(main8,back3_8, TRANSFORMACIONIZDADCHA);

                                }

                            } else {

                                colocarObjetoSimpleMaleta1(main8,back1_8, TRANSFORMACIONIZDADCHA);
                            }

                            capaTopUsada = false;

                        }

                        break;

                    case 5:

                        // Five cells: a single and a triple split between top and right, then a
                        // fifth single placed with the same 1/4, 1/4, 1/2 odds.
                        alternarSimpleTriple(main8, back2_8, back3_8, TRANSFORMACIONIZDAARRIBA, TRANSFORMACIONIZDADCHA, true);


                        if (Math.random() < 0.5) {

                            if (Math.random() < 0.5) {

                                colocarObjetoSimpleMaleta1(main8,back2_8, TRANSFORMACIONIZDAARRIBA);

                            } else {

                                colocarObjetoSimpleMaleta1(main8,back3_8, TRANSFORMACIONIZDADCHA);

                            }

                        } else {

                            colocarObjetoSimpleMaleta1(main8,back1_8, TRANSFORMACIONIZDADCHA);
                        }
                        capaTopUsada = false;


                        break;


                }//***Switch Maleta 2x3x4****
                break;

        }//***switch caso***
    }//***metodo maleta meter objetos****

    /**
     * Puts one double on either face with even odds, then stores topUsada in the flag for the next
     * placement.
     */
    public void alternarDobleDoble(LinearLayout[][] main, LinearLayout[][] back1, LinearLayout[][] back2, int TRANSFORMACION1, int TRANSFORMACION2 ,boolean topUsada) {

            if (Math.random() < 0.5) {
                colocarObjetoDobleMaleta1(main,back1, TRANSFORMACION1);

            } else {

                colocarObjetoDobleMaleta1(main,back2, TRANSFORMACION2);
            }

            this.capaTopUsada = topUsada;
        }

    /**
     * Puts one single on back1 or back2 with even odds, each face with its own mirror code, then
     * leaves capaTopUsada at topUsada for the caller's next placement.
     */
    public void alternarSimpleSimple(LinearLayout[][] main, LinearLayout[][] back1, LinearLayout[][] back2, int TRANSFORMACION1, int TRANSFORMACION2, boolean topUsada) {

        if (Math.random() < 0.5) {

            colocarObjetoSimpleMaleta1(main,back1, TRANSFORMACION1);


        } else {

            colocarObjetoSimpleMaleta1(main,back2, TRANSFORMACION2);
        }

        this.capaTopUsada = topUsada;
    }//Una de cada lado

    /**
     * Splits a double and a single between the two faces: whichever face gets the double, the
     * other gets the single. The double uses the incoming flag, the single is kept off the base
     * grid, and topUsada is stored last.
     */
    public void alternarSimpleDoble(LinearLayout[][] main, LinearLayout[][] back1, LinearLayout[][] back2,int TRANSFORMACION1, int TRANSFORMACION2, boolean topUsada) {

        if (Math.random() < 0.5) {

            colocarObjetoDobleMaleta1(main,back2, TRANSFORMACION2);
            // Clearing the flag between the two pieces keeps the single on a side face, so both
            // faces show an object.
            this.capaTopUsada = false;
            colocarObjetoSimpleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = topUsada;
        } else {

            colocarObjetoDobleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = false;
            colocarObjetoSimpleMaleta1(main,back2, TRANSFORMACION2);
            this.capaTopUsada = topUsada;
        }
    }

    /**
     * Splits a triple and a single between the two faces with even odds, in the same way as
     * alternarSimpleDoble: the triple uses the incoming flag and the single is kept off the base
     * grid.
     */
    public void alternarSimpleTriple(LinearLayout[][] main, LinearLayout[][] back1, LinearLayout[][] back2,int TRANSFORMACION1, int TRANSFORMACION2, boolean topUsada) {

        if (Math.random() < 0.5) {

            colocarObjetoTripleMaleta1(main,back2, TRANSFORMACION2);
            this.capaTopUsada = false;

            colocarObjetoSimpleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = topUsada;

        } else {

            colocarObjetoTripleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = false;

            colocarObjetoSimpleMaleta1(main,back2, TRANSFORMACION2);
            this.capaTopUsada = topUsada;

        }

    }

    /**
     * Splits a triple and a double between the two faces; the triple goes first, then the flag is
     * cleared so the double lands on the other side face.
     */
    public void alternarDobleTriple(LinearLayout[][] main, LinearLayout[][] back1, LinearLayout[][] back2,int TRANSFORMACION1, int TRANSFORMACION2, boolean topUsada) {
        if (Math.random() < 0.5) {

            colocarObjetoTripleMaleta1(main,back2, TRANSFORMACION2);
            this.capaTopUsada = false;
            colocarObjetoDobleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = topUsada;
        } else {

            colocarObjetoTripleMaleta1(main,back1, TRANSFORMACION1);
            this.capaTopUsada = false;

            colocarObjetoDobleMaleta1(main,back2, TRANSFORMACION2);
            this.capaTopUsada = topUsada;

        }
    }

    /**
     * Places one single-cell object: it takes an unused image index and a free base index from
     * objetoSimple, then puts the image either on the base grid unmirrored or on the side face at
     * the mirrored index. Each call adds one entry to posicionObjetos and one to objetosColocados,
     * keeping the two equal.
     */
    public void colocarObjetoSimpleMaleta1(LinearLayout[][] main, LinearLayout[][] back, int TRANSFORMACION) {
        Random random = new Random();
        // Image indices run from 0 to 2, and an index already used this round is drawn again.
        int objetoElegido = random.nextInt(NUMERODEOBJETOSSIMPLES);

        while (objetosSimplesElegidos.contains(objetoElegido)) {
            objetoElegido = random.nextInt(NUMERODEOBJETOSSIMPLES);
        }
        objetosSimplesElegidos.add(objetoElegido);

        // The base index is drawn after the image and is recorded in posicionObjetos at once.
        int objeto = objetoSimple();

        //If para ver si está en la Capa Superior o no
        if(capaTopUsada) {
                // When the flag is set, a coin toss decides the layer, and the result stays in the
                // field, so the next placement sees it too.
                capaTopUsada = random.nextBoolean();
        }
        if (!capaTopUsada) {
            // In the 4x2 bag with left-right mirroring, base index 4 becomes 5 and the image goes
            // to back[2][1], flipped on X.
            back[transformacionCoordenadas(objeto,TRANSFORMACION)/divisor][transformacionCoordenadas(objeto,TRANSFORMACION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenObjetosSimples(objetoElegido), TRANSFORMACION));
        } else {
            // On the base grid the index is used as it is: index 4 goes to main[2][0].
            main[transformacionCoordenadas(objeto,NOTRANSFORMATION)/divisor][transformacionCoordenadas(objeto,NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenObjetosSimples(objetoElegido), NOTRANSFORMATION));
        }

        // One cell was filled, so the count that the double and triple placers use as their offset
        // moves up by one.
        objetosColocados += 1;
    }

    /**
     * Places a two-cell object on the side face, mirrored, or on the base grid, horizontal or
     * vertical with even odds. Its cells come from the SpatialObjetosMaleta helper chosen by caso,
     * and each cell's image is picked by the object index and its part number, 0 or 1.
     */
    public void colocarObjetoDobleMaleta1(LinearLayout[][] main, LinearLayout[][] back, int TRANSFORMACION) {
        Random random = new Random();
        // The orientation is tossed before the layer, and the two are independent.
        boolean horizontal = random.nextBoolean();

        // The same coin toss on the flag as for singles decides whether the base grid is allowed.
        if (capaTopUsada) {
            capaTopUsada = random.nextBoolean();
        }
        if (!capaTopUsada) {

            if (horizontal) {

                // The helper receives the current list and its result replaces posicionObjetos;
                // the loop below expects the two new cells at the end of that list.
                posicionObjetos = elegirObjetosDobleHorizontalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                // With two horizontal shapes, this redraw leaves the other one when one has
                // already been used this round.
                while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }

                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);

                // Reads the two entries starting at objetosColocados; i - objetosColocados gives
                // the part number, 0 then 1.
                for (int i = objetosColocados; i <  (objetosColocados + 2); i++) {

                    // Each cell is mirrored with the face's code before the row and column split,
                    // so both halves of the object mirror together.
                    back[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACION));
                }

            } else {

                posicionObjetos = elegirObjetosDobleVerticalParaTamanoMaleta();

                // Vertical doubles here are drawn from indices 0 and 1 only, and a used one is
                // drawn again.
                int objetoElegidoAleatorio = random.nextInt(2);
                while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(2);
                }

                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i < (objetosColocados + 2); i++) {


                    back[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACION));
                }
            }

        } else {

            // On the base grid both cells keep their indices and images as they are.
            if (horizontal) {

                posicionObjetos = elegirObjetosDobleHorizontalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }

                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i < (objetosColocados + 2); i++) {

                    main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));

                }//CAPA INFERIOR

            } else {

                posicionObjetos = elegirObjetosDobleVerticalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(2);
                while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(2);
                }

                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i <  objetosColocados + 2; i++) {

                    main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));

                }
            }//CAPA INFERIOR (VERTICAL)
        }//CAPA INFERIOR O SUPERIOR

        // Moves the count up by the two cells just placed, keeping it level with posicionObjetos.
        objetosColocados += 2;
    }//*** colocar objetos Doble ***

    /**
     * Maps the bag type to the helper that picks cells for a horizontal double; bags with the same
     * grid share a helper, such as types 4, 6 and 8 with their three rows of two.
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
                return SpatialObjetosMaleta.objetoDobleHorizonta1Medio(posicionObjetos);

            case 5:
                return SpatialObjetosMaleta.objetoDobleHorizonta12x2(posicionObjetos);

            case 6:
                return SpatialObjetosMaleta.objetoDobleHorizonta1Medio(posicionObjetos);

            case 7:
                return SpatialObjetosMaleta.objetoDobleHorizonta12x2(posicionObjetos);

            case 8:
                return SpatialObjetosMaleta.objetoDobleHorizonta1Medio(posicionObjetos);

        }
        // Any value outside 1 to 8 falls to the 4x3 helper.
        return SpatialObjetosMaleta.objetoDobleHorizonta2(posicionObjetos);
    }//*** Elegir objetos Doble Horizontal ***

    /**
     * The same mapping for vertical doubles: 4x2 grids, the 4x3 grid, 3x2 grids and 2x2 grids each
     * have their own helper.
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
                return SpatialObjetosMaleta.objetoDobleVertical1Medio(posicionObjetos);

            case 5:
                return SpatialObjetosMaleta.objetoDobleVertical12x2(posicionObjetos);

            case 6:
                return SpatialObjetosMaleta.objetoDobleVertical1Medio(posicionObjetos);

            case 7:
                return SpatialObjetosMaleta.objetoDobleVertical12x2(posicionObjetos);

            case 8:
                return SpatialObjetosMaleta.objetoDobleVertical1Medio(posicionObjetos);

        }
        return SpatialObjetosMaleta.objetoDobleVertical2(posicionObjetos);
    }//*** Elegir objetos Doble Vertical ***

    /**
     * The same steps as colocarObjetoDobleMaleta1, for the 4x3 bag: the side face always uses
     * left-right mirroring, and vertical doubles draw among three shapes.
     */
    public void colocarObjetoDobleMaleta2(LinearLayout[][] main, LinearLayout[][] back) {
        Random random = new Random();

        boolean horizontal = random.nextBoolean();

        if (capaTopUsada) {
            capaTopUsada = random.nextBoolean();
        }
        if (!capaTopUsada) {

            if (horizontal) {

                posicionObjetos = elegirObjetosDobleHorizontalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }

                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i < objetosColocados + 2; i++) {
                    // With three columns, mirroring sends column 0 to column 2, so base cells 0
                    // and 3 show in front-face cells 2 and 5.
                    back[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACIONIZDADCHA));
                }//LAYOUT DE BACK ES FRONTAL

            } else {

                posicionObjetos = elegirObjetosDobleVerticalParaTamanoMaleta();

                // Three vertical shapes for this bag, each used at most once per round.
                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                }

                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i < objetosColocados + 2; i++) {

                    back[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACIONIZDADCHA)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACIONIZDADCHA));
                }
            }

        } else {

            if (horizontal) {

                posicionObjetos = elegirObjetosDobleHorizontalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                while (objetosDoblesHorizontalesElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS1X2HORIZONTAL);
                }

                objetosDoblesHorizontalesElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i <  objetosColocados + 2; i++) {

                    main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleHorizontal(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));

                }//CAPA INFERIOR

            } else {

                posicionObjetos = elegirObjetosDobleVerticalParaTamanoMaleta();

                int objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                while (objetosDoblesVerticalElegidos.contains(objetoElegidoAleatorio)) {
                    objetoElegidoAleatorio = random.nextInt(NUMERODESOLIDOS2X1VERTICAL);
                }

                objetosDoblesVerticalElegidos.add(objetoElegidoAleatorio);

                for (int i = objetosColocados; i < objetosColocados + 2; i++) {

                    main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondienteDobleVertical(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));

                }
            }//CAPA INFERIOR (VERTICAL)
        }//CAPA
        // Moves the count up by two, as in the other double placer.
        objetosColocados += 2;

    }//*** colocar objetos Doble ****

    /**
     * Picks the helper that lays out a three-cell object for the bag's grid shape: 4x2, 3x2 or
     * 2x2. The chosen object index decides the shape the helper returns.
     */
    public List<Integer> elegirObjetosTripleParaTamanoMaleta(int objetoElegidoAleatorio){

        switch (caso){

            case 1:

               return SpatialObjetosMaleta.elegirObjeto1(objetoElegidoAleatorio, posicionObjetos);

            case 3:

                return SpatialObjetosMaleta.elegirObjeto1(objetoElegidoAleatorio, posicionObjetos);

            case 4:

                return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio, posicionObjetos);

            case 5:

                return SpatialObjetosMaleta.elegirObjeto12x2(objetoElegidoAleatorio, posicionObjetos);

            case 6:

                return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio, posicionObjetos);

            case 7:

                return SpatialObjetosMaleta.elegirObjeto12x2(objetoElegidoAleatorio, posicionObjetos);

            case 8:

                return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio, posicionObjetos);
        }

        // Values without a case use the 3x2 helper.
        return SpatialObjetosMaleta.elegirObjeto1Medio(objetoElegidoAleatorio, posicionObjetos);
    }//*** Elegir objetos Triple ***

    /**
     * Places one three-cell object on the side face or on the base grid. Row and column come from
     * dividing by 2 directly, which matches divisor for every two-column bag that calls it.
     */
    private void colocarObjetoTripleMaleta1(LinearLayout[][] main, LinearLayout[][] back, int TRANSFORMACION) {
        Random random = new Random();
        // Four triple shapes, drawn as 0 to 3; nothing here tracks which shapes were used, and
        // each shown mix places at most one triple per round.
        int objetoElegidoAleatorio = random.nextInt(NUMEROSOLIDOS3PIEZAS);

        // The helper returns the updated list of taken cells, and the three new ones are read from
        // objetosColocados onward.
        posicionObjetos = elegirObjetosTripleParaTamanoMaleta(objetoElegidoAleatorio);

        if (capaTopUsada) {
            capaTopUsada = random.nextBoolean();
        }
        if(!capaTopUsada) {

            for (int i = objetosColocados; i < (objetosColocados + 3); i++) {
                // A triple on base cells 0, 2 and 4 of a 4x2 bag, mirrored, fills back[0][1],
                // back[1][1] and back[2][1].
                back[transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)/2][transformacionCoordenadas(posicionObjetos.get(i),TRANSFORMACION)%2].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente1(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACION));
            }//CAPA FRONTAL

        }else{

            for (int i = objetosColocados; i < (objetosColocados + 3); i++) {
                main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/2][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%2].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente1(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));
            }

        }//CAPA INFERIOR
        // Three cells were added, keeping the count level with posicionObjetos.
        objetosColocados += 3;

    }//*** colocar objetos Triple ***

    /**
     * Places a three-cell object in the 4x3 bag; the helper decides how many cells it covers, and
     * the loop takes its bounds from the list sizes.
     */
    private void colocarObjetoTripleMaleta2(LinearLayout[][] main, LinearLayout[][] back) {
        Random random = new Random();
        int objetoElegidoAleatorio = random.nextInt(NUMEROSOLIDOS3PIEZAS3x4);

        // In every call made by maletaMeterObjetos this is the first placement of a round, so
        // sizeAntiguo is 0, the loop covers indices 0 to sizeNuevo - 1, and objetosColocados ends
        // at sizeNuevo.
        int sizeAntiguo = posicionObjetos.size();

        posicionObjetos = SpatialObjetosMaleta.elegirObjeto2(objetoElegidoAleatorio, posicionObjetos);

        int sizeNuevo = posicionObjetos.size();

        if (capaTopUsada) {
            capaTopUsada = random.nextBoolean();
        }

        if(!capaTopUsada) {

            // Part numbers are i - objetosColocados, starting at 0 for the first cell returned by
            // the helper.
            for (int i = objetosColocados; i < (sizeNuevo + sizeAntiguo); i++) {

                back[transformacionCoordenadas(posicionObjetos.get(i), TRANSFORMACIONIZDADCHA)/divisor][transformacionCoordenadas(posicionObjetos.get(i), TRANSFORMACIONIZDADCHA)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente2(objetoElegidoAleatorio, i - objetosColocados), TRANSFORMACIONIZDADCHA));
            }//CAPA FRONTAL
        }else{

            for (int i = objetosColocados; i < (sizeNuevo+sizeAntiguo); i++) {
                // On the base grid the cells keep their own indices, divided by three columns.
                main[transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)/divisor][transformacionCoordenadas(posicionObjetos.get(i),NOTRANSFORMATION)%divisor].addView(cargarImagenesModificadas(SpatialObjetosMaleta.imagenCorrepondiente2(objetoElegidoAleatorio, i - objetosColocados), NOTRANSFORMATION));
            }

        }//CAPA INFERIOR
        objetosColocados = (sizeNuevo - sizeAntiguo);
    }//*** colocar objetos Triple ****

    /**
     * Draws a random cell index below the bag's cell count, which is 8, 12, 8, 6, 4, 6, 4 or 6 for
     * types 1 to 8. It redraws until the index is not already in posicionObjetos, then records and
     * returns it.
     */
    private int objetoSimple() {

        Random random = new Random();

        boolean elegido = true;
        int posicionObjeto = -1;

        // The loop exits only through the break below, once the drawn index is free; elegido
        // itself stays true.
        while (elegido) {

                switch (caso){

                    case 1:

                        // Each count equals the number of camera cells of that bag, so any index
                        // drawn has a drop target.
                        posicionObjeto = random.nextInt(8);
                        break;

                    case 2:

                        posicionObjeto = random.nextInt(12);
                        break;

                    case 3:

                        posicionObjeto = random.nextInt(8);
                        break;

                    case 4:

                        posicionObjeto = random.nextInt(6);
                        break;

                    case 5:

                        posicionObjeto = random.nextInt(4);
                        break;

                    case 6:

                        posicionObjeto = random.nextInt(6);
                        break;

                    case 7:

                        posicionObjeto = random.nextInt(4);
                        break;

                    case 8:

                        posicionObjeto = random.nextInt(6);
                        break;

                }//Switch caso
            /////////////////////////////////////////////Comprobar si es un numero elegido previamente
            if (!posicionObjetos.contains(posicionObjeto)) {
                break;
            }
        }//while

        // The index is recorded here, so callers must not add it to posicionObjetos again.
        posicionObjetos.add(posicionObjeto);
        return posicionObjeto;
    }//**** objetoSimple ****

    /**
     * Shows the five-second image, plays the five_seconds animation on it, and hides the image
     * again when the animation ends.
     */
    public void fiveSecondAnimation() {

        Animation animChronometer = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.five_seconds);
        animChronometer.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE rather than INVISIBLE, so the image stops taking space once the animation
                // is over.
                ivFiveSeconds.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Made visible before the animation starts, so the first frame is drawn.
        ivFiveSeconds.setVisibility(View.VISIBLE);
        ivFiveSeconds.startAnimation(animChronometer);

    }

    /**
     * Callback from DialogTutorialMain: true starts the first round, and false opens SpatialNew
     * and closes this activity.
     */
    @Override
    public void TutorialClicked(boolean jugar) {
        if(jugar) {
            //El jugador empieza el tutorial
            caso = 1;
            // cargarLayout calls elegirDificultad, which replaces caso; at level 0 the draw gives
            // bag 1 or 2.
            cargarLayout();
        }else {
            //El jugador decide saltarse el tutorial
            Intent intent = new Intent(getApplicationContext(), SpatialNew.class);
            // finish() after starting SpatialNew takes the tutorial off the back stack.
            startActivity(intent);
            finish();
        }

    }

    /**
     * The back key in the main dialog closes the activity, whatever tutorialActivo is.
     */
    @Override
    public void OnKeyBack(boolean tutorialActivo) {
        finish();
    }

    /**
     * The back key in the closing dialog also closes the activity.
     */
    @Override
    public void OnKeyBackFin() {
        finish();
    }


    /**
     * Callback from DialogTutorial. The correcto argument is not read; the current bag is dropped
     * and a new round is loaded.
     */
    @Override
    public void nextClicked(boolean correcto) {
        rl.removeAllViews();
        // Marking the dialog as shown stops cargarLayout from opening DialogTutorial in later
        // rounds.
        isShowed = true;
        cargarLayout();
    }

    /**
     * Callback from DialogTutorialFin after a correct answer: it opens the full game and closes
     * this activity.
     */
    @Override
    public void clickFin() {
        Intent intent = new Intent(getApplicationContext(), SpatialNew.class);
        startActivity(intent);
        finish();
    }

    /**
     * Chooses the fold animation for the bag type: one stage for types 1 and 2, two stages for 3
     * to 6 (with a shift for 5 and 6), and three stages for 7 and 8. Every variant scores the
     * answer first and reloads the bag when its last stage ends.
     */
    private void flipBag(boolean correcta) {

        switch (caso) {

            case 1:
                // The front face folds with flip type 1, and the base cover is shown once the fold
                // is done.
                simpleFlipAnimationFuction(1, R.id.main_activity_card_face1_1_izda,R.id.main_activity_card_face1_1_base_tapa, correcta);
                break;
            case 2:
                simpleFlipAnimationFuction(1, R.id.main_activity_card_face1_2_izda, R.id.main_activity_card_face1_2_base_tapa, correcta);
                break;
            case 3:
                // Left face 1 folds, then left face 2, and the base cover is shown at the end.
                doubleFlipAnimationFunction(1,2, R.id.main_activity_card_face1_3_izda, R.id.main_activity_card_face1_3_base_tapa, R.id.main_activity_card_face2_3_izda, R.id.main_activity_card_face1_3_base_tapa,correcta);
                break;
            case 4:
                // The left face folds with type 2 and then the top face with type 0, ending on the
                // left cover.
                doubleFlipAnimationFunction(2,0, R.id.main_activity_card_face1_4_izda, R.id.main_activity_card_face1_4_izda_tapa, R.id.main_activity_card_face1_4_sup, R.id.main_activity_card_face1_4_izda_tapa, correcta);
                break;
            case 5:
                // The top face folds, is shifted and flipped, then the left face folds, and the
                // left cover is shown.
                doubleFlipAnimationFunctionComplex(0,1, R.id.main_activity_card_face1_5_sup, R.id.main_activity_card_face1_5_izda_tapa, R.id.main_activity_card_face1_5_izda, R.id.main_activity_card_face1_5_izda_tapa, correcta);
                break;
            case 6:
                doubleFlipAnimationFunctionComplex(0,1, R.id.main_activity_card_face1_6_sup, R.id.main_activity_card_face1_6_izda_tapa, R.id.main_activity_card_face1_6_izda, R.id.main_activity_card_face1_6_izda_tapa, correcta);
                break;
            case 7:
                // Top, left and right faces fold in turn, all ending on the left cover.
                tripleFlipAnimationFunction(0,1,2, R.id.main_activity_card_face1_7_sup, R.id.main_activity_card_face1_7_izda_tapa,
                        R.id.main_activity_card_face1_7_izda,R.id.main_activity_card_face1_7_izda_tapa,
                        R.id.main_activity_card_face1_7_dcha,R.id.main_activity_card_face1_7_izda_tapa,correcta);
                break;
            case 8:
                tripleFlipAnimationFunction(0,1,2, R.id.main_activity_card_face1_8_sup, R.id.main_activity_card_face1_8_izda_tapa,
                        R.id.main_activity_card_face1_8_izda,R.id.main_activity_card_face1_8_izda_tapa,
                        R.id.main_activity_card_face1_8_dcha,R.id.main_activity_card_face1_8_izda_tapa,correcta);
                break;
        }
    }

        /**
         * Three-stage fold for the bags with three faces. The first face turns, then it is moved
         * down and flipped, the second stage runs on it and on the second face, and the third
         * stage turns the third face. When the third stage ends it hides that face, shows its
         * cover and loads the next bag.
         */
        private void tripleFlipAnimationFunction(int flipType1, int flipType2, int flipType3, final int capaDoblar, final int capaTapa1, final int capaDoblar2, final int capaTapa2, final int capaDoblar3, final int capaTapa3, boolean correcta) {

            final View rootLayout = findViewById(capaDoblar);

            //respuesta correcta
            respuetaCorrecta(correcta);

            // SpatialFlipAnimationBag takes the flip type code passed down from flipBag.
            SpatialFlipAnimationBag tripleFlipAnimation = new SpatialFlipAnimationBag(flipType1);

            // Each stage starts the next from its onAnimationEnd, which keeps the stages in strict
            // order.
            tripleFlipAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //rotate back

                    final View rootLayout = findViewById(capaDoblar2);
                    // This rootLayout is the second face's view and hides the outer variable of
                    // the same name.
                    SpatialFlipAnimationBag doubleFlipAnimation2 = new SpatialFlipAnimationBag(flipType2);
                    doubleFlipAnimation2.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //rotatefinal front

                            final View rootLayout = findViewById(capaDoblar3);
                            // The third stage's listener captures this rootLayout, the third face,
                            // and clears its animation at the end.
                            SpatialFlipAnimationBag doubleFlipAnimation3 = new SpatialFlipAnimationBag(flipType3);
                            doubleFlipAnimation3.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The last folded face is hidden and its cover is shown just
                                    // before the bag is replaced.
                                    findViewById(capaDoblar3).setVisibility(View.INVISIBLE);
                                    findViewById(capaTapa3).setVisibility(View.VISIBLE);

                                    // Clearing the container removes this bag, its cells and the
                                    // camera image before cargarLayout inflates the next one.
                                    rl.removeAllViews();

                                    rootLayout.clearAnimation();
                                    // The next round is loaded only after the last stage, so a new
                                    // bag never appears under a running fold.
                                    cargarLayout();

                                }
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });

                            rootLayout.startAnimation(doubleFlipAnimation3);


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // The folded first face moves down by a distance in dp that depends on the
                    // bag: 104 for type 7, 154 for type 8 and 102 otherwise.
                    int desplazamiento;

                    switch (caso) {
                        case 7:
                            desplazamiento = 104;
                            break;
                        case 8:
                            desplazamiento = 154;
                            break;
                        default:
                            desplazamiento = 102;
                            break;


                    }

                    // layout() sets the view's bounds directly, moving the top and bottom by the
                    // same number of pixels so the height stays the same.
                    findViewById(capaDoblar).layout(
                            findViewById(capaDoblar).getLeft(),
                            findViewById(capaDoblar).getTop() + (int) convertDpToPixels(desplazamiento,getApplicationContext()),
                            findViewById(capaDoblar).getRight(),
                            findViewById(capaDoblar).getBottom() + (int) convertDpToPixels(desplazamiento,getApplicationContext()));

                    // The moved face is flipped upside down before the second stage begins.
                    findViewById(capaDoblar).setScaleY(-1);

                    // The same second-stage animation object is started on the moved first face
                    // and on the second face.
                    findViewById(capaDoblar).startAnimation(doubleFlipAnimation2);
                    findViewById(capaDoblar2).startAnimation(doubleFlipAnimation2);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The first stage runs on the first face found at the start.
            rootLayout.startAnimation(tripleFlipAnimation);

        }//*** TripleFlipAnimation ***

    /**
     * Two-stage fold for the 2x2x3 and 2x3x3 bags. After the first face turns, it is moved down
     * and flipped, the second stage runs on both faces, and the end of that stage hides the second
     * face, shows the cover and loads the next bag.
     */
    private void doubleFlipAnimationFunctionComplex(int flipType1, int flipType2, final int capaDoblar, final int capaTapa1, final int capaDoblar2, final int capaTapa2, boolean correcta) {

        final View rootLayout = findViewById(capaDoblar);

        //respuesta correcta
        respuetaCorrecta(correcta);

        // The first stage uses flipType1 on the face given as capaDoblar.
        SpatialFlipAnimationBag doubleFlipAnimation = new SpatialFlipAnimationBag(flipType1);

        doubleFlipAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //rotate back

                final View rootLayout = findViewById(capaDoblar2);
                // This rootLayout is the second face, and the end listener below clears the
                // animation from it.
                SpatialFlipAnimationBag doubleFlipAnimation2 = new SpatialFlipAnimationBag(flipType2);
                doubleFlipAnimation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //rotatefinal front

                        findViewById(capaDoblar2).setVisibility(View.INVISIBLE);
                        // The cover is shown after the second face is hidden, before the bag is
                        // replaced.
                        findViewById(capaTapa2).setVisibility(View.VISIBLE);

                        rl.removeAllViews();

                        rootLayout.clearAnimation();

                        cargarLayout();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                int desplazamiento;

                // The shift is 100 dp for type 5, 154 dp for type 6 and 102 dp otherwise.
                switch (caso) {

                    case 5:
                        desplazamiento = 100;
                        break;
                    case 6:
                        desplazamiento = 154;
                        break;

                    default:
                        desplazamiento = 102;
                        break;


                }

                // The first face's bounds move down by the converted pixel count, keeping its
                // size.
                findViewById(capaDoblar).layout(
                        findViewById(capaDoblar).getLeft(),
                        findViewById(capaDoblar).getTop() + (int) convertDpToPixels(desplazamiento,getApplicationContext()),
                        findViewById(capaDoblar).getRight(),
                        findViewById(capaDoblar).getBottom() + (int) convertDpToPixels(desplazamiento,getApplicationContext()));

                findViewById(capaDoblar).setScaleY(-1);

                // rootLayout here is the second face; the first face is started with the same
                // second-stage animation on the next line.
                rootLayout.startAnimation(doubleFlipAnimation2);
                findViewById(capaDoblar).startAnimation(doubleFlipAnimation2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Only the first face animates until its stage ends.
        rootLayout.startAnimation(doubleFlipAnimation);

    }//*** DoubleFlipAnimationComplex ***

    /**
     * Two-stage fold with no shift, used by the 4x2x3 and 2x3x3 simple bags. The first face turns,
     * then the second, and the end of the second stage hides it, shows the cover and reloads.
     */
    private void doubleFlipAnimationFunction(int flipType1, int flipType2, final int capaDoblar1, final int capaTapa1, final int capaDoblar2, final int capaTapa2, boolean correcta) {

        final View rootLayout = findViewById(capaDoblar1);

        //respuesta correcta
        respuetaCorrecta(correcta);

        // The first stage runs on capaDoblar1 with flipType1.
        SpatialFlipAnimationBag doubleFlipAnimation = new SpatialFlipAnimationBag(flipType1);

        doubleFlipAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //rotate back

                final View rootLayout = findViewById(capaDoblar2);
                // The second stage has its own animation object with flipType2.
                SpatialFlipAnimationBag doubleFlipAnimation2 = new SpatialFlipAnimationBag(flipType2);
                doubleFlipAnimation2.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        //rotatefinal front

                        findViewById(capaDoblar2).setVisibility(View.INVISIBLE);
                        // The cover of the second face becomes visible as that face is hidden.
                        findViewById(capaTapa2).setVisibility(View.VISIBLE);

                        // The container is cleared before the next bag is inflated, as in the
                        // other fold variants.
                        rl.removeAllViews();

                        rootLayout.clearAnimation();

                        cargarLayout();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // The second stage starts only after the first has ended.
                rootLayout.startAnimation(doubleFlipAnimation2);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootLayout.startAnimation(doubleFlipAnimation);
    }

    /**
     * Scales dp by densityDpi over DisplayMetrics.DENSITY_DEFAULT (160). For example, 104 dp on a
     * 480 dpi screen gives 104 * 3 = 312 pixels; the callers cut the fraction with an int cast.
     */
    public static float convertDpToPixels(float dp, Context context){
        return dp * ((float)context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * One-stage fold for the 4x2 and 4x3 bags: it scores the answer, turns the face, then hides
     * the face, shows the cover and loads the next bag.
     */
    private void simpleFlipAnimationFuction(int flipType, final int capaDoblar, final int capaTapa, boolean correcta) {

        final View rootLayout = findViewById(capaDoblar);
        // The animation is built with the flip type from flipBag before scoring, but it starts
        // only at the end of the method.
        SpatialFlipAnimationBag anim = new SpatialFlipAnimationBag(flipType);
        //respuesta correcta
        respuetaCorrecta(correcta);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The folded face is hidden and its cover is shown once the turn is done.
                findViewById(capaDoblar).setVisibility(View.INVISIBLE);
                findViewById(capaTapa).setVisibility(View.VISIBLE);

                rl.removeAllViews();

                rootLayout.clearAnimation();

                // The next round loads from the animation's end, so the level raised by a correct
                // answer is already in effect.
                cargarLayout();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        rootLayout.startAnimation(anim);
    }//*** SimpleFlipAnimationFuction ***

    /**
     * Scores the drop before any animation runs. A correct drop raises the level, plays the
     * success sound and opens DialogTutorialFin. A wrong one costs a life, puts the error drawable
     * on the camera image, resets progress and ends the game at zero lives.
     */
    private void respuetaCorrecta(boolean correcta) {

        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);

        if(correcta){

            // The raised level feeds elegirDificultad on the next cargarLayout; from level 2 on,
            // harder tiers can come up, with the easy tier at 3 in 100 at level 2.
            level++;

            soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);

            // DialogTutorialFin offers the full game through clickFin, or closing through
            // OnKeyBackFin.
            new DialogTutorialFin(SpatialTutorialNew.this, 743).show();


        }else {
            soundSystem.playSound(SoundSystem.SOUND_WRONG_ANSWER);

            // The pre-decrement passes the new count, so the first miss from 5 lives reports 4.
            topFragment.setOneLiveDown(--vidas);
            ImageView imageView = findViewById(R.id.iv_camara);
            // The camera image is found by id; aciertoZonaAzul has already placed it in the chosen
            // cell.
            imageView.setImageResource(R.drawable.maleta_1x1_camara_error);

            // Progress drops back to 0 of 6 on every miss, and the bar is redrawn at once.
            progress = 0;
            topFragment.progressMemory(progress, progressMax);

            // Lives start at 5, so the fifth wrong drop ends the game.
            if (vidas <= 0) {
                // The top fragment's time is divided by 1000 to give whole seconds for finJuego.
                tiempoTermina = topFragment.getTime() / 1000;
                soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO);
                finJuego();
            }
        }
    }//*** RESPUESTA CORRECTA ****

    /**
     * Moves the dragged view out of its parent into the drop target and makes it visible. The
     * selectedView and owner arguments are replaced at the start with values read from the drag
     * event.
     */
    private void aciertoZonaAzul(View selectedView, DragEvent dragEvent, ViewGroup owner, View view) {

        // The local state is the camera image that MyClickListener passed to startDrag.
        selectedView = (View) dragEvent.getLocalState();
        owner = (ViewGroup) selectedView.getParent();
        // A view can have only one parent, so it is removed from its old parent before being added
        // to the target.
        owner.removeView(selectedView);
        // Removing the touch listener stops the placed image from starting another drag this
        // round.
        selectedView.setOnTouchListener(null);

        // The target is first treated as a LinearLayout; camera cells are LinearLayouts, so they
        // take this path.
        try {
            LinearLayout container = (LinearLayout) view;
            container.addView(selectedView);
        } catch (ClassCastException e) {
            // Any target that is not a LinearLayout is cast to RelativeLayout instead.
            RelativeLayout container = (RelativeLayout) view;
            container.addView(selectedView);
        }

        // MyClickListener hid the view when the drag began, so it is shown again once placed.
        selectedView.setVisibility(View.VISIBLE);
    }//*** ACIERTO ZONA AZUL

    /**
     * Undoes the hiding done at drag start and leaves the image in its original parent; the
     * argument is replaced with the value from the drag event.
     */
    public void devolverImagen(View selectedView, DragEvent dragEvent) {


        selectedView = (View) dragEvent.getLocalState();
        selectedView.setVisibility(View.VISIBLE);
    }//*** DEVOLVER IMAGEN **

    /**
     * Ends the tutorial game: it marks it finished, hands score, time, level and remaining lives
     * to the FinDeJuego fragment, and tells the banner the game is over.
     */
    private void finJuego() {

        isGameFinished = true;

        // The end-of-game fragment is found by id within this activity's layout.
        FinDeJuego finDeJuego = (FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego);

        int tiempo;

        // When the clock gave no time, the fallback is 5 * numeroDeAumentos + 60 seconds, which is
        // 60 while numeroDeAumentos is 0.
        if(tiempoTermina<=0){
            tiempo=(5*numeroDeAumentos)+60;
        } else {
            tiempo = tiempoTermina;
        }

        // The game code 743 identifies this game to FinDeJuego, as it does to the dialogs.
        finDeJuego.finDeJuego(743, puntuacion, tiempo, level, vidas);
        BannerFragment bannerFragment = (BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3);
        // The banner receives true here, after the false it got in onCreate.
        bannerFragment.finJuego(true);

    }//*** FIN DE JUEGo *****


    /**
     * Answers false to the top fragment's startChronometer query.
     */
    @Override
    public boolean startChronometer() {
        return false;
    }

    /**
     * When a fragment transition finishes, a round is loaded and then the top fragment's clock is
     * started.
     */
    @Override
    public void transitionFinished() {
        // cargarLayout runs here without clearing rl first.
        cargarLayout();
        TopFragment topFragment = (TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        topFragment.startChronometer();
    }

    /**
     * Reports to the fragments that no transition is active in this activity.
     */
    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    /**
     * Lives are not shown in the top fragment, although vidas is still counted and passed to
     * setOneLiveDown.
     */
    @Override
    public boolean isLivesVisible() {
        return false;
    }

    /**
     * The top fragment shows its chronometer, which is the time finJuego reads when lives run out.
     */
    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    /**
     * The progress bar is reported as hidden, although progressMemory is still called with each
     * update.
     */
    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    /**
     * Running out of time does nothing here.
     */
    @Override
    public void timeIsOver() {
    }

    /**
     * The back key in DialogTutorial is ignored.
     */
    @Override
    public void OnKeyBackText(boolean tutorialActivo) {
    }

    /**
     * Game code 743, the same value passed to the dialogs and to FinDeJuego.
     */
    @Override
    public int getGame() {
        return 743;
    }
}
