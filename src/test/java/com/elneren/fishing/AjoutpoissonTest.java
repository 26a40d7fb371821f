/*
 * Reaches Ajoutpoisson from home through the Brochet row and its catch list, then records a catch
 * and reads it back from the database by the screen's IDRACE. One test sets the place through a
 * simulated GPS fix, sets weight and size through the number pickers, types a method and picks a
 * gallery photo. It then checks the stored fields, the two photo files and the list row. The other
 * tests cover a gallery answer that gives no file, and a GPS that is off. Location and storage
 * permissions are granted before each test.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recording a catch: the home list, the species' catches, then Ajoutpoisson. */
@RunWith(RobolectricTestRunner.class)
public class AjoutpoissonTest {

    Application app;
    LocationManager lm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granting these beforehand lets the location and gallery code run without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Home list → "Brochet" → its catches → menu2 (add a catch). */
    private Ajoutpoisson ouvrirAjout() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Parcours.ligne(main.findViewById(R.id.list), "Brochet").performClick();
        Affichelespoissons prises = Parcours.suivant(main, Affichelespoissons.class);
        prises.findViewById(R.id.menu2).performClick();
        return Parcours.suivant(prises, Ajoutpoisson.class);
    }

    /** Turns a picker to value as a user's scroll does (setValue alone notifies no listener). */
    private static void tourne(Activity activity, int id, int value) {
        // The old value is read before setValue, so the listener receives the real old and new
        // pair. A picker with no listener set throws NullPointerException on the next line.
        NumberPicker picker = activity.findViewById(id);
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sauverEnregistreLaPriseAvecLieuPoidsTaillePhoto() throws Exception {
        // GPS is turned on before the screen opens, and the fix is simulated after it. idle() runs
        // what the main looper has queued, so lat2 is updated before it is read.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Ajoutpoisson ajout = ouvrirAjout();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.25);
        fix.setLongitude(-1.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("47.25", ((TextView) ajout.findViewById(R.id.lat2)).getText().toString());

        // weight is the active tab at start: 002.5
        tourne(ajout, R.id.npId3, 2);
        // With weight active, npId3 = 2 and npId4 = 5 store "2.5".
        tourne(ajout, R.id.npId4, 5);
        ajout.findViewById(R.id.taillelayout).performClick();
        // After the size tab is chosen, the same three pickers are read as size: npId2 = 4, npId3
        // = 2 and npId4 = 0 store "42.0".
        tourne(ajout, R.id.npId2, 4);
        tourne(ajout, R.id.npId3, 2);
        tourne(ajout, R.id.npId4, 0);
        ajout.findViewById(R.id.methodelayout).performClick();
        ((EditText) ajout.findViewById(R.id.methodetext)).setText("Cuillère");
        ajout.findViewById(R.id.photolayout).performClick();
        ajout.findViewById(R.id.photogetgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ajout).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The last argument is an orientation of 1, so the photo needs no turning.
        shadowOf(ajout).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Parcours.photo(1600, 1200, Color.BLUE, 1)));
        ajout.findViewById(R.id.sauvegarder).performClick();

        Affichelespoissons prises = Parcours.suivant(ajout, Affichelespoissons.class);
        TpoissonBDD bdd = new TpoissonBDD(app);
        bdd.open();
        // IDRACE is the species id as a String, so it is parsed to an int before the catch list is
        // read.
        List<Tpoisson> liste = bdd.getallpoissonsparrace(Integer.parseInt(ajout.IDRACE));
        bdd.close();
        assertEquals(1, liste.size());
        Tpoisson prise = liste.get(0);
        assertEquals("2.5", prise.getpoids());
        assertEquals("42.0", prise.gettaille());
        assertEquals("47.25", prise.getlatitude());
        assertEquals("-1.5", prise.getlongitude());
        assertEquals("Cuillère", prise.getmethode());
        // The date is today's, in dd/MM/yyyy form, because the test sets no date.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), prise.getdate());
        assertTrue(Fonction.recupf1(app, prise.getId()).isFile());
        assertTrue(Fonction.recupf1t(app, prise.getId()).isFile());

        ListView list = prises.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // The catch list that opens after saving shows the same size and weight in its only row.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("42.0", ((TextView) row.findViewById(R.id.taille)).getText().toString());
        assertEquals("2.5", ((TextView) row.findViewById(R.id.poids)).getText().toString());
    }

    /** A gallery whose entries have no path (DATA is null), as some providers answer. */
    public static class SansChemin extends Parcours.Galerie {
        /**
         * Answers every query with one row whose only value is null, so the app gets an entry with
         * no file path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{null});
            return cursor;
        }
    }

    /** A gallery entry without a path, then one whose file is gone. */
    static Uri[] photosIntrouvables() {
        // Both providers are registered before either Uri is built. The second Uri names a file
        // that the gallery does not hold.
        Robolectric.setupContentProvider(SansChemin.class, "com.elneren.fishing.sanschemin");
        Robolectric.setupContentProvider(Parcours.Galerie.class, Parcours.GALERIE);
        return new Uri[]{Uri.parse("content://com.elneren.fishing.sanschemin/1"), Uri.parse("content://" + Parcours.GALERIE + "/absente.jpg")};
    }

    @Test
    public void photoIntrouvableLaPriseEstSauveeSansPhoto() {
        Ajoutpoisson ajout = ouvrirAjout();
        ajout.findViewById(R.id.photolayout).performClick();
        ajout.findViewById(R.id.photogetgallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ajout).getNextStartedActivityForResult();
        // Both answers are delivered in turn, and after them the save still stores the catch, only
        // without a photo file.
        for (Uri photo : photosIntrouvables()) {
            shadowOf(ajout).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        }
        ajout.findViewById(R.id.sauvegarder).performClick();
        TpoissonBDD bdd = new TpoissonBDD(app);
        bdd.open();
        Tpoisson prise = bdd.getallpoissonsparrace(Integer.parseInt(ajout.IDRACE)).get(0);
        bdd.close();
        assertFalse(Fonction.recupf1(app, prise.getId()).exists());
    }

    @Test
    public void gpsEteintMontreLaDemandeDActivation() {
        // With GPS off, opening the screen shows a dialog whose message mentions GPS, and touching
        // the place area starts the location settings screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Ajoutpoisson ajout = ouvrirAjout();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("GPS"));

        ajout.findViewById(R.id.geolayout).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(ajout).getNextStartedActivity().getAction());

        // saved without a fix, the catch has no place (0.0), which the maps leave out
        ajout.findViewById(R.id.sauvegarder).performClick();
        TpoissonBDD bdd = new TpoissonBDD(app);
        bdd.open();
        Tpoisson prise = bdd.getallpoissonsparrace(Integer.parseInt(ajout.IDRACE)).get(0);
        bdd.close();
        // With no fix, the place is stored as the strings "0.0".
        assertEquals("0.0", prise.getlatitude());
        assertEquals("0.0", prise.getlongitude());
    }
}
