/*
 * Mutable holder for one record of string and double fields, each reached through a plain getter
 * and setter pair. Nothing here validates, converts or derives any value: every setter stores its
 * argument as given and every getter returns it. The fields have package access, so other classes
 * in this package can read or change them directly without the accessors. Strings start as null
 * and doubles as 0.0 until set.
 */
package com.torvator.matasoftpda.entity;

public class VbrProm {
    /**
     * These string fields hold whatever the caller sets, including null or empty strings; no
     * length, format or trimming rule is applied.
     */
    String vp_sifposl;
    String vp_sifdok;
    String vp_brojdok;
    String vp_sifra;
    String vp_prenos;
    String vp_magacin;
    String vp_sifmpob;
    String vp_pon;
    String vp_osp;
    String vp_dan;
    /**
     * Numeric fields are double, so values like 2.5 keep their fraction and sums can carry binary
     * rounding error, for example 0.1 + 0.2 giving 0.30000000000000004.
     */
    double vp_kol;
    double vp_magcena;
    double vp_rabat;
    /**
     * vp_vred is stored on its own; changing vp_kol, vp_magcena or vp_rabat leaves it as it was.
     */
    double vp_vred;
    double vp_marza;
    double vp_masa;
    String vp_siftar;
    double vp_proctar;
    double vp_procena;
    String vp_kom;
    /**
     * The four vp_pomocno fields are separate strings with identical handling; no accessor reads
     * or writes more than one of them.
     */
    String vp_pomocno1;
    String vp_pomocno2;
    String vp_pomocno3;
    String vp_pomocno4;
    String vp_status;
    String vp_paleta;
    /**
     * Date and time are kept as strings, not date types, so nothing here parses them or rejects a
     * malformed value.
     */
    String vp_datum;
    String vp_vreme;
    String vp_lice;
    String vp_napomena;

    /**
     * The accessor pairs below follow their own order, not the field order above, so look a member
     * up by name.
     */
    public String getVp_sifposl() {
        return vp_sifposl;
    }

    public void setVp_sifposl(String vp_sifposl) {
        this.vp_sifposl = vp_sifposl;
    }

    public String getVp_sifdok() {
        return vp_sifdok;
    }

    public void setVp_sifdok(String vp_sifdok) {
        this.vp_sifdok = vp_sifdok;
    }

    public String getVp_brojdok() {
        return vp_brojdok;
    }

    public void setVp_brojdok(String vp_brojdok) {
        this.vp_brojdok = vp_brojdok;
    }

    public String getVp_sifra() {
        return vp_sifra;
    }

    public void setVp_sifra(String vp_sifra) {
        this.vp_sifra = vp_sifra;
    }

    public String getVp_status() {
        return vp_status;
    }

    public void setVp_status(String vp_status) {
        this.vp_status = vp_status;
    }

    public String getVp_magacin() {
        return vp_magacin;
    }

    public void setVp_magacin(String vp_magacin) {
        this.vp_magacin = vp_magacin;
    }

    public String getVp_kom() {
        return vp_kom;
    }

    public void setVp_kom(String vp_kom) {
        this.vp_kom = vp_kom;
    }

    public String getVp_sifmpob() {
        return vp_sifmpob;
    }

    public void setVp_sifmpob(String vp_sifmpob) {
        this.vp_sifmpob = vp_sifmpob;
    }

    /**
     * Returns 0.0 when vp_kol was never set, the same as an explicit zero, since a primitive
     * double has no null state.
     */
    public double getVp_kol() {
        return vp_kol;
    }

    public void setVp_kol(double vp_kol) {
        this.vp_kol = vp_kol;
    }

    public double getVp_magcena() {
        return vp_magcena;
    }

    public void setVp_magcena(double vp_magcena) {
        this.vp_magcena = vp_magcena;
    }

    public double getVp_rabat() {
        return vp_rabat;
    }

    public void setVp_rabat(double vp_rabat) {
        this.vp_rabat = vp_rabat;
    }

    public double getVp_marza() {
        return vp_marza;
    }

    public void setVp_marza(double vp_marza) {
        this.vp_marza = vp_marza;
    }

    public double getVp_masa() {
        return vp_masa;
    }

    public void setVp_masa(double vp_masa) {
        this.vp_masa = vp_masa;
    }

    public String getVp_siftar() {
        return vp_siftar;
    }

    public void setVp_siftar(String vp_siftar) {
        this.vp_siftar = vp_siftar;
    }

    public double getVp_proctar() {
        return vp_proctar;
    }

    public void setVp_proctar(double vp_proctar) {
        this.vp_proctar = vp_proctar;
    }

    public String getVp_pon() {
        return vp_pon;
    }

    public void setVp_pon(String vp_pon) {
        this.vp_pon = vp_pon;
    }

    public String getVp_osp() {
        return vp_osp;
    }

    public void setVp_osp(String vp_osp) {
        this.vp_osp = vp_osp;
    }

    public double getVp_procena() {
        return vp_procena;
    }

    public void setVp_procena(double vp_procena) {
        this.vp_procena = vp_procena;
    }

    public String getVp_lice() {
        return vp_lice;
    }

    public void setVp_lice(String vp_lice) {
        this.vp_lice = vp_lice;
    }

    public String getVp_vreme() {
        return vp_vreme;
    }

    public void setVp_vreme(String vp_vreme) {
        this.vp_vreme = vp_vreme;
    }

    public String getVp_dan() {
        return vp_dan;
    }

    public void setVp_dan(String vp_dan) {
        this.vp_dan = vp_dan;
    }

    public String getVp_datum() {
        return vp_datum;
    }

    public void setVp_datum(String vp_datum) {
        this.vp_datum = vp_datum;
    }

    public String getVp_prenos() {
        return vp_prenos;
    }

    public void setVp_prenos(String vp_prenos) {
        this.vp_prenos = vp_prenos;
    }

    public String getVp_paleta() {
        return vp_paleta;
    }

    public void setVp_paleta(String vp_paleta) {
        this.vp_paleta = vp_paleta;
    }

    public double getVp_vred() {
        return vp_vred;
    }

    public void setVp_vred(double vp_vred) {
        this.vp_vred = vp_vred;
    }

    public String getVp_pomocno1() {
        return vp_pomocno1;
    }

    public void setVp_pomocno1(String vp_pomocno1) {
        this.vp_pomocno1 = vp_pomocno1;
    }

    public String getVp_pomocno2() {
        return vp_pomocno2;
    }

    public void setVp_pomocno2(String vp_pomocno2) {
        this.vp_pomocno2 = vp_pomocno2;
    }

    public String getVp_pomocno3() {
        return vp_pomocno3;
    }

    public void setVp_pomocno3(String vp_pomocno3) {
        this.vp_pomocno3 = vp_pomocno3;
    }

    public String getVp_pomocno4() {
        return vp_pomocno4;
    }

    public void setVp_pomocno4(String vp_pomocno4) {
        this.vp_pomocno4 = vp_pomocno4;
    }

    public String getVp_napomena() {
        return vp_napomena;
    }

    /**
     * vp_napomena has no matching field in VbrPromIzv, so it is the one string here without a
     * counterpart there.
     */
    public void setVp_napomena(String vp_napomena) {
        this.vp_napomena = vp_napomena;
    }
}
