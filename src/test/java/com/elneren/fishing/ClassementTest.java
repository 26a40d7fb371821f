/*
 * Drives the ranking screen against the server from both sides. AutreAppareil posts register two
 * chat pseudonyms and one flagless entry as if from other phones, and TestSupport.device sets the
 * identity under which the app itself uploads. One local TpoissonBDD is filled in two stages, so
 * the second upload carries the first device's catches plus three more. Each upload restarts
 * Classement, whose list rows are then checked for pseudo, totals, species text, flag visibility
 * and the private-chat button. The second test expects a validinternet toast on failure, and that
 * leaving mid-load cancels the download and hides its dialog.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The ranking: two devices send their counts, the ranking lists both, highest total first. */
@RunWith(RobolectricTestRunner.class)
public class ClassementTest {

    @Test
    public void deuxAppareilsEnvoientLeursPrisesEtLeClassementLesListe() throws Exception {
        // Random suffixes keep each run's device ids unique on the shared server, so rows left by
        // earlier runs never match a or b.
        String a = "ClassementTest-" + UUID.randomUUID(), b = "ClassementTest-" + UUID.randomUUID();
        AutreAppareil.post("https://api.fishing-host.example/fishing/envoitchat.php", "idandroid", a, "pseudotchat", "Albert");
        AutreAppareil.post("https://api.fishing-host.example/fishing/envoitchat.php", "idandroid", b, "pseudotchat", "Bernard");
        String z = "ClassementTest-" + UUID.randomUUID();   // a country without a flag
        // z has total 0 and locale zz; its row exists only to be bound into a recycled view
        // further down.
        AutreAppareil.post("https://api.fishing-ranking.example/fishing/newclassement.php", "idandroid", z, "total", "0", "locale", "zz");

        // device a: 2 pike (race 1) caught and 3 zander on the quick counter
        TestSupport.device(a);
        TpoissonBDD bdd = new TpoissonBDD(RuntimeEnvironment.getApplication());
        bdd.open();
        // Two normal catches of race 1; together with the next line they make a's pn column read
        // 2.
        bdd.insertpoisson(new Tpoisson(0, 1, "60", "2", "01/06/2024", "10h00min", "0", "0", "", "2024-06-01", 0));
        bdd.insertpoisson(new Tpoisson(0, 1, "70", "3", "02/06/2024", "11h00min", "0", "0", "", "2024-06-02", 0));
        // These go to the Sandre quick counter, which a's row shows in pr as 3, making a's total 2
        // + 3 = 5.
        bdd.insertpoissons("Sandre", 3);
        bdd.close();
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView outilsList = outils.findViewById(R.id.list);
        // Row 5 of the tools list opens the ranking; Parcours.suivant follows the activity that
        // the click started.
        outilsList.getAdapter().getView(5, null, outilsList).performClick();
        Classement ecran = Parcours.suivant(outils, Classement.class);
        ecran.findViewById(R.id.textView2).performClick();
        // The first tap on send raises the terms dialog, confirmed here before envoie taps send
        // again.
        TestSupport.oui();   // terms
        envoie(ecran);

        // device b, on the reloaded screen: the same phone's database with 3 catfish (race 3) more
        TestSupport.device(b);
        bdd.open();
        // Three more race-3 catches on the same database, so b uploads 2 + 3 normal plus 3 quick =
        // 8, while a stays at 5.
        for (int i = 0; i < 3; i++) {
            bdd.insertpoisson(new Tpoisson(0, 3, "90", "9", "03/06/2024", "12h00min", "0", "0", "", "2024-06-03", 0));
        }
        bdd.close();
        // envoie ends with Classement restarting itself; this follows that restart so send can be
        // tapped again for b.
        ecran = Parcours.suivant(ecran, Classement.class);
        envoie(ecran);
        ecran = Parcours.suivant(ecran, Classement.class);

        ListView list = ecran.findViewById(R.id.list);
        // The adapter is set only after the download completes, so the loop below waits for it.
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        int rowA = -1, rowB = -1, somme = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Classementdistant c = (Classementdistant) list.getAdapter().getItem(i);
            rowA = a.equals(c.getidandroid()) ? i : rowA;
            rowB = b.equals(c.getidandroid()) ? i : rowB;
            // somme adds every row's total, which must equal the grand total that textView4 shows.
            somme += Integer.parseInt(c.gettotal());
        }
        // Proves b was found and ranks above a, since 8 is higher than 5 and the list is ordered
        // by total.
        assertTrue(rowB >= 0 && rowB < rowA);
        assertEquals("" + somme, ((TextView) ecran.findViewById(R.id.textView4)).getText().toString());
        verifie(list, rowA, "Albert", "5", "2", "3", "Brochet 2  Sandre 3  ");
        verifie(list, rowB, "Bernard", "8", "5", "3", "Brochet 2  Sandre 3  Silure 3  ");

