/*
 * Runs a tutorial for a colour-word game: a colour name appears painted in some colour, and the
 * player taps the button naming the ink colour. The intro dialog calls TutorialClicked, which
 * builds a round and, on a background thread, reveals two buttons and then a step dialog. Each tap
 * scores the answer and opens another step dialog, whose nextClicked either starts a new round or,
 * after four correct answers, opens the closing dialog. The fields level, contador and paso are
 * shared by these callbacks: they set how many options appear, when the tutorial ends and which
 * step each dialog shows. Finishing or skipping the tutorial opens the Concentration game
 * activity.
 */
package com.gardedor.juegosmentales2.tutorials;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.fragments.FragmentTransition;
import com.gardedor.juegosmentales2.fragments.TopFragment;
import com.gardedor.juegosmentales2.games.Concentration;
import com.gardedor.juegosmentales2.resources.Application;
import com.gardedor.juegosmentales2.resources.DialogTutorial;
import com.gardedor.juegosmentales2.resources.DialogTutorialFin;
import com.gardedor.juegosmentales2.resources.DialogTutorialMain;
import com.gardedor.juegosmentales2.resources.PersistanceData;
import com.gardedor.juegosmentales2.resources.SoundSystem;

import java.util.ArrayList;
import java.util.Random;

/**
 * Listens to the top fragment, the fragment transition and the three tutorial dialogs, which all
 * call back into this activity to drive the tutorial.
 */
