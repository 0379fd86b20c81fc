/*
 * Draws a radar-style hexagon whose six vertices are pulled toward the centre according to how the
 * player's stored high scores rank in per-game threshold tables. The float constructor loads eight
 * high scores into puntosObtenidos, in the same order as the rows of TABLAJUEGOS, and fixes the
 * size used to find the centre. Each measure pass, or a call to setRadius, rebuilds both paths
 * through calculatePath. calculatePath turns each score into a factor with rateGameVisual and
 * scales that vertex's distance from the centre by it; the top and upper-right vertices average
 * two games each. onDraw then strokes the border path and fills the main path.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.gardedor.juegosmentales2.R;

public class HexagonView extends View {

    private Path hexagonPath;
    private Path hexagonBorderPath;

    /**
     * Size passed to the float constructor; the hexagon is centred at half of each, and onMeasure
     * derives the radius from height. The XML constructors leave both at 0.
     */
    private float width, height;
    private float radius;
    private int maskColor;
    private int speedRate;
    private int calculusRate;
    private int memoryRate;
    private int reassoningRate;
    private int visualRate;
    private int concentrationRate;

    private int ptMemory1;
    private int ptMemory2;
    private int ptRazonamiento;
    private int ptConcentracion1;
    private int ptConcentracion2;
    private int ptVelocidad;
    private int ptVisual;
    private int ptCalculo;

    /**
     * Field initializers copy the current values of the pt fields, which are still 0 here, so the
     * array starts all zero. Later writes to the pt fields do not change it; only the indexed
     * writes in the float constructor do.
     */
    private int[] puntosObtenidos = {ptCalculo, ptVelocidad, ptRazonamiento, ptMemory1, ptConcentracion1, ptVisual,
            ptMemory2, ptConcentracion2};

    /**
     * Each table holds ten strictly descending score thresholds. A score above index 0 rates 1,
     * and each band between neighbours rates a tenth lower than the band before it.
     */
    public final int[] TABLAMEMORIA1 = {2760, 1705, 1185, 905, 670, 500, 360, 200, 95, 50};
    public final int[] TABLAMEMORIA2 = {4000, 2500, 1800, 1300, 1000, 800, 600, 300, 150, 75};
    public final int[] TABLARAZONAMIENTO = {1800, 1200, 750, 500, 356, 300, 210, 161, 123, 80};
    public final int[] TABLACONCENTRACION = {4820, 3000, 2500, 2000, 1500, 1000, 800, 600, 300, 100};
    public final int[] TABLACONCENTRACION2 = {2400, 1900, 1300, 1100, 900, 700, 500, 300, 150, 75};
    public final int[] TABLAVELOCIDAD = {9000, 7000, 5000, 4000, 3000, 2000, 1000, 500, 250, 50};
    public final int[] TABLAVISUAL = {850, 650, 350, 200, 168, 144, 120, 96, 84, 60};
    public final int[] TABLACALCULO = {1400, 1200, 900, 550, 400, 230, 150, 70, 40, 10};
    /**
     * Row i is the table for puntosObtenidos[i], so the two arrays must keep the same order:
     * calculo, velocidad, razonamiento, memoria 1, concentracion 1, visual, memoria 2,
     * concentracion 2.
     */
    public final int[][] TABLAJUEGOS = {TABLACALCULO, TABLAVELOCIDAD, TABLARAZONAMIENTO,
            TABLAMEMORIA1, TABLACONCENTRACION, TABLAVISUAL, TABLAMEMORIA2, TABLACONCENTRACION2};

    PersistanceData persistanceData;

    public HexagonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Index follows the TABLAJUEGOS row order (0 to 7); any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getPuntos(int index){
        return puntosObtenidos[index];
    }

    public int[] getTabla(int index){
        return TABLAJUEGOS[index];
    }


    public HexagonView(Context context, float widthH, float heightH) {
        super(context);
        persistanceData = PersistanceData.getInstance(context);

        width = widthH;
        height = heightH;

        init();

        ptMemory1 = AccomplishmentsOutbox.getInstance(context).getHighScore(711);
        ptMemory2 = AccomplishmentsOutbox.getInstance(context).getHighScore(715);
        ptRazonamiento = AccomplishmentsOutbox.getInstance(context).getHighScore(720);
        ptConcentracion1 = AccomplishmentsOutbox.getInstance(context).getHighScore(730);
        ptConcentracion2 = AccomplishmentsOutbox.getInstance(context).getHighScore(731);
        ptVelocidad = AccomplishmentsOutbox.getInstance(context).getHighScore(750);
        ptVisual = AccomplishmentsOutbox.getInstance(context).getHighScore(743);
        ptCalculo = AccomplishmentsOutbox.getInstance(context).getHighScore(760);

        // Written in TABLAJUEGOS row order, so calculatePath rates puntosObtenidos[i] against
        // TABLAJUEGOS[i].
        puntosObtenidos[0] = AccomplishmentsOutbox.getInstance(context).getHighScore(760);
        puntosObtenidos[1] = AccomplishmentsOutbox.getInstance(context).getHighScore(750);
        puntosObtenidos[2] = AccomplishmentsOutbox.getInstance(context).getHighScore(720);
        puntosObtenidos[3] = AccomplishmentsOutbox.getInstance(context).getHighScore(711);
        puntosObtenidos[4] = AccomplishmentsOutbox.getInstance(context).getHighScore(730);
        puntosObtenidos[5] = AccomplishmentsOutbox.getInstance(context).getHighScore(743);
        puntosObtenidos[6] = AccomplishmentsOutbox.getInstance(context).getHighScore(715);
        puntosObtenidos[7] = AccomplishmentsOutbox.getInstance(context).getHighScore(731);

        Log.e("puntosCalculo",""+puntosObtenidos[0]+ptCalculo);
    }

    public HexagonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        hexagonPath = new Path();
        hexagonBorderPath = new Path();

    }

    public void setRadius(float radiusH) {
        radius = radiusH;

        calculatePath();
    }

    public void setMaskColor(int maskColorH) {
        maskColor = maskColorH;
        invalidate();
    }

    private void calculatePath() {
        // Horizontal offset of the four side vertices of a hexagon with a vertex straight down and
        // one straight up; those vertices sit at radius/2 vertically and sqrt(3)/2 * radius
        // horizontally.
        float h = (float) (Math.sqrt(3) * radius / 2);
        float xCenter = width / 2;
        float yCenter = height / 2;
        hexagonPath.reset();
        hexagonBorderPath.reset();

        // Each vertex lies on its spoke at radius times its game's factor, so a factor of 0.5 puts
        // the bottom vertex at yCenter + radius/2.
        hexagonPath.moveTo(xCenter, (int) (yCenter + radius * rateGameVisual(puntosObtenidos[0], TABLAJUEGOS[0]))); // abajo

        hexagonPath.lineTo((int) (xCenter - h * rateGameVisual(puntosObtenidos[1], TABLAJUEGOS[1])),
                (int) (yCenter + (radius / 2) * rateGameVisual(puntosObtenidos[1], TABLAJUEGOS[1]))); // abajo izq

        hexagonPath.lineTo((int) (xCenter - h * rateGameVisual(puntosObtenidos[2], TABLAJUEGOS[2])),
                (int) (yCenter - (radius / 2) * rateGameVisual(puntosObtenidos[2], TABLAJUEGOS[2]))); // arriba izq

        // Top vertex uses the mean of both memory factors; for factors 0.8 and 0.6 it lands at
        // yCenter - 0.7 * radius.
        hexagonPath.lineTo(xCenter, (int) (yCenter - radius * (rateGameVisual(puntosObtenidos[3], TABLAJUEGOS[3]) + rateGameVisual(puntosObtenidos[6], TABLAJUEGOS[6])) / 2)); // arriba

        hexagonPath.lineTo((int) (xCenter + h * (rateGameVisual(puntosObtenidos[4], TABLAJUEGOS[4]) + rateGameVisual(puntosObtenidos[7], TABLAJUEGOS[7])) / 2),
                (int) (yCenter - (radius / 2) * (rateGameVisual(puntosObtenidos[4], TABLAJUEGOS[4]) + rateGameVisual(puntosObtenidos[7], TABLAJUEGOS[7])) / 2)); // arriba der

        hexagonPath.lineTo(xCenter + h * rateGameVisual(puntosObtenidos[5], TABLAJUEGOS[5]),
                yCenter + (radius / 2) * rateGameVisual(puntosObtenidos[5], TABLAJUEGOS[5])); // abajo der

        //borde

        float radioBorde = radius - 4;
        // The border uses a radius 4 px smaller, so its vertices sit 4 * factor px inside the
        // filled shape along each spoke.
        float h2 = (float) (Math.sqrt(3) * radioBorde / 2);


        hexagonBorderPath.moveTo(xCenter, (int) (yCenter + radioBorde * rateGameVisual(puntosObtenidos[0], TABLAJUEGOS[0]))); // abajo

        hexagonBorderPath.lineTo((int) (xCenter - h2 * rateGameVisual(puntosObtenidos[1], TABLAJUEGOS[1])),
                (int) (yCenter + radioBorde / 2 * rateGameVisual(puntosObtenidos[1], TABLAJUEGOS[1]))); // abajo izq

        hexagonBorderPath.lineTo((int) (xCenter - h2 * rateGameVisual(puntosObtenidos[2], TABLAJUEGOS[2])),
                (int) (yCenter - radioBorde / 2 * rateGameVisual(puntosObtenidos[2], TABLAJUEGOS[2]))); // arriba izq

        hexagonBorderPath.lineTo(xCenter, (int) (yCenter - radioBorde * (rateGameVisual(puntosObtenidos[3], TABLAJUEGOS[3]) + rateGameVisual(puntosObtenidos[6], TABLAJUEGOS[6])) / 2)); // arriba

        hexagonBorderPath.lineTo((int) (xCenter + h2 * (rateGameVisual(puntosObtenidos[4], TABLAJUEGOS[4]) + rateGameVisual(puntosObtenidos[7], TABLAJUEGOS[7])) / 2),
                (int) (yCenter - radioBorde / 2 * (rateGameVisual(puntosObtenidos[4], TABLAJUEGOS[4]) + rateGameVisual(puntosObtenidos[7], TABLAJUEGOS[7])) / 2)); // arriba der

        hexagonBorderPath.lineTo(xCenter + h2 * rateGameVisual(puntosObtenidos[5], TABLAJUEGOS[5]),
                yCenter + radioBorde / 2 * rateGameVisual(puntosObtenidos[5], TABLAJUEGOS[5])); // abajo der

        // A stroked path is not closed automatically, so the outline returns to the bottom vertex
        // explicitly.
        hexagonBorderPath.lineTo(xCenter, (int) (yCenter + radioBorde * rateGameVisual(puntosObtenidos[0], TABLAJUEGOS[0]))); // abajo


        hexagonBorderPath.moveTo(xCenter, yCenter + radioBorde * rateGameVisual(puntosObtenidos[0], TABLAJUEGOS[0])); // abajo

        // Requests a redraw so onDraw paints the rebuilt paths.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // The border is stroked first, so wherever the fill drawn afterwards overlaps it, the fill
        // colour shows.
        Paint paint1 = new Paint();
        paint1.setColor(getResources().getColor(R.color.ratio_mayor_borde));
        paint1.setStrokeWidth(3);
        paint1.setStyle(Paint.Style.STROKE);
        canvas.drawPath(hexagonBorderPath, paint1);

        // Paint defaults to FILL style, which closes the open hexagonPath contour implicitly when
        // drawn.
        Paint paint = new Paint();
        paint.setColor(getResources().getColor(R.color.ratio_mayor));


        canvas.drawPath(hexagonPath, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Leaves a 10 px margin above and below; for a height of 400 the radius is 190 and h in
        // calculatePath is about 164.5. This replaces any value set through setRadius on each
        // measure pass.
        radius = height / 2 - 10;

        calculatePath();
    }

    /**
     * Finds the band whose lower threshold the score reaches and adds the interpolated tenth from
     * valorPendiente. With TABLACALCULO and 1300 points, 1300 >= 1200 gives 0.9 + 0.1 * (1300 -
     * 1200) / (1400 - 1200) = 0.95. A score exactly equal to tabla[0] falls into the first band
     * and still yields 1.0.
     */
    public float rateGame(int puntos, int[] tabla) {
        if (puntos > tabla[0])
            return 1;
        else if (puntos >= tabla[1]) {
            return 0.9f + valorPendiente(tabla[0], tabla[1], puntos);
        } else if (puntos >= tabla[2]) {
            return 0.8f + valorPendiente(tabla[1], tabla[2], puntos);
        } else if (puntos >= tabla[3]) {
            return 0.7f + valorPendiente(tabla[2], tabla[3], puntos);
        } else if (puntos >= tabla[4]) {
            return 0.6f + valorPendiente(tabla[3], tabla[4], puntos);
        } else if (puntos >= tabla[5]) {
            return 0.5f + valorPendiente(tabla[4], tabla[5], puntos);
        } else if (puntos >= tabla[6]) {
            return 0.4f + valorPendiente(tabla[5], tabla[6], puntos);
        } else if (puntos >= tabla[7]) {
            return 0.3f + valorPendiente(tabla[6], tabla[7], puntos);
        } else if (puntos >= tabla[8]) {
            return 0.2f + valorPendiente(tabla[7], tabla[8], puntos);
        } else if (puntos >= tabla[9]) {
            return 0.1f + valorPendiente(tabla[8], tabla[9], puntos);
        } else {
            // Below the last threshold the score is scaled linearly from 0, so 0 points give 0 and
            // tabla[9] points would give 0.1.
            return 0f + valorPendiente(tabla[9], 0, puntos);
        }


    }

    // Igual que rateGame, pero por debajo del ultimo tramo parte de 0.1 en vez de 0
    public float rateGameVisual(int puntos, int[] tabla) {
        if (puntos > tabla[0])
            return 1;
        else if (puntos >= tabla[1]) {
            return 0.9f + valorPendiente(tabla[0], tabla[1], puntos);
        } else if (puntos >= tabla[2]) {
            return 0.8f + valorPendiente(tabla[1], tabla[2], puntos);
        } else if (puntos >= tabla[3]) {
            return 0.7f + valorPendiente(tabla[2], tabla[3], puntos);
        } else if (puntos >= tabla[4]) {
            return 0.6f + valorPendiente(tabla[3], tabla[4], puntos);
        } else if (puntos >= tabla[5]) {
            return 0.5f + valorPendiente(tabla[4], tabla[5], puntos);
        } else if (puntos >= tabla[6]) {
            return 0.4f + valorPendiente(tabla[5], tabla[6], puntos);
        } else if (puntos >= tabla[7]) {
            return 0.3f + valorPendiente(tabla[6], tabla[7], puntos);
        } else if (puntos >= tabla[8]) {
            return 0.2f + valorPendiente(tabla[7], tabla[8], puntos);
        } else if (puntos >= tabla[9]) {
            return 0.1f + valorPendiente(tabla[8], tabla[9], puntos);
        } else {
            // The bottom band starts from 0.1, so a score of 0 gives a factor of 0.1 and the
            // vertex stays off the centre.
            return 0.1f + valorPendiente(tabla[9], 0, puntos);
        }


    }

    /**
     * Returns the fraction of the way the score lies from the lower threshold to the upper one,
     * scaled to a tenth; tables are strictly descending, so the divisor is never zero.
     */
    private float valorPendiente(int tablaSuperior, int tablaInferior, int puntos) {
//        m = (y2 - y1) / (x2 - x1)
        return 0.1f * ((float) (puntos - tablaInferior) / (float)(tablaSuperior - tablaInferior));
    }

}
