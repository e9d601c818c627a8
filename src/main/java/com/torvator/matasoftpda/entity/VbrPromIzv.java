/*
 * Mutable holder with the same string fields as VbrProm except vp_napomena, each through a plain
 * getter and setter, but with vp_vred as its only number: vp_kol, vp_magcena, vp_rabat, vp_marza,
 * vp_masa, vp_proctar and vp_procena are absent. Nothing in either class converts one into the
 * other, so moving data between them means copying the shared fields one by one. Fields have
 * package access, strings start null and vp_vred starts at 0.0.
 */
package com.torvator.matasoftpda.entity;

public class VbrPromIzv {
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
     * vp_siftar and vp_lice sit among the strings here while VbrProm declares them between its
     * numbers; declaration order has no effect on behaviour.
     */
    String vp_siftar;
    String vp_lice;
    String vp_kom;
    String vp_pomocno1;
    String vp_pomocno2;
    String vp_pomocno3;
    String vp_pomocno4;
    /**
     * vp_status is a free string; no set of allowed values is checked here.
     */
    String vp_status;
    String vp_paleta;
    /**
     * Date and time are strings, so their format is whatever the setter receives.
     */
    String vp_datum;
    String vp_vreme;
    /**
     * The single double field; it reads 0.0 both when never set and when set to zero.
     */
    double vp_vred;

    /**
     * Accessors follow VbrProm's order with the numeric members left out, except that vp_vred
     * comes last here.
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

    public String getVp_siftar() {
        return vp_siftar;
    }

    public void setVp_siftar(String vp_siftar) {
        this.vp_siftar = vp_siftar;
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

    public double getVp_vred() {
        return vp_vred;
    }

    /**
     * Stores the value unchanged; nothing here derives it from other fields.
     */
    public void setVp_vred(double vp_vred) {
        this.vp_vred = vp_vred;
    }
}
