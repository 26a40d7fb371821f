/*
 * Covers creating, renaming and photographing species. menu stores the mode in TpoissonBDD, and
 * the mode decides whether the editor opened from tools row 0 or from a home row's modif button is
 * Modifracepoissons or Modifracepoissons2. Saving returns to MainActivity, whose rows are found by
 * name with Parcours.ligne; the idrace text on a row links it back to the database. Checks cover
 * the chosen icon, that a rename keeps the species' catches and quick counts, that a picked photo
 * is scaled and rotated before it is stored and shown, and that a blank name is refused.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Creating and editing a species, through the tools menu and the home list. */
@RunWith(RobolectricTestRunner.class)
public class ModifracepoissonsTest {

    /**
     * Each caller closes the database it gets back.
     */
    private static TpoissonBDD bdd() {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        return bdd;
    }

    /** 0 = icon menu (Modifracepoissons), 1 = photo menu (Modifracepoissons2, a new install's). */
    private static void menu(int mode) {
        TpoissonBDD bdd = bdd();
        bdd.updatemenu(mode);
        bdd.close();
    }

    private static <T extends Activity> T outilsLigne0(Class<T> ecran) {
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView list = outils.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        // Row 0 of the tools list opens the species editor; which class that is depends on the
        // stored menu mode.
        return Parcours.suivant(outils, ecran);
    }

    private static int idrace(View row) {
        // The row's idrace text holds the species id, the key that the database queries and the
        // photo path use.
        return Integer.parseInt(((TextView) row.findViewById(R.id.idrace)).getText().toString());
    }

    @Test
    public void creeUneEspeceDepuisLesOutils() {
        menu(0);
        Modifracepoissons ecran = outilsLigne0(Modifracepoissons.class);
        ((EditText) ecran.findViewById(R.id.nompoisson)).setText("Truite");
        ((LinearLayout) ecran.findViewById(R.id.images)).getChildAt(4).performClick();
        // The fifth icon in images is chosen before saving, so countraceidimage reads p5 for the
        // new species.
        ecran.findViewById(R.id.sauvegarder).performClick();

        MainActivity main = Parcours.suivant(ecran, MainActivity.class);
        View row = Parcours.ligne(main.findViewById(R.id.list), "Truite");
        TpoissonBDD bdd = bdd();
        assertEquals("p5", bdd.countraceidimage(idrace(row)));
        bdd.close();
    }

    @Test
    public void renommerGardeSesPrisesEtSesComptagesRapides() {
        menu(0);
        TpoissonBDD bdd = bdd();
        int brochet = 0;
        for (Trace t : bdd.getallpoissons3p()) {
            // Finds Brochet by name rather than by position; brochet stays 0 if no such species
            // exists.
            if (t.getnompoisson().equals("Brochet")) brochet = t.getId();
        }
        for (int i = 0; i < 2; i++) {
            bdd.insertpoisson(new Tpoisson(0, brochet, "60.0", "3.0", "01/05/2024", "08h00min", "47.0", "-1.0", "leurre", "2024-05-01", 0));
        }
        // Three quick counts for Brochet on top of its two catches.
        bdd.insertpoissons("Brochet", 3);
        bdd.close();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Parcours.ligne(main.findViewById(R.id.list), "Brochet").findViewById(R.id.modif).performClick();
        Modifracepoissons ecran = Parcours.suivant(main, Modifracepoissons.class);
        EditText nom = ecran.findViewById(R.id.nompoisson);
        assertEquals("Brochet", nom.getText().toString());
        nom.setText("Grand brochet");
        ecran.findViewById(R.id.sauvegarder).performClick();

        main = Parcours.suivant(ecran, MainActivity.class);
        View row = Parcours.ligne(main.findViewById(R.id.list), "Grand brochet");
        // Renaming keeps the id-linked data: 2 catches on the row, 3 quick counts in pr, and 5
        // together in the poissons summary under the new name.
        assertEquals("2", ((TextView) row.findViewById(R.id.nombre)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.pr)).getText().toString());
        assertEquals("Grand brochet 5  ", ((TextView) main.findViewById(R.id.poissons)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoDuMenuPhotoMontreeSurSaLigne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage read permission is granted first, and the gallery tap is then expected to start
        // ACTION_PICK.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No menu call here, so the default mode applies and modif opens Modifracepoissons2.
        Parcours.ligne(main.findViewById(R.id.list), "Perche").findViewById(R.id.modif).performClick();
        Modifracepoissons2 ecran = Parcours.suivant(main, Modifracepoissons2.class);
        ecran.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ecran).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(ecran).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Parcours.photo(1600, 1200, Color.RED, ExifInterface.ORIENTATION_ROTATE_90)));
        ecran.findViewById(R.id.sauvegarder).performClick();

        main = Parcours.suivant(ecran, MainActivity.class);
        View row = Parcours.ligne(main.findViewById(R.id.list), "Perche");
        File file = Fonction.recupfmenu(app, idrace(row));
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(file), null, o);
        // 1600x1200 reduced to 800x600, then turned upright
        assertEquals(600, o.outWidth);
        assertEquals(800, o.outHeight);
        // The displayed bitmap is 300x400, half the stored 600x800 in each direction and still
        // upright.
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imagep)).getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(400, shown.getHeight());
        // The centre pixel must still be strongly red, so the content survived scaling and
        // rotation.
        int pixel = shown.getPixel(150, 200);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
    }

    @Test
    public void nomVideRefuse() {
        Modifracepoissons2 ecran = outilsLigne0(Modifracepoissons2.class);
        ((EditText) ecran.findViewById(R.id.nompoisson)).setText("  ");
        // A name made only of spaces counts as empty.
        ecran.findViewById(R.id.sauvegarder).performClick();

        assertFalse(ecran.isFinishing());
        assertNull(shadowOf(ecran).getNextStartedActivity());
        assertEquals(ecran.getString(R.string.especenomvide), ShadowToast.getTextOfLatestToast());
        TpoissonBDD bdd = bdd();
        // Still 7 species, so nothing was saved.
        assertEquals(7, bdd.countrace());
        bdd.close();
    }
}
