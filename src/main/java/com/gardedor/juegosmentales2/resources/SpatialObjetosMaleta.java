/*
 * Static tables of shapes and drawable ids for the suitcase game. Each public placement method
 * fixes a grid size (rows, columns) and a shape and hands them to colocar. colocar appends the
 * cells of one random free placement to the caller's list and returns that same list. The image
 * getters index by object and part, and part k matches the k-th cell appended, so callers pair
 * cells and images by position.
 */
package com.gardedor.juegosmentales2.resources;

import com.gardedor.juegosmentales2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Objetos que se meten en las maletas del juego espacial: la imagen de cada parte del objeto
 * (una casilla cada una) y las casillas de la base que ocupa.
 * Una casilla es fila*columnas+columna de la base de la maleta.
 */
public class SpatialObjetosMaleta {

    /**
     * One Random is shared by all placements.
     */
    private static final Random random = new Random();

    //Forma de cada objeto: {fila, columna} de cada parte desde la esquina superior izquierda, en el orden de las partes
    private static final int[][] DOBLE_HORIZONTAL = {{0, 0}, {0, 1}};
    private static final int[][] DOBLE_VERTICAL = {{0, 0}, {1, 0}};
    //Solidos de tres piezas de las maletas 4x2, 3x2 y 2x2: un cuadrado 2x2 sin una de sus esquinas
    private static final int[][][] SOLIDOS1 = {
            {{0, 1}, {1, 0}, {1, 1}},
            {{0, 0}, {1, 0}, {1, 1}},
            {{0, 0}, {0, 1}, {1, 1}},
            {{0, 0}, {0, 1}, {1, 0}}};
    //Solidos de tres piezas de la maleta 4x3
    private static final int[][][] SOLIDOS2 = {
            {{0, 0}, {0, 1}, {0, 2}},
            {{0, 0}, {1, 0}, {2, 0}},
            {{0, 0}, {1, 0}, {1, 1}},
            {{0, 0}, {0, 1}, {1, 1}}};

    /**
     * Valid object indexes are 0..10; any other value throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] IMAGENES_SIMPLES = {
            R.drawable.maleta_simple_0, R.drawable.maleta_simple_1, R.drawable.maleta_simple_2,
            R.drawable.maleta_simple_3, R.drawable.maleta_simple_4, R.drawable.maleta_simple_5,
            R.drawable.maleta_simple_6, R.drawable.maleta_simple_7, R.drawable.maleta_simple_8,
            R.drawable.maleta_simple_9, R.drawable.maleta_simple_10};
    /**
     * Two objects with two parts each: part 0 is the left cell and part 1 the right, in
     * DOBLE_HORIZONTAL order.
     */
    private static final int[][] IMAGENES_DOBLE_HORIZONTAL = {
            {R.drawable.maleta_doble_horizontal_0_0, R.drawable.maleta_doble_horizontal_0_1},
            {R.drawable.maleta_doble_horizontal_1_0, R.drawable.maleta_doble_horizontal_1_1}};
    /**
     * Three objects; part 0 is the top cell and part 1 the bottom.
     */
    private static final int[][] IMAGENES_DOBLE_VERTICAL = {
            {R.drawable.maleta_doble_vertical_0_0, R.drawable.maleta_doble_vertical_0_1},
            {R.drawable.maleta_doble_vertical_1_0, R.drawable.maleta_doble_vertical_1_1},
            {R.drawable.maleta_doble_vertical_2_0, R.drawable.maleta_doble_vertical_2_1}};
    /**
     * Row objeto goes with SOLIDOS1[objeto], so image [objeto][k] belongs to the k-th cell that
     * elegirObjeto1 and its variants add.
     */
    private static final int[][] IMAGENES_SOLIDOS1 = {
            {R.drawable.maleta_solido1_0_0, R.drawable.maleta_solido1_0_1, R.drawable.maleta_solido1_0_2},
            {R.drawable.maleta_solido1_1_0, R.drawable.maleta_solido1_1_1, R.drawable.maleta_solido1_1_2},
            {R.drawable.maleta_solido1_2_0, R.drawable.maleta_solido1_2_1, R.drawable.maleta_solido1_2_2},
            {R.drawable.maleta_solido1_3_0, R.drawable.maleta_solido1_3_1, R.drawable.maleta_solido1_3_2}};
    /**
     * Likewise, row objeto goes with SOLIDOS2[objeto] in elegirObjeto2.
     */
    private static final int[][] IMAGENES_SOLIDOS2 = {
            {R.drawable.maleta_solido2_0_0, R.drawable.maleta_solido2_0_1, R.drawable.maleta_solido2_0_2},
            {R.drawable.maleta_solido2_1_0, R.drawable.maleta_solido2_1_1, R.drawable.maleta_solido2_1_2},
            {R.drawable.maleta_solido2_2_0, R.drawable.maleta_solido2_2_1, R.drawable.maleta_solido2_2_2},
            {R.drawable.maleta_solido2_3_0, R.drawable.maleta_solido2_3_1, R.drawable.maleta_solido2_3_2}};

