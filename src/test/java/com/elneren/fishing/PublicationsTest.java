/*
 * Drives publishing and the shared feed end to end. Catches are inserted into the local database
 * with photo files and published from Publipoissons, with the test running the TempServices upload
 * by hand. They are then read back in Voirpoissons with their comment counts, comments and
 * deletion, while AutreAppareil.publie adds publications under a chosen device id. Other tests
 * cover refusals and failures: a comment with no pseudo or a one-letter one, an unreadable photo,
 * and a server reply that is unreadable or missing. Helpers find feed rows by server id and wait
 * for asynchronous loads and Picasso images.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Publish catches (Publipoissons), the community feed (Voirpoissons), its comments and deletion. */
@RunWith(RobolectricTestRunner.class)
public class PublicationsTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * A random suffix makes each run's device ids distinct, so feed rows left by earlier runs are
     * never mistaken for this run's.
     */
    String moi = "PublicationsTest-" + UUID.randomUUID();
    /**
     * This is a second id, for publications this device did not make; on those rows the delete
     * button stays hidden.
     */
    String autre = "PublicationsTest-" + UUID.randomUUID();
    TpoissonBDD bdd = new TpoissonBDD(app);

    @Before
    public void appareil() throws Exception {
        TestSupport.device(moi);
        TestSupport.grantAll();
        // the device's networks carry their type names, as on a phone (Robolectric leaves them null)
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        for (NetworkInfo ni : cm.getAllNetworkInfo()) {
            // The field is set by reflection on the NetworkInfo object; each entry gets the name
            // ConnectivityManager.getNetworkTypeName returns for its type number.
            ReflectionHelpers.setField(ni, "mTypeName", ConnectivityManager.getNetworkTypeName(ni.getType()));
        }
    }

    @Test
    public void deuxPrisesPublieesSontDansLeFilAvecLeursPhotos() throws Exception {
        // prise returns the local database id, which publier later checks against the
        // secondKeyName extra that starts the upload.
        int brochet = prise(1, "80.5", "4.2", "01/06/2024", "07h45min", "Leurre");
        int sandre = prise(2, "55.0", "2.1", "02/06/2024", "21h10min", "Vif");

        Publipoissons publi = Robolectric.buildActivity(Publipoissons.class).setup().get();
        // the terms come first; accepting them does not publish yet
        Parcours.ligne(publi.findViewById(R.id.list), "Brochet").findViewById(R.id.publier).performClick();
        // Only the terms dialog is answered here, so publier must tap publish again on the same
        // row.
        TestSupport.oui();
        String id1 = publier(publi, "Brochet", brochet);
        // Completing a publication restarts Publipoissons; in the new screen the Brochet row's
        // publish button is hidden.
        Publipoissons publi2 = Parcours.suivant(publi, Publipoissons.class);
        assertEquals(View.GONE, Parcours.ligne(publi2.findViewById(R.id.list), "Brochet").findViewById(R.id.publier).getVisibility());
        // No terms step precedes this second publication, since they were accepted above.
        String id2 = publier(publi2, "Sandre", sandre);

        ListView fil = fil(Robolectric.buildActivity(Voirpoissons.class).setup().get());
        // Rows are found by server id, not by position, because the shared feed can also hold
        // other publications.
        View row1 = rangee(fil, id1), row2 = rangee(fil, id2);
        assertEquals("Brochet", texte(row1, R.id.titre));
        assertEquals("80.5", texte(row1, R.id.taille));
        assertEquals("4.2", texte(row1, R.id.poids));
        assertEquals("01/06/2024", texte(row1, R.id.date));
        assertEquals("07h45min", texte(row1, R.id.heure));
        assertEquals("Leurre", texte(row1, R.id.metode));
        assertEquals("Sandre", texte(row2, R.id.titre));
        assertEquals("21h10min", texte(row2, R.id.heure));
        // Delete is shown because this row was published under this device's id, moi.
        assertEquals(View.VISIBLE, row1.findViewById(R.id.suprime).getVisibility());
        montre(row1.findViewById(R.id.camerap), 512);   // the small photo of envoi2.php
        montre(row2.findViewById(R.id.camerap), 512);
        // the photo opens Photobig2, which shows the full photo of TempServices
        row2.findViewById(R.id.camerap).performClick();
        // fil.getContext() is the Voirpoissons that owns the list, and Parcours.suivant follows
        // the Photobig2 intent it started. The full photo is 1024 wide, against 512 for the feed
        // thumbnail.
        montre(Parcours.suivant((Voirpoissons) fil.getContext(), Photobig2.class).findViewById(R.id.camerap), 1024);
    }

    @Test
    public void unAutreAppareilCommenteEtLeCompteSuit() throws Exception {
        String id = AutreAppareil.publie(autre);
        // this device sets its chat pseudo in Config (terms first)
        Config config = Robolectric.buildActivity(Config.class).setup().get();
        EditText pseudo = config.findViewById(R.id.pseudo);
        // The one-letter edit only brings up the terms; the pseudo typed after accepting is the
        // one Config sends.
        pseudo.setText("G");
        TestSupport.oui();
        pseudo.setText("Gaston");
        // The wait on envoiprofil makes sure the pseudo is stored before the comment is written,
        // so the comment shows Gaston as its author.
        TestSupport.waitUntil(() -> config.envoiprofil.getStatus() == AsyncTask.Status.FINISHED);

        ListView fil = fil(Robolectric.buildActivity(Voirpoissons.class).setup().get());
        View row = rangee(fil, id);
        // Delete stays hidden on a publication from another device id.
        assertEquals(View.GONE, row.findViewById(R.id.suprime).getVisibility());
        row.findViewById(R.id.commentairee).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.text)).setText("Joli \"brochet\"");
        d.findViewById(R.id.dialogButtonOK).performClick();
        // The comment is sent only after this confirmation, and the count updates on the same row
        // view.
        TestSupport.oui();
        assertEquals("1", texte(row, R.id.nbrcommentaire));

        // A new Voirpoissons loads the feed again, so the count of 1 must come from the reloaded
        // data, not from the row updated above.
        View relu = rangee(fil(Robolectric.buildActivity(Voirpoissons.class).setup().get()), id);
        assertEquals("1", texte(relu, R.id.nbrcommentaire));
        relu.findViewById(R.id.comm1).performClick();
        // The comments list appears in the dialog only once it has loaded, so the wait polls for
        // R.id.coms.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.coms) != null);
        ListView coms = ShadowDialog.getLatestDialog().findViewById(R.id.coms);
        View com = coms.getAdapter().getView(0, null, coms);
        assertEquals("Gaston", texte(com, R.id.pseudocom));
        assertEquals("Joli \"brochet\"", texte(com, R.id.textecom));
    }

    @Test
    public void saPublicationSupprimeeDisparaitDuFilRecharge() throws Exception {
        // The publication is made under moi, so this device is allowed to delete it.
        String id = AutreAppareil.publie(moi);
        Voirpoissons voir = Robolectric.buildActivity(Voirpoissons.class).setup().get();
        ListView fil = fil(voir);
        rangee(fil, id).findViewById(R.id.suprime).performClick();
        TestSupport.oui();
        // The deletion restarts Voirpoissons; position returns -1 when no row of the reloaded feed
        // carries the id.
        assertEquals(-1, position(fil(Parcours.suivant(voir, Voirpoissons.class)), id));
    }

    @Test
    public void commentaireRefuseSansPseudoOuDUneLettre() throws Exception {
        String id = AutreAppareil.publie(autre);
        bdd.open();
        // With the terms step already done and no chat pseudo marked as sent, the comment tap only
        // shows R.string.toptop.
        bdd.updatecondiction();
        bdd.close();
        View row = rangee(fil(Robolectric.buildActivity(Voirpoissons.class).setup().get()), id);
        row.findViewById(R.id.commentairee).performClick();
        assertEquals(app.getString(R.string.toptop), ShadowToast.getTextOfLatestToast());

        bdd.open();
        // updatechatok marks a pseudo as sent, so the same tap now opens the comment dialog
        // instead of the toast.
        bdd.updatechatok();
        bdd.close();
        row.findViewById(R.id.commentairee).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.text)).setText("A");
        d.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(app.getString(R.string.erreur1), ShadowToast.getTextOfLatestToast());
        // A one-letter comment is refused with erreur1, and the dialog stays open so the text can
        // be edited.
        assertTrue(d.isShowing());
        assertEquals("0", texte(row, R.id.nbrcommentaire));   // no confirmation, nothing sent
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoIlisibleRienNEstPublie() throws Exception {
        int brochet = prise(1, "80.5", "4.2", "01/06/2024", "07h45min", "Leurre");
        // Both image paths are overwritten with non-image bytes, matching the two folders prise
        // writes to.
        for (File f : new File[]{Fonction.recupf1(app, brochet),
                new File(Environment.getExternalStorageDirectory(), "Android/data/com.elneren.fishing/images/" + brochet + ".jpg")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write("pas une photo".getBytes());
            }
        }
        bdd.open();
        bdd.updatecondiction();
        bdd.close();
        Publipoissons publi = Robolectric.buildActivity(Publipoissons.class).setup().get();
        Parcours.ligne(publi.findViewById(R.id.list), "Brochet").findViewById(R.id.publier).performClick();
        // Publipoissons itself reports R.string.envoich when the photo cannot be read.
        assertEquals(app.getString(R.string.envoich), ShadowToast.getTextOfLatestToast());
        // peekNextStartedService leaves the queue as it is; null means no upload service was
        // started at all.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void reponseIlisibleDuServeurSignaleeAuFilEtAuxCommentaires() throws Exception {
        String id = AutreAppareil.publie(autre);
        View row = rangee(fil(Robolectric.buildActivity(Voirpoissons.class).setup().get()), id);
        try {
            // The setting covers both the comments load and the feed load below, and finally
            // resets it to 0 even when an assertion fails.
            TestSupport.panne(2);
            row.findViewById(R.id.comm1).performClick();
            // Each failure is reported by a toast, so the toast count tells the two apart: first
            // the comments, then the new feed.
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 1);
            assertEquals(app.getString(R.string.validinternet), ShadowToast.getTextOfLatestToast());
            Voirpoissons voir = Robolectric.buildActivity(Voirpoissons.class).setup().get();
            TestSupport.waitUntil(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(app.getString(R.string.validinternet), ShadowToast.getTextOfLatestToast());
            // The feed's progress dialog must also be dismissed on failure, or the screen would
            // stay covered.
            assertFalse(voir.progressDialog.isShowing());
        } finally {
            TestSupport.panne(0);
        }
    }

    @Test
    public void publicationSansReponseRevientALaListe() throws Exception {
        prise(1, "80.5", "4.2", "01/06/2024", "07h45min", "Leurre");
        bdd.open();
        bdd.updatecondiction();
        bdd.close();
        Publipoissons publi = Robolectric.buildActivity(Publipoissons.class).setup().get();
        // This is set after Publipoissons is built, so the list loads normally and only the
        // publish tap is affected.
        TestSupport.panne(1);
        try {
            Parcours.ligne(publi.findViewById(R.id.list), "Brochet").findViewById(R.id.publier).performClick();
            // The failed publication ends in the toast "error 5"; the wait matches that exact
            // text.
            TestSupport.waitUntil(() -> "error 5".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.panne(0);
        }
        Publipoissons publi2 = Parcours.suivant(publi, Publipoissons.class);
        // Publish stays visible after the failed attempt, so the catch can be sent again.
        assertEquals(View.VISIBLE, Parcours.ligne(publi2.findViewById(R.id.list), "Brochet").findViewById(R.id.publier).getVisibility());
    }

    @Test
    public void photoToucheeAvantSonChargementNeFermePasLEcran() {
        // idphoto names no existing photo, so the view keeps showing the launcher icon.
        ImageView vue = Robolectric.buildActivity(Photobig2.class, new Intent().putExtra("idphoto", "absente")).setup().get().findViewById(R.id.camerap);
        // Tapping before the image has loaded must leave the screen open and the placeholder
        // shown; widths are compared with the launcher icon's bitmap.
        vue.performClick();
        montre(vue, ((BitmapDrawable) app.getDrawable(R.drawable.ic_launcher)).getBitmap().getWidth());
    }

    /** Taps publish on the row titre, runs the TempServices that Envoi starts, and returns the server id. */
    String publier(Publipoissons ecran, String titre, int local) {
        Parcours.ligne(ecran.findViewById(R.id.list), titre).findViewById(R.id.publier).performClick();
        // The service starts asynchronously after the tap, hence the wait instead of an immediate
        // getNextStartedService.
        TestSupport.waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TempServices.class.getName(), service.getComponent().getClassName());
        // secondKeyName carries the local catch id, and firstKeyName, returned at the end, carries
        // the server id.
        assertEquals("" + local, service.getStringExtra("secondKeyName"));
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and onStartCommand is called directly.
        TempServices envoi = Robolectric.buildService(TempServices.class, service).create().startCommand(0, 1).get();
        // The upload runs in the background, and its stopSelf marks the end.
        TestSupport.waitUntil(() -> shadowOf(envoi).isStoppedBySelf());
        AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
        // The recup2 confirmation must be answered here; Publipoissons then starts its next
        // screen, which the caller follows with Parcours.suivant.
        assertEquals(app.getString(R.string.recup2), shadowOf(ok).getMessage().toString());
        TestSupport.oui();
        return service.getStringExtra("firstKeyName");
    }

    /** A catch of race with a 1024x768 photo at images/<id>.jpg, as Ajoutpoisson saves it. */
    int prise(int race, String taille, String poids, String date, String heure, String methode) throws Exception {
        bdd.open();
        // insertpoisson's long result is narrowed to int; that id names the photo files and is
        // passed to the upload as secondKeyName.
        int id = (int) bdd.insertpoisson(new Tpoisson(0, race, taille, poids, date, heure, "45.1", "5.2", methode, "2024-06-01", 0));
        bdd.close();
        // On a device Fonction's images folder and the one Publipoissons and TempServices build from
        // Environment are one (Android/data/<package>/images); Robolectric keeps them apart.
        for (File f : new File[]{Fonction.recupf1(app, id),
                new File(Environment.getExternalStorageDirectory(), "Android/data/com.elneren.fishing/images/" + id + ".jpg")}) {
            // mkdirs creates the images folders on first use, since FileOutputStream cannot create
            // missing parent folders.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A 1024x768 image: the full-photo check expects width 1024, and the feed
                // thumbnail half that, 512.
                Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        return id;
    }


    /** Waits until Picasso shows a photo width pixels wide in vue (it hands results over in 200 ms batches). */
    static void montre(ImageView vue, int width) {
        TestSupport.waitUntil(() -> {
            // Idling 100 ms per poll lets Picasso's 200 ms batch fire within a few rounds without
            // jumping far past it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Width is how the tests tell the images apart: 512 for the thumbnail, 1024 for the
            // full photo, the launcher icon's width for the placeholder.
            return vue.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) vue.getDrawable()).getBitmap().getWidth() == width;
        });
    }

    /** The feed's list, once reception27.php has answered. */
    static ListView fil(Voirpoissons voir) {
        ListView fil = voir.findViewById(R.id.list);
        // The adapter is set only after the reply, so a non-null adapter means the feed has
        // loaded.
        TestSupport.waitUntil(() -> fil.getAdapter() != null);
        return fil;
    }

    /** The position of publication id in the feed, or -1. */
    static int position(ListView fil, String id) {
        for (int i = 0; i < fil.getAdapter().getCount(); i++) {
            // Each item is a Tpoissondistant, and its getId is compared with the server id that
            // publier or AutreAppareil.publie returned.
            if (id.equals(((Tpoissondistant) fil.getAdapter().getItem(i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    static View rangee(ListView fil, String id) {
        // Builds a new row view at the publication's position, with convertView null.
        return fil.getAdapter().getView(position(fil, id), null, fil);
    }

    static String texte(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
