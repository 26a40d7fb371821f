/*
 * Exercises the quick catch counters. Home row 0 opens Poissonrapide or Poissonrapide2, depending
 * on the menu mode stored with updatemenu. Each species row there has a hidden counter with plus,
 * minus, add and remove buttons. compterDepuisLAccueil runs one fixed sequence of counts, goes
 * back and returns the restarted home screen, whose totals the test then checks. A separate test
 * binds every photo-menu row twenty times and checks that the process's open file descriptors
 * barely grow.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick counters from home row 0, in the text menu (Poissonrapide) and the photo menu (Poissonrapide2). */
@RunWith(RobolectricTestRunner.class)
public class ComptageRapideTest {

    /** Opens the counter row of espece, types nombre and taps the button; returns the counter shown. */
    private static String compter(ListView list, String espece, String nombre, int bouton) {
        // Rows are matched by the species name they display, each built afresh with no
        // convertView.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (espece.equals(((TextView) row.findViewById(R.id.nompoisson)).getText().toString())) {
                // The visible toggle opens the row's counter controls before a number is typed.
                row.findViewById(R.id.visible).performClick();
                ((EditText) row.findViewById(R.id.nombre)).setText(nombre);
                row.findViewById(bouton).performClick();
                return ((TextView) row.findViewById(R.id.conteur)).getText().toString();
            }
        }
        // Naming the species in the failure makes a missing or renamed row plain.
        throw new AssertionError("no row " + espece);
    }

    private static MainActivity compterDepuisLAccueil(int menu, String espece, Class<? extends Activity> ecran) {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // Mode 0 pairs with Poissonrapide and mode 1 with Poissonrapide2 in the calls below.
        bdd.updatemenu(menu);
        bdd.close();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView home = main.findViewById(R.id.list);
        home.getAdapter().getView(0, null, home).performClick();
        Activity comptage = Parcours.suivant(main, ecran);
        ListView list = comptage.findViewById(R.id.list);
        // Traced: 0 + 3 = 3, then 3 + 2 = 5; removing 6 from 5 leaves 5, so a removal larger than
        // the count is refused; then 5 − 4 = 1.
        assertEquals("3", compter(list, espece, "3", R.id.ajout));
        assertEquals("5", compter(list, espece, "2", R.id.ajout));
        assertEquals("5", compter(list, espece, "6", R.id.retire));
        assertEquals("1", compter(list, espece, "4", R.id.retire));
        for (int bouton : new int[] {R.id.plus, R.id.moins, R.id.ajout, R.id.retire}) {
            // With an empty field each of the four buttons must leave the counter at 1.
            assertEquals("1", compter(list, espece, "", bouton));   // emptied field
        }
        comptage.onBackPressed();
        // Back returns to MainActivity; following the restart gives a home screen built after the
        // counts changed.
        return Parcours.suivant(comptage, MainActivity.class);
    }

    @Test
    public void leMenuPhotoNeGardePasSesImagesOuvertes() throws Exception {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        bdd.updatemenu(1);
        bdd.close();
        Poissonrapide2 ecran = Robolectric.buildActivity(Poissonrapide2.class).setup().get();
        ListView list = ecran.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // An empty file at each row's photo path gives getView an image file to open.
            File image = Fonction.recupfmenu2(ecran, "" + ((Tpoissonrapide2) list.getAdapter().getItem(i)).getid());
            image.getParentFile().mkdirs();
            image.createNewFile();
        }
        // /proc/self/fd lists this process's open descriptors; fewer than 10 new ones after 20
        // passes over every row means the row images are not kept open.
        int avant = new File("/proc/self/fd").list().length;
        for (int n = 0; n < 20; n++) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                list.getAdapter().getView(i, null, list);
            }
        }
        assertTrue(new File("/proc/self/fd").list().length - avant < 10);
    }

    @Test
    public void ajouterEtRetirerDansLesDeuxMenus() {
        // Seeds catches with CarteTest's helper before counting.
        CarteTest.prises();
        compterDepuisLAccueil(0, "Brochet", Poissonrapide.class);
        MainActivity main = compterDepuisLAccueil(1, "Sandre", Poissonrapide2.class);
        // pr reads 2: the Brochet and Sandre counters were each left at 1.
        assertEquals("2", ((TextView) main.findViewById(R.id.pr)).getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.menu2)).getText().toString());
        ListView home = main.findViewById(R.id.list);
        // Home row 0 shows the same quick-count total of 2.
        assertEquals("2", ((TextView) home.getAdapter().getView(0, null, home).findViewById(R.id.nombre)).getText().toString());
    }
}
