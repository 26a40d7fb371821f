package com.elneren.fishing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo-menu version of Modifracepoissons: name plus a photo from the camera or the gallery,
 * written on save to menutemp/<raceId>.jpg (Fonction.recupfmenu), which Moncustomadapterimage and
 * Moncustomadapterrapide2 show. Edit with the "idrace" extra, create without it.
 */
public class Modifracepoissons2 extends Activity {

    String IDRACE;
    EditText nompoisson;
    ImageView imagep;
    TextView camera;
    TextView gallery;
    TextView sauvegarder;
    /**
     * Output file of the camera, read back in onActivityResult.
     */
    File phototemp;
    /**
     * Photo chosen on this screen, already reduced and turned upright; null keeps the old one.
     */
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modifracepoissons2);
        nompoisson = findViewById(R.id.nompoisson);
        imagep = findViewById(R.id.imagep);
        camera = findViewById(R.id.camera);
        gallery = findViewById(R.id.gallery);
        sauvegarder = findViewById(R.id.sauvegarder);
        Fonction.creerdossier(this);
        phototemp = Fonction.recupfmenu2(this, "temp");

        // Sans "idrace" (menu outils) on crée une espèce, sinon on charge celle à modifier
        IDRACE = getIntent().getStringExtra("idrace");
        if (IDRACE != null) {
            TpoissonBDD bdd = new TpoissonBDD(this);
            bdd.open();
            nompoisson.setText(bdd.countraceidnom(Integer.parseInt(IDRACE)));
            bdd.close();
            File file = Fonction.recupfmenu(this, Integer.parseInt(IDRACE));
            if (file.exists()) {
                imagep.setImageBitmap(Affichelepoisson.decodeFile(file, 180, 180));
            }
        }

        camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(Modifracepoissons2.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Modifracepoissons2.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    // l'appareil photo écrit dans phototemp au travers du FileProvider
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri uri = FileProvider.getUriForFile(Modifracepoissons2.this, "com.elneren.fishing.provider", phototemp);
                    for (ResolveInfo resolveInfo : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                        grantUriPermission(resolveInfo.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, 1888);
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(Modifracepoissons2.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Modifracepoissons2.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 100);
                }
            }
        });

        sauvegarder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String nom = nompoisson.getText().toString().trim();
                // un nom vide n'est pas enregistré
                if (nom.isEmpty()) {
                    Toast.makeText(Modifracepoissons2.this, getString(R.string.especenomvide), Toast.LENGTH_LONG).show();
                    return;
                }
                // new TpoissonBDD(this) prendrait ici le constructeur OnClickListener, sans base
                TpoissonBDD bdd = new TpoissonBDD(Modifracepoissons2.this);
                bdd.open();
                int id;
                if (IDRACE == null) {
                    // image (NOT NULL) sert encore au menu icônes et à la carte : p1 par défaut
                    id = (int) bdd.insertrace(nom, "p1");
                } else {
                    id = Integer.parseInt(IDRACE);
                    Modifracepoissons.renomme(bdd, id, nom);
                    bdd.updaterace2(nom, id);
                }
                bdd.close();
                if (photo != null) {
                    try {
                        FileOutputStream out = new FileOutputStream(Fonction.recupfmenu(Modifracepoissons2.this, id));
                        photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                retour();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = phototemp;
        if (resultCode == RESULT_OK && requestCode == 100) {
            // chemin de l'image choisie, par la colonne DATA comme dans Affichelepoisson
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            cursor.moveToFirst();
            file = new File(cursor.getString(cursor.getColumnIndex(projection[0])));
            cursor.close();
        } else if (resultCode != RESULT_OK || requestCode != 1888) {
            return;
        }
        // photo réduite (les lignes la lisent en 180x180) puis redressée selon son EXIF
        try {
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            photo = Fonction.rotateBitmap(Affichelepoisson.decodeFile(file, 360, 360), orientation);
            imagep.setImageBitmap(photo);
        } catch (IOException e) {
            e.printStackTrace();
        }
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
