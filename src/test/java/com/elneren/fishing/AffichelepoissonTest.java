/*
 * Seeds two Brochet catches and one Perche catch, gives the first Brochet catch a solid-red photo
 * and thumbnail, and then reaches Affichelepoisson the way a user does: home, then the Brochet
 * row, then the row whose size matches. From there the tests check the fields shown, sharing, the
 * validation of edited fields, deletion together with the photo files, the full-screen photo, and
 * replacing the photo from the gallery or the camera. Pixel colours are compared against a
 * threshold of 200 rather than exact values, because the test images pass through JPEG
 * compression.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** One catch: shown, edited, deleted, shared, its photo replaced and opened full screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AffichelepoissonTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Ids of the two Brochet catches that deuxPrises inserts. The tests use them to locate each
     * catch's photo and thumbnail files through Fonction.
     */
    private int premiere;
    private int seconde;

    /** Two Brochet catches and one Perche catch; the first Brochet catch has a red photo and its thumb. */
    @Before
    public void deuxPrises() throws Exception {
        // Species ids are looked up by name, so these stay 0 if the species list has no such name.
        TpoissonBDD bdd = new TpoissonBDD(app);
        bdd.open();
        int brochet = 0, perche = 0;
        for (Trace t : bdd.getallpoissons3p()) {
            if (t.getnompoisson().equals("Brochet")) brochet = t.getId();
            if (t.getnompoisson().equals("Perche")) perche = t.getId();
        }
        // insertpoisson returns a long, and it is narrowed to int because Fonction.recupf1 and
        // recupf1t take the catch's id as an int.
        premiere = (int) bdd.insertpoisson(new Tpoisson(0, brochet, "61.5", "2.4", "03/06/2024", "07h45min", "47.2", "-1.6", "leurre", "2024-06-03", 0));
        seconde = (int) bdd.insertpoisson(new Tpoisson(0, brochet, "48.0", "1.1", "04/06/2024", "18h10min", "47.3", "-1.7", "vif", "2024-06-04", 0));
        bdd.insertpoisson(new Tpoisson(0, perche, "25.0", "0.3", "04/06/2024", "19h00min", "47.3", "-1.7", "ver", "2024-06-04", 0));
        bdd.close();
        // Fonction.creerdossier runs before the two files are written. Only the first catch gets a
        // photo (800×600) and a thumbnail (220×160), both solid red; the second catch starts with
        // none.
        Fonction.creerdossier(app);
        jpeg(Fonction.recupf1(app, premiere), 800, 600, Color.RED);
        jpeg(Fonction.recupf1t(app, premiere), 220, 160, Color.RED);
    }

    private static void jpeg(File file, int width, int height, int color) throws Exception {
        try (OutputStream out = new FileOutputStream(file)) {
            jpeg(out, width, height, color);
        }
    }

    /**
     * One flat colour at quality 90, so any pixel decodes close to that colour and a check of one
     * channel above 200 holds despite JPEG loss.
     */
    private static void jpeg(OutputStream out, int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    }

    /**
     * Decodes the whole file, so width and height are those of the stored image; the result is
     * null if the file is not a readable image.
     */
    private static Bitmap lue(File file) throws Exception {
        try (InputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Reads through the content resolver, which is how the shared stream and the camera's output
     * Uri are reached.
     */
    private Bitmap lue(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static String texte(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Casts the ImageView's drawable to BitmapDrawable; a view holding any other drawable throws
     * ClassCastException.
     */
    private static Bitmap montree(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Home → Brochet → the row of the catch with that size. */
    private static Affichelepoisson ouvrir(String taille) {
        // Asserts that the Brochet list has exactly the two seeded rows, then clicks each row
        // whose size text equals taille.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Parcours.ligne(main.findViewById(R.id.list), "Brochet").performClick();
        Affichelespoissons liste = Parcours.suivant(main, Affichelespoissons.class);
        ListView list = liste.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (taille.equals(champ(row, R.id.taille))) row.performClick();
        }
        return Parcours.suivant(liste, Affichelepoisson.class);
    }

    private static String champ(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void afficheeModifieeEtPartagee() throws Exception {
        Affichelepoisson prise = ouvrir("61.5");
        assertEquals("Brochet", texte(prise, R.id.menurace));
        // The expected string joins nine fields with single spaces: size, its unit, weight, its
        // unit, date, time, method, latitude and longitude.
        assertEquals("61.5 cm 2.4 kg 03/06/2024 07h45min leurre 47.2 -1.6",
                texte(prise, R.id.taille) + " " + texte(prise, R.id.taille2) + " " + texte(prise, R.id.poids) + " "
                + texte(prise, R.id.poids2) + " " + texte(prise, R.id.date) + " " + texte(prise, R.id.heure) + " "
                + texte(prise, R.id.methode) + " " + texte(prise, R.id.latitude) + " " + texte(prise, R.id.longitude));
        // The full photo is shown, not the thumbnail: it is 800 wide, and (400, 300) is the centre
        // of 800×600.
        Bitmap photo = montree(prise.findViewById(R.id.imagep));
        assertEquals(800, photo.getWidth());
        assertTrue(Color.red(photo.getPixel(400, 300)) > 200);

        // The share button starts a chooser that wraps ACTION_SEND. Its text holds the size, and
        // its stream decodes at 800 wide, so the full photo is sent.
        prise.findViewById(R.id.test).performClick();
        Intent chooser = shadowOf(prise).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent envoi = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envoi.getAction());
        assertTrue(envoi.getStringExtra(Intent.EXTRA_TEXT).contains("61.5 cm"));
        assertEquals(800, lue((Uri) envoi.getParcelableExtra(Intent.EXTRA_STREAM)).getWidth());
        // what the platform does with it for an app targeting API 24+ (a file:// Uri would throw here)
        StrictMode.enableDeathOnFileUriExposure();
        // migrateExtraStreamToClipData moves the stream into ClipData before prepareToLeaveProcess
        // checks it, as happens when the chooser is started.
        chooser.migrateExtraStreamToClipData(prise);
        chooser.prepareToLeaveProcess(prise);
        StrictMode.disableDeathOnFileUriExposure();

        // The edit form opens with the stored date. A date without leading zeros is refused with
        // erreur4, and a time without the "min" suffix is refused with erreur6. While a field is
        // refused, the screen stays open.
        prise.findViewById(R.id.edite1).performClick();
        assertEquals("03/06/2024", ((EditText) prise.findViewById(R.id.dateedit)).getText().toString());
        ((EditText) prise.findViewById(R.id.tailleedit)).setText("63.0");
        ((EditText) prise.findViewById(R.id.dateedit)).setText("3/6/2024");
        prise.findViewById(R.id.sauvegarder1).performClick();
        assertEquals(prise.getString(R.string.erreur4), ShadowToast.getTextOfLatestToast());
        ((EditText) prise.findViewById(R.id.dateedit)).setText("05/06/2024");
        ((EditText) prise.findViewById(R.id.heureedit)).setText("6h30");
        prise.findViewById(R.id.sauvegarder1).performClick();
        assertEquals(prise.getString(R.string.erreur6), ShadowToast.getTextOfLatestToast());
        assertFalse(prise.isFinishing());

        ((EditText) prise.findViewById(R.id.heureedit)).setText("06h30min");
        // Once every field is valid, saving starts a new Affichelepoisson, which shows the stored
        // values.
        prise.findViewById(R.id.sauvegarder1).performClick();
        prise = Parcours.suivant(prise, Affichelepoisson.class);
        assertEquals("63.0 05/06/2024 06h30min", texte(prise, R.id.taille) + " " + texte(prise, R.id.date) + " " + texte(prise, R.id.heure));
    }

    @Test
    public void supprimeeAvecSesPhotos() {
        // Deleting a catch also removes both of its files, and the list that follows keeps only
        // the other Brochet catch, the 48.0 one.
        Affichelepoisson prise = ouvrir("61.5");
        prise.findViewById(R.id.supprime1).performClick();
        TestSupport.oui();

        assertFalse(Fonction.recupf1(app, premiere).exists());
        assertFalse(Fonction.recupf1t(app, premiere).exists());
        Affichelespoissons liste = Parcours.suivant(prise, Affichelespoissons.class);
        ListView list = liste.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("48.0", champ(list.getAdapter().getView(0, null, list), R.id.taille));
    }

    @Test
    public void photoPleinEcranTourneAChaqueToucher() throws Exception {
        // On a device Photobig's folder and Fonction's are one (Android/data/<package>/images);
        // Robolectric keeps them apart, so the photo is put in Photobig's too.
        File dossier = new File(Environment.getExternalStorageDirectory(), "Android/data/com.elneren.fishing/images");
        dossier.mkdirs();
        jpeg(new File(dossier, premiere + ".jpg"), 800, 600, Color.RED);
        Affichelepoisson prise = ouvrir("61.5");
        prise.findViewById(R.id.imagep).performClick();
        Photobig grande = Parcours.suivant(prise, Photobig.class);
        ImageView vue = grande.findViewById(R.id.camerap);
        // The 800×600 photo is first shown as 600 wide, that is, turned a quarter. (300, 400) is
        // the centre of the turned 600×800 image.
        assertEquals(600, montree(vue).getWidth());
        assertTrue(Color.red(montree(vue).getPixel(300, 400)) > 200);
        // Each touch switches the shown width between 800 and 600.
        vue.performClick();
        assertEquals(800, montree(vue).getWidth());
        vue.performClick();
        assertEquals(600, montree(vue).getWidth());
    }

    @Test
    public void photoGardeeQuandLaGalerieNeLaDonnePas() throws Exception {
        // Each gallery answer is one that gives no usable file. Afterwards, the stored photo and
        // the one on screen are still the original 800-wide red image.
        TestSupport.grantAll();
        Affichelepoisson prise = ouvrir("61.5");
        prise.findViewById(R.id.gallery1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(prise).getNextStartedActivityForResult();
        for (Uri photo : AjoutpoissonTest.photosIntrouvables()) {
            shadowOf(prise).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        }
        assertEquals(800, lue(Fonction.recupf1(app, premiere)).getWidth());
        assertEquals(800, montree(prise.findViewById(R.id.imagep)).getWidth());
    }

    @Test
    public void photoRemplaceeDepuisLaGalerieEtLAppareil() throws Exception {
        TestSupport.grantAll();
        // The second catch starts without a photo, so both files checked below come only from
        // these picks.
        Affichelepoisson prise = ouvrir("48.0");
        prise.findViewById(R.id.gallery1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(prise).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery photo is 1600×1200 and tagged as rotated 90°. It is stored as 1200×1600,
        // with the rotation applied, and its thumbnail is 220 wide and blue at (110, 80).
        shadowOf(prise).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Parcours.photo(1600, 1200, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90)));
        Bitmap grande = lue(Fonction.recupf1(app, seconde));
        assertEquals(1200, grande.getWidth());
        assertEquals(1600, grande.getHeight());
        Bitmap vignette = lue(Fonction.recupf1t(app, seconde));
        assertEquals(220, vignette.getWidth());
        assertTrue(Color.blue(vignette.getPixel(110, 80)) > 200);

        prise.findViewById(R.id.camera1).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(prise).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes to the Uri in EXTRA_OUTPUT, so the test writes its image there and
        // returns a null data Intent.
        Uri sortie = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = app.getContentResolver().openOutputStream(sortie)) {
            jpeg(out, 2048, 1536, Color.GREEN);
        }
        shadowOf(prise).receiveResult(capture.intent, Activity.RESULT_OK, null);
        grande = lue(Fonction.recupf1(app, seconde));
        // The 2048×1536 green capture is stored halved, at 1024 wide. (512, 384) is its centre,
        // and the thumbnail and the shown photo are green too.
        assertEquals(1024, grande.getWidth());
        assertTrue(Color.green(grande.getPixel(512, 384)) > 200);
        assertTrue(Color.green(lue(Fonction.recupf1t(app, seconde)).getPixel(110, 80)) > 200);
        assertTrue(Color.green(montree(prise.findViewById(R.id.imagep)).getPixel(512, 384)) > 200);
    }
}
