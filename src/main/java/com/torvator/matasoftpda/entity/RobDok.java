/*
 * Mutable holder for one document row with many String fields, five double amounts, an int rd_dug
 * and three java.util.Date values, each exposed by a plain getter and setter. No method reads
 * another field, so there is no derived state and no required call order; a caller fills whatever
 * subset it needs. Unset Strings and Dates are null, while the doubles start at 0.0 and rd_dug at
 * 0.
 */
package com.torvator.matasoftpda.entity;

import java.util.Date;

public class RobDok {
    /**
     * Every String field starts null; rd_vreme is kept as text while the dates beside it use Date,
     * and nothing here checks the two against each other.
     */
    private String rd_nalog, rd_sifdok, rd_brojdok, rd_komplet, rd_lice, km_naziv, km_pib, rd_vreme,
    rd_sifmpob, rd_status, rd_totalst, rd_kom, rd_siffil, rd_napomen, rd_temp1, rd_temp2, rd_temp3, rd_temp4, rd_cekiranje_zapoceto;
    /**
     * Primitive amounts default to 0.0, so a document that never set rd_iznos reports 0.0 rather
     * than an absent value.
     */
    private double rd_komvred, rd_magvred, rd_iznos, rd_rabat, rd_masa;
    private int rd_dug;
    /**
     * java.util.Date is mutable and these fields hold whatever reference the setter received, so
     * changing that Date object afterwards also changes what this entity reports.
     */
    private Date rd_dan, rd_datum, rd_valuta;

    /**
     * The rd_temp1 to rd_temp4 accessors are ordinary pass-throughs with no meaning assigned in
     * this class.
     */
    public String getRd_temp4() {
        return rd_temp4;
    }

    public void setRd_temp4(String rd_temp4) {
        this.rd_temp4 = rd_temp4;
    }

    public String getRd_temp2() {
        return rd_temp2;
    }

    public void setRd_temp2(String rd_temp2) {
        this.rd_temp2 = rd_temp2;
    }

    public String getRd_temp3() {
        return rd_temp3;
    }

    public void setRd_temp3(String rd_temp3) {
        this.rd_temp3 = rd_temp3;
    }

    /**
     * rd_cekiranje_zapoceto is a String, not a boolean, so it can hold null or any text; nothing
     * here restricts it to two states.
     */
    public String getRd_cekiranje_zapoceto() {
        return rd_cekiranje_zapoceto;
    }

    public void setRd_cekiranje_zapoceto(String rd_cekiranje_zapoceto) {
        this.rd_cekiranje_zapoceto = rd_cekiranje_zapoceto;
    }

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
     * rd_dug is an int, so fractional values cannot be stored; assigning 2.7 needs an explicit
     * cast and truncates to 2.
     */
    public int getRd_dug() {
        return rd_dug;
    }

    public void setRd_dug(int rd_dug) {
        this.rd_dug = rd_dug;
    }

    /**
     * Returns the stored reference itself; a caller that calls setTime on it alters this entity's
     * rd_datum.
     */
    public Date getRd_datum() {
        return rd_datum;
    }

    /**
     * Stores the reference as given, null included; no copy is made here, so the caller and this
     * entity share one Date.
     */
    public void setRd_datum(Date rd_datum) {
        this.rd_datum = rd_datum;
    }

    public Date getRd_valuta() {
        return rd_valuta;
    }

    public void setRd_valuta(Date rd_valuta) {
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

    public Date getRd_dan() {
        return rd_dan;
    }

    public void setRd_dan(Date rd_dan) {
        this.rd_dan = rd_dan;
    }

    public String getRd_vreme() {
        return rd_vreme;
    }

    public void setRd_vreme(String rd_vreme) {
        this.rd_vreme = rd_vreme;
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

    public double getRd_masa() {
        return rd_masa;
    }

    public void setRd_masa(double rd_masa) {
        this.rd_masa = rd_masa;
    }

    public String getRd_napomen() {
        return rd_napomen;
    }

    public void setRd_napomen(String rd_napomen) {
        this.rd_napomen = rd_napomen;
    }

    public String getRd_temp1() {
        return rd_temp1;
    }

    public void setRd_temp1(String rd_temp1) {
        this.rd_temp1 = rd_temp1;
    }
}
