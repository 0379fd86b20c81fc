package com.gardedor.juegosmentales2.games;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.List;

/* The bulb board of game_reasoning as the player sees it (bulb image_b+1 in socket layout_imagen_i+1 on stack
 * layoutN), and a player who drags bulbs between stacks. */
public final class Bombillas {

    /* Sockets of each stack, from the anchored end to the free end. */
    static final int[][] ORDEN = {{0}, {1}, {3, 2}, {4, 5}, {8, 7, 6}, {9, 10, 11}};

    private Bombillas() {
    }

    static View vista(Activity pantalla, String nombre) {
        return pantalla.findViewById(pantalla.getResources().getIdentifier(nombre, "id", pantalla.getPackageName()));
    }

    /* The bulb (0-8) in each socket, -1 where it is empty. */
    public static int[] leer(Activity pantalla) {
        // 12 sockets hold 9 bulbs, so at least three are always empty.
        int[] tablero = new int[12];
        for (int i = 0; i < 12; i++) {
            ViewGroup hueco = (ViewGroup) vista(pantalla, "layout_imagen_" + (i + 1));
            tablero[i] = hueco.getChildCount() == 0 ? -1 : Integer.parseInt(pantalla.getResources()
                    .getResourceEntryName(hueco.getChildAt(0).getId()).substring(6)) - 1;
        }
        return tablero;
    }

    public static boolean resuelto(int[] tablero) {
        boolean resuelto = true;
        for (int i = 0; i < 9; i++) {
            // Solved when bulb i sits in socket i for i = 0-8, whatever sockets 9-11 hold.
            resuelto &= tablero[i] == i;
        }
        return resuelto;
    }

    static int cima(int[] tablero, int pila) {
        int cima = -1;
        for (int hueco : ORDEN[pila]) {
            // The last occupied socket walking from the anchored end, or -1 when the stack is
            // empty.
            cima = tablero[hueco] != -1 ? hueco : cima;
        }
        return cima;
    }

    static int libre(int[] tablero, int pila) {
        for (int hueco : ORDEN[pila]) {
            // The first empty socket from the anchored end, or -1 when the stack is full.
            if (tablero[hueco] == -1) {
                return hueco;
            }
        }
        return -1;
    }

    static int[] mover(int[] tablero, int de, int a) {
        int[] nuevo = tablero.clone();
        // The top is read before it is cleared. Stack `de` must have a bulb, stack `a` must have
        // room, and they must differ.
        nuevo[libre(tablero, a)] = tablero[cima(tablero, de)];
        nuevo[cima(tablero, de)] = -1;
        return nuevo;
    }

    /* The fewest moves {from stack, to stack} that bring every bulb home. */
    static List<int[]> solucion(int[] tablero) {
        List<int[]> solucion = new ArrayList<int[]>();
        // Depths 0, 1, 2... are tried in turn, so the first plan found is a shortest one. Past 7
        // moves the search gives up.
        for (int movimientos = 0; !buscar(tablero, movimientos, solucion); movimientos++) {
            if (movimientos > 6) {
                throw new AssertionError("sin solucion");
            }
        }
        return solucion;
    }

    private static boolean buscar(int[] tablero, int quedan, List<int[]> solucion) {
        // m encodes a move: from m / 6 to m % 6, so m = 13 moves stack 2 to stack 1. The search
        // stops once solved or out of moves.
        for (int m = 0; m < 36 && quedan > 0 && !resuelto(tablero); m++) {
            if (m / 6 != m % 6 && cima(tablero, m / 6) != -1 && libre(tablero, m % 6) != -1) {
                solucion.add(new int[]{m / 6, m % 6});
                if (buscar(mover(tablero, m / 6, m % 6), quedan - 1, solucion)) {
                    return true;
                }
                // Backtracking, so the list holds only the path being tried.
                solucion.remove(solucion.size() - 1);
            }
        }
        return resuelto(tablero);
    }

    /* The player presses the top bulb of stack `de` and lets it go over the view `destino`: the window tells
     * its views the drag started, drops at that spot and ends the drag, as Android does. */
    static View arrastrar(Activity pantalla, int de, String destino) {
        // Image ids are bulb + 1.
        View bombilla = vista(pantalla, "image_" + (leer(pantalla)[cima(leer(pantalla), de)] + 1));
        bombilla.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        View sobre = vista(pantalla, destino);
        int[] punto = new int[2];
        sobre.getLocationInWindow(punto);
        for (int accion : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            // The drop lands at the centre of `destino` in window coordinates, carrying the bulb
            // as local state.
            pantalla.getWindow().getDecorView().dispatchDragEvent(DragEventBuilder.newBuilder().setAction(accion)
                    .setX(punto[0] + sobre.getWidth() / 2f).setY(punto[1] + sobre.getHeight() / 2f).setLocalState(bombilla).build());
        }
        return bombilla;
    }

    /* Plays the moves that bring every bulb home; each bulb must land on the stack it is dropped on. */
    public static void resolver(Activity pantalla) {
        int[] tablero = leer(pantalla);
        for (int[] movimiento : solucion(tablero)) {
            arrastrar(pantalla, movimiento[0], "layout" + (movimiento[1] + 1));
            tablero = mover(tablero, movimiento[0], movimiento[1]);
            // Checked after every move, so a refused drop fails at that move.
            assertArrayEquals(tablero, leer(pantalla));
        }
    }
}
