/*
 * Draws a fixed storage image in the top-left corner plus six colored vans, each centred on one of
 * six slots that are shuffled each time the view is built. The constructor writes a random
 * permutation of 0–5 into the shared Concentration2Resources.ordenEstaciones, and initMyView then
 * uses it to pick a right- or left-facing image for each van before scaling all bitmaps. Index i
 * of the list is van i (pink, yellow, blue, green, orange, grey), and its value is the slot whose
 * POSICIONSTACIONX/Y entry onDraw uses. Cell sizes are read from Concentration2Resources, so they
 * must be set before construction.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.gardedor.juegosmentales2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Concentration2StationView extends View{

    private Bitmap bmEstacionSalida;
    private Bitmap[] bmEstacion;

    public int WIDTHSTATION;
    public int HEIGHTSTATION;
    public int WIDTHSTATIONSALIDA;
    public int HEIGHTSTATIONSALIDA;
    private int widthCel;
    private int heightCel;
    Context ctx;


    public Concentration2StationView(Context context, String resolution) {
        super(context);
        ctx = context;
        
        // Replaces the shared list on every construction, so any other code reading
        // ordenEstaciones sees only the newest shuffle.
        Concentration2Resources.ordenEstaciones = new ArrayList<Integer>();
        for (int i=0;i<6;i++){
        	Concentration2Resources.ordenEstaciones.add(i);
        }
        // A nanoTime seed gives a different slot order for each view built.
        long seed = System.nanoTime();
        Collections.shuffle(Concentration2Resources.ordenEstaciones,new Random(seed));

        initMyView(resolution);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Both offsets are multiplied by 0, so the storage image is always drawn at the origin.
        canvas.drawBitmap(bmEstacionSalida,widthCel*0.0f,heightCel*0.0f,null);

        for(int i=0;i<6;i++){
            // Centres the van on its slot: with a 100 px wide bitmap, widthCel 400 and
            // POSICIONSTACIONX 0.5, x = 200 - 50 = 150.
            canvas.drawBitmap(bmEstacion[i], widthCel*Concentration2Resources.POSICIONSTACIONX[Concentration2Resources.ordenEstaciones.get(i)]-bmEstacion[i].getWidth()/2 ,heightCel*Concentration2Resources.POSICIONSTACIONY[Concentration2Resources.ordenEstaciones.get(i)]-bmEstacion[i].getHeight()/2,null);
        }
    }

    public void initMyView(String resolution) {
        widthCel = Concentration2Resources.widthCel;
        heightCel = Concentration2Resources.heightCel;
        bmEstacion = new Bitmap[6];

        // Van box is 24% of a cell. It is passed through pxToDp here and converted back with
        // dpToPixels when scaling below.
        WIDTHSTATION = Concentration2Resources.pxToDp(ctx,(int)(widthCel*0.24));
        HEIGHTSTATION = Concentration2Resources.pxToDp(ctx,(int)(heightCel*0.24));

        WIDTHSTATIONSALIDA = Concentration2Resources.pxToDp(ctx,(int)(widthCel*0.16));
        HEIGHTSTATIONSALIDA = Concentration2Resources.pxToDp(ctx,(int)(heightCel*0.16));

        bmEstacionSalida = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_storage);
        
        // Slots 0, 1 and 5 get the right-facing image and every other slot gets the left-facing
        // one. For example, get(0)==3 gives the pink van the left image.
        if (Concentration2Resources.ordenEstaciones.get(0)==0 || Concentration2Resources.ordenEstaciones.get(0)==1 || Concentration2Resources.ordenEstaciones.get(0)==5){
        	bmEstacion[0] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_pink_right);
        }else {
        	bmEstacion[0] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_pink_left);
        }
        if (Concentration2Resources.ordenEstaciones.get(1)==0 || Concentration2Resources.ordenEstaciones.get(1)==1 || Concentration2Resources.ordenEstaciones.get(1)==5){
        	bmEstacion[1] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_yellow_right);
        }else {
        	bmEstacion[1] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_yellow_left);
        }
        if (Concentration2Resources.ordenEstaciones.get(2)==0 || Concentration2Resources.ordenEstaciones.get(2)==1 || Concentration2Resources.ordenEstaciones.get(2)==5){
        	bmEstacion[2] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_blue_right);
        }else {
        	bmEstacion[2] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_blue_left);
        }
        if (Concentration2Resources.ordenEstaciones.get(3)==0 || Concentration2Resources.ordenEstaciones.get(3)==1 || Concentration2Resources.ordenEstaciones.get(3)==5){
        	bmEstacion[3] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_green_right);
        }else {
        	bmEstacion[3] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_green_left);
        }
        if (Concentration2Resources.ordenEstaciones.get(4)==0 || Concentration2Resources.ordenEstaciones.get(4)==1 || Concentration2Resources.ordenEstaciones.get(4)==5){
        	bmEstacion[4] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_orange_right);
        }else {
        	bmEstacion[4] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_orange_left);
        }
        if (Concentration2Resources.ordenEstaciones.get(5)==0 || Concentration2Resources.ordenEstaciones.get(5)==1 || Concentration2Resources.ordenEstaciones.get(5)==5){
        	bmEstacion[5] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_grey_right);
        }else {
        	bmEstacion[5] = BitmapFactory.decodeResource(getResources(), R.drawable.concentration2_van_grey_left);
        }



        // Scaling must follow the image choice above, because it replaces each array entry with
        // its scaled copy.
        bmEstacionSalida = getScaledBitmap(bmEstacionSalida,Concentration2Resources.dpToPixels(getContext(),WIDTHSTATIONSALIDA),Concentration2Resources.dpToPixels(getContext(),HEIGHTSTATIONSALIDA));
        for(int i=0;i<6;i++){
            bmEstacion[i] = getScaledBitmap(bmEstacion[i],Concentration2Resources.dpToPixels(getContext(),WIDTHSTATION),Concentration2Resources.dpToPixels(getContext(),HEIGHTSTATION));
        }
    }

    /**
     * Reads van 1 only. Every van is fitted into the same box, but its final size still depends on
     * its source aspect ratio.
     */
    public int getStationWith(){
        return bmEstacion[1].getWidth();
    }
    public int getStationHeight(){
        return bmEstacion[1].getHeight();
    }

    /**
     * Fits the bitmap inside newWidth×newHeight while keeping its aspect ratio. For example, a
     * 200×100 source into 50×50 scales by 0.25, giving 50×25; the final true argument turns on
     * filtered scaling.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap,int newWidth,int newHeight){

        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0,0,bitmap.getWidth(),bitmap.getHeight()), new RectF(0,0,newWidth,newHeight), Matrix.ScaleToFit.CENTER);
        bitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        return bitmap;
    }


}
