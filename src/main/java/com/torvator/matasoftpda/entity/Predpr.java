/*
 * Mutable record pairing a long id and a double kolicina with five String fields; every setter
 * stores its value as given, with no validation and no state derived from other fields.
 */
package com.torvator.matasoftpda.entity;

public class Predpr {
    /**
     * id defaults to 0 when never set, so in this class a 0 cannot be told apart from a missing
     * id.
     */
    private long id;
    private String sifra, ppr_mpo, ppr_sifdok, ppr_dob, ppr_brrac;
    /**
     * Defaults to 0.0; as a double it keeps fractional amounts such as 2.5.
     */
    private double kolicina;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSifra() {
        return sifra;
    }

    public void setSifra(String sifra) {
        this.sifra = sifra;
    }

    public double getKolicina() {
        return kolicina;
    }

    public void setKolicina(double kolicina) {
        this.kolicina = kolicina;
    }

    public String getPpr_mpo() {
        return ppr_mpo;
    }

    public void setPpr_mpo(String ppr_mpo) {
        this.ppr_mpo = ppr_mpo;
    }

    public String getPpr_sifdok() {
        return ppr_sifdok;
    }

    public void setPpr_sifdok(String ppr_sifdok) {
        this.ppr_sifdok = ppr_sifdok;
    }

    public String getPpr_dob() {
        return ppr_dob;
    }

    public void setPpr_dob(String ppr_dob) {
        this.ppr_dob = ppr_dob;
    }

    public String getPpr_brrac() {
        return ppr_brrac;
    }

    public void setPpr_brrac(String ppr_brrac) {
        this.ppr_brrac = ppr_brrac;
    }
}
