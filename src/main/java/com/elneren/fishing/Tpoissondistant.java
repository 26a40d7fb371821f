/*
 * Record of a catch made entirely of strings, plus a boxed Integer comment count, nbrcom. The
 * fifteen fields are filled by the full constructor or by their setters with no checks. There is
 * no toString, so printing an instance shows Object's default identity text.
 */
package com.elneren.fishing;

public class Tpoissondistant {

    /**
     * Values such as id, taille, poids, lat and lng stay strings, so callers must parse them to
     * compute with them; getId, setId, getImage and setImage use a capital letter, unlike the
     * other accessors.
     */
    private String id, nompoisson,taille, poids, date, heure, metode, pref, lat, lng, locale, image, pseudotchat, android_id;
    /**
     * Because nbrcom is a boxed Integer, it can be null, and it is null after the empty
     * constructor; unboxing it into an int then throws NullPointerException.
     */
    private Integer nbrcom;


    /**
     * Parameters follow the field declaration order exactly, with nbrcom last.
     */
    public Tpoissondistant(String id, String nompoisson, String taille, String poids, String date,
                           String heure, String metode, String pref, String lat, String lng,
                           String locale, String image, String pseudotchat, String android_id, Integer nbrcom) {
        this.id = id;
        this.nompoisson = nompoisson;
        this.taille = taille;
        this.poids = poids;
        this.date = date;
        this.heure = heure;
        this.metode = metode;
        this.pref = pref;
        this.lat = lat;
        this.lng = lng;
        this.locale = locale;
        this.image = image;
        this.pseudotchat = pseudotchat;
        this.android_id = android_id;
        this.nbrcom = nbrcom;
    }

    /**
     * Leaves every field, nbrcom included, null.
     */
    public Tpoissondistant() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getnompoisson() {
        return nompoisson;
    }

    public void setnompoisson(String nompoisson) {
        this.nompoisson = nompoisson;
    }

    public String gettaille() {
        return this.taille;
    }

    public void settaille(String taille) {
        this.taille = taille;
    }

    public String getpoids() {
        return this.poids;
    }

    public void setpoids(String poids) {
        this.poids = poids;
    }

    public String getdate() {
        return this.date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String getheure() {
        return this.heure;
    }

    public void setheure(String heure) {
        this.heure = heure;
    }

    public String getmetode() {
        return this.metode;
    }

    public void setmetode(String metode) {
        this.metode = metode;
    }

    public String getpref() {
        return this.pref;
    }

    public void setpref(String pref) {
        this.pref = pref;
    }

    public String getlat() {
        return this.lat;
    }

    public void setlat(String lat) {
        this.lat = lat;
    }

    public String getlng() {
        return this.lng;
    }

    public void setlng(String lng) {
        this.lng = lng;
    }

    public String getlocale() {
        return this.locale;
    }

    public void setlocale(String locale) {
        this.locale = locale;
    }

    public String getpseudotchat() {
        return this.pseudotchat;
    }

    public void setpseudotchat(String pseudotchat) {
        this.pseudotchat = pseudotchat;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getandroid_id() {
        return android_id;
    }

    public void setandroid_id(String android_id) {
        this.android_id = android_id;
    }

    public Integer getnbrcom() {
        return nbrcom;
    }

    public void setnbrcom(Integer nbrcom) {
        this.nbrcom = nbrcom;
    }


}
