/*
 * Runs a drag-and-drop puzzle in which nine bulb views, numbered 0 to 8, sit in twelve slot
 * layouts, and each level moves some of them out of their home slots for the player to put back.
 * The shared list WhereAreTheApples maps each slot index to the bulb number it holds, or -1.
 * lanzarJuego scrambles and lays out the board, and the drop handler moves one bulb; both keep the
 * view tree and that list in step and then call selectBackground to repaint every bulb. Touching a
 * movable bulb starts a drag whose local state is the bulb view. Once all nine bulbs are home,
 * MyDragListener scores the level, may add bonus time, and starts a flashing sequence whose fifth
 * handler message launches the next board. The top fragment drives the clock: transitionFinished
 * builds the first board before starting it, and timeIsOver shows a loaded interstitial before
 * finJuego hands the results to the end-of-game fragment.
 */
package com.gardedor.juegosmentales2.games;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.gardedor.juegosmentales2.resources.ReassoningImageViewBombillas;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Juego de 9 bombillas repartidas en 12 huecos. Al empezar cada nivel se mueven
 * algunas bombillas de su posicion y el usuario tiene que devolverlas a su posicion
 * original arrastrandolas. Si lo consigue lo bastante rapido gana tiempo extra.
 */
public class Reasoning extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener {

    private final float PATRONPUTOSEXTRA = 1.1f; // Margen que otorgamos al usuario para obtener Time Extra (porcentaje sobre el tiempo real)
    private final int TIEMPOMARGEN = 500; // Milisegundos de margen para no ser excesivamente dificil conseguir tiempo extra

    private final String TAG = "com.gardedor";

    /**
     * nivel starts at 3 and is the number of moves lanzarJuego makes when it scrambles a board.
     * The top fragment shows nivel - 2, so the first board reads as level 1 with three moves.
     * puntosNivel holds the displacement count of the current board, cuenta counts flashing
     * messages in handler, and numBonus counts time bonuses for the end-of-game screen.
     */
    int nivel = 3, puntuacion, puntosNivel, cuenta, numBonus = 0;
    /**
     * Index i of layoutImage is the slot whose contents are stored at index i of
     * WhereAreTheApples; layoutCampos holds the six fields that receive drops.
     */
    LinearLayout layoutCampos[], layoutImage[];
    ImageView ivFiveSeconds;
    /**
     * Index k is bulb k, matching the bulb numbers stored in WhereAreTheApples, so bulb k is home
     * exactly when WhereAreTheApples.get(k) == k.
     */
    ReassoningImageViewBombillas myImage[];

    /**
     * Rebuilt on every touch of a movable bulb from isFree for each of the six fields; a drop is
     * accepted only if the target view's id is contained in this list.
     */
    ArrayList<Integer> freeFields;
    /**
     * Replaced at the start of every lanzarJuego and updated in place by each accepted drop; it is
     * null until the first lanzarJuego runs, which is why onPause checks isTransitionFinished
     * before repainting.
     */
    ArrayList<Integer> WhereAreTheApples; // Bombilla que ocupa cada hueco (-1 si esta vacio)
    ArrayList<Integer> manzanaMuevo;
    /**
     * Wall-clock milliseconds at board launch and at completion; their difference divides the
     * level score and feeds the time-bonus test.
     */
    long tiempoEmpieza, tiempoTermina;

    // Usados para que despues de soltar un imageView corra a su posicion real
    View vistaOrigen;
    /**
     * Slot layout that held the dragged bulb when the drag began; its own parent is the field
     * whose id the drop handler compares with the target and passes to asignarMejorLayoutBorrar to
     * find the slot to empty.
     */
    ViewParent vistaOrigenParent;
    /**
     * isTransitionFinished becomes true once the first board is built; isGameFinished, set by
     * finJuego, makes the back key leave for the scores screen.
     */
    boolean isTransitionFinished, isGameFinished;

