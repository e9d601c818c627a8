/*
 * Holds the fr_ text fields, each with a one-line getter and setter. Every field is a String,
 * including fr_matbr and fr_pib, so leading zeros and formatting are kept exactly as stored. No
 * field is checked, and unset fields stay null.
 */
package com.torvator.matasoftpda.entity;

public class Firma {

    private String fr_naziv,fr_adresa,fr_posta,fr_mesto,fr_tel,fr_matbr,fr_banka,fr_pib, fr_email;

    public String getFr_naziv() {return fr_naziv;}

    public void setFr_naziv(String fr_naziv)  {this.fr_naziv = fr_naziv;}

    public String getFr_adresa() {return fr_adresa;}

    public void setFr_adresa(String fr_adresa)  {this.fr_adresa = fr_adresa;}

    public String getFr_posta() {return fr_posta;}

    public void setFr_posta(String fr_posta)  {this.fr_posta = fr_posta;}

    public String getFr_mesto() {return fr_mesto;}

    public void setFr_mesto(String fr_mesto)  {this.fr_mesto = fr_mesto;}

    public String getFr_tel() {return fr_tel;}

    public void setFr_tel(String fr_tel)  {this.fr_tel = fr_tel;}

    public String getFr_matbr() {return fr_matbr;}

    public void setFr_matbr(String fr_matbr)  {this.fr_matbr = fr_matbr;}

    public String getFr_banka() {return fr_banka;}

    public void setFr_banka(String fr_banka)  {this.fr_banka = fr_banka;}

    public String getFr_pib() {return fr_pib;}

    public void setFr_pib(String fr_pib)  {this.fr_pib = fr_pib;}

    public String getFr_email() {return fr_email;}

    public void setFr_email(String fr_email)  {this.fr_email = fr_email;}
}
