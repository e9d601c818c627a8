/*
 * Holds two Strings and two doubles with plain accessors; no method combines rp_kol and rp_cena,
 * so no total is derived in this class.
 */
package com.torvator.matasoftpda.entity;

public class RpMp {
    private String rp_sifra, rp_naziv;
    /**
     * Both doubles start at 0.0 when unset.
     */
    private double rp_kol, rp_cena;

    public String getRp_sifra() {
        return rp_sifra;
    }

    public void setRp_sifra(String rp_sifra) {
        this.rp_sifra = rp_sifra;
    }

    public String getRp_naziv() {
        return rp_naziv;
    }

    public void setRp_naziv(String rp_naziv) {
        this.rp_naziv = rp_naziv;
    }

    public double getRp_kol() {
        return rp_kol;
    }

    public void setRp_kol(double rp_kol) {
        this.rp_kol = rp_kol;
    }

    public double getRp_cena() {
        return rp_cena;
    }

    public void setRp_cena(double rp_cena) {
        this.rp_cena = rp_cena;
    }
}
