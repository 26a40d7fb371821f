/*
 * Mutable record of six strings, idandroid, pseudo, photo, textemessage, locale and ladate, filled
 * by the constructor in that order or by setters. It has no validation and no toString.
 */
package com.elneren.fishing;

public class Tuser {

    /**
     * ladate is a String, so any date format is kept exactly as given and is never parsed here.
     */
    private String idandroid, pseudo, photo, textemessage, locale, ladate;


    /**
     * Parameters map one to one onto the fields in declaration order.
     */
    public Tuser(String idandroid, String pseudo, String photo, String textemessage,
                 String locale, String ladate) {
        this.idandroid = idandroid;
        this.pseudo = pseudo;
        this.photo = photo;
        this.textemessage = textemessage;
        this.locale = locale;
        this.ladate = ladate;

    }

    /**
     * Leaves all six fields null until they are set.
     */
    public Tuser() {

    }

    public String getidandroid() {
        return idandroid;
    }

    public void setidandroid(String idandroid) {
        this.idandroid = idandroid;
    }

    public String getpseudo() {
        return this.pseudo;
    }

    public void setpseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public String getphoto() {
        return this.photo;
    }

    public void setphoto(String photo) {
        this.photo = photo;
    }

    public String gettextemessage() {
        return this.textemessage;
    }

    public void settextemessage(String textemessage) {
        this.textemessage = textemessage;
    }

    public String getlocale() {
        return this.locale;
    }

    public void setlocale(String locale) {
        this.locale = locale;
    }

    public String getladate() {
        return this.ladate;
    }

    public void setladate(String ladate) {
        this.ladate = ladate;
    }

}
