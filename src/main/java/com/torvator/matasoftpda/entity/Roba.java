/*
 * Mutable holder for one item record with eighteen String fields, a long ro_id, a boxed Double
 * mp_kol, twelve primitive doubles and an int ro_valuta, each with a plain getter and setter.
 * Methods touch only their own field, so nothing is computed from other fields and calls may come
 * in any order. The boxed mp_kol is the only numeric value that can be null; the other numbers
 * start at zero.
 */
package com.torvator.matasoftpda.entity;

public class Roba {
    /**
     * ro_cekirano, ro_fakturisano, ro_izlaz and ro_izlaz2 are Strings, not booleans, so they
     * accept null or any text and nothing here limits them to two states.
     */
    private String ro_siftar, ro_katbroj, ro_barkod, ro_plu,  ro_cekirano, ro_tip, ro_proi, ro_sifra,
            ro_fakturisano, ro_izlaz, ro_koord, ro_magacin, ro_jm, mp_raf, mp_jm, ro_naziv, mp_min, ro_izlaz2;
    /**
     * ro_id defaults to 0, so a fresh Roba reads id 0 until setRo_id runs.
     */
    private long ro_id;
    /**
     * Boxed Double: null means no value was set, unlike the primitive doubles below, which cannot
     * hold null.
     */
    private Double mp_kol;
    /**
     * Primitive doubles default to 0.0, so an unset ro_mpcena reads 0.0, the same as a real zero.
     */
    private double ro_masa, ro_proctar, ro_tp, ro_pak, ro_tppal, ro_kol, ro_zaliha, ro_mpcena, ro_magcena, ro_rabat, mp_nabavna, mp_nabrab;
    /**
     * ro_valuta is an int and defaults to 0.
     */
    private int ro_valuta;


    public String getRo_sifra() {
        return ro_sifra;
    }

    public void setRo_sifra(String ro_sifra) {
        this.ro_sifra = ro_sifra;
    }

    public long getRo_id() {
        return ro_id;
    }

    public void setRo_id(long ro_id) {
        this.ro_id = ro_id;
    }

    public String getRo_naziv() {
        return ro_naziv;
    }

    public void setRo_naziv(String ro_naziv) {
        this.ro_naziv = ro_naziv;
    }

    public String getRo_jm() {
        return ro_jm;
    }

    public void setRo_jm(String ro_jm) {
        this.ro_jm = ro_jm;
    }

    public double getRo_magcena() {
        return ro_magcena;
    }

    public void setRo_magcena(double ro_magcena) {
        this.ro_magcena = ro_magcena;
    }

    public double getRo_mpcena() {
        return ro_mpcena;
    }

    public void setRo_mpcena(double ro_mpcena) {
        this.ro_mpcena = ro_mpcena;
    }

    public double getRo_kol() {
        return ro_kol;
    }

    public void setRo_kol(double ro_kol) {
        this.ro_kol = ro_kol;
    }

    public double getRo_zaliha() {
        return ro_zaliha;
    }

    public void setRo_zaliha(double ro_zaliha) {
        this.ro_zaliha = ro_zaliha;
    }

    public String getRo_siftar() {
        return ro_siftar;
    }

    public void setRo_siftar(String ro_siftar) {
        this.ro_siftar = ro_siftar;
    }

    public double getRo_proctar() {
        return ro_proctar;
    }

    public void setRo_proctar(double ro_proctar) {
        this.ro_proctar = ro_proctar;
    }

    public String getRo_izlaz() {
        return ro_izlaz;
    }

    public void setRo_izlaz(String ro_izlaz) {
        this.ro_izlaz = ro_izlaz;
    }

    public String getRo_izlaz2() {
        return ro_izlaz2;
    }

    public void setRo_izlaz2(String ro_izlaz2) {
        this.ro_izlaz2 = ro_izlaz2;
    }



    public String getRo_fakturisano() {
        return ro_fakturisano;
    }

    public void setRo_fakturisano(String ro_fakturisano) {
        this.ro_fakturisano = ro_fakturisano;
    }

