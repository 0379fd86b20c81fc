/*
 * Declares a single constructor that takes an int and has an empty body.
 */
package com.gardedor.juegosmentales2.resources;

public class SpatialColocarObjetosMaleta {

    public SpatialColocarObjetosMaleta(int elegirObjeto16) {
    }
}
