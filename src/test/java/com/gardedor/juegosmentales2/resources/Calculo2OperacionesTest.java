package com.gardedor.juegosmentales2.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class Calculo2OperacionesTest {

    @Test
    public void resultadosEnterosNoNegativosYSuficientesEnCadaNivel() {
        for (int nivel = 1; nivel <= 40; nivel++) {
            Set<Integer> resultados = new HashSet<>();
            for (int i = 0; i < 5000; i++) {
                // 5000 operations per level, each built with a different second argument.
                Calculo2Operaciones op = new Calculo2Operaciones(nivel, i);
                int a = op.getOperando1(), b = op.getOperando2(), r = op.getResultado();
                assertTrue(r >= 0);
                switch (op.getStringOperacion()) {
                    case "+": assertEquals(a + b, r); break;
                    case "-": assertEquals(a - b, r); break;
                    case "x": assertEquals(a * b, r); break;
                    // Division is checked by multiplying back, so only exact divisions pass.
                    case "÷": assertEquals(a, b * r); break;
                    default: throw new AssertionError(op.getStringOperacion());
                }
                resultados.add(r);
            }
            // Calculo2 (cargarOperacion) busca un resultado que no esté entre las respuestas en juego:
            // hasta 6 en los botones más 8 por cada otra pregunta (1 pregunta en los niveles 1-2, hasta 4 después)
            int minimo = nivel <= 2 ? 15 : nivel <= 4 ? 30 : 50;
            // For levels 1-2, up to 6 + 8 = 14 answers are in play, so at least 15 distinct
            // results leave one free.
            assertTrue("nivel " + nivel + ": " + resultados.size(), resultados.size() >= minimo);
        }
    }
}
