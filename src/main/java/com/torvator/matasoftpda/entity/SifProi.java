/*
 * Holds two strings, sp_sifra and sp_naziv, filled either by the two-argument constructor or by
 * the setters after the empty one.
 */
package com.torvator.matasoftpda.entity;

public class SifProi {
    String sp_sifra;
    String sp_naziv;

    /**
     * Both fields stay null until a setter runs.
     */
    public SifProi() {
    }

    public SifProi(String sp_sifra, String sp_naziv) {
        this.sp_sifra = sp_sifra;
        this.sp_naziv = sp_naziv;
    }

    public String getSp_sifra() {
        return sp_sifra;
    }

    public void setSp_sifra(String sp_sifra) {
        this.sp_sifra = sp_sifra;
    }

    public String getSp_naziv() {
        return sp_naziv;
    }

    public void setSp_naziv(String sp_naziv) {
        this.sp_naziv = sp_naziv;
    }
}
