/*
 * Plain mutable holder of four private String fields with paired getters and setters; the implicit
 * no-arg constructor leaves every field null until set, and the setters store values without
 * checks.
 */
package com.torvator.matasoftpda.entity;

public class Magacini {
    private String mg_opis, mg_sifra, mg_tip, mg_fil;

    public String getMg_fil() {
        return mg_fil;
    }

    public void setMg_fil(String mg_fil) {
        this.mg_fil = mg_fil;
    }

    public String getMg_sifra() {
        return mg_sifra;
    }

    public void setMg_sifra(String mg_sifra) {
        this.mg_sifra = mg_sifra;
    }

    public String getMg_tip() {
        return mg_tip;
    }

    public void setMg_tip(String mg_tip) {
        this.mg_tip = mg_tip;
    }

    public String getMg_opis() {
        return mg_opis;
    }

    public void setMg_opis(String mg_opis) {
        this.mg_opis = mg_opis;
    }
}
