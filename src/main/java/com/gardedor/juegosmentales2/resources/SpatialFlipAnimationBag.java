package com.gardedor.juegosmentales2.resources;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animacion de giro (flip) de una vista sobre el eje X o el eje Y.
 */
public class SpatialFlipAnimationBag extends Animation {

    //indica el tipo de giro: 0 eje X, 1 eje Y desde la izquierda, 2 eje Y desde la derecha
    int flipType;
    private Camera camera;
    private float centerX;
    private float centerY;
    private boolean forward = false;

    public SpatialFlipAnimationBag(int flipType) {
        /**
         * Indicamos la duracion de nuestra animacion. Y poner el estado final para que el view
         * querda asi hasta que el usuario realice una accion.
         * Sin el setFillAfter despues de ejecutar la animacion la vista regresara a su estado original.
         */
        setDuration(500);
        setFillAfter(true);
        setFillEnabled(true);
        setRepeatCount(0);

        /**
         * Pasar como argumento un entero para saber hacer flip en un eje u otros
         */
        setInterpolator(new AccelerateDecelerateInterpolator());
        this.flipType = flipType;
    }

    /**
     * El initialice nos permite reasignar los valores de las cordenadas a los que se realiza el
     * efecto de la animacion.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        if(flipType==0) {
            centerX = width / 2;
            centerY = height;
        }else{
            if(flipType==1) {
                centerX = 0;
                centerY = height / 2;
            }else{
                if(flipType==2){
                    centerX = width;
                    centerY = height / 2;
                }
            }
        }

        camera = new Camera();
    }

    /**
     * Aplica las transformaciones a la matrix por cada cuadro del layout. Recalculando las
     * coordenadas y la matrix.
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Angulo de giro segun el avance de la animacion.
        final double angle = interpolatedTime * Math.PI*-180/Math.PI;
        final float degrees = (float) (angle);
        final Matrix matrix = t.getMatrix();
        camera.save();
        if(flipType==0) {
            camera.rotateX(degrees);
        }else{
            if(flipType==1){
                camera.rotateY(degrees);
            }else{
                if(flipType==2){
                    camera.rotateY(-degrees);
                }
            }
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
