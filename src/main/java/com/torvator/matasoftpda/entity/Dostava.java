/*
 * Mutable data holder that combines per-record do_ fields with aggregate fields: the ukupno_
 * counts and sum and the _minuta durations. Accessors only read and write fields and derive
 * nothing. ukupno_iznos is not computed from do_iznos, and the minutes are not computed from the
 * dates, so whoever fills the object must keep them consistent. Primitive fields start at 0, and
 * strings and dates start at null.
 */
package com.torvator.matasoftpda.entity;

import java.util.Date;

public class Dostava {

    /**
     * do_datuma, do_datumb and do_datumc are held as text, unlike do_datum, so their format is
     * whatever the caller stores.
     */
    private String do_sifposl, do_brojdok, do_sifdok, do_status, do_datuma, do_datumb, do_datumc, do_storno, do_koordinata, do_adresa, do_sifdo, do_nazivdo;
    private double do_iznos;
    private int ukupno_priprema, ukupno_u_dostavi, ukupno_dostavljeno;
    /**
     * Both Date fields hold the caller's object by reference, and the getters hand that same
     * object back.
     */
    private Date do_datum, tmpDatum1;
    private double ukupno_iznos;
    private long dost_minuta, priprema_minuta, preuzeto_minuta;

    public String getDo_sifposl() {
        return do_sifposl;
    }

    public void setDo_sifposl(String do_sifposl) {
        this.do_sifposl = do_sifposl;
    }

    public String getDo_sifdok() {
        return do_sifdok;
    }

    public void setDo_sifdok(String do_sifdok) {
        this.do_sifdok = do_sifdok;
    }

    public String getDo_brojdok() {
        return do_brojdok;
    }

    public void setDo_brojdok(String do_brojdok) {
        this.do_brojdok = do_brojdok;
    }

    public String getDo_status() {
        return do_status;
    }

    public void setDo_status(String do_status) {
        this.do_status = do_status;
    }

    public double getDo_iznos() {
        return do_iznos;
    }

    public void setDo_iznos(double do_iznos) {
        this.do_iznos = do_iznos;
    }

    /**
     * Changing the returned Date also changes this object's do_datum, because no copy is made.
     */
    public Date getDo_datum() {
        return do_datum;
    }

    /**
     * The passed Date is kept by reference, so any later change the caller makes to it shows up
     * here.
     */
    public void setDo_datum(Date do_datum) {
        this.do_datum = do_datum;
    }

    public String getDo_datuma() {
        return do_datuma;
    }

    public void setDo_datuma(String do_datuma) {
        this.do_datuma = do_datuma;
    }

    public String getDo_datumb() {
        return do_datumb;
    }

    public void setDo_datumb(String do_datumb) {
        this.do_datumb = do_datumb;
    }

    public String getDo_datumc() {
        return do_datumc;
    }

    public void setDo_datumc(String do_datumc) {
        this.do_datumc = do_datumc;
    }

    public String getDo_storno() {
        return do_storno;
    }

    public void setDo_storno(String do_storno) {
        this.do_storno = do_storno;
    }

    public String getDo_koordinata() {
        return do_koordinata;
    }

    public void setDo_koordinata(String do_koordinata) {
        this.do_koordinata = do_koordinata;
    }

    public String getDo_adresa() {
        return do_adresa;
    }

    public void setDo_adresa(String do_adresa) {
        this.do_adresa = do_adresa;
    }

    public String getDo_sifdo() {
        return do_sifdo;
    }

    public void setDo_sifdo(String do_sifdo) {
        this.do_sifdo = do_sifdo;
    }

    public String getDo_nazivdo() {
        return do_nazivdo;
    }

    public void setDo_nazivdo(String do_nazivdo) {
        this.do_nazivdo = do_nazivdo;
    }

    /**
     * The three ukupno_ counters are independent ints; nothing ties them to each other or to
     * ukupno_iznos.
     */
    public int getUkupno_priprema() {
        return ukupno_priprema;
    }

    public void setUkupno_priprema(int ukupno_priprema) {
        this.ukupno_priprema = ukupno_priprema;
    }

    public int getUkupno_u_dostavi() {
        return ukupno_u_dostavi;
    }

    public void setUkupno_u_dostavi(int ukupno_u_dostavi) {
        this.ukupno_u_dostavi = ukupno_u_dostavi;
    }

    public int getUkupno_dostavljeno() {
        return ukupno_dostavljeno;
    }

    public void setUkupno_dostavljeno(int ukupno_dostavljeno) {
        this.ukupno_dostavljeno = ukupno_dostavljeno;
    }

    public double getUkupno_iznos() {
        return ukupno_iznos;
    }

    public void setUkupno_iznos(double ukupno_iznos) {
        this.ukupno_iznos = ukupno_iznos;
    }

    /**
     * The minute values are stored as given; no check keeps them non-negative or consistent with
     * the dates.
     */
    public long getDost_minuta() {
        return dost_minuta;
    }

    public void setDost_minuta(long dost_minuta) {
        this.dost_minuta = dost_minuta;
    }

    public long getPriprema_minuta() {
        return priprema_minuta;
    }

    public void setPriprema_minuta(long priprema_minuta) {
        this.priprema_minuta = priprema_minuta;
    }

    public long getPreuzeto_minuta() {
        return preuzeto_minuta;
    }

    public void setPreuzeto_minuta(long preuzeto_minuta) {
        this.preuzeto_minuta = preuzeto_minuta;
    }

    /**
     * Like do_datum, tmpDatum1 is returned as the same instance that was set.
     */
    public Date getTmpDatum1() {
        return tmpDatum1;
    }

    public void setTmpDatum1(Date tmpDatum1) {
        this.tmpDatum1 = tmpDatum1;
    }
}
