/*
 * Mutable record for one catch: an int id, an int nompoisson, an int publi and eight strings
 * (taille, poids, date, heure, latitude, longitude, methode, unixdate), set through the full
 * constructor or the setters without any checks. toString builds a multi-line label from
 * nompoisson, taille, poids, date, heure and the coordinates, leaving out id, methode, unixdate
 * and publi. toStringg gives only the id.
 */
package com.elneren.fishing;

public class Tpoisson {

    /**
     * nompoisson is an int here, so toString prints a number, whereas Tpoissonmap and
     * Tpoissondistant hold it as a String.
     */
    private int id, nompoisson, publi;
    //unixdate = date unix
    private String taille, poids, date, heure, latitude, longitude, methode, unixdate;


    /**
     * Argument order differs from the field declarations: the three ints are split, with publi
     * coming last after unixdate.
     */
    public Tpoisson(int id, int nompoisson, String taille, String poids, String date,
                    String heure, String latitude, String longitude, String methode, String unixdate, int publi) {
        this.id = id;
        this.nompoisson = nompoisson;
        this.taille = taille;
        this.poids = poids;
        this.date = date;
        this.heure = heure;
        this.latitude = latitude;
        this.longitude = longitude;
        this.methode = methode;
        this.unixdate = unixdate;
        this.publi = publi;
    }

    /**
     * Leaves the ints at 0 and the strings null, so toString then prints "null" for every string
     * field.
     */
    public Tpoisson() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getnompoisson() {
        return nompoisson;
    }

    public void setnompoisson(int nompoisson) {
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

    public String getlatitude() {
        return this.latitude;
    }

    public void setlatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getlongitude() {
        return this.longitude;
    }

    public void setlongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getmethode() {
        return this.methode;
    }

    public void setmethode(String methode) {
        this.methode = methode;
    }

    public String getunixdate() {
        return this.unixdate;
    }

    public void setunixdate(String unixdate) {
        this.unixdate = unixdate;
    }


    public int getpubli() {
        return this.publi;
    }

    public void setpubli(int publi) {
        this.publi = publi;
    }


    /**
     * Fields are joined with newlines: nompoisson 3 and taille "40" start the text with "Nom
     * Poisson : 3\nTaille : 40".
     */
    public String toString() {
        return "Nom Poisson : " + nompoisson + "\nTaille : " + taille + "\nPoids : " + poids
                + "\nDate : " + date + "\nHeure : " + heure + "\nLatitude : " + latitude + "\nLongitude : " + longitude;
    }


    /**
     * Single-line id label ending in a newline, e.g. "ID : 12\n".
     */
    public String toStringg() {
        return "ID : " + id + "\n";
    }


}
