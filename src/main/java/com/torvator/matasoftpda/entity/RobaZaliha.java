/*
 * Pairs a String ro_sifra with a double ro_kol; ro_kol reads 0.0 and ro_sifra null until their
 * setters run.
 */
package com.torvator.matasoftpda.entity;

public class RobaZaliha {
    private double ro_kol;
    private String ro_sifra;

    public String getRo_sifra() {
        return ro_sifra;
    }

    public void setRo_sifra(String ro_sifra) {
        this.ro_sifra = ro_sifra;
    }

    public double getRo_kol() {
        return ro_kol;
    }

    public void setRo_kol(double ro_kol) {
        this.ro_kol = ro_kol;
    }
}
