/*
 * Holds three Strings, a double pu_rabat and an int pu_valuta as one record, with getters and
 * setters and no other logic.
 */
package com.torvator.matasoftpda.entity;

public class ProdUsl {
    /**
     * Package-private fields, so same-package code can bypass the setters.
     */
    String pu_sifkom, pu_siftip, pu_pomocno;
    /**
     * Primitive fields default to 0.0 and 0, so an unset value reads the same as a real zero.
     */
    double pu_rabat;
    int pu_valuta;

    public String getPu_sifkom() {
        return pu_sifkom;
    }

    public void setPu_sifkom(String pu_sifkom) {
        this.pu_sifkom = pu_sifkom;
    }

    public String getPu_siftip() {
        return pu_siftip;
    }

    public void setPu_siftip(String pu_siftip) {
        this.pu_siftip = pu_siftip;
    }

    public double getPu_rabat() {
        return pu_rabat;
    }

    public void setPu_rabat(double pu_rabat) {
        this.pu_rabat = pu_rabat;
    }

    public int getPu_valuta() {
        return pu_valuta;
    }

    public void setPu_valuta(int pu_valuta) {
        this.pu_valuta = pu_valuta;
    }

    public String getPu_pomocno() {
        return pu_pomocno;
    }

    public void setPu_pomocno(String pu_pomocno) {
        this.pu_pomocno = pu_pomocno;
    }
}
