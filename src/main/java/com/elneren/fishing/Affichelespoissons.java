/*
 * Shows the fish recorded for one race, chosen by the "idrace" and "nomrace" intent extras.
 * onCreate opens and closes the TpoissonBDD database around each group of reads, sets the list
 * background from a stored colour value, and fills the ListView through Moncustomadapterap. The
 * menu2 button opens Ajoutpoisson for the same race, and Back returns to MainActivity; both finish
 * this screen.
 */
package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Affichelespoissons extends Activity {

    String IDRACE;
    String NOMRACE;
    String preference;
    TextView menu2;
    TextView menurace;
    ImageView fleche;
    LinearLayout remove;
    List<Tpoisson> listOfComplexObjects = new ArrayList<Tpoisson>();
    ListView list;
    LinearLayout scrol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.affichelespoissons);
        TpoissonBDD visiteurBdd = new TpoissonBDD(this);
        visiteurBdd.open();
        visiteurBdd.getpay();
        visiteurBdd.close();


        remove = findViewById(R.id.remove);
        fleche = findViewById(R.id.fleche);

        // GONE, set after INVISIBLE, also frees the layout space the view would take.
        remove.setVisibility(View.INVISIBLE);
        remove.setVisibility(View.GONE);
        visiteurBdd.open();
        int counteurtotal = visiteurBdd.counteurtotal();
        visiteurBdd.close();

        // The arrow stays visible only while the total count is zero or less.
        if (counteurtotal > 0)

        {
            fleche.setVisibility(View.INVISIBLE);
            fleche.setVisibility(View.GONE);
        }
        scrol = findViewById(R.id.scrol);
        list = findViewById(R.id.list);
        menu2 = findViewById(R.id.menu2);
        menurace = findViewById(R.id.menurace);


        Typeface typeFace = Typeface.createFromAsset(
                getAssets(), "Starjedi.ttf");
        menurace.setTypeface(typeFace);
        visiteurBdd.open();
        visiteurBdd.close();
        visiteurBdd.open();
        Integer.parseInt(visiteurBdd.getcheckvoir());
        Integer.parseInt(visiteurBdd.getchecktchatpv());
        Integer.parseInt(visiteurBdd.getchecktchatok());
        visiteurBdd.counteurtotal();
        visiteurBdd.close();


        /*if pour la couleur du scroll*/
        visiteurBdd.open();
        String colorscroll = visiteurBdd.getcolor();
        visiteurBdd.close();
        // The gradient drawable is the fallback; a numeric stored value replaces it through
        // parseInt, and a non-numeric one leaves the fallback in place.
        int color = R.drawable.gradient;
        try {
            color = Integer.parseInt(colorscroll);
        } catch (final NumberFormatException e) {
        }
        // A stored "0" parses to 0 but fails this test, so the gradient is used instead of
        // resource id 0.
        if (colorscroll.toString() != null && !colorscroll.equals("0") && colorscroll.toString() != "" && !colorscroll.isEmpty()) {
            scrol.setBackgroundResource(color);

        } else {
            scrol.setBackgroundResource(R.drawable.gradient);
        }
        /*---------------------------récupération avec l'intent de l'id de la race----------------------*/
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras become fields so the click listener below can send them on to
            // Ajoutpoisson.
            IDRACE = intent.getStringExtra("idrace").toString();
            NOMRACE = intent.getStringExtra("nomrace").toString();


            menurace.setText(NOMRACE);
        }
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p1) {

                Intent intent = new Intent(Affichelespoissons.this, Ajoutpoisson.class);
                intent.putExtra("idrace", IDRACE);
                intent.putExtra("nomrace", NOMRACE);

                startActivity(intent);
                finish();
            }
        });
        visiteurBdd.open();
        // IDRACE must hold an integer string here, since the database queries take an int race id.
        int idrace = Integer.parseInt(IDRACE);
        int countfish3 = visiteurBdd.countfish3(idrace);
        // The connection is closed in both branches; when the count is zero the adapter is never
        // set and the list stays empty.
        if (countfish3 > 0) {

            ArrayList<Tpoisson> allpoissonsparrace = visiteurBdd.getallpoissonsparrace(idrace);
            visiteurBdd.close();
            for (Tpoisson poissons : allpoissonsparrace) {
                // Each result is copied field by field into a new Tpoisson before it is added to
                // the list the adapter shows.
                Tpoisson affallpoissonsparrace = new Tpoisson(poissons.getId(), poissons.getnompoisson(), poissons.gettaille(), poissons.getpoids(), poissons.getdate(), poissons.getheure(), poissons.getlatitude(), poissons.getlongitude(), poissons.getmethode(), poissons.getunixdate(), poissons.getpubli());
                listOfComplexObjects.add(affallpoissonsparrace);

            }
            Moncustomadapterap myadapter = new Moncustomadapterap(Affichelespoissons.this, listOfComplexObjects);
            list.setAdapter(myadapter);
        } else {
            visiteurBdd.close();
        }


    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this activity instead of returning to the previous
        // screen.
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
