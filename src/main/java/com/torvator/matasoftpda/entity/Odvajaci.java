/*
 * Mutable holder of four private String fields, each null until its setter runs; values are stored
 * and returned unchanged.
 */
package com.torvator.matasoftpda.entity;

public class Odvajaci {
    private String so_ime, so_prezime, so_sifra, so_lozinka;

    public String getSo_sifra() {
        return so_sifra;
    }

    public void setSo_sifra(String so_sifra) {
        this.so_sifra = so_sifra;
    }

    public String getSo_ime() {
        return so_ime;
    }

    public void setSo_ime(String so_ime) {
        this.so_ime = so_ime;
    }

    public String getSo_prezime() {
        return so_prezime;
    }

    public void setSo_prezime(String so_prezime) {
        this.so_prezime = so_prezime;
    }

    /**
     * so_lozinka is returned exactly as stored, as a plain String; no transformation or comparison
     * logic lives in this class.
     */
    public String getSo_lozinka() {
        return so_lozinka;
    }

    public void setSo_lozinka(String so_lozinka) {
        this.so_lozinka = so_lozinka;
    }
}
