/*
 * Holds the document fields as a flat set of Strings, doubles and an int, but rd_datum, rd_dan and
 * rd_valuta are Strings rather than Date, so dates are carried already in text form. It has no
 * rd_temp1 to rd_temp4 or rd_cekiranje_zapoceto fields. Getters and setters only store and return
 * values, with null for unset Strings and zero for unset numbers.
 */
package com.torvator.matasoftpda.entity;

public class RobDokIzv {
    /**
     * Because the date fields are Strings, no format is enforced: their setters accept any text or
     * null.
     */
    private String rd_nalog, rd_sifdok, rd_brojdok, rd_datum, rd_komplet, rd_lice, km_naziv, km_pib, rd_vreme,
            rd_sifmpob, rd_status, rd_totalst, rd_kom, rd_siffil, rd_valuta, rd_dan, rd_napomen;
    /**
     * Amounts default to 0.0 when unset, so a row whose rd_masa was never filled reports 0.0.
     */
    private double rd_komvred, rd_magvred, rd_iznos, rd_rabat, rd_masa;
    /**
     * rd_dug defaults to 0 and holds whole numbers only.
     */
    private int rd_dug;

    public String getRd_siffil() {
        return rd_siffil;
    }

    public void setRd_siffil(String rd_siffil) {
        this.rd_siffil = rd_siffil;
    }

    public String getRd_kom() {
        return rd_kom;
    }

    public void setRd_kom(String rd_kom) {
        this.rd_kom = rd_kom;
    }

    public String getRd_sifdok() {
        return rd_sifdok;
    }

    public void setRd_sifdok(String rd_sifdok) {
        this.rd_sifdok = rd_sifdok;
    }

    public String getRd_brojdok() {
        return rd_brojdok;
    }

    public void setRd_brojdok(String rd_brojdok) {
        this.rd_brojdok = rd_brojdok;
    }

    public String getRd_sifmpob() {
        return rd_sifmpob;
    }

    public void setRd_sifmpob(String rd_sifmpob) {
        this.rd_sifmpob = rd_sifmpob;
    }

    public String getRd_status() {
        return rd_status;
    }

    public void setRd_status(String rd_status) {
        this.rd_status = rd_status;
    }

    public String getRd_nalog() {
        return rd_nalog;
    }

    public void setRd_nalog(String rd_nalog) {
        this.rd_nalog = rd_nalog;
    }

    public double getRd_iznos() {
        return rd_iznos;
    }

    public void setRd_iznos(double rd_iznos) {
        this.rd_iznos = rd_iznos;
    }

    public double getRd_magvred() {
        return rd_magvred;
    }

    public void setRd_magvred(double rd_magvred) {
        this.rd_magvred = rd_magvred;
    }

    public double getRd_komvred() {
        return rd_komvred;
    }

    public void setRd_komvred(double rd_komvred) {
        this.rd_komvred = rd_komvred;
    }

    public double getRd_rabat() {
        return rd_rabat;
    }

    public void setRd_rabat(double rd_rabat) {
        this.rd_rabat = rd_rabat;
    }

    /**
     * The rd_masa setter stores any double, including negative or NaN values, without checks.
     */
    public double getRd_masa() {
        return rd_masa;
    }

    public void setRd_masa(double rd_masa) {
        this.rd_masa = rd_masa;
    }

    public int getRd_dug() {
        return rd_dug;
    }

    public void setRd_dug(int rd_dug) {
        this.rd_dug = rd_dug;
    }

    /**
     * Returns the stored text as is; comparing two of these values with String.compareTo orders
     * them character by character, not by calendar date unless the text format happens to sort
     * that way.
     */
    public String getRd_datum() {
        return rd_datum;
    }

    public void setRd_datum(String rd_datum) {
        this.rd_datum = rd_datum;
    }

    public String getRd_dan() {
        return rd_dan;
    }

    public void setRd_dan(String rd_dan) {
        this.rd_dan = rd_dan;
    }

    public String getRd_vreme() {
        return rd_vreme;
    }

    public void setRd_vreme(String rd_vreme) {
        this.rd_vreme = rd_vreme;
    }

    /**
     * rd_valuta is text here, while the field of the same name in RobDok is a Date.
     */
    public String getRd_valuta() {
        return rd_valuta;
    }

    public void setRd_valuta(String rd_valuta) {
        this.rd_valuta = rd_valuta;
    }

    public String getRd_lice() {
        return rd_lice;
    }

    public void setRd_lice(String rd_lice) {
        this.rd_lice = rd_lice;
    }

    public String getRd_komplet() {
        return rd_komplet;
    }

    public void setRd_komplet(String rd_komplet) {
        this.rd_komplet = rd_komplet;
    }

    public String getRd_totalst() {
        return rd_totalst;
    }

    public void setRd_totalst(String rd_totalst) {
        this.rd_totalst = rd_totalst;
    }

    public String getKm_naziv() {
        return km_naziv;
    }

    public void setKm_naziv(String km_naziv) {
        this.km_naziv = km_naziv;
    }

    public String getKm_pib() {
        return km_pib;
    }

    public void setKm_pib(String km_pib) {
        this.km_pib = km_pib;
    }

    /**
     * rd_napomen is stored unchanged; no length limit is applied here.
     */
    public String getRd_napomen() {
        return rd_napomen;
    }

    public void setRd_napomen(String rd_napomen) {
        this.rd_napomen = rd_napomen;
    }
}
