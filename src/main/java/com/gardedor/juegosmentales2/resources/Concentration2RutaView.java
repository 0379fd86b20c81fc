/*
 * Builds six route polylines from the fractional RUTAX/RUTAY coordinates scaled by cell size, and
 * draws each one twice. Construction builds the paints and then calls initMyView, which writes the
 * paths into the shared static Concentration2Resources.rutaPath array and measures their lengths.
 * onDraw reads that static array, so it relies on initMyView having run first.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ComposePathEffect;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.view.View;

import com.gardedor.juegosmentales2.R;

public class Concentration2RutaView extends View {
	int widthCel;
	int heightCel;
	float longitudRuta[];
	int anchoVia;
	
	Paint paint;
	Paint paintFondo;
	
	PathMeasure pathMeasure[];
	
	private void iniciarLayout(Context context){
		widthCel = Concentration2Resources.widthCel;
		heightCel = Concentration2Resources.heightCel;
		
		// Stroke width is 6% of the cell height, passed through pxToDp.
		anchoVia = Concentration2Resources.pxToDp(context,(int)(heightCel*0.06)); //altura real de la via
		
		paint = new Paint();
		paint.setStrokeWidth(anchoVia);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.concentracion2_cinta_1));
		// ComposePathEffect applies the inner corner effect first, then dashes the rounded path:
		// 10 on, 5 off, 1 on, 1 off, starting at phase 3.
		PathEffect effects = new ComposePathEffect(new DashPathEffect(new float[]{10,5,1,1}, 3),new CornerPathEffect(10));
		paint.setPathEffect(effects);
		
		paintFondo = new Paint();
		paintFondo.setColor(getResources().getColor(R.color.concentracion2_cinta_2));
		paintFondo.setStrokeWidth(anchoVia);
		paintFondo.setStyle(Paint.Style.STROKE);
		// Uses the same corner radius as the dashed paint so both strokes follow the same curve.
		paintFondo.setPathEffect(new CornerPathEffect(10));
		initMyView();
	}

	public Concentration2RutaView(Context context) {
		super(context);
		iniciarLayout(context);
	}
		
	public void initMyView(){	
		// Replaces the static array each time this runs.
		Concentration2Resources.rutaPath = new Path[6];
		pathMeasure = new PathMeasure[6];
		longitudRuta = new float[6];
		
		for(int i=0;i<Concentration2Resources.rutaPath.length;i++){
			Concentration2Resources.rutaPath[i] = new Path();
			Concentration2Resources.rutaPath[i].moveTo(Concentration2Resources.RUTAX[i][0]*widthCel,Concentration2Resources.RUTAY[i][0]*heightCel);
			// Starting at point 0 repeats moveTo's point, adding a zero-length first segment.
			for(int punto=0;punto<Concentration2Resources.RUTAX[i].length;punto++){
				Concentration2Resources.rutaPath[i].lineTo(Concentration2Resources.RUTAX[i][punto]*widthCel,Concentration2Resources.RUTAY[i][punto]*heightCel);			
			}
			// forceClosed is false, so the measured length excludes any closing segment.
			pathMeasure[i] = new PathMeasure(Concentration2Resources.rutaPath[i],false);
			longitudRuta[i] = pathMeasure[i].getLength();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		for(int i=0;i<6;i++){
			// The background is drawn first so the dashed stroke shows on top of it.
			canvas.drawPath(Concentration2Resources.rutaPath[i], paintFondo);
			canvas.drawPath(Concentration2Resources.rutaPath[i], paint);
		}
	}

}
