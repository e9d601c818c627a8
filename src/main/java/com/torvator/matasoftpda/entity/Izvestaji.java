/*
 * Holds one row of report data. It has string columns such as iz_roba, iz_komit and iz_dok1 to
 * iz_dok3, double amounts such as iz_dug, iz_pot and iz_saldo, and an int iz_brojdokumenata.
 * Accessors store and return values unchanged. iz_saldo is not derived from iz_dug and iz_pot, and
 * iz_rabproc is not derived from iz_rabat, so the code that fills the object must set each one. An
 * unset double reads as 0, which cannot be told apart from a real zero amount.
 */
package com.torvator.matasoftpda.entity;

public class Izvestaji {
    /**
     * These strings include iz_datum, so any sorting or comparison by date depends on the text
     * format the caller puts in.
     */
    private String iz_roba,iz_banka,iz_komit,iz_komit_sifra,iz_datum,iz_mesto, iz_dok1, iz_dok2, iz_dok3, iz_saradnik;
    private double iz_komada, iz_vrednost, iz_tona, iz_dug, iz_pot, iz_saldo, iz_rabat, iz_rabproc, iz_magvred;
    private int iz_brojdokumenata;

    public String getIz_saradnik() {
        return iz_saradnik;
    }
    public void setIz_saradnik(String iz_saradnik) {
        this.iz_saradnik = iz_saradnik;
    }
    public int getIz_brojdokumenata() {
        return iz_brojdokumenata;
    }

    public void setIz_brojdokumenata(int iz_brojdokumenata) {
        this.iz_brojdokumenata = iz_brojdokumenata;
    }
    public double getIz_magvred() {
        return iz_magvred;
    }

    public void setIz_magvred(double iz_magvred) {
        this.iz_magvred = iz_magvred;
    }

    public double getIz_rabat() {
        return iz_rabat;
    }
    public void setIz_rabat(double iz_rabat) {
        this.iz_rabat = iz_rabat;
    }
    public double getIz_rabproc() {
        return iz_rabproc;
    }
    public void setIz_rabproc(double iz_rabproc) {
        this.iz_rabproc = iz_rabproc;
    }
    public double getIz_vrednost() {
        return iz_vrednost;
    }
    public void setIz_vrednost(double iz_vrednost) {
        this.iz_vrednost = iz_vrednost;
    }
    public double getIz_tona() {return iz_tona;}
    public void setIz_tona(double iz_tona) {this.iz_tona= iz_tona;}
    public String getIz_banka() {return iz_banka;}
    public void setIz_banka(String iz_banka) {this.iz_banka= iz_banka;}
    public double getIz_dug() {
        return iz_dug;
    }
    public void setIz_dug(double iz_dug) {
        this.iz_dug = iz_dug;
    }
    public double getIz_pot() {
        return iz_pot;
    }
    public void setIz_pot(double iz_pot) {
        this.iz_pot = iz_pot;
    }
    public double getIz_saldo() {
        return iz_saldo;
    }
    public void setIz_saldo(double iz_saldo) {
        this.iz_saldo = iz_saldo;
    }

    public String getIz_komit() {
        return iz_komit;
    }
    public void setIz_komit(String iz_komit) {this.iz_komit= iz_komit;}
    public String getIz_datum() {
        return iz_datum;
    }
    public void setIz_datum(String iz_datum) {
        this.iz_datum = iz_datum;
    }
    public String getIz_mesto() {
        return iz_mesto;
    }
    public void setIz_mesto(String iz_mesto) {
        this.iz_mesto = iz_mesto;
    }
    public String getIz_roba() {
        return iz_roba;
    }
    public void setIz_roba(String iz_roba) {
        this.iz_roba = iz_roba;
    }
    public double getIz_komada() {
        return iz_komada;
    }
    public void setIz_komada(double iz_komada) {
        this.iz_komada = iz_komada;
    }
    public String getIz_komit_sifra() {
        return iz_komit_sifra;
    }
    public void setIz_komit_sifra(String iz_komit_sifra) {this.iz_komit_sifra = iz_komit_sifra;}

    /**
     * Leaves every field at its default: null for strings and 0 for numbers.
     */
    public Izvestaji() {
    }
    /**
     * Sets only iz_saradnik; every other field keeps its default.
     */
    public Izvestaji(String iz_saradnik) {
        this.iz_saradnik=iz_saradnik;
    }
    public String getIz_dok1() {
        return iz_dok1;
    }
    public void setIz_dok1(String iz_dok1) {this.iz_dok1 = iz_dok1;}
    public String getIz_dok2() {
        return iz_dok2;
    }
    public void setIz_dok2(String iz_dok2) {this.iz_dok2 = iz_dok2;}
    public String getIz_dok3() {
        return iz_dok3;
    }
    public void setIz_dok3(String iz_dok3) {this.iz_dok3 = iz_dok3;}
}
