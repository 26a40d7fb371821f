/*
 * Checks the tools menu of Outils: each of its nine rows starts one target and then finishes
 * Outils. The first row opens Modifracepoissons with no idrace extra when the stored menu setting
 * is 0. Each tap gets a newly built Outils, since the tap ends the activity.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tools menu opens every tool and leaves Outils. */
@RunWith(RobolectricTestRunner.class)
public class OutilsTest {

    @Test
    public void chaqueOutilOuvreSonEcran() {
        Class<?>[] ecrans = {Modifracepoissons2.class, Publipoissons.class, Voirpoissons.class, Tchat.class,
                Graph.class, Classement.class, Map2.class, Notice3.class};
        // The bound is inclusive: ecrans holds 8 classes, so i runs 0 to 8, and i == 8 reaches the
        // ninth adapter row, which the else branch checks as a store search.
        for (int i = 0; i <= ecrans.length; i++) {
            // A new Outils is built for every row, because each tap finishes the activity, as the
            // assertion at the end of the loop checks.
            Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
            ListView list = outils.findViewById(R.id.list);
            ListAdapter adapter = list.getAdapter();
            assertEquals(9, adapter.getCount());
            adapter.getView(i, null, list).performClick();
            Intent next = shadowOf(outils).getNextStartedActivity();
            if (i < ecrans.length) {
                assertEquals(ecrans[i].getName(), next.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                // The expected query is the URI-encoded app name string, so the comparison holds
                // whatever characters that string contains.
                assertEquals("market://search?q=" + android.net.Uri.encode(outils.getString(R.string.fishingutilty)),
                        next.getDataString());
            }
            assertTrue(outils.isFinishing());
        }
    }

    @Test
    public void creerEspeceSansIdraceSelonLeMenu() {
        // the photo menu is the default of a new install; the icon menu opens Modifracepoissons
        TpoissonBDD bdd = new TpoissonBDD(org.robolectric.RuntimeEnvironment.getApplication());
        bdd.open();
        // The setting is written and the database closed before Outils is built, so the stored
        // value is in place when the screen and its first row read it.
        bdd.updatemenu(0);
        bdd.close();
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView list = outils.findViewById(R.id.list);
        list.getAdapter().getView(0, null, list).performClick();
        Intent next = shadowOf(outils).getNextStartedActivity();
        assertEquals(Modifracepoissons.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("idrace"));
    }
}
