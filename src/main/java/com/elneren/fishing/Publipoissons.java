package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the edited fish that have a photo on external storage. It uses the stored background and
 * returns to Outils on back.
 */
public class Publipoissons extends Activity {
ListView list;
TextView menu2;
TextView menurace;
String NOMRACE; // Nom de la race
String IDRACE; // id de la race de poisson
/**
 * The local variable of the same name in onCreate shadows this field.
 */
String preference;
LinearLayout scrol;
	List<Tpoisson> listOfComplexObjects = new ArrayList<Tpoisson>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publipoissons);
		scrol = findViewById(R.id.scrol);
	    list = findViewById(R.id.list);
	    menu2 = findViewById(R.id.menu2);
	    menurace = findViewById(R.id.menurace);
	    Typeface tf = Typeface.createFromAsset(getAssets(), "Starjedi.ttf");
	    menurace.setTypeface(tf);
	    
	    TpoissonBDD poisson = new TpoissonBDD(this);//Initialisation de la bdd
		poisson.open();//Ouverture de la BDD
	    // The results of countrace and countrace2 are not used here.
	    poisson.countrace();//Calcul du nombre de poissons edités
	    poisson.countrace2();//Calcul du nombre de poisson editée et publiées	
	    poisson.close();// Fermeture de la BDD
	    poisson.open();//Ouverture de la BDD et recup de la pref
		String preference = poisson.getcolor();
		poisson.close();
		
		// The gradient stays the default when the preference is not numeric.
		int imageResId = R.drawable.gradient;
		try {//Conversion
			imageResId = Integer.parseInt(preference);
		} catch (NumberFormatException nfe) {
		}
		// "0" or an empty preference uses the gradient. Otherwise the parsed id is used, which is
		// the gradient if parsing failed.
		if (preference.toString() == null || preference.equals("0") || preference.toString() == "" || preference.isEmpty())
           { 
        	scrol.setBackgroundResource(R.drawable.gradient);//Si pas de preference on utilise le dreadient par defaut
            }
             else
             {
                 scrol.setBackgroundResource(imageResId);//sinon on utilise celui récup dans la bdd
             }
		 	getIntent();
			// This connection stays open until the list is read below.
			poisson.open();
		    
		    int nombrepoissons = poisson.countfish4();//Compter le nombre de poissons editées
		    
		    // When nombrepoissons is 0, no adapter is set and the list stays empty.
		    if (nombrepoissons > 0)//S'il y a des poissons on
		    {
		    	 
		    	ArrayList<Tpoisson> listOfComplexObjects2 = poisson.getallpoissons();//on récupere la liste des poissons editées
			    poisson.close();
			    for (Tpoisson ceciestunpoisson : listOfComplexObjects2) {
			    	// This is the same images folder that Photobig reads, with each photo named
			    	// after the fish id.
			    	File dossierphoto = new File(Environment.getExternalStorageDirectory().getPath()//icon photo poisson
			    	         + "/Android/data/com.elneren.fishing/images/");//On charge la photo depuis le repertoire data
			    	
			    	
			    	        File FichierPhoto = new File(dossierphoto, ceciestunpoisson.getId()+".jpg");//On créer le fichier /id.jpg
			    	// Fish without an id.jpg file are skipped. For example, ids 3 and 5 with only
			    	// 5.jpg present give one row.
			    	if (!FichierPhoto.exists()){
			       
			    }else{ listOfComplexObjects.add(new Tpoisson(ceciestunpoisson.getId(), ceciestunpoisson.getnompoisson(), ceciestunpoisson.gettaille(), ceciestunpoisson.getpoids(), ceciestunpoisson.getdate(), ceciestunpoisson.getheure(), ceciestunpoisson.getlatitude(), ceciestunpoisson.getlongitude(), ceciestunpoisson.getmethode(), ceciestunpoisson.getunixdate(), ceciestunpoisson.getpubli()));}
			    }
		    
		    // The adapter receives only the fish whose photo file exists.
		    Moncustomadapterapubli adapter = new Moncustomadapterapubli(this, listOfComplexObjects);
		    list.setAdapter(adapter);
		}
		else
		{
			poisson.close();
		}
		
	}
	@Override
    public void onBackPressed() { //Si retour on va sur activty outils
		Log.i("OnBackPressed", "Retour ou Fini");
		// Back always leads to Outils and finishes this screen.
		Intent i = new Intent(Publipoissons.this, Outils.class);//On deplace depuis publi vers outils
        startActivity(i);//on lance l'activity
        finish();
    }
	@Override
	public void onDestroy(){//destruction
		Log.i("OnDestroy", "Destruction publipoissons");
    	super.onDestroy();
    }
	
	
}
