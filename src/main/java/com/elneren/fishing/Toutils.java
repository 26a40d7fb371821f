/*
 * Plain holder pairing a tool name, nomoutils, with an int id and an image string; the empty
 * constructor leaves the name and image null and the id 0.
 */
package com.elneren.fishing;

public class Toutils {

    private String nomoutils;
    /**
     * image and id are package-private, so code in this package can read or change them without
     * the accessors.
     */
    String image;
    int id;


    public Toutils(String nomoutils, int id, String image) {
        this.nomoutils = nomoutils;
        this.id = id;
        this.image = image;
    }

    public Toutils() {

    }

    public String getnomoutils() {
        return nomoutils;
    }
    public void setnomoutils(String nomoutils) {
        this.nomoutils = nomoutils;
    }

    public int getid() {
        return id;
    }
    public void setid(int id) {
        this.id = id;
    }

    public String getimage() {
        return image;
    }
    public void setimage(String image) {
        this.image = image;
    }


}
