/*
 * Animates one colored box along one of six polyline routes, one step per frame. Each onDraw
 * places the bitmap at the current path distance with PathMeasure, then advances the distance by a
 * fixed step. It raises isArriving once the route's bar distance is passed. When the route's end
 * is reached it notifies the hosting Activity exactly once through TrainArriveListener. Drawing
 * re-requests itself through invalidate until setIsStop(true) halts it.
 */
package com.gardedor.juegosmentales2.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gardedor.juegosmentales2.R;

public class Concentration2TrainView extends View {
	Bundle bundle = new Bundle();
	
	float longitudRuta[];
	PathMeasure pathMeasure[];
	
	int widthCel;
	int heightCel;
	/**
	 * Pixels advanced per frame, derived from widthCel and the chosen speed.
	 */
	float step;
	float distance;
	float[] pos;
	float[] tan;
	
	Matrix matrix;
	Paint paint;
	
	int ruta;
	int id;
	int trainColor;
	boolean isArriving;
	boolean isArrived;
	/**
	 * Static, so every instance shares these values and each new train overwrites them.
	 */
	private static int WIDTHTRAIN;
	private static int HEIGHTTRAIN;
	/**
	 * One flag per bar in Concentration2Resources.distanceToBar, recomputed every frame.
	 */
	boolean[] pasaBarra;
	
	Bitmap bm_tren;
	int bm_tren_offsetX;
	int bm_tren_offsetY;
	/**
	 * Speeds are fractions of the cell width per frame. With widthCel 1000, normal gives 2.6,
	 * stored as 2 after the int cast, and super gives 4.6, stored as 4.
	 */
	public final static double VELOCIDADNORMAL= 0.0026;
	public final static double VELOCIDADSUPER= 0.0046;
	
	boolean isLastTrain;
	boolean isStoped;
	
	TrainArriveListener activityComander;
	
	/**
	 * Ensures trainIsArrived fires only once per train.
	 */
	private boolean firstTimeArrive;
	
    /**
     * The Activity passed to the full constructor must implement this interface; arrival reports
     * the train's id, route and color.
     */
    public interface TrainArriveListener {
        public void trainIsArrived(int id,int ruta,int color);
    }
	
	public Concentration2TrainView(Context context) {
		super(context);
		
	}
	
	public void setLastTrain(boolean isLastTren){
		this.isLastTrain = isLastTren;
	}
	public boolean getLastTrain(){
		return this.isLastTrain;
	}
	public void setIsStop(boolean isStop){
		this.isStoped = isStop;
	}
	
	public void setData(Bundle data){
		this.bundle = data;
	}
	
	public void setIsArrived(boolean isArrived){
		this.isArrived = isArrived;
	}

	public boolean getIsArriving() {
		return this.isArriving;
	}
	/**
	 * Overrides View.getId to return the game's own train id rather than any id set through setId.
	 */
	@Override
	public int getId() {
		return this.id;
	}
	public void setRuta(int newRuta){
		this.ruta=newRuta;
	}
	public int getRuta() {
		return ruta;
	}
	public float getDistance() {
		return distance;
	}