    public static int imagenObjetosSimples(int objeto) {
        return IMAGENES_SIMPLES[objeto];
    }

    public static int imagenCorrepondienteDobleHorizontal(int objeto, int parte) {
        return IMAGENES_DOBLE_HORIZONTAL[objeto][parte];
    }

    public static int imagenCorrepondienteDobleVertical(int objeto, int parte) {
        return IMAGENES_DOBLE_VERTICAL[objeto][parte];
    }

    public static int imagenCorrepondiente1(int objeto, int parte) {
        return IMAGENES_SOLIDOS1[objeto][parte];
    }

    public static int imagenCorrepondiente2(int objeto, int parte) {
        return IMAGENES_SOLIDOS2[objeto][parte];
    }

    //Maleta 4x2
    public static List<Integer> objetoDobleHorizonta1(List<Integer> posicionObjetos) {
        // colocar receives 4 rows and 2 columns, so the cells are numbered 0..7.
        return colocar(posicionObjetos, 4, 2, DOBLE_HORIZONTAL);
    }

    //Maleta 4x3
    public static List<Integer> objetoDobleHorizonta2(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 4, 3, DOBLE_HORIZONTAL);
    }

    //Maleta 3x2
    public static List<Integer> objetoDobleHorizonta1Medio(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 3, 2, DOBLE_HORIZONTAL);
    }

    //Maleta 2x2
    public static List<Integer> objetoDobleHorizonta12x2(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 2, 2, DOBLE_HORIZONTAL);
    }

    /**
     * The vertical variants use the same four grid sizes as the horizontal ones: 4x2, 4x3, 3x2 and
     * 2x2.
     */
    public static List<Integer> objetoDobleVertical1(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 4, 2, DOBLE_VERTICAL);
    }

    public static List<Integer> objetoDobleVertical2(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 4, 3, DOBLE_VERTICAL);
    }

    public static List<Integer> objetoDobleVertical1Medio(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 3, 2, DOBLE_VERTICAL);
    }

    public static List<Integer> objetoDobleVertical12x2(List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 2, 2, DOBLE_VERTICAL);
    }

    public static List<Integer> elegirObjeto1(int objeto, List<Integer> posicionObjetos) {
        // objeto must be 0..3, the number of shapes in SOLIDOS1.
        return colocar(posicionObjetos, 4, 2, SOLIDOS1[objeto]);
    }

    public static List<Integer> elegirObjeto1Medio(int objeto, List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 3, 2, SOLIDOS1[objeto]);
    }

    public static List<Integer> elegirObjeto12x2(int objeto, List<Integer> posicionObjetos) {
        return colocar(posicionObjetos, 2, 2, SOLIDOS1[objeto]);
    }

    public static List<Integer> elegirObjeto2(int objeto, List<Integer> posicionObjetos) {
        // Here the shape is taken from SOLIDOS2, which includes straight pieces of three cells in
        // a row or a column.
        return colocar(posicionObjetos, 4, 3, SOLIDOS2[objeto]);
    }

    /*
     * Busca todos los sitios de la maleta donde cabe la forma sin pisar casillas ocupadas,
     * elige uno al azar y anade sus casillas al final de la lista, en el orden de las partes.
     */
    private static List<Integer> colocar(List<Integer> posicionObjetos, int filas, int columnas, int[][] forma) {
        List<int[]> sitiosLibres = new ArrayList<>();
        // Every cell is tried as the anchor for the shape's offsets. Offsets are never negative,
        // so only the upper bounds need checking.
        for (int fila = 0; fila < filas; fila++) {
            for (int columna = 0; columna < columnas; columna++) {
                int[] casillas = new int[forma.length];
                boolean cabe = true;
                // The loop stops at the first part that does not fit; that anchor's partly filled
                // array is then discarded.
                for (int parte = 0; parte < forma.length && cabe; parte++) {
                    int filaParte = fila + forma[parte][0];
                    int columnaParte = columna + forma[parte][1];
                    // In a grid of 4 rows and 2 columns, anchor (1, 0) with DOBLE_HORIZONTAL gives
                    // cells 2 and 3.
                    casillas[parte] = filaParte * columnas + columnaParte;
                    // The bounds check is needed because a column past the edge would otherwise
                    // wrap onto a valid number in the next row; (0, 2) in two columns would become
                    // cell 2.
                    cabe = filaParte < filas && columnaParte < columnas && !posicionObjetos.contains(casillas[parte]);
                }
                if (cabe) {
                    sitiosLibres.add(casillas);
                }
            }
        }
        // With no free placement, nextInt(0) throws IllegalArgumentException, so the caller must
        // leave room. Example: a 2x2 grid with [0] and DOBLE_VERTICAL has only the placement [1,
        // 3] free, so the list becomes [0, 1, 3].
        for (int casilla : sitiosLibres.get(random.nextInt(sitiosLibres.size()))) {
            posicionObjetos.add(casilla);
        }
        return posicionObjetos;
    }
}
