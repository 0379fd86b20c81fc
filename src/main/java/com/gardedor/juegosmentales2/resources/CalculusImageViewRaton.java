package com.gardedor.juegosmentales2.resources;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gardedor.juegosmentales2.R;

/**
 * Un ratón del juego de Cálculo. Cruza la zona de juego (R.id.layout_ratones) de izquierda a
 * derecha pasando por la casa, que está en el centro:
 * tipo 0 entra en la casa (corre desde el borde izquierdo hasta la casa),
 * tipo 1 sale de la casa (corre desde la casa hasta el borde derecho).
 * Carriles 0..2 para los que entran y 3..5 para los que salen: arriba, en medio y abajo.
 * Los carriles del medio (1 y 4) son más lentos; por eso Calculo separa más sus ratones.
 * El ratón se añade él mismo a layout_ratones y sale a los retardo ms de llamar a animar().
 */
public class CalculusImageViewRaton extends ImageView {

    private static final int DURACION_CARRERA = 1200;        // ms, carriles de arriba y abajo
    private static final int DURACION_CARRERA_MEDIO = 1500;  // ms, carriles del medio
    private static final float POSICION_CASA = 0.45f;         // parte del ancho donde está la puerta

    private Activity activity;
    private int tipo;
    private int carril;
    private int retardo;
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable salida = new Runnable() {
        @Override
        public void run() {
            correr();
        }
    };

    public CalculusImageViewRaton(Activity activity, int tipo, int carril, int retardo) {
        super(activity);
        this.activity = activity;
        this.tipo = tipo;
        this.carril = carril;
        this.retardo = retardo;
        setImageResource(R.drawable.calculo_raton);
        setVisibility(INVISIBLE);
    }

    public void animar() {
        if (getParent() == null) {
            int lado = (int) (40 * getResources().getDisplayMetrics().density);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lado, lado);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            switch (carril % 3) {
                case 0:
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    break;
                case 1:
                    params.addRule(RelativeLayout.CENTER_VERTICAL);
                    break;
                default:
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    break;
            }
            RelativeLayout layoutRatones = (RelativeLayout) activity.findViewById(R.id.layout_ratones);
            layoutRatones.addView(this, params);
        }
        handler.postDelayed(salida, retardo);
    }

    private void correr() {
        float desde = tipo == 0 ? 0f : POSICION_CASA;
        float hasta = tipo == 0 ? POSICION_CASA : 1f;
        Animation carrera = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, desde,
                Animation.RELATIVE_TO_PARENT, hasta, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        carrera.setDuration(carril % 3 == 1 ? DURACION_CARRERA_MEDIO : DURACION_CARRERA);
        carrera.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setVisibility(VISIBLE);
        SoundSystem.getInstance(activity.getApplicationContext()).playSound(tipo == 0 ?
                SoundSystem.SOUND_MOUSE_IN : SoundSystem.SOUND_MOUSE_OUT);
        startAnimation(carrera);
    }

    // Cancela la salida pendiente y la carrera, y deja el ratón oculto
    public void killAnimation() {
        handler.removeCallbacks(salida);
        clearAnimation();
        setVisibility(INVISIBLE);
    }

    // Vuelve al estado inicial: el siguiente animar() repite la misma carrera
    public void resetAnimation() {
        killAnimation();
    }
}
