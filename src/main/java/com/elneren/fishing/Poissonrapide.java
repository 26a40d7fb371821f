package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every fish returned by getallpoissons3p, showing its name and image, over the stored
 * background.
 */
public class Poissonrapide extends Activity {
	ListView list;
	LinearLayout scrol;
	List<Tpoissonrapide> listOfComplexObjects = new ArrayList<Tpoissonrapide>();
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poissonrapide);
        scrol = findViewById(R.id.scrol);
        list = findViewById(R.id.list);//Listview host des objets tpoissonrapide
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//On empeche le clavier d'apparaitre au lancement de l'activite
        
        TpoissonBDD poisson3p = new TpoissonBDD(this);// Initialisation de la BDD et ouverture
        poisson3p.open();
        Log.e("sql ", "start");
        // The fish list is read and the connection closed before it is reopened for the
        // preference.
        ArrayList<Trace> listOfComplexObjects2 = poisson3p.getallpoissons3p();//On recupere la liste des poissons
        poisson3p.close();
        poisson3p.open();
        String preference = poisson3p.getcolor();
        poisson3p.close();
        // The gradient is used when the preference cannot be parsed.
        int imageResId2 = R.drawable.gradient;//On initialise par defaut le dreadient
        try {//On essaie de convertir en int
    		imageResId2 = Integer.parseInt(preference);
    	} catch (NumberFormatException nfe) {
    	}
        
        // "0" or an empty preference falls back to the gradient. Otherwise the parsed id is used,
        // which stays the gradient if parsing failed.
        if (preference.toString() == null || preference.equals("0") || preference.toString() == "" || preference.isEmpty())//Si sans preference
           { 
        	scrol.setBackgroundResource(R.drawable.gradient);//On défini le dreadient
            }
             else
             {
                 scrol.setBackgroundResource(imageResId2);// On utilise la preference
             }
        Log.e("sql lol", listOfComplexObjects2+"");
        // Only the name and image are copied. An empty result gives an empty list.
        for (Trace ceciestunpoisson : listOfComplexObjects2) {//Recupere la liste des poissons avec image
            listOfComplexObjects.add(new Tpoissonrapide(ceciestunpoisson.getnompoisson(), ceciestunpoisson.getimage()));
        }
        Moncustomadapterrapide adapter = new Moncustomadapterrapide(this, listOfComplexObjects);
    list.setAdapter(adapter);
    
    }
	
	@Override
	  protected void onPause() {
	    super.onPause();
	  }
	  
	  @Override
	  protected void onStop() {
	    super.onStop();
	  }
	  @Override
	    protected void onRestart() {
	        super.onRestart();

	    }
	  @Override
	  protected void onResume(){
		  super.onResume();
	  }  
	  @Override
	    public void onBackPressed() {
	        // Back always returns to MainActivity and finishes this screen.
	        Intent i = new Intent(Poissonrapide.this, MainActivity.class);
	        startActivity(i);
	        finish();
	    }
}