	/**
	 * Throws ClassCastException, carrying the activity's text, when the activity does not
	 * implement TrainArriveListener.
	 */
	public Concentration2TrainView(Context context,int color,int ruta,int id,int velocidad,Activity activity) {
		super(context);
        try {
        	activityComander = (TrainArriveListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString());
        }

		this.id = id;
		this.ruta = ruta;
		trainColor = color;

		widthCel = Concentration2Resources.widthCel;
		heightCel = Concentration2Resources.heightCel;
		WIDTHTRAIN = (int)(widthCel*0.09);
		HEIGHTTRAIN = (int)(heightCel*0.09);
		WIDTHTRAIN = Concentration2Resources.pxToDp(context,WIDTHTRAIN);
		HEIGHTTRAIN = Concentration2Resources.pxToDp(context,HEIGHTTRAIN);
		
		Log.e("#DIFICULTAD",velocidad+"");
		// A velocidad of exactly 7 selects the faster step; every other value uses the normal one.
		if(velocidad==7){
			step = (int)(widthCel*VELOCIDADSUPER);
		}else{
			step = (int)(widthCel*VELOCIDADNORMAL);
		}
		Log.e("#STEP",step+"");
		distance=0;
		pos = new float[2];
		tan = new float[2];
		matrix = new Matrix(); 	
		paint = new Paint();
		paint.setColor(Color.TRANSPARENT);
		paint.setStrokeWidth(0);

		isArriving = false;
		isArrived = false;
		pasaBarra = new boolean[5];
		
		// The color must be 0–5, otherwise bm_tren stays null and the scaling call below throws.
		switch(trainColor){
			case 0:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_pink);break;
			case 1:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_yellow);break;
			case 2:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_blue);break;
			case 3:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_green);break;
			case 4:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_orange);break;
			case 5:bm_tren = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_box_grey);break;
		}
		

		
		bm_tren = getScaledBitmap(bm_tren,Concentration2Resources.dpToPixels(getContext(),WIDTHTRAIN),Concentration2Resources.dpToPixels(getContext(),HEIGHTTRAIN));
		
		// Half-size offsets let onDraw centre the box on the path point.
		bm_tren_offsetX = bm_tren.getWidth()/2;
		bm_tren_offsetY = bm_tren.getHeight()/2;
		
		// Must run after widthCel and heightCel are set, because the route points are scaled by
		// them.
		initMyView();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!isStoped){
			// getPosTan clamps a distance past the end to the path's last point, so the box stays
			// there once it arrives. The bitmap is also lifted by a quarter of its height.
			pathMeasure[ruta].getPosTan(distance, pos, tan);
			matrix.reset();
			matrix.postTranslate(pos[0]-bm_tren_offsetX, pos[1]-bm_tren_offsetY-bm_tren.getHeight()/4);

			canvas.drawBitmap(bm_tren, matrix, null);

			// Advances after drawing, so the first frame shows the box at the route start.
			distance += step;
			for(int i=0;i<pasaBarra.length;i++){
				float distasnciaBarra = Concentration2Resources.distanceToBar[i];
				pasaBarra[i] = distance >= distasnciaBarra;
				// Routes 0 and 1 watch bar 1, route 2 watches bar 2, route 3 watches bar 3, and
				// routes 4 and 5 watch bar 4. isArriving is never cleared afterwards.
				if((pasaBarra[1] && (ruta==0 || ruta==1)) ||
					(pasaBarra[2] && ruta==2) ||
					(pasaBarra[3] && ruta==3 ) ||
					(pasaBarra[4] && ruta==4 ) ||
					pasaBarra[4] && (ruta==4 || ruta==5)){

					isArriving = true;
				}
				
				if(!firstTimeArrive){
					// Each clause compares distance with the length of the train's own route only.
					if( (ruta==0 && pathMeasure[0].getLength()<=distance) ||
		  				(ruta==1 && pathMeasure[1].getLength()<=distance) ||  	
		  				(ruta==2 && pathMeasure[2].getLength()<=distance) ||
		  				(ruta==3 && pathMeasure[3].getLength()<=distance) ||  	
		  				(ruta==4 && pathMeasure[4].getLength()<=distance) ||  	
		  				(ruta==5 && pathMeasure[5].getLength()<=distance) ){
			    			
			    			this.setIsArrived(true);
			    			firstTimeArrive = true;
			    			activityComander.trainIsArrived(this.id,ruta,trainColor);
					}
				}	
			    // Requests another frame, which keeps the animation running until the view is
			    // stopped.
			    invalidate();
			}
		}	
	}
	
	/**
	 * Rebuilds the shared Concentration2Resources.rutaPath on every call. Each route starts at the
	 * common point RUTAXA[0]/RUTAYA[0] and joins its scaled points; a RUTAX value of 0.5 with
	 * widthCel 100 becomes x 50.
	 */
	public void initMyView() {
		Concentration2Resources.rutaPath = new Path[6];
		pathMeasure = new PathMeasure[6];
		longitudRuta = new float[6];
		
		for(int i=0;i<Concentration2Resources.rutaPath.length;i++){
			Concentration2Resources.rutaPath[i] = new Path();
			Concentration2Resources.rutaPath[i].moveTo(Concentration2Resources.RUTAXA[0]*widthCel,Concentration2Resources.RUTAYA[0]*heightCel);
			for(int punto=0;punto < Concentration2Resources.RUTAX[i].length;punto++){
				Concentration2Resources.rutaPath[i].lineTo(Concentration2Resources.RUTAX[i][punto]*widthCel,Concentration2Resources.RUTAY[i][punto]*heightCel);			
			}
			pathMeasure[i] = new PathMeasure(Concentration2Resources.rutaPath[i],false);
			longitudRuta[i] = pathMeasure[i].getLength();
		}
	}

	/**
	 * Same aspect-preserving fit as the station view: 200×100 into 50×50 yields 50×25.
	 */
	public Bitmap getScaledBitmap(Bitmap bitmap,int newWidth,int newHeight){

	    Matrix matrix = new Matrix();
	    matrix.setRectToRect(new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()), new RectF(0,0,newWidth,newHeight), Matrix.ScaleToFit.CENTER);
	    bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	    return bitmap;
	}
}
