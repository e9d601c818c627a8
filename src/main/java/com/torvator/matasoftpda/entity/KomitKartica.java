/*
 * Mutable holder with text fields for document references and dates, four double amounts and a
 * boolean dug flag, each behind a plain getter and setter. Accessors do no computation: saldo is
 * not derived from duguje and potrazuje, and dug is set independently of both. Whoever builds the
 * object must keep these values in step. Strings default to null, amounts to 0 and dug to false.
 */
package com.torvator.matasoftpda.entity;

public class KomitKartica {

    /**
     * datum and valuta are strings, so any ordering by date depends on the stored text format.
     */
    private String brvdok,datum,sifdok,storno,valuta,sifposl;
    private double  iznos,duguje,potrazuje,saldo;
    private boolean dug;

    public String getDatum() {
        return datum;
    }
    public void setDatum(String datum) {this.datum = datum;}
    public String getValuta() {return valuta;}
    public void setValuta(String valuta) {this.valuta = valuta;}
    public String getBrvdok() {
        return brvdok;
    }
    public void setBrvdok(String brvdok) {
        this.brvdok = brvdok;
    }
    public double getIznos() {return iznos;}
    public void setIznos(double iznos) {this.iznos = iznos;}
    public boolean isDug() {return dug;}
    public void setDug(boolean dug) {this.dug = dug;}
    public String getStorno() {return storno;}
    public void setStorno(String storno) {this.storno = storno;}
    public String getSifposl() {return sifposl;}
    public void setSifposl(String sifposl) {this.sifposl = sifposl;}
    public double getDuguje() {return duguje;}
    public void setDuguje(double duguje) {this.duguje = duguje;}
    public double getPotrazuje() {return potrazuje;}
    public void setPotrazuje(double potrazuje) {this.potrazuje = potrazuje;}
    public double getSaldo() {return saldo;}
    public void setSaldo(double saldo) {this.saldo = saldo;}
    public String getSifdok() { return sifdok; }
    public void setSifdok(String sifdok) { this.sifdok = sifdok; }
    public String getOpis() { return opis; }
    public void setOpis(String opis) { this.opis = opis; }
    /**
     * opis, brojdok and nalog are declared after the accessors that use them. Java allows this for
     * instance fields, so the placement has no effect.
     */
    private String opis;
    public String getBrojdok() {return brojdok;}
    public void setBrojdok(String brojdok) {this.brojdok = brojdok;}
    private String brojdok;
    public String getNalog() {
        return nalog;
    }
    public void setNalog(String nalog) {this.nalog = nalog;}

    private String nalog;

}