public class ConcentrationTutorial extends FragmentActivity implements TopFragment.TopFragmentListener, FragmentTransition.FragmentTransitionListener,
        DialogTutorialMain.DialogListener, DialogTutorial.DialogListenerText, DialogTutorialFin.DialogTutorialFinListener {

    TextView tvPregunta;
    Button[] btnRespuesta;
    ImageView ivAnswer;
    int puntos = 0;
    /**
     * level is both the number of colours in play and the number of answer buttons filled;
     * contador counts correct answers; paso is the step number passed to each DialogTutorial.
     */
    int level, contador, paso;
    private final int PUNTOSLEVEL1 = 5;
    private final int PUNTOSLEVEL2 = 10;
    private final int PUNTOSLEVEL3 = 15;
    private final int PUNTOSLEVEL4 = 20;

    private InterstitialAd interstitialAd;

    PersistanceData persistanceData;

    private SoundSystem soundSystem;
    int vidas = 5;
    Typeface font;
    /**
     * Set when back is pressed, so the delayed UI steps posted by Task do nothing once the
     * activity is leaving.
     */
    boolean isExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView( R.layout.game_concentration );
         getWindow().setBackgroundDrawable(null);
        
        /* Set the font */
        font = Typeface.createFromAsset(getAssets(), "OpenSans-Bold.ttf");
        persistanceData = PersistanceData.getInstance(getApplicationContext());
        soundSystem = SoundSystem.getInstance(getApplicationContext());
        // Two colours and two buttons to start; lanzarJuego shows the label as level - 1, so the
        // player sees 1.
        level = 2;
        paso = 1;

        tvPregunta = findViewById( R.id.tvPregunta );
        tvPregunta.setTypeface(font);
        btnRespuesta = new Button[6];
        btnRespuesta[0] = (Button)findViewById( R.id.btnRespuestaA );
        btnRespuesta[1] = (Button)findViewById( R.id.btnRespuestaB );
        btnRespuesta[2] = (Button)findViewById( R.id.btnRespuestaC );
        btnRespuesta[3] = (Button)findViewById( R.id.btnRespuestaD );
        btnRespuesta[4] = (Button)findViewById( R.id.btnRespuestaE );
        btnRespuesta[5] = (Button)findViewById( R.id.btnRespuestaF );

        for(int i = 0; i < btnRespuesta.length; i++ ){
            btnRespuesta[i].setSoundEffectsEnabled( false );
            // All six start hidden; Task later reveals the first two.
            btnRespuesta[i].setVisibility(View.INVISIBLE);
            btnRespuesta[i].setTypeface(font);
            btnRespuesta[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // blanco is matched with violeta and negro with naranja, the same
                    // text-to-colour pairs lanzarJuegoLevel builds rounds from, so a tap is judged
                    // by the pairs the round used.
                    Button btn = (Button)view;
                    // The answer is right when the button names the colour the question is painted in
                    if(( btn.getText().toString().equals(getResources().getString(R.string.verde)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.verde))||
                    ( btn.getText().toString().equals(getResources().getString(R.string.rojo)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.rojo))||
                    ( btn.getText().toString().equals(getResources().getString(R.string.amarillo)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.amarillo))||
                    ( btn.getText().toString().equals(getResources().getString(R.string.azul)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.azul))||
                    ( btn.getText().toString().equals(getResources().getString(R.string.blanco)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.violeta))||
                    ( btn.getText().toString().equals(getResources().getString(R.string.negro)) && tvPregunta.getCurrentTextColor()==getResources().getColor(R.color.naranja)) ){
                        preguntaAcertada( true );
                    }else
                        preguntaAcertada( false );

                }
            });
        }

        ivAnswer = (ImageView)findViewById(R.id.iv_answer);

        // 730 is the game id, the same value getGame returns and every tutorial dialog receives.
        new DialogTutorialMain(ConcentrationTutorial.this, 730).show();

        /* Inicio del Analytics */
        Bundle analyticsParam = new Bundle();
        analyticsParam.putString("Game", "Concentration-Colors");
        Application.mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, analyticsParam);
        /* Fin del Analytics */
    }

    /**
     * Each case shows the button that level adds and hides the next one, leaving lower buttons as
     * earlier rounds set them; at level 2, index 2 is hidden, so only indexes 0 and 1 can show.
     */
    private void lanzarJuego(){
        ((TopFragment)getSupportFragmentManager().findFragmentById( R.id.fragment )).setLevel( (level - 1) + "" );
        switch (level){
            case 2:{
                btnRespuesta[2].setVisibility(View.INVISIBLE);
            }break;
            case 3:{
                btnRespuesta[2].setVisibility(View.VISIBLE);
                btnRespuesta[3].setVisibility(View.INVISIBLE);
            }break;
            case 4: {
                btnRespuesta[3].setVisibility(View.VISIBLE);
                btnRespuesta[4].setVisibility(View.INVISIBLE);
            }break;
            case 5: {
                btnRespuesta[4].setVisibility(View.VISIBLE);
                btnRespuesta[5].setVisibility(View.INVISIBLE);
            }break;
            case 6:{
                btnRespuesta[5].setVisibility(View.VISIBLE);
            }
                break;

        }
        lanzarJuegoLevel();
    }

    /**
     * Shows the success or error light and the step dialog for the current paso; the flag passed
     * is true only for a wrong answer.
     */
    private void preguntaAcertada( boolean acierto ){
        if( acierto ){
            contador++;
            // At the fourth correct answer level moves to 3, but nextClicked then sees contador at
            // 4 and opens the closing dialog instead of a new round.
            if( contador == 4 ){
                level = 3;
            }
            ivAnswer.setImageResource( R.drawable.luz_acierto );
            new DialogTutorial(ConcentrationTutorial.this, 730, paso, false).show();

        }else{

            ivAnswer.setImageResource( R.drawable.luz_error);
            new DialogTutorial(ConcentrationTutorial.this, 730, paso, true).show();
        }

    }

    // Resets the answer light to neutral after a short delay
    private void retornarBotton(){
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // wait must hold the runnable's monitor, hence the synchronized block; nothing
                // notifies it, so each wait simply times out before a message is sent.
                long futureTime = System.currentTimeMillis() + 150;
                while (System.currentTimeMillis() < futureTime) {
                    synchronized (this) {
                        try {
                            wait(Math.max(1, futureTime - System.currentTimeMillis()));
                            // The message goes to handler so the light is reset on the main thread
                            // rather than on this worker thread.
                            handler.sendEmptyMessage(0);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        new Thread(run).start();
    }

    /**
     * Created with no Looper argument while the activity is built, so it binds to the main
     * thread's looper and handleMessage may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ivAnswer.setImageResource( R.drawable.luz_neutro );
        }
    };

    /**
     * The switch falls through on purpose: level n adds n text/colour pairs, the highest first,
     * ending with rojo and verde; level 4 gives azul, amarillo, rojo, verde.
     */
    private void lanzarJuegoLevel(){

        ArrayList<Integer> array_colores = new ArrayList<Integer>();
        ArrayList<String> array_textos = new ArrayList<String>();
        switch (level){
            case 6:{
                array_textos.add(getResources().getString(R.string.negro));
                array_colores.add(getResources().getColor(R.color.naranja));
            }
            case 5:{
                array_textos.add(getResources().getString(R.string.blanco));
                array_colores.add(getResources().getColor(R.color.violeta));
            }
            case 4:{
                array_textos.add(getResources().getString(R.string.azul));
                array_colores.add(getResources().getColor(R.color.azul));
            }
            case 3:{
                array_textos.add(getResources().getString(R.string.amarillo));
                array_colores.add(getResources().getColor(R.color.amarillo));
            }case 2:{
                array_textos.add(getResources().getString(R.string.rojo));
                array_colores.add(getResources().getColor(R.color.rojo));
                array_textos.add(getResources().getString(R.string.verde));
                array_colores.add(getResources().getColor(R.color.verde));
            }
                juego( array_textos, array_colores );
            break;
            // Any level outside 2 to 6 passes both lists to juego empty.
            default:{

                juego(array_textos, array_colores);
            }

        }
    }

    /**
     * Both lists must be non-empty and hold at least level entries, since Random.nextInt needs a
     * positive bound and the loop removes one entry per button; the lists are emptied by this
     * call.
     */
    public void juego( ArrayList<String> array_textos, ArrayList<Integer> array_colores  ){
        int indiceTexto, indiceColor;
        Random rndAux = new Random();

        // Text and colour are drawn independently, so the question may name its own ink colour or
        // a different one.
        indiceTexto = rndAux.nextInt(array_textos.size());
        indiceColor = rndAux.nextInt(array_colores.size());
        tvPregunta.setTextColor(array_colores.get(indiceColor));
        tvPregunta.setText(array_textos.get(indiceTexto));

        int randomTexto;
        int randomColor;
        // Removing each drawn entry gives every button a distinct name and a distinct ink colour;
        // because the lists hold exactly level entries, every name appears once, so the right
        // answer is always on a button. At level 2 with question rojo in verde, the buttons get
        // rojo and verde in random order.
        for(int i=0; i < level; i++){
            randomTexto = rndAux.nextInt(array_textos.size());
            btnRespuesta[i].setText( array_textos.get( randomTexto ) );
            array_textos.remove(randomTexto);
            randomColor = rndAux.nextInt(array_colores.size());
            btnRespuesta[i].setTextColor(array_colores.get(randomColor));
            array_colores.remove(randomColor);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            isExit = true;
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void nextClicked(boolean clickSoundButton) {
        if (paso == 1) {
            paso++;
        } else {
            paso++;
            if (contador < 4) {
                retornarBotton();
                lanzarJuego();
            } else {

                new DialogTutorialFin(ConcentrationTutorial.this, 730).show();

            }
        }
    }

    @Override
    public void timeIsOver() {

    }

    @Override
    public int getGame() {
        return 730;
    }

    /**
     * These answers tell the top fragment what to display; the chronometer is shown but
     * startChronometer keeps it from running.
     */
    @Override
    public boolean isLivesVisible() {
        return true;
    }

    @Override
    public boolean isChronometerVisible() {
        return true;
    }

    @Override
    public boolean isProgressBarVisible() {
        return false;
    }

    @Override
    public boolean isFragmentTransitionActived() {
        return false;
    }

    @Override
    public boolean startChronometer() {
        return false;
    }

    @Override
    public void transitionFinished() {

    }

    /**
     * The closing dialog's button leaves the tutorial for the real game.
     */
    @Override
    public void clickFin() {
        startActivity(new Intent(getApplicationContext(), Concentration.class));
        finish();
    }

    @Override
    public void OnKeyBackFin() {
        finish();
    }

    /**
     * true starts the tutorial, building the first round and scheduling its reveal; false skips
     * straight to the game.
     */
    @Override
    public void TutorialClicked(boolean dismissAnimation) {
        if (dismissAnimation) {
            lanzarJuego();
          new Thread(new Task()).start();
        } else {
            startActivity(new Intent(getApplicationContext(), Concentration.class));
            finish();
        }
    }

    @Override
    public void OnKeyBack(boolean clickSoundButton) {
        finish();
    }

    @Override
    public void OnKeyBackText(boolean clickSoundButton) {

    }

    /**
     * Reveals the first round with pauses: after 1.5 seconds the first two buttons appear, and
     * after another second the first step dialog opens, each step posted to the UI thread.
     */
    class Task implements Runnable {
        @Override
        public void run() {
            try {
                synchronized (this) {
                    // No notify reaches this monitor, so wait works as a timed pause; synchronized
                    // is required to call it.
                    wait(1500);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!isExit){
                                // Only the first two buttons are revealed, matching the two
                                // colours of the first round at level 2.
                                for (int i = 0; i < 2; i++) {
                                    btnRespuesta[i].setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

                    wait(1000);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!isExit){
                               new DialogTutorial(ConcentrationTutorial.this, 730, paso, false).show();
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
