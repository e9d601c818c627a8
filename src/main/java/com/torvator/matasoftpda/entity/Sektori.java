/*
 * Two-field String holder, se_sifra and se_naziv, each null until set; the implicit constructor
 * takes no arguments.
 */
package com.torvator.matasoftpda.entity;

public class Sektori {
    private String se_naziv, se_sifra;

    public String getSe_sifra() {
        return se_sifra;
    }

    public void setSe_sifra(String se_sifra) {
        this.se_sifra = se_sifra;
    }

    public String getSe_naziv() {
        return se_naziv;
    }

    public void setSe_naziv(String se_naziv) {
        this.se_naziv = se_naziv;
    }
}
