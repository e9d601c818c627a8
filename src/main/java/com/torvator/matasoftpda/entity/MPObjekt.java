/*
 * Mutable holder of four String fields, where the only constructor fills mo_sifobj and the other
 * three start null until their setters run.
 */
package com.torvator.matasoftpda.entity;

public class MPObjekt {
    /**
     * These fields have no access modifier, so classes in the same package can change them
     * directly, bypassing the setters.
     */
    String mo_sifkom, mo_adresa, mo_mesto, mo_sifobj;

    public String getMo_sifkom() {
        return mo_sifkom;
    }

    public void setMo_sifkom(String mo_sifkom) {
        this.mo_sifkom = mo_sifkom;
    }

    public String getMo_sifobj() {
        return mo_sifobj;
    }

    public void setMo_sifobj(String mo_sifobj) {
        this.mo_sifobj = mo_sifobj;
    }

    public String getMo_adresa() {
        return mo_adresa;
    }

    public void setMo_adresa(String mo_adresa) {
        this.mo_adresa = mo_adresa;
    }

    public String getMo_mesto() {
        return mo_mesto;
    }

    public void setMo_mesto(String mo_mesto) {
        this.mo_mesto = mo_mesto;
    }

    /**
     * Creating an instance requires a code argument; null is accepted here, and setMo_sifobj may
     * replace the value later.
     */
    public MPObjekt(String sifra_objekta) {
        mo_sifobj = sifra_objekta;
    }
}
