/*
 * Holds four strings given to the constructor and returns each through its own getter, with no
 * setters to change them afterwards.
 */
package com.elneren.fishing;

public class Cuser {

    private String idandroid, pseudo, photo, local;


    /**
     * Stores each argument as given, null included, without checks.
     */
    public Cuser(String idandroid, String pseudo, String photo, String local) {
        this.idandroid = idandroid;
        this.pseudo = pseudo;
        this.photo = photo;
        this.local = local;
    }

    public String getidandroid() {
        return idandroid;
    }

    public String getpseudo() {
        return pseudo;
    }

    public String getphoto() {
        return photo;
    }

    public String getlocal() {
        return local;
    }
}
