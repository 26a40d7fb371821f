/*
 * Builds the tools menu. It reads the background preference from TpoissonBDD and applies it to the
 * layout. It then fills a fixed list of nine Toutils entries, each with a label from string
 * resources, a number and a key, and hands that list to Moncustomadapterao for the ListView.
 * Pressing back opens MainActivity and finishes this screen.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class Outils extends Activity {
	LinearLayout scrol;
    /**
     * Filled in onCreate and handed to the adapter. The adapter is given this same list object.
     */
    List<Toutils> listOfComplexObjects = new ArrayList<Toutils>();
	ListView list;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outils);
        TpoissonBDD myDB = new TpoissonBDD(this);
        scrol = findViewById(R.id.scrol);
        list = findViewById(R.id.list);//Declaration de la listview
        myDB.open();//On ouvre la BDD pour avoir la pref utilisateur
        String preference = myDB.getcolor();
        myDB.close();
        // A non-numeric preference leaves the default gradient id in place. For example, "blue"
        // fails parseInt, so the else branch still applies the gradient.
        int imageResId = R.drawable.gradient;
        try {//On essaie de convertir en int
			imageResId = Integer.parseInt(preference);
		} catch (NumberFormatException nfe) {
		}
         // Only an empty preference or "0" takes the gradient branch. Any other text reaches
         // setBackgroundResource with the parsed id, or with the default id if parsing failed.
         if (preference.toString() == null || preference.equals("0") || preference.toString() == "" || preference.isEmpty())
        { scrol.setBackgroundResource(R.drawable.gradient);
            }
         else
         {
             scrol.setBackgroundResource(imageResId);
         }
								// Entries are added in this order. The second argument is passed
								// as given, and the values skip 3, 5 and 6.
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.creerpoisson), 0, "creer"));//On ajoute les differents menus de la page d'outils
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.publierpoisson), 1, "publier"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.voirpoisson), 2, "voir"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.tchat), 4, "tchatimage"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.graph), 7, "calendar"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.top), 8, "classement"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.allmap), 9, "poisson"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.notice), 10, "notice"));
								listOfComplexObjects.add(new Toutils(getResources().getString(R.string.fishingutilty), 11, "fishingutility"));
								// The adapter is built only after all nine entries have been
								// added.
								Moncustomadapterao adapter = new Moncustomadapterao(this, listOfComplexObjects);
								list.setAdapter(adapter);
        
    }
	@Override
	public void onDestroy(){
    	super.onDestroy();
    }
	@Override
    public void onBackPressed() {
        //On deplace vers l'activite d'avant
        Intent i = new Intent(Outils.this, MainActivity.class);
        // Back navigation launches MainActivity explicitly and then finishes, so this menu leaves
        // the stack.
        startActivity(i);
        finish();
    }
	
}
