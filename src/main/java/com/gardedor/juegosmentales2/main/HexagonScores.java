/*
 * Shows the player's stored game results as a hexagon chart with a percentage under each of six
 * skill categories and an overall average. onCreate runs once: it binds the label views, sizes a
 * square container from the screen height, and builds a HexagonView of the same size. It then
 * takes each score from that view through getPuntos and getTabla, turns it into a percentage with
 * rateGame, and adds the chart to the container. The back button just finishes the activity.
 */
package com.gardedor.juegosmentales2.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.HexagonView;

public class HexagonScores extends FragmentActivity {

    private Typeface font;
    private TextView tvTotal, tvTotalPT;
    /**
     * Both arrays use the same slot order: 0 calculo, 1 velocidad, 2 razonamiento, 3 memory, 4
     * concentracion, 5 visual, and the percentage lines below depend on that order.
     */
    private TextView[] tvPuntosGames,tvPuntosGamesPT;
    private int widthCel, heightCel;
    private Button btnVolver;
    private HexagonView hexagonView;
    private RelativeLayout gameBoard;
    private ImageView ivHexagonoFondo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hexagon_scores);

        font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        tvTotal = (TextView) findViewById(R.id.he_tv_total);
        tvTotalPT = (TextView) findViewById(R.id.he_tv_total_pt);
        tvTotal.setTypeface(font);
        tvTotalPT.setTypeface(font);

        //Inicializamos los textview de las puntuaciones y les asignamos la fuente
        tvPuntosGames = new TextView[6];
        tvPuntosGames[3] = (TextView) findViewById(R.id.he_tv_memory);
        tvPuntosGames[2] = (TextView) findViewById(R.id.he_tv_razonamiento);
        tvPuntosGames[4] = (TextView) findViewById(R.id.he_tv_concentracion);
        tvPuntosGames[1] = (TextView) findViewById(R.id.he_tv_velocidad);
        tvPuntosGames[5] = (TextView) findViewById(R.id.he_tv_visual);
        tvPuntosGames[0] = (TextView) findViewById(R.id.he_tv_calculo);
        // Only the height is used for sizing below, so the chart scales with the taller screen
        // dimension in portrait.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        widthCel = metrics.widthPixels;
        heightCel = metrics.heightPixels;

        //Inicializamos los textview con las puntuaciones expresadas en %
        tvPuntosGamesPT = new TextView[6];
        tvPuntosGamesPT[3] = (TextView) findViewById(R.id.he_tv_memory_pt);
        tvPuntosGamesPT[2] = (TextView) findViewById(R.id.he_tv_razonamiento_pt);
        tvPuntosGamesPT[4] = (TextView) findViewById(R.id.he_tv_concentracion_pt);
        tvPuntosGamesPT[1] = (TextView) findViewById(R.id.he_tv_velocidad_pt);
        tvPuntosGamesPT[5] = (TextView) findViewById(R.id.he_tv_visual_pt);
        tvPuntosGamesPT[0] = (TextView) findViewById(R.id.he_tv_calculo_pt);


        // Setting de la fuente
        for(int i = 0;i < tvPuntosGames.length;i++) {
            tvPuntosGames[i].setTypeface(font);
            tvPuntosGamesPT[i].setTypeface(font);
        }

        //ImageView de fondo
        ivHexagonoFondo = (ImageView) findViewById(R.id.iv_fondo_hexagono);

        gameBoard = (RelativeLayout) findViewById(R.id.layout_container);
        gameBoard.setGravity(Gravity.CENTER);

        // Both sides are set from the height, so the container stays square; for a 1920 px tall
        // screen it becomes 640 × 640.
        gameBoard.getLayoutParams().height = heightCel / 3;
        gameBoard.getLayoutParams().width = heightCel / 3;

        Log.e("getHeight", gameBoard.getHeight() + " " + gameBoard.getWidth());

        //Creamos el hexagono dandole su altura y ancho
        hexagonView = new HexagonView(this, heightCel / 3, heightCel / 3);

        // rateGame's result is scaled by 100 and cast to int, which truncates rather than rounds:
        // 0.456 becomes 45.6 and then 45%.
        tvPuntosGamesPT[0].setText((int) (hexagonView.rateGame(hexagonView.getPuntos(0), hexagonView.getTabla(0)) * 100f) + "%");
        tvPuntosGamesPT[1].setText((int) (hexagonView.rateGame(hexagonView.getPuntos(1),hexagonView.getTabla(1)) * 100f) + "%");
        tvPuntosGamesPT[2].setText((int) (hexagonView.rateGame(hexagonView.getPuntos(2),hexagonView.getTabla(2)) * 100f) + "%");
        // Slots 3 and 4 each combine two scores of equal weight: 3 with 6 and 4 with 7. For
        // example, rates of 0.8 and 0.4 give 40 + 20 = 60%.
        tvPuntosGamesPT[3].setText((int) ((hexagonView.rateGame(hexagonView.getPuntos(3),hexagonView.getTabla(3)) * 50f) + (hexagonView.rateGame(hexagonView.getPuntos(6),hexagonView.getTabla(6)) * 50f)) + "%");
        tvPuntosGamesPT[4].setText((int) ((hexagonView.rateGame(hexagonView.getPuntos(4),hexagonView.getTabla(4)) * 50f) + (hexagonView.rateGame(hexagonView.getPuntos(7),hexagonView.getTabla(7)) * 50f)) + "%");
        tvPuntosGamesPT[5].setText((int) (hexagonView.rateGame(hexagonView.getPuntos(5),hexagonView.getTabla(5)) * 100f) + "%");
        // The cast applies to the summed float before the division, so the average uses integer
        // division: a sum of 350.9 becomes 350, then 350 / 6 = 58%. Each category is truncated on
        // its own above, so this total can differ from the average of the six displayed labels.
        tvTotalPT.setText((int) ((hexagonView.rateGame(hexagonView.getPuntos(0),hexagonView.getTabla(0)) * 100f) + (hexagonView.rateGame(hexagonView.getPuntos(1),hexagonView.getTabla(1))* 100f)
                + (hexagonView.rateGame(hexagonView.getPuntos(2),hexagonView.getTabla(2))* 100f) + ((hexagonView.rateGame(hexagonView.getPuntos(3),hexagonView.getTabla(3))+ (hexagonView.rateGame(hexagonView.getPuntos(6),hexagonView.getTabla(6)))) * 50f)
                + ((hexagonView.rateGame(hexagonView.getPuntos(4),hexagonView.getTabla(4))+ (hexagonView.rateGame(hexagonView.getPuntos(7),hexagonView.getTabla(7)))) * 50f)
                + (hexagonView.rateGame(hexagonView.getPuntos(5),hexagonView.getTabla(5))* 100f))/6 + "%" );

        // The chart is added only after the labels are filled; the percentages are read from the
        // view object, not from its drawing.
        gameBoard.addView(hexagonView);

        //Button de volver
        btnVolver = (Button) findViewById(R.id.he_btn_volver);
        btnVolver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
