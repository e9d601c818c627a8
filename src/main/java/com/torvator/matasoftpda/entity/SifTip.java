/*
 * Holds two strings, st_sifra and st_naziv, filled either by the two-argument constructor or by
 * the setters after the empty one.
 */
package com.torvator.matasoftpda.entity;

public class SifTip {
    String st_sifra;
    String st_naziv;

    /**
     * Both fields stay null until a setter runs.
     */
    public SifTip() {
    }

    public SifTip(String st_sifra, String st_naziv) {
        this.st_sifra = st_sifra;
        this.st_naziv = st_naziv;
    }

    public String getSt_sifra() {
        return st_sifra;
    }

    public void setSt_sifra(String st_sifra) {
        this.st_sifra = st_sifra;
    }

    public String getSt_naziv() {
        return st_naziv;
    }

    public void setSt_naziv(String st_naziv) {
        this.st_naziv = st_naziv;
    }
}
