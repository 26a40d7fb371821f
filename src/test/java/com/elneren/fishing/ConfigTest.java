/*
 * Drives the Config screen and follows its effects on other screens. Clicks on the units, menu
 * mode, background picker and two notification checkboxes are checked in TpoissonBDD. The home
 * list, a species list and Notice3 are then checked for the chosen background and units. Other
 * tests cover clearing an image cache after confirmation, the export and import toasts, and a chat
 * photo pick plus permission results that give nothing usable.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (Config): units, menu mode, background, notification flags, caches, export and import. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    private static Config config() {
        // A fixed device id, so every Config here runs under the same identity.
        TestSupport.device("ConfigTest-device");
        return Robolectric.buildActivity(Config.class).setup().get();
    }

    private static TpoissonBDD bdd() {
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        return bdd;
    }


    private static int fond(Activity ecran) {
        // getCreatedFromResId gives the drawable resource the background came from, so backgrounds
        // compare as resource ids.
        return shadowOf(ecran.findViewById(R.id.scrol).getBackground()).getCreatedFromResId();
    }

    @Test
    public void unitesMenuFondEtNotifications() {
        CarteTest.prises();
        Config config = config();
        config.findViewById(R.id.radioButton2).performClick();
        config.findViewById(R.id.radioButtonmenu).performClick();
        NumberPicker picker = config.findViewById(R.id.numberpicker1);
        // Calls the picker's listener directly, with the value going from 1 to 3; the background
        // becomes gradientjaune, as the checks below expect.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 1, 3);
        config.findViewById(R.id.checkBoxnotif).performClick();
        config.findViewById(R.id.checkBoxnotif2).performClick();
        TpoissonBDD bdd = bdd();
        // After one click on each checkbox both stored flags read 0.
        assertEquals("0/0", bdd.getcheckvoir() + "/" + bdd.getchecktchatpv());
        bdd.close();

        config.onBackPressed();
        MainActivity main = Parcours.suivant(config, MainActivity.class);
        assertEquals(R.drawable.gradientjaune, fond(main));
        ListView home = main.findViewById(R.id.list);
        // The home list uses Moncustomadapter after the radioButtonmenu click.
        assertTrue(home.getAdapter() instanceof Moncustomadapter);
        Parcours.ligne(home, "Brochet").performClick();
        Affichelespoissons liste = Parcours.suivant(main, Affichelespoissons.class);
        assertEquals(R.drawable.gradientjaune, fond(liste));
        ListView list = liste.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        // radioButton2 switched the labels to inch for size and lb for weight.
        assertEquals("inch lb", ((TextView) row.findViewById(R.id.taille2)).getText() + " "
                + ((TextView) row.findViewById(R.id.poids2)).getText());
        assertEquals(R.drawable.gradientjaune, fond(Robolectric.buildActivity(Notice3.class).setup().get()));
    }

    @Test
    public void viderLesCachesEtSauvegarder() throws Exception {
        Config config = config();
        // A file named like a cached image in the directory recupmenutvoir returns; donnee, once
        // confirmed, must delete it.
        File cache = new File(Fonction.recupmenutvoir(config), "12.jpg");
        assertTrue(cache.createNewFile());
        config.findViewById(R.id.donnee).performClick();
        TestSupport.oui();
        assertFalse(cache.exists());

        // the copy itself reads /data/data/... and writes sdcard/..., paths of a device that the host
        // lacks: here only the confirmations and the error messages can be followed
        config.findViewById(R.id.exporter).performClick();
        TestSupport.oui();
        // The copy cannot take place on the host, so only the confirmation and the toast that
        // follows are checked.
        assertEquals(config.getString(R.string.sauvegardee), ShadowToast.getTextOfLatestToast());
        config.findViewById(R.id.importer).performClick();
        TestSupport.oui();
        assertEquals(config.getString(R.string.restaure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoDuTchatSansCheminEtPermissionInterrompue() throws Exception {
        TestSupport.grantAll();
        Config config = config();
        TpoissonBDD bdd = bdd();
        bdd.updatecondiction();
        bdd.close();
        config.findViewById(R.id.gallery1).performClick();
        // a picker whose provider gives no file path: the pick is dropped
        shadowOf(config).receiveResult(shadowOf(config).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // Empty permission and result arrays, as from an interrupted request, must leave the
        // screen open for both request codes 2 and 1.
        config.onRequestPermissionsResult(2, new String[0], new int[0]);
        config.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertFalse(config.isFinishing());
    }
}
