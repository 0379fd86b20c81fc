/*
 * TextView for one question slot that stores whether it is in use, its slot position and its
 * operation id, and shows the operation as text.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Uno de los 4 huecos de pregunta de Calculo2.
 */
public class Calculo2TvPregunta extends TextView {

    private boolean beingUsed;
    private int posicionPregunta;
    private int idOperacion;

    public Calculo2TvPregunta(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isBeingUsed() {
        return beingUsed;
    }

    public void setBeingUsed(boolean beingUsed) {
        this.beingUsed = beingUsed;
    }

    public void setPosicionPregunta(int posicionPregunta) {
        this.posicionPregunta = posicionPregunta;
    }

    public void setIdOperacion(int idOperacion) {
        this.idOperacion = idOperacion;
    }

    // Escribe la operación, p. ej. "7 + 5 = ?"
    public void construirPregunta(String operacion, int operando1, int operando2) {
        // construirPregunta("x", 3, 4) shows "3 x 4 = ?". The operator string goes between the
        // operands exactly as given.
        setText(operando1 + " " + operacion + " " + operando2 + " = ?");
    }
}