    public String getRo_cekirano() {
        return ro_cekirano;
    }

    public void setRo_cekirano(String ro_cekirano) {
        this.ro_cekirano = ro_cekirano;
    }


    public double getRo_tp() {
        return ro_tp;
    }

    public void setRo_tp(double ro_tp) {
        this.ro_tp = ro_tp;
    }

    public double getRo_pak() {
        return ro_pak;
    }

    public void setRo_pak(double ro_pak) {
        this.ro_pak = ro_pak;
    }

    public double getRo_tppal() {
        return ro_tppal;
    }

    public void setRo_tppal(double ro_tppal) {
        this.ro_tppal = ro_tppal;
    }

    public String getRo_plu() {
        return ro_plu;
    }

    public void setRo_plu(String ro_plu) {
        this.ro_plu = ro_plu;
    }

    public String getRo_barkod() {
        return ro_barkod;
    }

    /**
     * ro_barkod is a String, so leading zeros in a code like 0012 are preserved, which a numeric
     * type would drop.
     */
    public void setRo_barkod(String ro_barkod) {
        this.ro_barkod = ro_barkod;
    }

    public String getRo_katbroj() {
        return ro_katbroj;
    }

    public void setRo_katbroj(String ro_katbroj) {
        this.ro_katbroj = ro_katbroj;
    }

    public String getRo_magacin() {
        return ro_magacin;
    }

    public void setRo_magacin(String ro_magacin) {
        this.ro_magacin = ro_magacin;
    }

    public String getRo_koord() {
        return ro_koord;
    }

    public void setRo_koord(String ro_koord) {
        this.ro_koord = ro_koord;
    }

    /**
     * May return null; assigning the result to a primitive double auto-unboxes it and throws
     * NullPointerException when nothing was set.
     */
    public Double getMp_kol() {
        return mp_kol;
    }

    /**
     * Accepts null, and a primitive double argument is auto-boxed, so setMp_kol(3.0) stores Double
     * 3.0.
     */
    public void setMp_kol(Double mp_kol) {
        this.mp_kol = mp_kol;
    }

    public String getMp_raf() {
        return mp_raf;
    }

    public void setMp_raf(String mp_raf) {
        this.mp_raf = mp_raf;
    }

    public String getMp_jm() {
        return mp_jm;
    }

    public void setMp_jm(String mp_jm) {
        this.mp_jm = mp_jm;
    }

    public double getRo_masa() {
        return ro_masa;
    }

    public void setRo_masa(double ro_masa) {
        this.ro_masa = ro_masa;
    }

    /**
     * mp_min is kept as text, unlike the numeric mp_kol, so comparing the two needs parsing first.
     */
    public String getMp_min() {
        return mp_min;
    }

    public void setMp_min(String mp_min) {
        this.mp_min = mp_min;
    }

    public String getRo_tip() {
        return ro_tip;
    }

    public void setRo_tip(String ro_tip) {
        this.ro_tip = ro_tip;
    }

    public String getRo_proi() {
        return ro_proi;
    }

    public void setRo_proi(String ro_proi) {
        this.ro_proi = ro_proi;
    }

    public double getRo_rabat() {
        return ro_rabat;
    }

    /**
     * Stored as given with no range check, so a negative value like -5.0 is kept unchanged.
     */
    public void setRo_rabat(double ro_rabat) {
        this.ro_rabat = ro_rabat;
    }

    public int getRo_valuta() {
        return ro_valuta;
    }

    /**
     * Takes an int only; passing a double such as 30.5 needs an explicit cast, which truncates it
     * to 30.
     */
    public void setRo_valuta(int ro_valuta) {
        this.ro_valuta = ro_valuta;
    }

    public double getMp_nabavna() {
        return mp_nabavna;
    }

    public void setMp_nabavna(double mp_nabavna) {
        this.mp_nabavna = mp_nabavna;
    }

    public double getMp_nabrab() {
        return mp_nabrab;
    }

    public void setMp_nabrab(double mp_nabrab) {
        this.mp_nabrab = mp_nabrab;
    }


}
