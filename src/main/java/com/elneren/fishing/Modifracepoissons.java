package com.elneren.fishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits one species (name and icon) when the "idrace" extra is given (edit icon of a home-list
 * row), or creates one with insertrace when it is absent (tools entry 0). Save and Back both
 * start MainActivity, since the callers finish the screen they come from.
 */
public class Modifracepoissons extends Activity {

    /**
     * The species drawables seeded by MaBaseSQLite. The image column must name one of them, since
     * Map and the adapters resolve it with getIdentifier.
     */
    static final String[] IMAGES = {"p1", "p2", "p3", "p4", "p5", "p6", "p16"};
    String IDRACE;
    String IMAGE = "p1";
    EditText nompoisson;
    ImageView imagep;
    LinearLayout images;
    TextView sauvegarder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifracepoissons);
        nompoisson = findViewById(R.id.nompoisson);
        imagep = findViewById(R.id.imagep);
        images = findViewById(R.id.images);
        sauvegarder = findViewById(R.id.sauvegarder);

        // Sans "idrace" (menu outils) on crée une espèce, sinon on charge celle à modifier
        IDRACE = getIntent().getStringExtra("idrace");
        if (IDRACE != null) {
            TpoissonBDD bdd = new TpoissonBDD(this);
            bdd.open();
            nompoisson.setText(bdd.countraceidnom(Integer.parseInt(IDRACE)));
            IMAGE = bdd.countraceidimage(Integer.parseInt(IDRACE));
            bdd.close();
        }
        imagep.setImageResource(getResources().getIdentifier(IMAGE, "drawable", getPackageName()));

        // une icône par image d'espèce, un clic la choisit
        for (final String image : IMAGES) {
            ImageView icone = new ImageView(this);
            icone.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            icone.setImageResource(getResources().getIdentifier(image, "drawable", getPackageName()));
            icone.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    IMAGE = image;
                    imagep.setImageResource(getResources().getIdentifier(IMAGE, "drawable", getPackageName()));
                }
            });
            images.addView(icone);
        }

        sauvegarder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nom = nompoisson.getText().toString().trim();
                // un nom vide n'est pas enregistré
                if (nom.isEmpty()) {
                    Toast.makeText(Modifracepoissons.this, getString(R.string.especenomvide), Toast.LENGTH_LONG).show();
                    return;
                }
                // new TpoissonBDD(this) prendrait ici le constructeur OnClickListener, sans base
                TpoissonBDD bdd = new TpoissonBDD(Modifracepoissons.this);
                bdd.open();
                if (IDRACE == null) {
                    bdd.insertrace(nom, IMAGE);
                } else {
                    renomme(bdd, Integer.parseInt(IDRACE), nom);
                    bdd.updaterace(nom, IMAGE, Integer.parseInt(IDRACE));
                }
                bdd.close();
                retour();
            }
        });
    }

    /**
     * The quick counters of table_poissons2 are keyed by the species name (matched with LIKE, as
     * in TpoissonBDD), so they follow a rename. Call it on an open TpoissonBDD before the name
     * is updated, while countraceidnom still returns the old name.
     */
    static void renomme(TpoissonBDD bdd, int id, String nom) {
        bdd.getBDD().execSQL("UPDATE table_poissons2 SET nompoisson = ? WHERE nompoisson LIKE ?", new Object[]{nom, bdd.countraceidnom(id)});
    }

    private void retour() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onBackPressed() {
        retour();
    }
}
