/*
 * Holds one comment record: an id, the commenter's id, the text, a pseudonym and a photo value,
 * all as strings with plain getters and setters and no checks.
 */
package com.elneren.fishing;

public class Comdistant {
	
	private String id, idcomenteur,com,pseudotchat,photo;
	
    public Comdistant()
    {}

	/**
	 * The arguments are stored exactly as given, nulls included.
	 */
	public Comdistant(String id, String idcomenteur, String com, String pseudotchat, String photo) {
		this.id = id;
		this.idcomenteur = idcomenteur;
		this.com = com;
		this.pseudotchat = pseudotchat;
		this.photo=photo;
	}

	public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIdcomenteur() {
        return idcomenteur;
    }
    public void setIdcomenteur(String idcomenteur) {
        this.idcomenteur = idcomenteur;
    }
    public String getCom() {
        return com;
    }
    public void setCom(String com) {
        this.com = com;
    }
	public String getPseudotchat() {
		return pseudotchat;
	}
	public void setPseudotchat(String pseudotchat) {
		this.pseudotchat = pseudotchat;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
    
	
}
