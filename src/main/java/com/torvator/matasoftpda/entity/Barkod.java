/*
 * Plain holder for the bc_ string fields and the numeric bc_kol, with getters and setters that do
 * no checks. bc_kol is a primitive double, so it reads 0 until set, while the string fields start
 * as null.
 */
package com.torvator.matasoftpda.entity;

public class Barkod {

    private String bc_barkod,bc_sifart,bc_aktivan,bc_primarni;
    private double bc_kol;

    public String getBc_barkod() {
        return bc_barkod;
    }

    public void setBc_barkod(String bc_barkod) {
        this.bc_barkod = bc_barkod;
    }

    public String getBc_sifart() {
        return bc_sifart;
    }

    public void setBc_sifart(String bc_sifart) {
        this.bc_sifart = bc_sifart;
    }

    public double getBc_kol() {
        return bc_kol;
    }

    public void setBc_kol(double bc_kol) {
        this.bc_kol = bc_kol;
    }

    public String getBc_aktivan() {
        return bc_aktivan;
    }

    public void setBc_aktivan(String bc_aktivan) {
        this.bc_aktivan = bc_aktivan;
    }

    public String getBc_primarni() {
        return bc_primarni;
    }

    public void setBc_primarni(String bc_primarni) {
        this.bc_primarni = bc_primarni;
    }
}
