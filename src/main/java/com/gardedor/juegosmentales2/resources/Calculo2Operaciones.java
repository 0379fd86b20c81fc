package com.gardedor.juegosmentales2.resources;

import java.util.Random;

/**
 * Una operación de Calculo2, al azar y según el nivel. El resultado siempre es un entero
 * no negativo (las restas no bajan de 0 y las divisiones son exactas).
 * Nivel 1: sumas; desde el 2: restas; desde el 4: multiplicaciones; desde el 6: divisiones.
 * Los operandos de sumas y restas crecen con el nivel, así que cada nivel tiene muchos resultados
 * distintos (Calculo2 busca uno que no esté ya entre las respuestas en juego).
 */
public class Calculo2Operaciones {

    private int idOperacion;
    private int operando1;
    private int operando2;
    private int resultado;
    private String stringOperacion;

    public Calculo2Operaciones(int nivel, int idOperacion) {
        this.idOperacion = idOperacion;
        Random random = new Random();
        int maximo = 7 + 3 * nivel; // Mayor operando de sumas y restas
        int tipos = nivel < 2 ? 1 : nivel < 4 ? 2 : nivel < 6 ? 3 : 4;

        switch (random.nextInt(tipos)) {
            case 0:
                operando1 = random.nextInt(maximo) + 1;
                operando2 = random.nextInt(maximo) + 1;
                resultado = operando1 + operando2;
                stringOperacion = "+";
                break;
            case 1:
                operando1 = random.nextInt(maximo) + 1;
                operando2 = random.nextInt(operando1) + 1;
                resultado = operando1 - operando2;
                stringOperacion = "-";
                break;
            case 2:
                // Tablas de multiplicar del 2 al 9
                operando1 = random.nextInt(8) + 2;
                operando2 = random.nextInt(8) + 2;
                resultado = operando1 * operando2;
                stringOperacion = "x";
                break;
            default:
                // División exacta: el dividendo es el producto del divisor por el resultado
                operando2 = random.nextInt(8) + 2;
                resultado = random.nextInt(8) + 2;
                operando1 = operando2 * resultado;
                stringOperacion = "÷";
                break;
        }
    }

    public int getIdOperacion() {
        return idOperacion;
    }

    public int getOperando1() {
        return operando1;
    }

    public int getOperando2() {
        return operando2;
    }

    public int getResultado() {
        return resultado;
    }

    public String getStringOperacion() {
        return stringOperacion;
    }
}
