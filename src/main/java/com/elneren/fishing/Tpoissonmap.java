/*
 * Mutable catch record with a typed int id and taille and a float poids, plus string nompoisson,
 * date, heure, latitude, longitude and com. toString gives a multi-line label without id or com;
 * toStringg gives only the id.
 */
package com.elneren.fishing;

public class Tpoissonmap {

    private int id, taille;
    /**
     * poids is a float, so string concatenation prints it in Float.toString form: 1.5f shows as
     * 1.5 and 2f as 2.0.
     */
    private float poids;
    private String nompoisson, date, heure, latitude, longitude, com;


    /**
     * Argument order is id, nompoisson, taille, poids, then the strings, with com last.
     */
    public Tpoissonmap(int id, String nompoisson,int taille, float poids, String date,
                       String heure, String latitude, String longitude, String com) {
        this.id = id;
        this.nompoisson = nompoisson;
        this.taille = taille;
        this.poids = poids;
        this.date = date;
        this.heure = heure;
        this.latitude = latitude;
        this.longitude = longitude;
        this.com = com;
    }

    /**
     * Leaves the numbers at 0 and the strings null.
     */
    public Tpoissonmap() {

    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getnompoisson() {
        return nompoisson;
    }

    public void setnompoisson(String nompoisson) {
        this.nompoisson = nompoisson;
    }

    public int gettaille() {
        return this.taille;
    }

    public void settaille(int taille) {
        this.taille = taille;
    }

    public float getpoids() {
        return this.poids;
    }
    public void setpoids(float poids) {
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

    public String getcom() {
        return this.com;
    }
    public void setcom(String com) {
        this.com = com;
    }

    /**
     * With taille 40 and poids 2f the label contains "Taille : 40\nPoids : 2.0"; com is never
     * printed.
     */
    public String toString(){
        return "Nom Poisson : " + nompoisson + "\nTaille : " + taille +"\nPoids : " + poids
                + "\nDate : " + date + "\nHeure : " + heure + "\nLatitude : " + latitude + "\nLongitude : " + longitude;
    }


    public String toStringg() {
        return "ID : " + id + "\n";
    }


}
