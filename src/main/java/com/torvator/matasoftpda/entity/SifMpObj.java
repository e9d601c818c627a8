/*
 * Holds two strings, sm_sifra and sm_naziv, through plain accessors; with only the implicit
 * no-argument constructor, both start null until set.
 */
package com.torvator.matasoftpda.entity;

public class SifMpObj {
    String sm_sifra;
    String sm_naziv;

    public String getSm_sifra() {
        return sm_sifra;
    }

    public void setSm_sifra(String sm_sifra) {
        this.sm_sifra = sm_sifra;
    }

    public String getSm_naziv() {
        return sm_naziv;
    }

    public void setSm_naziv(String sm_naziv) {
        this.sm_naziv = sm_naziv;
    }
}
