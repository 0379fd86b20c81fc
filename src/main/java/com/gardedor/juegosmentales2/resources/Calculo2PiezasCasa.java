package com.gardedor.juegosmentales2.resources;

/**
 * Una pieza de la fachada de Calculo2: su imagen, si tiene ventana y en qué fila puede ir
 * (techo: fila de arriba, medio, suelo: fila de abajo).
 */
public class Calculo2PiezasCasa {

    private int idDrawable;
    private boolean tieneVentana;
    private boolean puedeIrEnTecho;
    private boolean puedeIrEnMedio;
    private boolean puedeIrEnSuelo;

    // El último parámetro (falso solo para el saloon y el sheriff) no se lee en el juego.
    public Calculo2PiezasCasa(int idDrawable, boolean tieneVentana, boolean puedeIrEnTecho,
                              boolean puedeIrEnMedio, boolean puedeIrEnSuelo, boolean puedeRepetirse) {
        this.idDrawable = idDrawable;
        this.tieneVentana = tieneVentana;
        this.puedeIrEnTecho = puedeIrEnTecho;
        this.puedeIrEnMedio = puedeIrEnMedio;
        this.puedeIrEnSuelo = puedeIrEnSuelo;
    }

    public int getIdDrawable() {
        return idDrawable;
    }

    public boolean isTieneVentana() {
        return tieneVentana;
    }

    public boolean isPuedeIrEnTecho() {
        return puedeIrEnTecho;
    }

    public boolean isPuedeIrEnMedio() {
        return puedeIrEnMedio;
    }

    public boolean isPuedeIrEnSuelo() {
        return puedeIrEnSuelo;
    }
}