        // a's flag shows; z's row, bound to the same recycled view, shows none
        View ligne = list.getAdapter().getView(rowA, null, list);
        assertEquals(View.VISIBLE, ligne.findViewById(R.id.country).getVisibility());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (z.equals(((Classementdistant) list.getAdapter().getItem(i)).getidandroid())) {
                // Passing ligne as convertView rebinds a's view with z's data, so the GONE check
                // proves the adapter resets the flag for a locale without one.
                list.getAdapter().getView(i, ligne, list);
            }
        }
        assertEquals(View.GONE, ligne.findViewById(R.id.country).getVisibility());

        // "pv" on a's row opens the private chat with a
        list.getAdapter().getView(rowA, null, list).findViewById(R.id.pv).performClick();
        // Confirms the dialog that the pv tap raises; the chat activity starts only after that.
        TestSupport.oui();
        Intent pv = shadowOf(ecran).getNextStartedActivity();
        assertEquals(Tchatpv2.class.getName(), pv.getComponent().getClassName());
        // The chosen row's device id travels to Tchatpv2 as the idandroiduser extra.
        assertEquals(a, pv.getStringExtra("idandroiduser"));
    }

    @Test
    public void sansReponseDuServeurLeClassementPrevientEtSeFermeProprement() throws Exception {
        Classement ecran;
        // With panne(1) the screen's load fails; the finally resets it even if waiting throws, so
        // later tests see a working server.
        TestSupport.panne(1);
        try {
            ecran = Robolectric.buildActivity(Classement.class).setup().get();
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            TestSupport.panne(0);
        }
        assertEquals(ecran.getString(R.string.validinternet), ShadowToast.getTextOfLatestToast());
        // The progress dialog must be dismissed on the failure path as well.
        assertFalse(ecran.progressDialog.isShowing());

        // leaving while the ranking still loads closes its dialog with the screen
        ActivityController<Classement> ouvert = Robolectric.buildActivity(Classement.class).setup();
        // Destroying while the download still runs must cancel the task and take its dialog down
        // with the screen.
        ouvert.pause().stop().destroy();
        assertTrue(ouvert.get().telechargement.isCancelled());
        assertFalse(ouvert.get().progressDialog.isShowing());
    }

    /** Taps "send", confirms, and waits for the upload to reload the screen. */
    private static void envoie(Classement ecran) {
        ecran.findViewById(R.id.textView2).performClick();
        // The latest alert dialog is the send confirmation; its positive button starts the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The upload finishes by restarting the screen, so a pending started activity marks that
        // it is done.
        TestSupport.waitUntil(() -> shadowOf(ecran).peekNextStartedActivity() != null);
    }

    private static void verifie(ListView list, int i, String pseudo, String total, String normal, String rapide, String poissons) {
        // A fresh view for each row (null convertView), so values from one row cannot leak into
        // another row's checks.
        View row = list.getAdapter().getView(i, null, list);
        assertEquals(pseudo, ((TextView) row.findViewById(R.id.nom)).getText().toString());
        assertEquals(total, ((TextView) row.findViewById(R.id.total)).getText().toString());
        assertEquals(normal, ((TextView) row.findViewById(R.id.pn)).getText().toString());
        assertEquals(rapide, ((TextView) row.findViewById(R.id.pr)).getText().toString());
        assertEquals(poissons, ((TextView) row.findViewById(R.id.poissons)).getText().toString());
    }
}
