/*
 * Minimal pair of a fish name and an image string; toString shows only the name.
 */
package com.elneren.fishing;

public class Tpoissonrapide {

    /**
     * The setters are public but the getters lack public, so only classes in this package can read
     * these values.
     */
    private String nompoisson, image;


    public Tpoissonrapide(String nompoisson, String image) {
        this.nompoisson = nompoisson;
        this.image = image;
    }

    public Tpoissonrapide() {

    }

    /* Poisson nom etc */
    String getnompoisson() {
        return nompoisson;
    }

    public void setnompoisson(String nompoisson) {
        this.nompoisson = nompoisson;
    }

    /* Image */
    String getimage() {
        return image;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String toString() {
        return "Nom Poisson : " + nompoisson + "\n";
    }


}
