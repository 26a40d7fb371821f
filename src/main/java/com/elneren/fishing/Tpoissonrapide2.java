/*
 * Same name and image pair as Tpoissonrapide with an added int id; toString still shows only the
 * name, never the id.
 */
package com.elneren.fishing;

public class Tpoissonrapide2 {

    private String nompoisson, image;
    private int id;


    /**
     * Takes id first although the fields are assigned in a different order; the order of
     * assignments has no effect.
     */
    public Tpoissonrapide2(int id,String nompoisson, String image) {
        this.nompoisson = nompoisson;
        this.image = image;
        this.id = id;
    }

    public Tpoissonrapide2() {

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
    public void setid(int id) {
        this.id = id;
    }
    /**
     * Like the two other getters, getid is package-private while every setter is public.
     */
    int getid() {
        return id;
    }

    public void setimage(String image) {
        this.image = image;
    }

    public String toString() {
        return "Nom Poisson : " + nompoisson + "\n";
    }


}
