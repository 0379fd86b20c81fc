package com.gardedor.juegosmentales2.games;

import android.app.Activity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;

import com.gardedor.juegosmentales2.Host;
import com.gardedor.juegosmentales2.R;
import com.gardedor.juegosmentales2.resources.PersistanceData;

import org.robolectric.shadows.DragEventBuilder;

/* Plays the bag on screen as the player does: reads the cells the objects cover once the flaps are
 * folded, then drags the camera onto a cell, delivering the drag to the window as the system does. */
public final class Maleta {

    private Maleta() {
    }

    /* The screen the menu's spatial button opens. */
    public static Activity abrir(boolean tutorialHecho) {
        Host.reset();
        Activity menu = Host.menu();
        PersistanceData.getInstance(menu).setTutorialSpatialDone(tutorialHecho);
        menu.findViewById(R.id.btn_spatial).performClick();
        return Host.next(menu);
    }

    /* Lets the end screen's counting threads (real time) post their last figure. */
    public static void hilos() {
        try {
            // The counting threads run in real time, so this sleeps in real time. Then idle(0)
            // runs what they posted to the main looper.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        Host.idle(0);
    }

    /* The bag on screen: the first caso whose camera cells are there. */
    static int caso(Activity a) {
        // Starts at caso 1 and never ends if no bag's camera cell is on screen.
        int caso = 1;
        while (a.findViewById(id(a, "face1_" + caso + "_base_00_camara")) == null) {
            caso++;
        }
        return caso;
    }

    private static int id(Activity a, String nombre) {
        return a.getResources().getIdentifier(nombre, "id", a.getPackageName());
    }

    /* A view of the bag by its id, %d standing for the caso, e.g. "face1_%d_base_21". */
    public static View vista(Activity a, String nombre) {
        return a.findViewById(id(a, String.format(nombre, caso(a))));
    }

    /* Whether the cell pos of a layer ("base", "izda", "dcha", "sup") holds an object. */
    private static boolean lleno(Activity a, String capa, int pos, int cols) {
        // The cell id is built from row and column digits: pos 5 with cols 2 is row 2, column 1,
        // giving "_21". This works only for single-digit rows and columns.
        View celda = vista(a, "face1_%d_" + capa + "_" + pos / cols + pos % cols);
        return celda != null && ((ViewGroup) celda).getChildCount() > 0;
    }

    /* The camera cell dropped on: a free one if libre, else a covered one. A cell is covered when the base
     * holds an object there or a flap does at the cell folded onto it: the side flaps fold left onto right,
     * the top flap top onto bottom (caso 4), or, folded onto a side flap first, corner onto corner (casos 5-8). */
    public static View soltar(Activity a, boolean libre) {
        Host.idle(50); // lays out the bag
        // The caso 2 bag is three cells wide; the others are two.
        int cols = caso(a) == 2 ? 3 : 2;
        int filas = 0;
        while (vista(a, "face1_%d_base_" + filas + "0") != null) {
            filas++;
        }
        int n = filas * cols;
        for (int i = 0; i < n; i++) {
            // `espejo` is the same row with the column reversed: with cols 3, i 3 gives 5 and i 4
            // gives 4.
            int r = i / cols, espejo = r * cols + cols - 1 - i % cols;
            boolean cubierta = lleno(a, "base", i, cols) || lleno(a, "izda", espejo, cols) || lleno(a, "dcha", espejo, cols)
                    || lleno(a, "sup", caso(a) == 4 ? (filas - 1 - r) * cols + i % cols : n - 1 - i, cols);
            if (cubierta != libre) {
                View destino = vista(a, "face1_%d_base_" + r + i % cols + "_camara");
                View camara = a.findViewById(R.id.iv_camara);
                // A touch down starts the drag, and the camera hides while dragged, so INVISIBLE
                // shows the drag began.
                camara.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                if (camara.getVisibility() != View.INVISIBLE) {
                    throw new AssertionError("the camera cannot be dragged");
                }
                int[] xy = new int[2];
                destino.getLocationInWindow(xy);
                ViewRootImpl root = a.getWindow().getDecorView().getViewRootImpl();
                // Sent in the order the system sends them. The +5 px puts the point inside the
                // cell, not on its edge.
                for (int accion : new int[] {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
                    root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(accion)
                            .setX(xy[0] + 5).setY(xy[1] + 5).setLocalState(camara).build());
                }
                Host.idle(0);
                return destino;
            }
        }
        throw new AssertionError("no " + (libre ? "free" : "covered") + " cell");
    }
}
