/*
 * Checks the home list after one catch is added for the species at index 1 of getallpoissons3p:
 * eight rows, the last seven showing the seeded species with their counts. It also checks that an
 * interrupted permission result leaves home open.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeListsTheSevenSeededSpeciesWithTheirCatchCounts() {
        TpoissonBDD db = new TpoissonBDD(RuntimeEnvironment.getApplication());
        db.open();
        // Index 1 is the species named Brochet, as the expected string confirms: it is the only
        // one showing 1.
        int brochet = db.getallpoissons3p().get(1).getId();
        db.insertpoisson(new Tpoisson(0, brochet, "42.0", "2.5", "01/06/2026", "07h45min", "0", "0", "", "2026-06-01", 0));
        db.close();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.list);

        // Eight rows: row 0 plus the seven seeded species.
        assertEquals(8, list.getAdapter().getCount());
        StringBuilder rows = new StringBuilder();
        // Starts at 1; rows 1 to 7 are joined as title=count so one assertion checks names, order
        // and counts.
        for (int i = 1; i < 8; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(R.id.titre)).getText()).append('=')
                .append(((TextView) row.findViewById(R.id.nombre)).getText()).append(' ');
        }
        assertEquals("Black-bass=0 Brochet=1 Carpe commune=0 Carpe miroir=0 Perche=0 Sandre=0 Silure=0 ",
                rows.toString());
    }

    @Test
    public void uneDemandeDePermissionInterrompueEstIgnoree() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empty arrays, as from a request interrupted before any answer; request code 2 must be
        // ignored.
        home.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(home.isFinishing());
    }
}
