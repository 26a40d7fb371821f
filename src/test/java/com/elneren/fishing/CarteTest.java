/*
 * Seeds catches with places, opens Map for one catch or Map2 for all of them, and checks the
 * markers. The fake drag in glisser calls the marker drag listener that the screen set on the map,
 * and lieu reads the place back from the database to show what the drag saved. Map2 leaves out the
 * catch whose latitude is 0.0, and a drag on either map changes only the dragged catch.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A catch's place on the map (Map) and all the places (Map2): markers, info window, drag. */
@RunWith(RobolectricTestRunner.class)
public class CarteTest {

    /** Two catches of two species with a place, and one without (latitude 0.0); returns their ids. */
    static long[] prises() {
        // Species ids are matched by name in getallpoissons3p. The third catch has 0.0 for both
        // coordinates, which makes it the one without a place.
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        int brochet = 0, sandre = 0;
        for (Trace t : bdd.getallpoissons3p()) {
            if (t.getnompoisson().equals("Brochet")) brochet = t.getId();
            if (t.getnompoisson().equals("Sandre")) sandre = t.getId();
        }
        long[] ids = {
            bdd.insertpoisson(new Tpoisson(0, brochet, "62.0", "2.5", "01/06/2026", "07h45min", "48.39", "-4.48", "cuiller", "2026-06-01", 0)),
            bdd.insertpoisson(new Tpoisson(0, sandre, "55.0", "1.8", "02/06/2026", "21h10min", "47.21", "-1.55", "leurre", "2026-06-02", 0)),
            bdd.insertpoisson(new Tpoisson(0, sandre, "40.0", "0.9", "03/06/2026", "06h00min", "0.0", "0.0", "vif", "2026-06-03", 0))};
        bdd.close();
        return ids;
    }

    /**
     * Returns the stored latitude and longitude joined by a comma, for example "48.4,-4.5" after
     * the first test's drag.
     */
    static String lieu(long id) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        Tpoisson p = bdd.getpoisson((int) id);
        bdd.close();
        return p.getlatitude() + "," + p.getlongitude();
    }

    static GoogleMap carte(AppCompatActivity ecran) {
        // Reads the GoogleMap held by the fragment in R.id.map of the given screen.
        return ((SupportMapFragment) ecran.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static void glisser(GoogleMap map, Marker marker, double lat, double lng) {
        // A drag is replayed as the listener would see it: start, then a position change, then
        // end. The place is saved on end, after the new position has been set.
        map.getOnMarkerDragListener().onMarkerDragStart(marker);
        marker.setPosition(new LatLng(lat, lng));
        map.getOnMarkerDragListener().onMarkerDragEnd(marker);
    }

    @Test
    public void glisserLeMarqueurDUnePriseEnregistreSonLieu() {
        // The Brochet list holds one catch, so row 0 is ids[0]. Its map shows a single marker at
        // 48.39, titled with the species name.
        long[] ids = prises();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Parcours.ligne(main.findViewById(R.id.list), "Brochet").performClick();
        Affichelespoissons liste = Parcours.suivant(main, Affichelespoissons.class);
        ListView list = liste.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        Affichelepoisson prise = Parcours.suivant(liste, Affichelepoisson.class);
        prise.findViewById(R.id.change1).performClick();
        Map ecran = Parcours.suivant(prise, Map.class);

        GoogleMap map = carte(ecran);
        assertEquals(1, map.getMarkers().size());
        Marker marker = map.getMarkers().get(0);
        assertEquals(48.39, marker.getPosition().latitude, 1e-4);
        assertEquals("Brochet", marker.getTitle());
        glisser(map, marker, 48.4, -4.5);
        // Only the dragged catch changes; the Sandre catch keeps its place.
        assertEquals("48.4,-4.5", lieu(ids[0]));
        assertEquals("47.21,-1.55", lieu(ids[1]));
    }

    @Test
    public void especeSansIconeConnueMarqueeAvecLIconeParDefaut() {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // The new species has an empty image string. On its catch's map, Data_img is set to the
        // text of R.drawable.p1.
        int esturgeon = (int) bdd.insertrace("Esturgeon", "");
        bdd.insertpoisson(new Tpoisson(0, esturgeon, "120.0", "15.0", "05/06/2026", "22h00min", "45.76", "4.83", "vif", "2026-06-05", 0));
        bdd.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Parcours.ligne(main.findViewById(R.id.list), "Esturgeon").performClick();
        Affichelespoissons liste = Parcours.suivant(main, Affichelespoissons.class);
        ListView list = liste.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        Affichelepoisson prise = Parcours.suivant(liste, Affichelepoisson.class);
        prise.findViewById(R.id.change1).performClick();
        Map ecran = Parcours.suivant(prise, Map.class);
        assertEquals(String.valueOf(R.drawable.p1), ecran.Data_img);
    }

    @Test
    public void carteDeToutesLesPrisesAvecUnLieu() {
        long[] ids = prises();
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView list = outils.findViewById(R.id.list);
        // Row 6 of the Outils list opens Map2.
        list.getAdapter().getView(6, null, list).performClick();
        Map2 ecran = Parcours.suivant(outils, Map2.class);

        GoogleMap map = carte(ecran);
        // There are two markers for three catches, because the catch at 0.0 gets none. Here the
        // first marker is the Sandre catch with a place, titled with its id rather than a species
        // name.
        assertEquals(2, map.getMarkers().size());
        Marker sandre = map.getMarkers().get(0);
        assertEquals("" + ids[1], sandre.getTitle());
        // The info window turns the marker into the species name as its title and a snippet that
        // holds the method.
        View info = map.getInfoWindowAdapter().getInfoContents(sandre);
        assertEquals("Sandre", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.snippet)).getText().toString().contains("leurre"));
        glisser(map, sandre, 47.3, -1.6);
        // The drag saves the place for ids[1], and the Brochet catch keeps its own.
        assertEquals("47.3,-1.6", lieu(ids[1]));
        assertEquals("48.39,-4.48", lieu(ids[0]));
    }
}
