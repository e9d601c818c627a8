/*
 * Carries three String values with getters and setters; broj_dana is a String too, so any
 * arithmetic on it needs parsing by the caller, and unset fields return null.
 */
package com.torvator.matasoftpda.entity;

public class Nbs {
    private String od_dana, do_dana, broj_dana;

    public String getOd_dana() {
        return od_dana;
    }

    public void setOd_dana(String od_dana) {
        this.od_dana = od_dana;
    }

    public String getDo_dana() {
        return do_dana;
    }

    public void setDo_dana(String do_dana) {
        this.do_dana = do_dana;
    }

    public String getBroj_dana() {
        return broj_dana;
    }

    public void setBroj_dana(String broj_dana) {
        this.broj_dana = broj_dana;
    }
}