    /**
     * Set as the tag of every bulb in lanzarJuego and copied into the drag ClipData as its label
     * and text; the drop handler reads the dragged view from the drag's local state instead.
     */
    private static final String IMAGEVIEW_TAG = "The Android Logo";
    private static final String IMAGEVIEW_TAG2 = "The Android Logo2";
    PersistanceData persistanceData;
    /**
     * Manejador del sistema de sonido que salta con eventos para que en game se reproduzcan
     */
    private SoundSystem soundSystem;
    /**
     * Numero de bonus de tiempo conseguidos durante el juego
     */
    private int numeroTiemposConseguidos;


    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; the
     * background thread in finJuegoAnimation sends messages here so that the bulb images are
     * changed on the UI thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // process incoming messages here
            super.handleMessage(msg);
            // Even counts switch all bulbs off and odd counts switch them on, so five messages
            // give off, on, off, on, off.
            if (cuenta % 2 == 0) {
                apagarBombillas();
            } else {
                encederBombillas();
            }
            cuenta++;
            // The fifth message launches the next board and resets the counter, so the next
            // completed level flashes the same way.
            if (cuenta == 5) {
                lanzarJuego();
                cuenta = 0;
            }
        }
    };

    private InterstitialAd interstitialAd;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Looks up the fixed views, wires the drag listeners, fetches the singletons and prepares the
     * interstitial; the board itself is not built until transitionFinished calls lanzarJuego.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The platform only accepts window features requested before setContentView, so this call
        // has to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the hardware volume keys adjust the music stream that the game sounds play on
        // while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.game_reasoning);
        getWindow().setBackgroundDrawable(null);


        // The six fields that receive drops; freeFields is built from exactly these six, in this
        // order.
        layoutCampos = new LinearLayout[6];
        layoutCampos[0] = (LinearLayout) findViewById(R.id.layout1);
        layoutCampos[1] = (LinearLayout) findViewById(R.id.layout2);
        layoutCampos[2] = (LinearLayout) findViewById(R.id.layout3);
        layoutCampos[3] = (LinearLayout) findViewById(R.id.layout4);
        layoutCampos[4] = (LinearLayout) findViewById(R.id.layout5);
        layoutCampos[5] = (LinearLayout) findViewById(R.id.layout6);

        // Twelve slots in the same order as the WhereAreTheApples indices; lanzarJuego and
        // selectBackground place and test views by this shared index.
        layoutImage = new LinearLayout[12];
        layoutImage[0] = (LinearLayout) findViewById(R.id.layout_imagen_1);
        layoutImage[1] = (LinearLayout) findViewById(R.id.layout_imagen_2);
        layoutImage[2] = (LinearLayout) findViewById(R.id.layout_imagen_3);
        layoutImage[3] = (LinearLayout) findViewById(R.id.layout_imagen_4);
        layoutImage[4] = (LinearLayout) findViewById(R.id.layout_imagen_5);
        layoutImage[5] = (LinearLayout) findViewById(R.id.layout_imagen_6);
        layoutImage[6] = (LinearLayout) findViewById(R.id.layout_imagen_7);
        layoutImage[7] = (LinearLayout) findViewById(R.id.layout_imagen_8);
        layoutImage[8] = (LinearLayout) findViewById(R.id.layout_imagen_9);
        layoutImage[9] = (LinearLayout) findViewById(R.id.layout_imagen_10);
        layoutImage[10] = (LinearLayout) findViewById(R.id.layout_imagen_11);
        layoutImage[11] = (LinearLayout) findViewById(R.id.layout_imagen_12);

        // Bulbs in bulb-number order; lanzarJuego later fetches the same nine views again by id
        // when it rebuilds the board.
        myImage = new ReassoningImageViewBombillas[9];
        myImage[0] = (ReassoningImageViewBombillas) findViewById(R.id.image_1);
        myImage[1] = (ReassoningImageViewBombillas) findViewById(R.id.image_2);
        myImage[2] = (ReassoningImageViewBombillas) findViewById(R.id.image_3);
        myImage[3] = (ReassoningImageViewBombillas) findViewById(R.id.image_4);
        myImage[4] = (ReassoningImageViewBombillas) findViewById(R.id.image_5);
        myImage[5] = (ReassoningImageViewBombillas) findViewById(R.id.image_6);
        myImage[6] = (ReassoningImageViewBombillas) findViewById(R.id.image_7);
        myImage[7] = (ReassoningImageViewBombillas) findViewById(R.id.image_8);
        myImage[8] = (ReassoningImageViewBombillas) findViewById(R.id.image_9);

        // Indica los llamados que podrian servir para cada layout
        layoutCampos[0].setOnDragListener(new MyDragListener());
        layoutCampos[1].setOnDragListener(new MyDragListener());
        layoutCampos[2].setOnDragListener(new MyDragListener());
        layoutCampos[3].setOnDragListener(new MyDragListener());
        layoutCampos[4].setOnDragListener(new MyDragListener());
        layoutCampos[5].setOnDragListener(new MyDragListener());
        // These views also listen for drags, so a drop outside the six fields still reaches
        // MyDragListener, which then unhides and redraws the bulb unless the view's id is found in
        // freeFields.
        findViewById(R.id.layout_out_4).setOnDragListener(new MyDragListener());
        findViewById(R.id.fragment).setOnDragListener(new MyDragListener());
        findViewById(R.id.fragment3).setOnDragListener(new MyDragListener());
        findViewById(R.id.layout_juego).setOnDragListener(new MyDragListener());


        persistanceData = PersistanceData.getInstance(getApplicationContext());

        soundSystem = SoundSystem.getInstance(getApplicationContext());

        // The bonus-time image also gets a drag listener below, so a drop on it is handled like a
        // drop on the other non-field views.
        ivFiveSeconds = (ImageView) findViewById(R.id.iv_five_seconds);

        //activa <drag>
        ivFiveSeconds.setOnDragListener(new MyDragListener());
        // Indica al banner que el juego no ha terminado
        ((BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(false);

        // Created for every player but only loaded for non-premium users; showIntestitial goes
        // straight to finJuego whenever no ad has loaded.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        // Logs a content-selection event carrying the same game id that getGame returns.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "720");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Reasoning");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "game");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        // Si es premium no hay Anuncios
        if (!Application.isPremium()) {
            // The results are shown from onAdClosed, so finJuego runs after the ad is dismissed
            // rather than behind it.
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finJuego();
                }

                // A failed load does nothing here; isLoaded then stays false and showIntestitial
                // calls finJuego directly.
                @Override
                public void onAdFailedToLoad(int i) {
                }

                @Override
                public void onAdLoaded() {
                }
            });
            // Loaded once at start-up so that an ad can be ready by the time the clock runs out.
            loadInterstitial();
        }
    }

    /**
     * Builds a default ad request; it is only called from onCreate, and only for non-premium
     * users.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Called when time runs out; either the ad is shown and finJuego waits for onAdClosed, or
     * finJuego runs now, so the results appear exactly once either way.
     */
    public void showIntestitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            finJuego();
        }
    }

    /**
     * Marks the game over and passes the end-of-game fragment the game id, the score, 90 plus 5
     * for each time bonus (two bonuses give 100), the last nivel, three -1 values and the bonus
     * count, then tells the banner the game has ended.
     */
    private void finJuego() {
        isGameFinished = true;
        ((FinDeJuego) getSupportFragmentManager().findFragmentById(R.id.fragment_fin_de_juego)).finDeJuego(getGame(), puntuacion, (numeroTiemposConseguidos * 5 + 90), nivel, -1, -1, -1, numBonus);
        // Indica al banner que el juego ha terminado
        ((BannerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment3)).finJuego(true);
    }

    /**
     * Inicia el juego con la Animacion correspondiente
     **/
    private void lanzarJuego() {
        // Builds a new board: resets the level timer, scrambles the initial layout by nivel moves,
        // moves the bulb views to match, sets touch listeners and artwork, and reports the level
        // and displacement to the top fragment.
        tiempoEmpieza = System.currentTimeMillis();

        int indiceDestino = 0;
        // Every board starts from the layout putInitialApples returns, so each launch discards
        // what the previous board left behind.
        WhereAreTheApples = ReassoningImageViewBombillas.putInitialApples();

        Random r = new Random();
        // putAt remembers the source slot of the last completed move, so the same slot is never
        // picked as the source twice in a row.
        int recibeMove, putAt = -1, puedoMoverlo = -1, idPosibleDestino = -1;
        int i = 0;
        // Inicio preparando
        while (i < nivel) {
            manzanaMuevo = new ArrayList<>();
            // The loop count i only advances on a completed move, so a rejected source is simply
            // followed by another draw.
            recibeMove = r.nextInt(12);
            if (recibeMove != putAt) {
                // Turns the drawn index into the slot's view id, which is what the
                // ReassoningImageViewBombillas checks take.
                switch (recibeMove) {
                    case 0:
                        puedoMoverlo = R.id.layout_imagen_1;
                        break;
                    case 1:
                        puedoMoverlo = R.id.layout_imagen_2;
                        break;
                    case 2:
                        puedoMoverlo = R.id.layout_imagen_3;
                        break;
                    case 3:
                        puedoMoverlo = R.id.layout_imagen_4;
                        break;
                    case 4:
                        puedoMoverlo = R.id.layout_imagen_5;
                        break;
                    case 5:
                        puedoMoverlo = R.id.layout_imagen_6;
                        break;
                    case 6:
                        puedoMoverlo = R.id.layout_imagen_7;
                        break;
                    case 7:
                        puedoMoverlo = R.id.layout_imagen_8;
                        break;
                    case 8:
                        puedoMoverlo = R.id.layout_imagen_9;
                        break;
                    case 9:
                        puedoMoverlo = R.id.layout_imagen_10;
                        break;
                    case 10:
                        puedoMoverlo = R.id.layout_imagen_11;
                        break;
                    case 11:
                        puedoMoverlo = R.id.layout_imagen_12;
                        break;
                }
                // A source qualifies only if its slot holds a bulb and isItFreeToChange accepts
                // that slot for the current map.
                if (recibeMove != -1 && WhereAreTheApples.get(recibeMove) != -1 && ReassoningImageViewBombillas.isItFreeToChange(puedoMoverlo, WhereAreTheApples)) {
                    manzanaMuevo.add(recibeMove);
                    // Busca un destino valido distinto del origen
                    while (true) {
                        // Keeps drawing destination indices until one passes both checks below;
                        // the source's map entry is untouched until then.
                        indiceDestino = r.nextInt(12);
                        switch (indiceDestino) {
                            case 0:
                                idPosibleDestino = R.id.layout_imagen_1;
                                break;
                            case 1:
                                idPosibleDestino = R.id.layout_imagen_2;
                                break;
                            case 2:
                                idPosibleDestino = R.id.layout_imagen_3;
                                break;
                            case 3:
                                idPosibleDestino = R.id.layout_imagen_4;
                                break;
                            case 4:
                                idPosibleDestino = R.id.layout_imagen_5;
                                break;
                            case 5:
                                idPosibleDestino = R.id.layout_imagen_6;
                                break;
                            case 6:
                                idPosibleDestino = R.id.layout_imagen_7;
                                break;
                            case 7:
                                idPosibleDestino = R.id.layout_imagen_8;
                                break;
                            case 8:
                                idPosibleDestino = R.id.layout_imagen_9;
                                break;
                            case 9:
                                idPosibleDestino = R.id.layout_imagen_10;
                                break;
                            case 10:
                                idPosibleDestino = R.id.layout_imagen_11;
                                break;
                            case 11:
                                idPosibleDestino = R.id.layout_imagen_12;
                                break;
                        }
                        // Destinations that isItAPosibleDestiniy rejects for this source are
                        // redrawn.
                        if (!ReassoningImageViewBombillas
                                .isItAPosibleDestiniy(idPosibleDestino,
                                        WhereAreTheApples,
                                        recibeMove)) {
                            continue;
                        }

                        // A destination equal to the source is also redrawn; otherwise the bulb
                        // number moves to the destination index and the source becomes empty.
                        // Example: moving bulb 4 from slot 4 to slot 10 sets index 10 to 4 and
                        // index 4 to -1.
                        if (puedoMoverlo != idPosibleDestino) {

                            WhereAreTheApples.set(indiceDestino, WhereAreTheApples.get(recibeMove));
                            WhereAreTheApples.set(recibeMove, -1);
                            break;
                        }
                    }
                    // Only here, after a move has been applied, is the source remembered and the
                    // move counted.
                    putAt = recibeMove;
                    i++;
                }
            }
        }
        // Fin Preparando
        View v[] = new View[]{findViewById(R.id.image_1), findViewById(R.id.image_2),
                findViewById(R.id.image_3), findViewById(R.id.image_4),
                findViewById(R.id.image_5), findViewById(R.id.image_6),
                findViewById(R.id.image_7), findViewById(R.id.image_8),
                findViewById(R.id.image_9)};

        // Each bulb is detached first, because adding a view that still has a parent throws
        // IllegalStateException.
        for (i = 0; i < 9; i++) {
            ((ViewGroup) v[i].getParent()).removeView(v[i]);
        }
        // Re-adds each bulb view to the slot the map assigns it; slots marked -1 stay empty.
        for (i = 0; i < WhereAreTheApples.size(); i++) {
            if (WhereAreTheApples.get(i) != -1) {
                layoutImage[i].addView(v[WhereAreTheApples.get(i)]);
            }
        }

        // Paints every bulb for the new board; this needs the views already in their new slots,
        // since it tests each bulb's parent layout.
        selectBackground();

        // Preparo los TAG que se usan como datos del Drag
        for (i = 0; i < 9; i++) {
            // The drag in MyClickListener reads this tag to build its ClipData, so every bulb
            // needs one before it can be dragged.
            myImage[i].setTag(IMAGEVIEW_TAG);
        }
        // Preparo si salta como un Drag o como una animacion en lugar de pintar.
        for (i = 0; i < WhereAreTheApples.size(); i++) {
            if (WhereAreTheApples.get(i) != -1) {
                // Every placed bulb first gets the shake listener; bulbs in free-to-change slots
                // then have it replaced by the drag listener, since a view keeps only its last
                // touch listener.
                myImage[WhereAreTheApples.get(i)].setOnTouchListener(new AnimationListener());
            }
            if (ReassoningImageViewBombillas.isItFreeToChange(layoutImage[i].getId(), WhereAreTheApples)) { // Encendidas
                if (WhereAreTheApples.get(i) != -1) {
                    myImage[WhereAreTheApples.get(i)].setOnTouchListener(new MyClickListener());
                }
            }
        }
        // Slots 9 to 11 can never equal their own index, because bulb numbers only run 0 to 8, so
        // starting at -3 cancels them and leaves the number of slots 0 to 8 not holding their own
        // bulb. Example: with bulbs 1 and 4 out of place and every other home slot holding its own
        // bulb, the loop counts 5 and puntosNivel ends at 2.
        puntosNivel = -3;
        int bombillasEnSuSitio = 0;
        for (i = 0; i < WhereAreTheApples.size(); i++) {
            if (WhereAreTheApples.get(i) != i) {
                puntosNivel++;
            }
        }

        TopFragment fragment = ((TopFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment));
        // nivel starts at 3, so the label reads 1 on the first board.
        fragment.setLevel(String.valueOf(nivel - 2));
        // The progress bar gets the bonus factor, the displacement count and the margin, the same
        // three values the drop handler uses for its time-bonus test.
        fragment.useProgressBar(PATRONPUTOSEXTRA, puntosNivel, TIEMPOMARGEN);

        // Protege por si justo antes de lanzar el juego ya hubiera acertado (No deberia darse el caso)
        for (i = 0; i < 9; i++) {
            // A bulb can end a scramble back home when a later move takes it back to the slot it
            // left, since putAt only blocks the immediately previous source.
            if (WhereAreTheApples.get(i) == i) {
                bombillasEnSuSitio++;
            }
        }
        // If every bulb is home, the board is rebuilt from scratch, which also resets
        // tiempoEmpieza and the values sent to the top fragment.
        if (bombillasEnSuSitio == 9) {
            lanzarJuego();
        }
    }

    /**
     * The back key is only taken over after the game has finished, when it opens the scores screen
     * and closes this activity; during play it keeps the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isGameFinished) {
            startActivity(new Intent(getApplicationContext(), HexagonScores.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The same id is logged to analytics in onCreate and passed to the end-of-game fragment by
     * finJuego.
     */
    @Override
    public int getGame() {
        return 720;
    }

    /**
     * Each of these TopFragment callbacks returns true, turning on the progress bar, chronometer,
     * transition, lives display and clock start for this game.
     */
    @Override
    public boolean isProgressBarVisible() {
        return true;
    }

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
    public boolean startChronometer() {
        return true;
    }

    /**
     * Time running out ends the whole game, not just the level: the end sound plays and the
     * results follow through showIntestitial.
     */
    @Override
    public void timeIsOver() {
        // Finalizo el juego permanentemente!
        soundSystem.playSound(SoundSystem.SOUND_FIN_JUEGO); // EFECTO SONIDO
        showIntestitial();
    }

    /**
     * The first board is built before the clock starts, so lanzarJuego's tiempoEmpieza and the
     * displayed time begin together.
     */
    @Override
    public void transitionFinished() {
        isTransitionFinished = true;
        lanzarJuego();
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).startChronometer();
    }

    /*
     * Limpia los datos de la aplicacion y vuelve a mostrar todas las bombillas
     */
    @Override
    protected void onPause() {
        // Every bulb is made visible because a drag in progress leaves its bulb INVISIBLE; the
        // repaint waits for isTransitionFinished because WhereAreTheApples is null before the
        // first board exists.
        super.onPause();
        Application.getInstance().clearApplicationData();
        for (int i = 0; i < myImage.length; i++) {
            myImage[i].setVisibility(View.VISIBLE);
        }
        if (isTransitionFinished) {
            selectBackground();
        }

    }

    /**
     * Corre una animacion sobre la puntuacion
     **/
    public void showAnimPoints(int points) {

        // Shows "+points", plays the scale animation, starts the fade animation from the end
        // callback of the first, and hides the text with GONE when the fade ends.
        final TextView tvPuntosGanados = (TextView) findViewById(R.id.tv_puntos_anadidos);

        tvPuntosGanados.setText("+" + points);

        Animation puntosScale = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.puntos_scale);

        puntosScale.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Starting the fade only when the scale ends makes the two animations run one
                // after the other on the same text view.
                Animation puntosAlpha = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.puntos_alpha);

                puntosAlpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        // GONE, rather than INVISIBLE, also frees the text's layout space between
                        // levels.
                        tvPuntosGanados.setVisibility(View.GONE);
                    }
                });

                tvPuntosGanados.startAnimation(puntosAlpha);
            }
        });

        tvPuntosGanados.setVisibility(View.VISIBLE);
        tvPuntosGanados.startAnimation(puntosScale);

    }

    /**
     * Corre una animacion sobre el tiempo
     **/
    public void fiveSecondAnimation() {

        // Makes the bonus image visible only for the length of the five_seconds animation and
        // hides it again with GONE from the end callback.
        Animation fiveSeconds = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.five_seconds);

        fiveSeconds.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                ivFiveSeconds.setVisibility(View.GONE);
            }
        });

        ivFiveSeconds.setVisibility(View.VISIBLE);
        ivFiveSeconds.startAnimation(fiveSeconds);

    }

    /**
     * Añade 5 segundos al reloj del juego como bonificacion
     **/
    private void addTime() {
        ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).addTime(5);
        // Passes 5 to the top fragment's addTime and then plays the matching animation; finJuego
        // counts each bonus as 5 in the value it hands on.
        fiveSecondAnimation();

    }

    /**
     * Corre una animacion al finalizar para encender y apagar
     **/
    private void finJuegoAnimation() {
        // Every bulb is home at this point, so WhereAreTheApples.get(i) is i for i from 0 to 8 and
        // each bulb loses its touch listener, which blocks drags while the board flashes.
        for (int i = 0; i < myImage.length; i++) {
            myImage[WhereAreTheApples.get(i)].setOnTouchListener(null);
        }
        soundSystem.playSound(SoundSystem.SOUND_CORRECT_ANSWER);
        // ENCIENDE Y APAGA UN PAR DE VECES
        Runnable runable = new Runnable() {
            // Runs on a background thread so that the UI thread is never blocked; the view changes
            // themselves happen in handler.
            public void run() {
                for (int i = 0; i < 5; i++) {
                    // Each of the five rounds waits about 80 ms before sending its message.
                    long futureTime = System.currentTimeMillis() + 80;
                    while (System.currentTimeMillis() < futureTime) {
                        synchronized (this) {
                            try {
                                // Waits on the Runnable's own monitor, which is held by the
                                // enclosing synchronized block as wait requires; the wait is at
                                // least 1 ms, so it never waits forever with a zero argument.
                                wait(Math.max(1, futureTime - System.currentTimeMillis()));
                                // A message follows every return from wait, and in a normal round
                                // the while loop ends after one wait, giving five messages in
                                // total, the count handler needs to launch the next board.
                                handler.sendEmptyMessage(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // A new thread is started for every completed level and ends after its five rounds.
        Thread t = new Thread(runable);
        t.start();
    }

    /**
     * Cuando pulsas sobre un view te pone en blanco toda la tonalidad del
     * color original, para que sea mas evidente que lo estas pulsando
     * Hay un metodo similar que se usa para los toques y otro para los Drag
     * (<selectBackground>)
     **/
    private void selectBackgroundMovimiento(View v) {
        // Swaps in the plain "over" artwork for the touched bulb, without a glow, as pressed
        // feedback; ids that are not bulbs are left unchanged.
        switch (v.getId()) {
            case R.id.image_1:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_01);
                break;
            case R.id.image_2:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_02);

                break;
            case R.id.image_3:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_03);

                break;
            case R.id.image_4:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_04);

                break;
            case R.id.image_5:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_05);

                break;
            case R.id.image_6:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_06);

                break;
            case R.id.image_7:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_07);

                break;
            case R.id.image_8:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_08);

                break;
            case R.id.image_9:
                ((ImageView) v).setImageResource(R.drawable.bombilla_over_09);

                break;
            default:
                break;
        }
    }

    /**
     * Pinta cada bombilla encendida si esta en su posicion original o apagada si no,
     * y en rojo si se puede mover.
     * Hay un metodo similar que se usa al pulsar una bombilla
     * (<selectBackgroundMovimiento>)
     **/

    public void selectBackground() {
        // idBombilla1 (bombilla_on_01)
        if (WhereAreTheApples.get(0) == 0) { // encendida
            // Each block makes the same four-way choice for one bulb: on art if the bulb is in its
            // own slot and off art otherwise, with the red variant when isItFreeToChange accepts
            // the bulb's current parent slot.
            if (ReassoningImageViewBombillas.isItFreeToChange(((LinearLayout) (myImage[0]
                    .getParent())).getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[0], R.drawable.bombilla_on_rojo_01,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                // Passing alpha 0 makes the glow fully transparent, so unmovable bulbs are drawn
                // without a visible halo, while movable ones get an opaque glow with alpha 255.
                setBackgroundGlow(myImage[0], R.drawable.bombilla_on_01,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[0].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            // A movable bulb that is not home gets the red off art with a visible glow.
            setBackgroundGlow(myImage[0], R.drawable.bombilla_off_rojo_01,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[0], R.drawable.bombilla_off_01,
                    0, 30, 30, 30);
        }

        // idBombilla2 (bombilla_on_02)
        if (WhereAreTheApples.get(1) == 1) { // encendida
            // Bulb 1 is tested against slot index 1 and its own parent slot, exactly as bulb 0 is
            // above.
            if (ReassoningImageViewBombillas.isItFreeToChange(((LinearLayout) (myImage[1]
                    .getParent())).getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[1], R.drawable.bombilla_on_rojo_02,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[1], R.drawable.bombilla_on_02,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[1].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[1], R.drawable.bombilla_off_rojo_02,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[1], R.drawable.bombilla_off_02,
                    0, 30, 30, 30);
        }

        // idBombilla3
        if (WhereAreTheApples.get(2) == 2) { // encendida
            // From here on only the bulb index and drawable names change; each bulb is judged by
            // its own home index and its current parent layout.
            if (ReassoningImageViewBombillas
                    .isItFreeToChange(
                            ((LinearLayout) (myImage[2].getParent()))
                                    .getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[2], R.drawable.bombilla_on_rojo_03,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[2], R.drawable.bombilla_on_03,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[2].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[2], R.drawable.bombilla_off_rojo_03,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[2], R.drawable.bombilla_off_03,
                    0, 30, 30, 30);
        }
        // idBombilla4
        if (WhereAreTheApples.get(3) == 3) { // encendida
            if (ReassoningImageViewBombillas
                    .isItFreeToChange(
                            ((LinearLayout) (myImage[3].getParent()))
                                    .getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[3], R.drawable.bombilla_on_rojo_04,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[3], R.drawable.bombilla_on_04,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[3].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[3], R.drawable.bombilla_off_rojo_04,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[3], R.drawable.bombilla_off_04,
                    0, 30, 30, 30);
        }
        // idBombilla5
        if (WhereAreTheApples.get(4) == 4) { // encendida
            if (ReassoningImageViewBombillas
                    .isItFreeToChange(
                            ((LinearLayout) (myImage[4].getParent()))
                                    .getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[4], R.drawable.bombilla_on_rojo_05,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[4], R.drawable.bombilla_on_05,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[4].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[4], R.drawable.bombilla_off_rojo_05,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[4], R.drawable.bombilla_off_05,
                    0, 30, 30, 30);
        }
        // idBombilla6 (bombilla_on_06)
        if (WhereAreTheApples.get(5) == 5) { // encendida
            if (ReassoningImageViewBombillas
                    .isItFreeToChange(
                            ((LinearLayout) (myImage[5].getParent()))
                                    .getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[5], R.drawable.bombilla_on_rojo_06,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[5], R.drawable.bombilla_on_06,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[5].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[5], R.drawable.bombilla_off_rojo_06,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[5], R.drawable.bombilla_off_06,
                    0, 30, 30, 30);
        }
        // idBombilla7 (bombilla_on_07)
        if (WhereAreTheApples.get(6) == 6) { // encendida
            if (ReassoningImageViewBombillas.isItFreeToChange(((LinearLayout) (myImage[6]
                    .getParent())).getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[6], R.drawable.bombilla_on_rojo_07,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[6], R.drawable.bombilla_on_07,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[6].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[6], R.drawable.bombilla_off_rojo_07,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[6], R.drawable.bombilla_off_07,
                    0, 30, 30, 30);
        }
        // idBombilla8 (bombilla_on_08)
        if (WhereAreTheApples.get(7) == 7) { // encendida
            if (ReassoningImageViewBombillas.isItFreeToChange(((LinearLayout) (myImage[7]
                    .getParent())).getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[7], R.drawable.bombilla_on_rojo_08,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[7], R.drawable.bombilla_on_08,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[7].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[7], R.drawable.bombilla_off_rojo_08,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[7], R.drawable.bombilla_off_08,
                    0, 30, 30, 30);
        }
        // idBombilla9 (bombilla_on_09)
        if (WhereAreTheApples.get(8) == 8) { // encendida
            if (ReassoningImageViewBombillas.isItFreeToChange(((LinearLayout) (myImage[8]
                    .getParent())).getId(), WhereAreTheApples)) { // Encendidas
                setBackgroundGlow(myImage[8], R.drawable.bombilla_on_rojo_09,
                        255, 113, 156, 172);
            } else {// Apagadas e inmovibles
                setBackgroundGlow(myImage[8], R.drawable.bombilla_on_09,
                        0, 30, 30, 30);
            }
        } else if (ReassoningImageViewBombillas.isItFreeToChange(
                ((LinearLayout) (myImage[8].getParent())).getId(),
                WhereAreTheApples)) { // Encendidas
            setBackgroundGlow(myImage[8], R.drawable.bombilla_off_rojo_09,
                    255, 113, 156, 172);
        } else {// Apagadas e inmovibles
            setBackgroundGlow(myImage[8], R.drawable.bombilla_off_09,
                    0, 30, 30, 30);
        }
    }

    /**
     * Shows all nine bulbs lit with a visible glow whatever their position; handler uses it on odd
     * message counts while the board flashes.
     */
    private void encederBombillas() {
        setBackgroundGlow(myImage[0], R.drawable.bombilla_on_01,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[1], R.drawable.bombilla_on_02,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[2], R.drawable.bombilla_on_03,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[3], R.drawable.bombilla_on_04,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[4], R.drawable.bombilla_on_05,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[5], R.drawable.bombilla_on_06,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[6], R.drawable.bombilla_on_07,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[7], R.drawable.bombilla_on_08,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[8], R.drawable.bombilla_on_09,
                255, 30, 30, 30);
    }

    /**
     * Shows all nine bulbs unlit with a visible glow; handler uses it on even message counts, so
     * the flash ends with the bulbs off before the next board repaints them.
     */
    private void apagarBombillas() {
        setBackgroundGlow(myImage[0], R.drawable.bombilla_off_01,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[1], R.drawable.bombilla_off_02,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[2], R.drawable.bombilla_off_03,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[3], R.drawable.bombilla_off_04,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[4], R.drawable.bombilla_off_05,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[5], R.drawable.bombilla_off_06,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[6], R.drawable.bombilla_off_07,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[7], R.drawable.bombilla_off_08,
                255, 30, 30, 30);
        setBackgroundGlow(myImage[8], R.drawable.bombilla_off_09,
                255, 30, 30, 30);
    }

    /**
     * Agrega un Glow sobre el campo que se le digiten
     **/
    private void setBackgroundGlow(ImageView imageView, int drawable, int A, int R, int G, int B) {

        // Decodes the drawable, draws a blurred copy of its alpha mask in the glow colour, then
        // draws the image itself on top and sets the result on the view. Only A is read: the glow
        // colour is built from A and fixed RGB values, so R, G and B do not change the result. The
        // output bitmap is the size of the source image, so blur that spreads past its edges is
        // clipped.
        final int RADIUS = 4;
        ///// RELLENO ////////////////////////////////////////////////////////////////////////////
        final int glowColor = Color.argb(A, 7, 88, 118);

        //extract the alpha from the source image
        Bitmap alpha = BitmapFactory.decodeResource(getResources(), drawable);
        // extractAlpha keeps only the image's shape, so painting it with glowPaint gives a
        // silhouette in the glow colour.
        Bitmap strokeBmp = alpha.extractAlpha();

        //create a new bitmap to hold the blurred result
        Bitmap resultBmp = Bitmap.createBitmap(alpha.getWidth() + 0, alpha.getHeight() + 0, Bitmap.Config.ARGB_8888);
        // A new mutable ARGB_8888 bitmap is needed because decoded resources cannot be drawn into
        // directly.
        Canvas c = new Canvas(resultBmp);

        //create the glow effect
        Paint glowPaint = new Paint();
        glowPaint.setColor(glowColor);
        // A blur radius of 4 pixels softens the silhouette's edge into the halo that shows around
        // the image.
        glowPaint.setMaskFilter(new BlurMaskFilter(RADIUS, BlurMaskFilter.Blur.NORMAL));
        // The glow is drawn first so that the original image, drawn next at the same origin,
        // covers its centre and leaves only the halo visible.
        c.drawBitmap(strokeBmp, 0, 0, glowPaint);

        //draw original alpha on top of the glow
        c.drawBitmap(alpha, 0, 0, null);

        //////////////// RELLENO ///////////////////////////////////////////////////////////////////
        //// PONE EL GLOW EN LA IMAGEN////////////////////////////////////////////////////////////
        imageView.setImageBitmap(resultBmp);
    }

    /**
     * Touch listener for movable bulbs; it starts a platform drag and records where the bulb came
     * from for MyDragListener.
     */
    private final class MyClickListener implements
            View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // These steps run on every touch event the view receives, not only on the first press.
            selectBackgroundMovimiento(view);
            soundSystem.playSound(SoundSystem.SOUND_SACA_BOMBILLA);
            // Captures the open fields at drag start; the drop handler tests the target against
            // this snapshot, not against a fresh check.
            freeFields = new ArrayList<>();
            for (int i = 0; i < layoutCampos.length; i++) {
                freeFields.add(ReassoningImageViewBombillas.isFree(layoutCampos[i]
                        .getId(), WhereAreTheApples));
            }
            ClipData data;
            View.DragShadowBuilder shadowBuilder;

            // The drag data is a plain-text clip made from the bulb's tag, which lanzarJuego sets
            // on every bulb.
            ClipData.Item item = new ClipData.Item((CharSequence) view.getTag());

            String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
            data = new ClipData(view.getTag().toString(), clipDescription, item);

            shadowBuilder = new View.DragShadowBuilder(view);
            // Only a press starts a drag; other events return false below, after the artwork and
            // sound above have already run.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d("aaa", "fasdfsad");

                    // The view itself is passed as local state, which is how the drop handler gets
                    // the dragged bulb; API 24 and later use startDragAndDrop, older versions the
                    // older startDrag.
                    view.startDragAndDrop(data, shadowBuilder, view, 0);
                } else {
                    Log.d("bbb", "fasdfsad");

                    view.startDrag(data, shadowBuilder, view, 0);
                }
                // Saved so that the drop handler knows the source slot and source field and can
                // map the bulb's id to its number.
                vistaOrigenParent = view.getParent();
                vistaOrigen = view;
                // The bulb is hidden while its drag shadow moves; the drop, the end of the drag or
                // onPause make it visible again.
                view.setVisibility(View.INVISIBLE);
                return true;
            }
            // Returning true on the press claims the rest of the gesture for this listener.
            return false;
        }
    }

    /**
     * Drag listener shared by the six fields and the other registered views; an accepted drop
     * moves one bulb and updates WhereAreTheApples, and the handler checks whether the board is
     * solved.
     */
    class MyDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Every action returns true at the end, which keeps this view receiving the later
            // events of the drag, including the drop and the end.
            int action = event.getAction();
            switch (action) {
                // Started, entered and exited need no action; returning true for started is what
                // registers the view for the rest of the drag.
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:
                    // The drop sound plays for every drop, whether or not the move is then
                    // accepted.
                    soundSystem.playSound(SoundSystem.SOUND_METE_BOMBILLA);
                    // Obtiene la vista que se ha arrastrado
                    View vistaSoltada = (View) event.getLocalState();

                    // La vista arrastrada deberia existir siempre
                    if (vistaSoltada == null) {
                        // A null view makes the getParent call below throw, and the catch then
                        // repaints and unhides all bulbs.
                        Log.e("SORRY", "NO VIEW!");
                    }
                    ViewGroup owner = null;
                    try {
                        owner = (ViewGroup) vistaSoltada
                                .getParent();

                        LinearLayout container;

                        // The drop is rejected when the target is the bulb's own source field, as
                        // judged by isTheSameLayout, or when the target id was not among the open
                        // fields captured at drag start.
                        if ((ReassoningImageViewBombillas.isTheSameLayout(v.getId(),
                                ((View) vistaOrigenParent.getParent()).getId()))
                                || !freeFields.contains(v.getId())) {
                            // On rejection the bulb never left its slot, so repainting and
                            // unhiding it is enough; break leaves the switch.
                            selectBackground();
                            vistaSoltada.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            // Elimina de la vista
                            owner.removeView(vistaSoltada);
                            // Inserta la vista donde me han dicho
                            container = (LinearLayout) findViewById(
                                    ReassoningImageViewBombillas.asignarMejorLayout(v.getId(),
                                            WhereAreTheApples)
                            );
                            // Hacemos visible la vista
                            container.addView(vistaSoltada);
                            // The bulb is detached from its old slot above and attached to the
                            // slot asignarMejorLayout picks inside the target field, so the view
                            // tree already shows the move before the map is updated.
                            vistaSoltada.setVisibility(View.VISIBLE);
                            // vistaOrigen is the dragged view, set in MyClickListener, so its id
                            // gives the bulb number 0 to 8 that is written into the map.
                            int indiceBombilla = -1;
                            switch (vistaOrigen.getId()) {
                                case R.id.image_1:
                                    indiceBombilla = 0;
                                    break;
                                case R.id.image_2:
                                    indiceBombilla = 1;
                                    break;
                                case R.id.image_3:
                                    indiceBombilla = 2;
                                    break;
                                case R.id.image_4:
                                    indiceBombilla = 3;
                                    break;
                                case R.id.image_5:
                                    indiceBombilla = 4;
                                    break;
                                case R.id.image_6:
                                    indiceBombilla = 5;
                                    break;
                                case R.id.image_7:
                                    indiceBombilla = 6;
                                    break;
                                case R.id.image_8:
                                    indiceBombilla = 7;
                                    break;
                                case R.id.image_9:
                                    indiceBombilla = 8;
                                    break;
                            }
                            // Records the bulb in whichever slot actually received the view;
                            // container ids outside these twelve leave the map unchanged.
                            switch (container.getId()) {
                                case R.id.layout_imagen_1:
                                    WhereAreTheApples.set(0, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_2:
                                    WhereAreTheApples.set(1, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_3:
                                    WhereAreTheApples.set(2, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_4:
                                    WhereAreTheApples.set(3, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_5:
                                    WhereAreTheApples.set(4, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_6:
                                    WhereAreTheApples.set(5, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_7:
                                    WhereAreTheApples.set(6, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_8:
                                    WhereAreTheApples.set(7, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_9:
                                    WhereAreTheApples.set(8, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_10:
                                    WhereAreTheApples.set(9, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_11:
                                    WhereAreTheApples.set(10, indiceBombilla);
                                    break;
                                case R.id.layout_imagen_12:
                                    WhereAreTheApples.set(11, indiceBombilla);
                                    break;
                            }
                            // Empties the slot that asignarMejorLayoutBorrar picks for the source
                            // field; this runs after the new slot was written, so the helper sees
                            // the bulb at both its old and new index.
                            switch (ReassoningImageViewBombillas.asignarMejorLayoutBorrar(((View) vistaOrigenParent.getParent()).getId(), WhereAreTheApples)) {

                                case R.id.layout_imagen_1:
                                    WhereAreTheApples.set(0, -1);
                                    break;
                                case R.id.layout_imagen_2:
                                    WhereAreTheApples.set(1, -1);
                                    break;
                                case R.id.layout_imagen_3:
                                    WhereAreTheApples.set(2, -1);
                                    break;
                                case R.id.layout_imagen_4:
                                    WhereAreTheApples.set(3, -1);
                                    break;
                                case R.id.layout_imagen_5:
                                    WhereAreTheApples.set(4, -1);
                                    break;
                                case R.id.layout_imagen_6:
                                    WhereAreTheApples.set(5, -1);
                                    break;
                                case R.id.layout_imagen_7:
                                    WhereAreTheApples.set(6, -1);
                                    break;
                                case R.id.layout_imagen_8:
                                    WhereAreTheApples.set(7, -1);
                                    break;
                                case R.id.layout_imagen_9:
                                    WhereAreTheApples.set(8, -1);
                                    break;
                                case R.id.layout_imagen_10:
                                    WhereAreTheApples.set(9, -1);
                                    break;
                                case R.id.layout_imagen_11:
                                    WhereAreTheApples.set(10, -1);
                                    break;
                                case R.id.layout_imagen_12:
                                    WhereAreTheApples.set(11, -1);
                                    break;
                            }


                            // Touch listeners are rebuilt for the new map in the same way as in
                            // lanzarJuego, so bulbs that became movable or fixed after this move
                            // react correctly.
                            for (int i = 0; i < WhereAreTheApples.size(); i++) {
                                if (WhereAreTheApples.get(i) != -1) {
                                    myImage[WhereAreTheApples.get(i)].setOnTouchListener(new AnimationListener());
                                }
                                // Añade el toque si está libre......
                                if (ReassoningImageViewBombillas.isItFreeToChange(layoutImage[i].getId(), WhereAreTheApples)) { // Encendidas
                                    if (WhereAreTheApples.get(i) != -1) { // Toque Click al libre que NO sea -1
                                        myImage[WhereAreTheApples.get(i)].setOnTouchListener(new MyClickListener());
                                    }
                                }
                            }

                            // Repainting after the listeners keeps the red artwork in step with
                            // which bulbs can now be dragged.
                            selectBackground();
                            int bombillasEnSuSitio = 0;

                            // Only slots 0 to 8 are checked; the level is solved when each holds
                            // the bulb of its own number.
                            for (int i = 0; i < 9; i++) {
                                if (WhereAreTheApples.get(i) == i) {
                                    bombillasEnSuSitio++;
                                }
                            }
                            if (bombillasEnSuSitio == 9) {
                                // nivel is raised before scoring, so the solved board is scored
                                // with the next level's value.
                                nivel = nivel + 1;
                                tiempoTermina = System.currentTimeMillis();

                                TopFragment fragment = ((TopFragment) getSupportFragmentManager().findFragmentById(R.id.fragment));
                                // Uses long division by the elapsed milliseconds, truncated to
                                // int. Example: nivel now 4, puntosNivel 3 and 6000 ms give 4 * 3
                                // * 10000 / 6000 = 20 points.
                                puntuacion = puntuacion + (int) (nivel * puntosNivel * 10000 / (tiempoTermina - tiempoEmpieza));
                                showAnimPoints((int) (nivel * puntosNivel * 10000 / (tiempoTermina - tiempoEmpieza)));

                                fragment.animarPuntuacion(puntuacion);
                                // The top fragment gets the new total to animate, then stopThread
                                // is called on it before the bonus check and the flashing.
                                fragment.stopThread();

                                // Si el tiempo gastado por el usuario es menor que el tiempo maximo para resolverlo le damos time Extra
                                if (((float) (tiempoTermina - tiempoEmpieza - TIEMPOMARGEN) / (puntosNivel * 1000)) < PATRONPUTOSEXTRA) {
                                    addTime();
                                    numeroTiemposConseguidos = numeroTiemposConseguidos + 1;
                                    numBonus++;
                                    soundSystem.playSound(SoundSystem.SOUND_ONE_UP);
                                }

                                // Starts the flashing; the fifth handler message it triggers
                                // launches the next board, so the next level is not built here.
                                finJuegoAnimation();
                                break;
                            }

                            // An unsolved board simply waits for the next drag.
                            break;
                        }
                    } catch (NullPointerException nullPointerException) {
                        Log.e("errores", nullPointerException.toString());
                        selectBackground();
                        for (int i = 0; i < 9; i++) {
                            myImage[i].setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Every listening view gets this event, including after a drop outside them all,
                // so the hidden bulb always reappears in whatever slot it ends in.
                case DragEvent.ACTION_DRAG_ENDED:
                    // Al terminar el arrastre vuelven a verse todas las bombillas
                    for (int i = 0; i < 9; i++) {
                        myImage[i].setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Animacion de cuando se pulsa una bombilla que no se puede mover
     */
    public class AnimationListener implements View.OnTouchListener {

        /**
         * Given to bulbs that cannot be moved; each press plays the spark sound and shakes the
         * bulb instead of starting a drag.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the press triggers feedback; other events are still consumed so the gesture
            // stays with this listener.
            if (event.getAction() != MotionEvent.ACTION_DOWN) return true;

            soundSystem.playSound(SoundSystem.SOUND_CHISPAZO);
            v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate));
            return true; // Todo OK Sigue corriendo el listener
        }

    }

}
