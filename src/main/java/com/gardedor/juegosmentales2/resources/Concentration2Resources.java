package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.graphics.Path;
import android.util.DisplayMetrics;

import java.util.ArrayList;

/* Datos de la pantalla de los paquetes (Concentration2). Las posiciones son fracciones
 * del ancho (X) y del alto (Y) de la pantalla. */
public class Concentration2Resources {
	public static int widthCel;
	public static int heightCel;

	//salida de los paquetes, junto al almacen (arriba a la izquierda)
	public static final float[] RUTAXA = {0.16f};
	public static final float[] RUTAYA = {0.05f};

	//ruta i: salida, desvio 0 (0.40,0.05) y por los desvios que le tocan hasta la estacion i
	public static final float[][] RUTAX = {
		{0.16f, 0.40f, 0.40f, 0.14f},
		{0.16f, 0.40f, 0.40f, 0.40f, 0.14f},
		{0.16f, 0.40f, 0.62f, 0.62f, 0.86f},
		{0.16f, 0.40f, 0.62f, 0.62f, 0.62f, 0.86f},
		{0.16f, 0.40f, 0.62f, 0.62f, 0.62f, 0.62f, 0.86f},
		{0.16f, 0.40f, 0.62f, 0.62f, 0.62f, 0.62f, 0.62f, 0.14f}};
	public static final float[][] RUTAY = {
		{0.05f, 0.05f, 0.30f, 0.30f},
		{0.05f, 0.05f, 0.30f, 0.52f, 0.52f},
		{0.05f, 0.05f, 0.05f, 0.22f, 0.22f},
		{0.05f, 0.05f, 0.05f, 0.22f, 0.42f, 0.42f},
		{0.05f, 0.05f, 0.05f, 0.22f, 0.42f, 0.62f, 0.62f},
		{0.05f, 0.05f, 0.05f, 0.22f, 0.42f, 0.62f, 0.76f, 0.76f}};

	//centro de cada barra de control, sobre su desvio
	public static final float[] BARCONTROLX = {0.40f, 0.40f, 0.62f, 0.62f, 0.62f};
	public static final float[] BARCONTROLY = {0.05f, 0.30f, 0.22f, 0.42f, 0.62f};

	//centro de cada estacion: 0, 1 y 5 a la izquierda, 2, 3 y 4 a la derecha
	public static final float[] POSICIONSTACIONX = {0.14f, 0.14f, 0.86f, 0.86f, 0.86f, 0.14f};
	public static final float[] POSICIONSTACIONY = {0.30f, 0.52f, 0.22f, 0.42f, 0.62f, 0.76f};

	public static Path[] rutaPath;
	public static float[] distanceToBar;
	//indice = color del camion, valor = estacion donde esta
	public static ArrayList<Integer> ordenEstaciones;

	public static int dpToPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static int pxToDp(Context context, int px) {
		return Math.round(px / context.getResources().getDisplayMetrics().density);
	}

	public static String getDeviceResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
