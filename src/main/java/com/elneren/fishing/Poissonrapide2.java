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
 * Same screen as Poissonrapide, but every row also carries the fish id from the database.
 */
public class Poissonrapide2 extends Activity {
	ListView list;
	LinearLayout scrol;
	List<Tpoissonrapide2> listOfComplexObjects = new ArrayList<Tpoissonrapide2>();
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poissonrapide2);
        scrol = findViewById(R.id.scrol);
        list = findViewById(R.id.list);//On initialise la liste
        // Keeps the soft keyboard hidden at start.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//On empeche le clavier de s'afficher
        
        TpoissonBDD poisson3p = new TpoissonBDD(this);//On initialise la BDD
        poisson3p.open();//On ouvre la BDD
        Log.e("sql ", "start");
        // The list is read first, then the connection is closed and reopened to read the
        // preference.
        ArrayList<Trace> listOfComplexObjects2 = poisson3p.getallpoissons3p();//On liste les poissons a partir de la DB
        poisson3p.close(); //On ferme la BDD
        poisson3p.open();//On ouvre la BDD et recupere les preferences
        String preference = poisson3p.getcolor();//On recupere le code du dreadient prefere en couleur
        poisson3p.close();//On ferme la BDD
        // The gradient stays when parseInt fails on the stored value.
        int imageResId2 = R.drawable.gradient; // Par defaut le dreadient est celui par defaut
        try {
    		imageResId2 = Integer.parseInt(preference);//On essaie de convertir
    	} 
        catch (NumberFormatException nfe) {
    	}  
        // "0" or an empty value selects the gradient. A non-numeric, non-empty value also ends on
        // the gradient, because imageResId2 was not changed.
        if (preference.toString() == null || preference.equals("0") || preference.toString() == "" || preference.isEmpty()) //Si pas de préference le dreadient est celui par defaut
        { 
       	scrol.setBackgroundResource(R.drawable.gradient);
           }
        else //Sinon c'est le dreadient de la BDD
            {scrol.setBackgroundResource(imageResId2);}
        
        Log.e("sql lol", listOfComplexObjects2+""); //afficher la liste des poissons dans le log
        for (Trace ceciestunpoisson : listOfComplexObjects2) { // On créé les objets pour la listView qui sont les id, noms des poissons et leurs images 
            // Unlike Poissonrapide, getId is passed through so the adapter receives the id for
            // each row.
            listOfComplexObjects.add(new Tpoissonrapide2(ceciestunpoisson.getId(),ceciestunpoisson.getnompoisson(), ceciestunpoisson.getimage()));
        }
        Moncustomadapterrapide2 adapter = new Moncustomadapterrapide2(this, listOfComplexObjects);//On cree l'adapter
    // The adapter is set only after the loop, so it receives every row at once.
    list.setAdapter(adapter);//On le met dans la listView
    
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
	  @SuppressWarnings("deprecation")
	@Override
	    public void onBackPressed() {
	        //On revient en arriere
		  	Intent i = new Intent(Poissonrapide2.this, MainActivity.class);
	        startActivity(i);
	        finish();
	    }
}
