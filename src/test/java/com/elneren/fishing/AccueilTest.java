/*
 * Seeds the database or the default shared preferences, then builds MainActivity under Robolectric
 * and checks the home screen it shows. The first test checks the totals and the per-species line,
 * deletes a species from its row and checks that the figures drop. The second test checks that the
 * command panel's shown or hidden state is stored under "menu" and read back by the next home
 * screen, and which screen each button starts. The third test sets the menu mode in the database
 * and checks which counting screen the first list row opens.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home: totals, the command panel, its buttons, deleting a species, the menu mode. */
@RunWith(RobolectricTestRunner.class)
public class AccueilTest {

    private static String texte(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so every call builds a fresh
     * home screen that reads the current database and preferences.
     */
    private static MainActivity accueil() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void totauxPuisSuppressionDUneEspeceAvecSesPrisesEtComptages() {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // Both ids stay 0 if the species list has no row with that name.
        int brochet = 0, perche = 0;
        for (Trace t : bdd.getallpoissons3p()) {
            if (t.getnompoisson().equals("Brochet")) brochet = t.getId();
            if (t.getnompoisson().equals("Perche")) perche = t.getId();
        }
        // Three detailed catches (two Brochet, one Perche), plus 3 Brochet and 2 Sandre recorded
        // through insertpoissons, give the totals below: 5 counted, 3 detailed, 8 in all, and
        // Brochet 2 + 3 = 5.
        for (int race : new int[]{brochet, brochet, perche}) {
            bdd.insertpoisson(new Tpoisson(0, race, "50.0", "2.0", "02/06/2024", "09h15min", "47.1", "-1.5", "leurre", "2024-06-02", 0));
        }
        bdd.insertpoissons("Brochet", 3);
        bdd.insertpoissons("Sandre", 2);
        bdd.close();

        MainActivity main = accueil();
        assertEquals("5", texte(main, R.id.pr));
        assertEquals("3", texte(main, R.id.pn));
        assertEquals("8", texte(main, R.id.menu2));
        assertEquals("Brochet 5  Perche 1  Sandre 2  ", texte(main, R.id.poissons));

        // Once the deletion is confirmed, the figures are read from the activity that
        // Parcours.suivant returns, not from the first MainActivity.
        Parcours.ligne(main.findViewById(R.id.list), "Brochet").findViewById(R.id.supprime).performClick();
        TestSupport.oui();

        main = Parcours.suivant(main, MainActivity.class);
        // With Brochet gone, only the 2 counted Sandre, the 1 Perche catch and 2 + 1 = 3 in all
        // remain.
        assertEquals("2", texte(main, R.id.pr));
        assertEquals("1", texte(main, R.id.pn));
        assertEquals("3", texte(main, R.id.menu2));
        assertEquals("Perche 1  Sandre 2  ", texte(main, R.id.poissons));
        assertEquals(7, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void panneauMemoriseEtBoutons() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MainActivity main = accueil();
        View panneau = main.findViewById(R.id.layoutdisparait);
        assertEquals(View.VISIBLE, panneau.getVisibility());
        // Hiding the panel writes "0" under "menu", and the next accueil() call starts with the
        // panel hidden.
        main.findViewById(R.id.layoutcommande).performClick();
        assertEquals(View.GONE, panneau.getVisibility());
        assertEquals("0", prefs.getString("menu", null));

        main = accueil();
        assertEquals(View.GONE, main.findViewById(R.id.layoutdisparait).getVisibility());
        // The configuration button also finishes the home screen, so that test asserts isFinishing
        // as well as the started screen.
        main.findViewById(R.id.configuration).performClick();
        assertEquals(Config.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        main = accueil();
        main.findViewById(R.id.outilss).performClick();
        assertEquals(Outils.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = accueil();
        // The fab writes "1" under "menu" as well as starting Outils, so the next home screen
        // shows the panel again.
        main.findViewById(R.id.fab).performClick();
        assertEquals(Outils.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", prefs.getString("menu", null));
        assertEquals(View.VISIBLE, accueil().findViewById(R.id.layoutdisparait).getVisibility());
    }

    @Test
    public void modeDuMenuChoisitLaListeTexteOuPhoto() {
        // a new install is in photo mode: row 0 opens Poissonrapide2; text mode opens Poissonrapide
        Class<?>[] compteurs = {Poissonrapide2.class, Poissonrapide.class};
        // Mode 1 maps to compteurs[0], which is Poissonrapide2, and mode 0 maps to compteurs[1],
        // which is Poissonrapide. Each pass rebuilds the home screen after updatemenu, so the new
        // mode is read.
        for (int mode = 1; mode >= 0; mode--) {
            TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
            bdd.open();
            bdd.updatemenu(mode);
            bdd.close();
            MainActivity main = accueil();
            ListView list = main.findViewById(R.id.list);
            list.getAdapter().getView(0, null, list).performClick();
            assertEquals(compteurs[1 - mode].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
