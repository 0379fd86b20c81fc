package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * El número que aparece en una ventana de la casa de Calculo2 (una por casilla).
 */
public class Calculo2BtnRespuestas extends TextView {

    private int idBoton;                    // casilla 0..5
    private boolean beingAnimated;          // true: no es ventana, o su ventana está abierta o cerrándose
    private boolean correcta;               // el número mostrado es el resultado de una pregunta
    private int idRespuesta;                // id de la operación del número mostrado
    private int posicionPregunta;           // hueco de la pregunta (0..3), -1 en las falsas
    private boolean showingAnAnswer;        // solo cuenta el disparo mientras se muestra
    private boolean wasCorrectlyAnswered;

    public Calculo2BtnRespuestas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIdBoton() {
        return idBoton;
    }

    public void setIdBoton(int idBoton) {
        this.idBoton = idBoton;
    }

    public boolean isBeingAnimated() {
        return beingAnimated;
    }

    public void setBeingAnimated(boolean beingAnimated) {
        this.beingAnimated = beingAnimated;
    }

    public boolean isCorrecta() {
        return correcta;
    }

    public void setCorrecta(boolean correcta) {
        this.correcta = correcta;
    }

    public int getIdRespuesta() {
        return idRespuesta;
    }

    public void setIdRespuesta(int idRespuesta) {
        this.idRespuesta = idRespuesta;
    }

    public int getPosicionPregunta() {
        return posicionPregunta;
    }

    public void setPosicionPregunta(int posicionPregunta) {
        this.posicionPregunta = posicionPregunta;
    }

    public boolean isShowingAnAnswer() {
        return showingAnAnswer;
    }

    public void setShowingAnAnswer(boolean showingAnAnswer) {
        this.showingAnAnswer = showingAnAnswer;
    }

    public boolean wasCorrectlyAnswered() {
        return wasCorrectlyAnswered;
    }

    public void setWasCorrectlyAnswered(boolean wasCorrectlyAnswered) {
        this.wasCorrectlyAnswered = wasCorrectlyAnswered;
    }
}
