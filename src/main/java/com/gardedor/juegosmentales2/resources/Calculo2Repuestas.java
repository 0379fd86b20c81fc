package com.gardedor.juegosmentales2.resources;

/**
 * Un número de la pila de respuestas de Calculo2: el resultado correcto de una operación
 * o una respuesta falsa cercana a él.
 */
public class Calculo2Repuestas {

    private int idRepuesta;         // id de la operación a la que pertenece
    private int repuesta;           // número que se muestra en la ventana
    private boolean correcta;
    private int posicionPregunta;   // hueco de la pregunta (0..3), -1 en las falsas
    private boolean used;           // ya se ha mostrado en una ventana

    public Calculo2Repuestas(int idRepuesta, int repuesta, boolean correcta, int posicionPregunta) {
        this.idRepuesta = idRepuesta;
        this.repuesta = repuesta;
        this.correcta = correcta;
        this.posicionPregunta = posicionPregunta;
        this.used = false;
    }

    public int getIdRepuesta() {
        return idRepuesta;
    }

    public int getRepuesta() {
        return repuesta;
    }

    public boolean isCorrecta() {
        return correcta;
    }

    public int getPosicionPregunta() {
        return posicionPregunta;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
