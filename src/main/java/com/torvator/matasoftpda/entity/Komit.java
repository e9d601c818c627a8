/*
 * Maps the Room table komit: each km_ field becomes a column, with km_sifra as the primary key and
 * the rest as strings. The two-argument constructor fills only km_sifra and km_naziv. The
 * no-argument constructor leaves km_sifra null despite its @NonNull mark, so callers that use it
 * must call setKm_sifra before the object reaches the table. Accessors are plain one-line getters
 * and setters.
 */
package com.torvator.matasoftpda.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "komit")
public class Komit {
    @PrimaryKey
    @NonNull
    String km_sifra;
    /**
     * These fields are package-private, so code in this package can read them directly as well as
     * through the public accessors. Any of them may be null.
     */
    String km_naziv, km_pib, km_sifobj, km_kes, km_fil, km_mesto, km_telefon1, km_adresa, km_sarad, km_kupval, km_dobval,
            km_tip, km_garan1, km_garan2, km_garan3, km_garan4, km_kateg, km_delat, km_email, km_mbr;

    /**
     * Builds a minimal object with only km_sifra and km_naziv set; every other column stays null.
     */
    public Komit(String km_sifra, String km_naziv) {
        this.km_sifra=km_sifra;
        this.km_naziv=km_naziv;
    }
    public Komit() {
    }

    public String getKm_sifra() {return km_sifra;}
    /**
     * The argument is not checked here, so keeping km_sifra non-null is up to the caller.
     */
    public void setKm_sifra(String km_sifra) {this.km_sifra=km_sifra;}
    public String getKm_naziv() {return km_naziv;}
    public void setKm_naziv(String km_naziv) {this.km_naziv=km_naziv;}
    public String getKm_pib() {return km_pib;}
    public void setKm_pib(String km_pib) {this.km_pib=km_pib;}
    public String getKm_sifobj() {return km_sifobj;}
    public void setKm_sifobj(String km_sifobj) {this.km_sifobj=km_sifobj;}
    public String getKm_kes() {return km_kes;}
    public void setKm_kes(String km_kes) {this.km_kes=km_kes;}
    public String getKm_fil() {return km_fil;}
    public void setKm_fil(String km_fil) {this.km_fil=km_fil;}
    public String getKm_mesto() {return km_mesto;}
    public void setKm_mesto(String km_mesto) {this.km_mesto=km_mesto;}
    public String getKm_adresa() {return km_adresa;}
    public void setKm_adresa(String km_adresa) {this.km_adresa=km_adresa;}
    public String getKm_telefon1() {return km_telefon1;}
    public void setKm_telefon1(String km_telefon1) {this.km_telefon1=km_telefon1;}
    public String getKm_sarad() {return km_sarad;}
    public void setKm_sarad(String km_sarad) {this.km_sarad=km_sarad;}
    public String getKm_kupval() {return km_kupval;}
    public void setKm_kupval(String km_kupval) {this.km_kupval=km_kupval;}
    public String getKm_dobval() {return km_dobval;}
    public void setKm_dobval(String km_dobval) {this.km_dobval=km_dobval;}
    public String getKm_tip() {return km_tip;}
    public void setKm_tip(String km_tip) {this.km_tip=km_tip;}
    public String getKm_garan1() {return km_garan1;}
    public void setKm_garan1(String km_garan1) {this.km_garan1=km_garan1;}
    public String getKm_garan2() {return km_garan2;}
    public void setKm_garan2(String km_garan2) {this.km_garan2=km_garan2;}
    public String getKm_garan3() {return km_garan3;}
    public void setKm_garan3(String km_garan3) {this.km_garan3=km_garan3;}
    public String getKm_garan4() {return km_garan4;}
    public void setKm_garan4(String km_garan4) {this.km_garan4=km_garan4;}
    public String getKm_kateg() {return km_kateg;}
    public void setKm_kateg(String km_kateg) {this.km_kateg=km_kateg;}
    public String getKm_delat() {return km_delat;}
    public void setKm_delat(String km_delat) {this.km_delat=km_delat;}
    public String getKm_email() {return km_email;}
    public void setKm_email(String km_email) {this.km_email=km_email;}
    public String getKm_mbr() {return km_mbr;}
    public void setKm_mbr(String km_mbr) {this.km_mbr=km_mbr;}


}
