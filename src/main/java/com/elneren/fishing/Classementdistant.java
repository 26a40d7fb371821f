/*
 * Holds one ranking row as plain strings. Classement's download task fills it from a JSON object
 * and hands the list to Moncustomadapterclassement. Counts and dates stay as text, and nothing is
 * parsed or checked here.
 */
package com.elneren.fishing;

public class Classementdistant {
	
	/**
	 * The declaration order differs from the constructor's parameter order.
	 */
	private String id,idandroid,poissonnormal,poissonrapide,date,total,locale,poissons,pseudotchat,photo;
	
    public Classementdistant()
    {}
    

	/**
	 * Parameters run id, idandroid, poissonnormal, poissonrapide, total, poissons, date, locale,
	 * pseudotchat, photo. Passing them in field order would put total, poissons and date into the
	 * wrong fields.
	 */
	public Classementdistant(String id, String idandroid, String poissonnormal,
                             String poissonrapide, String total, String poissons, String date,String locale,String pseudotchat,String photo) {
		this.id = id;
		this.idandroid = idandroid;
		this.poissonnormal = poissonnormal;
		this.poissonrapide = poissonrapide;
		this.date = date;
		this.total = total;
		this.locale = locale;
		this.poissons = poissons;
		this.pseudotchat = pseudotchat;
		this.photo = photo;


    }
	
	public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getpoissonnormal() {
        return poissonnormal;
    }
    public void setpoissonnormal(String poissonnormal) {
        this.poissonnormal = poissonnormal;
    }
    public String getpoissonrapide() {
        return poissonrapide;
    }
    public void setpoissonrapide(String poissonrapide) {
        this.poissonrapide = poissonrapide;
    }
	public String getpoissons() {
		return poissons;
	}
	public void setpoissons(String poissons) {
		this.poissons = poissons;
	}
	public String gettotal() {
		return total;
	}
	public void settotal(String total) {
		this.total = total;
	}
	public String getdate() {
        return date;
    }
    public void setdate(String date) {
        this.date = date;
    }
	public String getlocale() {
		return locale;
	}
	public void setlocale(String locale) {
		this.locale = locale;
	}
	public String getidandroid(){return idandroid;}
	public void setidandroid(String idandroid){this.idandroid = idandroid;}
	public String getpseudotchat(){return pseudotchat;}
	public void setPseudotchat(String pseudotchat){this.pseudotchat=pseudotchat;}
	public String getphoto(){return photo;}
	public void setphoto(String photo){this.photo=photo;}
    
	
}
