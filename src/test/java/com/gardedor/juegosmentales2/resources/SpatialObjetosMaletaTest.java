/*
 * Exercises the SpatialObjetosMaleta placers, which append the cells of a new object to a list of
 * taken cells in a bag grid numbered row by row. The helper colocar checks each result: old cells
 * first and in order, new cells distinct, in range and free. It then reduces the new cells to a
 * shape string relative to their top-left corner, so tests can compare shapes wherever the object
 * lands. Random placement is covered by repeating calls and by counting distinct results.
 */
package com.gardedor.juegosmentales2.resources;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpatialObjetosMaletaTest {

    /* Places on a copy of ocupadas; checks that the old cells stay first, in order, and that the new
     * ones are in range and free. Answers the new cells' shape: {row, column} of each part, in part
     * order, from the top-left corner of the object. */
    private static String colocar(Function<List<Integer>, List<Integer>> metodo, List<Integer> ocupadas,
                                  int partes, int filas, int columnas) {
        // A copy is passed so the original list stays intact for the comparisons below, whatever
        // the method does to its argument.
        List<Integer> resultado = metodo.apply(new ArrayList<>(ocupadas));
        assertEquals(ocupadas, resultado.subList(0, ocupadas.size()));
        List<Integer> nuevas = resultado.subList(ocupadas.size(), resultado.size());
        assertEquals(partes, nuevas.size());
        // A set of the same size as the list proves no new cell is repeated.
        assertEquals(partes, new HashSet<>(nuevas).size());
        int filaMin = Integer.MAX_VALUE, columnaMin = Integer.MAX_VALUE;
        for (int casilla : nuevas) {
            assertTrue(casilla >= 0 && casilla < filas * columnas);
            assertFalse(ocupadas.contains(casilla));
            // Cells are numbered row by row: with 2 columns, cell 5 is row 2, column 1.
            filaMin = Math.min(filaMin, casilla / columnas);
            columnaMin = Math.min(columnaMin, casilla % columnas);
        }
        StringBuilder forma = new StringBuilder();
        for (int casilla : nuevas) {
            // Each part becomes two digits, row offset then column offset; a horizontal double at
            // cells 6 and 7 of a 2-column bag gives "00 01".
            forma.append(casilla / columnas - filaMin).append(casilla % columnas - columnaMin).append(' ');
        }
        return forma.toString().trim();
    }

    @Test
    public void dobles_seAnadenAlFinalLibresYEnSuForma() {
        for (int vez = 0; vez < 50; vez++) {
            // 4x2, 4x3, 3x2 and 2x2 bags, each with cells taken that leave room for both doubles
            assertEquals("00 01", colocar(SpatialObjetosMaleta::objetoDobleHorizonta1, Arrays.asList(5, 0, 3), 2, 4, 2));
            // With 0, 3 and 5 taken in the 4x2 bag, only row 3 (cells 6 and 7) fits a horizontal
            // double, while column 0 still fits a vertical one at 2-4 or 4-6.
            assertEquals("00 10", colocar(SpatialObjetosMaleta::objetoDobleVertical1, Arrays.asList(5, 0, 3), 2, 4, 2));
            assertEquals("00 01", colocar(SpatialObjetosMaleta::objetoDobleHorizonta2, Arrays.asList(4, 0, 11), 2, 4, 3));
            assertEquals("00 10", colocar(SpatialObjetosMaleta::objetoDobleVertical2, Arrays.asList(4, 0, 11), 2, 4, 3));
            assertEquals("00 01", colocar(SpatialObjetosMaleta::objetoDobleHorizonta1Medio, Arrays.asList(3), 2, 3, 2));
            assertEquals("00 10", colocar(SpatialObjetosMaleta::objetoDobleVertical1Medio, Arrays.asList(3), 2, 3, 2));
            // in the 2x2 bag with cell 0 taken only one place is left for each
            assertEquals(Arrays.asList(0, 2, 3), SpatialObjetosMaleta.objetoDobleHorizonta12x2(new ArrayList<>(Arrays.asList(0))));
            // Column 0 holds the taken cell 0, so the vertical double must use cells 1 and 3, just
            // as the horizontal one must use row 1.
            assertEquals(Arrays.asList(0, 1, 3), SpatialObjetosMaleta.objetoDobleVertical12x2(new ArrayList<>(Arrays.asList(0))));
        }
    }

    @Test
    public void dobles_elSitioSeEligeAlAzarEntreTodosLosLibres() {
        Set<List<Integer>> sitios = new HashSet<>();
        for (int vez = 0; vez < 500; vez++) {
            // An empty list leaves the 4x3 bag free, where a horizontal double fits in 2 places
            // per row over 4 rows, 8 in all; 500 tries are expected to reach each of them.
            sitios.add(SpatialObjetosMaleta.objetoDobleHorizonta2(new ArrayList<>()));
        }
        assertEquals(8, sitios.size());
    }

    @Test
    public void solidosDeTresPiezas_cadaUnoConSuFormaYLosPrimerosCabenEnLaMaleta2x2() {
        List<BiFunction<Integer, List<Integer>, List<Integer>>> maletas1 = Arrays.asList(
                SpatialObjetosMaleta::elegirObjeto1, SpatialObjetosMaleta::elegirObjeto1Medio, SpatialObjetosMaleta::elegirObjeto12x2);
        // Rows and columns of the bag each method in maletas1 uses, in the same order.
        int[][] tamanos = {{4, 2}, {3, 2}, {2, 2}};
        Set<String> formas1 = new HashSet<>();
        for (int objeto = 0; objeto < 4; objeto++) {
            final int o = objeto;
            Set<String> formas = new HashSet<>();
            Set<String> formas2 = new HashSet<>();
            for (int vez = 0; vez < 30; vez++) {
                for (int m = 0; m < 3; m++) {
                    BiFunction<Integer, List<Integer>, List<Integer>> metodo = maletas1.get(m);
                    // Each solid must give the same shape in every bag size and on every repeat.
                    formas.add(colocar(p -> metodo.apply(o, p), new ArrayList<Integer>(), 3, tamanos[m][0], tamanos[m][1]));
                }
                // Set 1 must still fit in the 4x2 bag with cell 1 taken. Set 2 is tried in the 4x3
                // bag with cell 0 taken.
                formas.add(colocar(p -> SpatialObjetosMaleta.elegirObjeto1(o, p), Arrays.asList(1), 3, 4, 2));
                formas2.add(colocar(p -> SpatialObjetosMaleta.elegirObjeto2(o, p), Arrays.asList(0), 3, 4, 3));
            }
            // one shape per solid; set 1: three cells of a 2x2 square (an L)
            assertEquals(1, formas.size());
            // The pattern limits every offset to 0 or 1, so the three parts lie in one 2x2 square,
            // an L.
            assertTrue(formas.iterator().next().matches("[01][01] [01][01] [01][01]"));
            formas1.addAll(formas);
            // set 2: three joined cells
            assertEquals(1, formas2.size());
            String[] celdas = formas2.iterator().next().split(" ");
            for (String a : celdas) {
                boolean junta = false;
                for (String b : celdas) {
                    // Offsets are single digits, so character differences give row and column
                    // distances, and a sum of 1 means two parts share a side. With three parts,
                    // each touching another means the solid is in one piece.
                    junta |= Math.abs(a.charAt(0) - b.charAt(0)) + Math.abs(a.charAt(1) - b.charAt(1)) == 1;
                }
                assertTrue(junta);
            }
        }
        // The four solids of set 1 must differ, which covers all four ways of taking three cells
        // of a 2x2 square.
        assertEquals(4, formas1.size());
    }
}
