/*
 * Square switch button sized from Concentration2Resources.widthCel and centred on the pixel point
 * (x, y). Each tap flips it between horizontal (0°) and vertical (90°) through the argument-free
 * setRotation(). On creation it measures the route length from the exit to its own point and keeps
 * it for getDistance. widthCel and heightCel must therefore be set before any button is built.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.gardedor.juegosmentales2.R;

/* Barra de control (desvio) centrada en (x,y) del layout_container: horizontal o vertical,
 * cambia con cada pulsacion. */
public class Concentration2BarraImageButton extends ImageButton {
	boolean isHorizontal;
	float distance;

	public Concentration2BarraImageButton(Context context, int x, int y, int id, boolean isHorizontal, String resolution) {
		super(context);
		setId(id);
		setImageResource(R.drawable.concentration2_barra);
		setBackgroundColor(Color.TRANSPARENT);
		setPadding(0, 0, 0, 0);

		// With widthCel 1000 the side is 120 px, so leftMargin is x - 60 and the image is centred
		// on x.
		int lado = (int)(Concentration2Resources.widthCel*0.12);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lado, lado);
		params.leftMargin = x - lado/2;
		params.topMargin = y - lado/2;
		setLayoutParams(params);

		this.isHorizontal = isHorizontal;
		setRotation(isHorizontal ? 0 : 90);
		distance = distanciaDesvio(x, y);
	}

	//longitud del camino de un paquete desde la salida hasta el desvio en (x,y), como lo recorre Concentration2TrainView
	private float distanciaDesvio(int x, int y) {
		int widthCel = Concentration2Resources.widthCel;
		int heightCel = Concentration2Resources.heightCel;
		// Routes are searched in order and the first point whose truncated pixel position equals
		// (x, y) wins. Because every route starts at the same exit, that length is the same on any
		// route through the point. If no point matches, the result is 0.
		for (int i = 0; i < Concentration2Resources.RUTAX.length; i++) {
			float recorrido = 0;
			float xAnterior = Concentration2Resources.RUTAXA[0]*widthCel;
			float yAnterior = Concentration2Resources.RUTAYA[0]*heightCel;
			for (int punto = 0; punto < Concentration2Resources.RUTAX[i].length; punto++) {
				float xPunto = Concentration2Resources.RUTAX[i][punto]*widthCel;
				float yPunto = Concentration2Resources.RUTAY[i][punto]*heightCel;
				// With widthCel 1000 and heightCel 2000, a bar at (400, 100) gets 0 for the exit
				// point (160, 100) and then 240 for the next point.
				recorrido += (float)Math.hypot(xPunto - xAnterior, yPunto - yAnterior);
				if ((int)xPunto == x && (int)yPunto == y) {
					return recorrido;
				}
				xAnterior = xPunto;
				yAnterior = yPunto;
			}
		}
		return 0;
	}

	/**
	 * This overload takes no argument and toggles the orientation, unlike View.setRotation(float),
	 * which the line below calls with the angle.
	 */
	public void setRotation() {
		isHorizontal = !isHorizontal;
		setRotation(isHorizontal ? 0 : 90);
	}

	public boolean getIsHorizontal() {
		return isHorizontal;
	}

	public float getDistance() {
		return distance;
	}
}
