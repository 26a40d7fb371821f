/*
 * Holds one species as an id, a name and an image string. The tests walk the list that
 * getallpoissons3p returns and match getnompoisson against a species name to find that species'
 * id.
 */
package com.elneren.fishing;

public class Trace {

    private String nompoisson, image;
    private int id;


    public Trace(int id, String nompoisson, String image) {
        this.id = id;
        this.nompoisson = nompoisson;
        this.image = image;
    }

    /**
     * Leaves id at 0 and both strings null until the setters run.
     */
    public Trace() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /* Poisson nom */
    public String getnompoisson() {
        return nompoisson;
    }

    public void setnompoisson(String nompoisson) {
        this.nompoisson = nompoisson;
    }

    /* Image */
    public String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }
}
