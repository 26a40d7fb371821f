/*
 * Runs the chat flows with two device ids, a and b, switched with TestSupport.device inside one
 * Robolectric process. It covers the pseudo and avatar in Config, the public chat with blocking,
 * and private chats with unread contacts and blocking. It also covers behaviour without network
 * and with empty messages. Screens load through AsyncTasks and refresh on a 10 s timer, so the
 * helpers open a screen and wait for its list adapter, follow started intents, and advance the
 * main looper until a condition holds.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat: profile in Config, public chat, private chat and blocking, two devices. */
@RunWith(RobolectricTestRunner.class)
public class TchatTest {

    /**
     * Random suffixes give each run new chat identities, so messages and contacts from earlier
     * runs cannot break exact checks such as textes(pa).equals(...).
     */
    final String a = "TchatTest-a-" + UUID.randomUUID();
    final String b = "TchatTest-b-" + UUID.randomUUID();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pseudoEtAvatarDuProfil() throws Exception {
        TestSupport.grantAll();
        TestSupport.device(a);
        // A new id starts with R.string.nonconfigure as its chat status.
        Config ca = config(R.string.nonconfigure);
        ca.findViewById(R.id.menutchat2).performClick();
        EditText pseudo = ca.findViewById(R.id.pseudo);
        // The one-letter edit only brings up the terms; the pseudo Alain, typed after accepting,
        // is the one sent.
        pseudo.setText("A");
        accepterConditions();
        pseudo.setText("Alain");
        // Once oktchat shows, the status square must be green, as checked on the next line.
        TestSupport.waitUntil(() -> statut(ca, R.string.oktchat));
        assertEquals(Color.parseColor("#3ADF00"), ((ColorDrawable) ca.findViewById(R.id.textcarre).getBackground()).getColor());
        TestSupport.device(b);
        // b sets its pseudo directly, with no terms step, and is waited on until its status reads
        // oktchat.
        Config cb = config(R.string.nonconfigure);
        ((EditText) cb.findViewById(R.id.pseudo)).setText("Bernard");
        TestSupport.waitUntil(() -> statut(cb, R.string.oktchat));

        TestSupport.device(a);
        Config ca2 = config(R.string.oktchat);
        // The pseudo field is filled asynchronously from the stored profile, hence the wait before
        // the avatar step.
        TestSupport.waitUntil(() -> "Alain".equals(((EditText) ca2.findViewById(R.id.pseudo)).getText().toString()));
        ca2.findViewById(R.id.gallery1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(ca2).getNextStartedActivityForResult();
        // 100 is the request code of Config's gallery pick; receiveResult then hands back the
        // photo Uri as if the user had picked it.
        assertEquals(100, pick.requestCode);
        shadowOf(ca2).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Parcours.photo(480, 360, Color.RED, ExifInterface.ORIENTATION_NORMAL)));
        TestSupport.waitUntil(() -> ca2.envoiprofil.getStatus() == AsyncTask.Status.FINISHED);

        // The avatar is fetched back by device id over HTTP, which shows the upload reached the
        // server.
        HttpURLConnection c = (HttpURLConnection) new URL("http://android.fishingchat.example/fishing/tchat/" + a + ".jpg").openConnection();
        assertEquals(200, c.getResponseCode());
        Bitmap avatar = BitmapFactory.decodeStream(c.getInputStream());
        // 480x360 reduced by two for the 120x120 target
        assertEquals(240, avatar.getWidth());
        assertEquals(180, avatar.getHeight());
        // The centre pixel (120, 90) of the 240x180 image must still be red; the loose bounds
        // leave room for JPEG compression.
        assertTrue(Color.red(avatar.getPixel(120, 90)) > 200 && Color.green(avatar.getPixel(120, 90)) < 60);
    }

    @Test
    public void chatPublicDeuxAppareilsPuisBlocage() {
        TestSupport.device(a);
        // ouvrir passes a null intent, and buildActivity then uses a default one.
        Tchat ta = ouvrir(Tchat.class, null);
        envoyer(ta, "Bonjour de A");
        accepterConditions();
        // The first send only brought up the terms; this second call is the one that sends.
        envoyer(ta, "Bonjour de A");
        TestSupport.device(b);
        Tchat tb = ouvrir(Tchat.class, null);
        envoyer(tb, "Salut de B");
        // sonder keeps advancing the 10 s refresh timer until both screens show both messages.
        sonder(() -> textes(ta).containsAll(List.of("Bonjour de A", "Salut de B"))
                && textes(tb).containsAll(List.of("Bonjour de A", "Salut de B")));

        TestSupport.device(a);
        Tchat ta2 = ouvrir(Tchat.class, null);
        View row = ligne(ta2.findViewById(R.id.list), R.id.message, "Salut de B");
        // Tapping the row expands it, showing the part with the block button.
        row.findViewById(R.id.linear).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.sublinearnomtexte).getVisibility());
        row.findViewById(R.id.blocker).performClick();
        TestSupport.oui();
        // Blocking restarts Tchat; the reloaded list keeps a's own message and hides b's.
        Tchat apres = suivant(ta2, Tchat.class);
        assertTrue(textes(apres).contains("Bonjour de A"));
        assertFalse(textes(apres).contains("Salut de B"));
    }

    @Test
    public void chatPriveContactsNonLusEtBlocage() throws Exception {
        TestSupport.device(b);
        Tchat tb = ouvrir(Tchat.class, null);
        envoyer(tb, "B cherche un partenaire");
        accepterConditions();
        envoyer(tb, "B cherche un partenaire");
        sonder(() -> textes(tb).contains("B cherche un partenaire"));

        // A opens a private chat from B's public message
        TestSupport.device(a);
        Tchat ta = ouvrir(Tchat.class, null);
        View row = ligne(ta.findViewById(R.id.list), R.id.message, "B cherche un partenaire");
        row.findViewById(R.id.linear).performClick();
        // pv opens a private chat with the author of the tapped message.
        row.findViewById(R.id.pv).performClick();
        Tchatpv2 pa = suivant(ta, Tchatpv2.class);
        envoyer(pa, "Coucou B");
        // equals, not contains: the private thread must hold exactly this one message.
        sonder(() -> textes(pa).equals(List.of("Coucou B")));

        // a third user also writes to B, so B's contacts never run empty
        String c = "TchatTest-c-" + UUID.randomUUID();
        AutreAppareil.post("https://chat.fishing-app.example/fishing/newtchat3pv.php", "idandroid", c,
                "idandroiddistant", b, "textemessage", "Bonjour B", "date", "01/06/2024 10h00min", "locale", "fr");

        // B: the public chat checks its private messages, A is green in the contacts
        TestSupport.device(b);
        Tchat tb2 = ouvrir(Tchat.class, null);
        // verifpv must finish before the contacts are opened, so that unread state is already
        // recorded.
        TestSupport.waitUntil(() -> tb2.verifpv.getStatus() == AsyncTask.Status.FINISHED);
        tb2.findViewById(R.id.bonjour).performClick();
        Tchatpv contacts = suivant(tb2, Tchatpv.class);
        View contact = ligne(contacts.findViewById(R.id.list), R.id.iduser, a);
        // #A9F5A9 is the background of an unread contact.
        assertEquals(Color.parseColor("#A9F5A9"), ((ColorDrawable) contact.getBackground()).getColor());
        contact.performClick();
        Tchatpv2 pb = suivant(contacts, Tchatpv2.class);
        assertEquals(List.of("Coucou B"), textes(pb));
        envoyer(pb, "Salut A");
        // Both sides refresh until each shows the two messages in order.
        sonder(() -> textes(pb).equals(List.of("Coucou B", "Salut A")) && textes(pa).equals(List.of("Coucou B", "Salut A")));

        // B goes back to the contacts: A is read now, then blocked and gone
        pb.onBackPressed();
        // onBackPressed on Tchatpv2 starts Tchat, which suivant follows.
        Tchat tb3 = suivant(pb, Tchat.class);
        tb3.findViewById(R.id.bonjour).performClick();
        Tchatpv contacts2 = suivant(tb3, Tchatpv.class);
        // A's row is drawn into the recycled row of c, still unread
        ListView liste = contacts2.findViewById(R.id.list);
        View vert = ligne(liste, R.id.iduser, c);
        assertEquals(Color.parseColor("#A9F5A9"), ((ColorDrawable) vert.getBackground()).getColor());
        // getView gets vert as convertView at a's position, whichever of 0 and 1 is not c. A
        // recycled green row must therefore lose its colour once a is read.
        contact = liste.getAdapter().getView(c.equals(((Cuser) liste.getAdapter().getItem(0)).getidandroid()) ? 1 : 0, vert, liste);
        Drawable fond = contact.getBackground();
        // Any background other than that green passes, since a read row may have no ColorDrawable
        // at all.
        assertFalse(fond instanceof ColorDrawable && ((ColorDrawable) fond).getColor() == Color.parseColor("#A9F5A9"));
        contact.findViewById(R.id.supprime).performClick();
        TestSupport.oui();
        ListView apres = suivant(contacts2, Tchatpv.class).findViewById(R.id.list);
        // After blocking a, only c is left among b's contacts.
        assertEquals(1, apres.getAdapter().getCount());
        ligne(apres, R.id.iduser, c);
    }

    @Test
    public void messageVideNonEnvoye() {
        TestSupport.device(a);
        Tchat t = ouvrir(Tchat.class, null);
        envoyer(t, "");
        accepterConditions();
        // The first empty send brought up the terms; after accepting, the empty send shows the
        // warning toast.
        envoyer(t, "");
        assertEquals("Le champs texte est vide ! ", ShadowToast.getTextOfLatestToast());
        // envoi stays null, meaning no send task was created.
        assertNull(t.envoi);

        // Tchatpv2 is opened directly with the peer id and origin extras; the terms are already
        // accepted, so the empty check is reached at once.
        Tchatpv2 pv = ouvrir(Tchatpv2.class, new Intent().putExtra("idandroiduser", b).putExtra("dou", "tchat"));
        // The reset makes the next assertion read this screen's toast, not the one from Tchat.
        ShadowToast.reset();
        envoyer(pv, "");
        assertEquals("Le champs texte est vide ! ", ShadowToast.getTextOfLatestToast());
        assertNull(pv.envoi);
    }

    @Test
    public void profilSansReseau() throws Exception {
        TestSupport.device(a);
        try {
            // The setting is in force from Config's creation onward, and finally resets it to 0.
            TestSupport.panne(1);
            Config c = Robolectric.buildActivity(Config.class).setup().get();
            // statuttchat must finish first, so the status shown is the result of the failed
            // check.
            TestSupport.waitUntil(() -> c.statuttchat.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(statut(c, R.string.nonconfigure));
            c.findViewById(R.id.menutchat2).performClick();
            EditText pseudo = c.findViewById(R.id.pseudo);
            pseudo.setText("A");
            accepterConditions();
            pseudo.setText("Alain");
            TestSupport.waitUntil(() -> c.envoiprofil.getStatus() == AsyncTask.Status.FINISHED);
            // The status stays nonconfigure after the failed send.
            assertTrue(statut(c, R.string.nonconfigure));
        } finally {
            TestSupport.panne(0);
        }
    }

    @Test
    public void chatPublicSansReseauPuisRenvoi() throws Exception {
        TestSupport.device(a);
        try {
            TestSupport.panne(1);
            Tchat t = Robolectric.buildActivity(Tchat.class).setup().get();
            // The failed load is reported by at least one toast.
            TestSupport.waitUntil(() -> t.chargement.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(ShadowToast.shownToastCount() > 0);
            envoyer(t, "Message garde");
            accepterConditions();
            envoyer(t, "Message garde");
            TestSupport.waitUntil(() -> t.envoi.getStatus() == AsyncTask.Status.FINISHED);
            // When sending fails the text is kept in the field, so it can be sent again.
            assertEquals("Message garde", ((EditText) t.findViewById(R.id.editText)).getText().toString());

            // the network is back: the kept message is sent again and the chat loads
            TestSupport.panne(0);
            // With the network setting back to 0, the kept text is sent again by the same button.
            t.findViewById(R.id.bouttonv).performClick();
            sonder(() -> textes(t).contains("Message garde"));

            TestSupport.panne(1);
            ShadowToast.reset();
            t.findViewById(R.id.bonjour).performClick();
            // Tchatpv is built from the started intent instead of through suivant, so the wait is
            // on its chargement task finishing rather than on a list adapter.
            Tchatpv contacts = Robolectric.buildActivity(Tchatpv.class, shadowOf(t).getNextStartedActivity()).setup().get();
            TestSupport.waitUntil(() -> contacts.chargement.getStatus() == AsyncTask.Status.FINISHED);
            assertTrue(ShadowToast.shownToastCount() > 0);
        } finally {
            TestSupport.panne(0);
        }
    }

    @Test
    public void chatPriveSansReseau() throws Exception {
        // b writes first, straight to the server, so a's private chat opens with one message.
        AutreAppareil.post("https://chat.fishing-app.example/fishing/newtchat3pv.php", "idandroid", b,
                "idandroiddistant", a, "textemessage", "Bonjour A", "date", "01/06/2024 10h00min", "locale", "fr");
        TestSupport.device(a);
        Tchatpv2 pv = ouvrir(Tchatpv2.class, new Intent().putExtra("idandroiduser", b).putExtra("dou", "tchat"));
        assertEquals(List.of("Bonjour A"), textes(pv));
        try {
            TestSupport.panne(1);
            // a failed poll reports the error and adds nothing
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            TestSupport.waitUntil(() -> pv.actualisation.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals("erreur http request", ShadowToast.getTextOfLatestToast());
            assertEquals(List.of("Bonjour A"), textes(pv));
            envoyer(pv, "Coucou B");
            accepterConditions();
            envoyer(pv, "Coucou B");
            TestSupport.waitUntil(() -> pv.envoi.getStatus() == AsyncTask.Status.FINISHED);
            // The unsent text stays in the field.
            assertEquals("Coucou B", ((EditText) pv.findViewById(R.id.editText)).getText().toString());
        } finally {
            TestSupport.panne(0);
        }
    }

    /** Config, once its chat status (testTchat.php) shows statut. */
    static Config config(int statut) {
        Config c = Robolectric.buildActivity(Config.class).setup().get();
        TestSupport.waitUntil(() -> statut(c, statut));
        return c;
    }

    static boolean statut(Config c, int texte) {
        // Compares the shown status with the string resource, as displayed text.
        return c.getString(texte).equals(((TextView) c.findViewById(R.id.textView)).getText().toString());
    }

    /** Opens a chat screen and waits for its first load. */
    static <T extends Activity> T ouvrir(Class<T> ecran, Intent intent) {
        T activity = Robolectric.buildActivity(ecran, intent).setup().get();
        // The adapter is set when the first load returns, so a non-null adapter marks the screen
        // as loaded.
        TestSupport.waitUntil(() -> activity.<ListView>findViewById(R.id.list).getAdapter() != null);
        return activity;
    }

    static <T extends Activity> T suivant(Activity from, Class<T> ecran) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ecran.getName(), intent.getComponent().getClassName());
        return ouvrir(ecran, intent);
    }

    /** The terms dialog (vv1) shown before a first chat action: the user accepts. */
    static void accepterConditions() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The title is checked before answering, so a different dialog fails the test instead of
        // being accepted.
        assertEquals(d.getContext().getString(R.string.vv1), shadowOf(d).getTitle().toString());
        TestSupport.oui();
    }


    /** Types texte and taps send. */
    static void envoyer(Activity ecran, String texte) {
        ((EditText) ecran.findViewById(R.id.editText)).setText(texte);
        ecran.findViewById(R.id.bouttonv).performClick();
    }

    /** Lets the screens' 10 s polling timers tick until the condition holds. */
    static void sonder(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            // Each round advances the main looper by 10 s, one period of the refresh timers, and
            // then checks again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            return condition.getAsBoolean();
        });
    }

    static List<String> textes(Activity ecran) {
        ListView list = ecran.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        List<String> t = new ArrayList<>();
        // A null adapter gives an empty list instead of failing, so sonder can poll before the
        // first load.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            t.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.message)).getText().toString());
        }
        return t;
    }

    /** The row of the list whose view id shows texte. */
    static View ligne(ListView list, int id, String texte) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texte.equals(((TextView) row.findViewById(id)).getText().toString())) {
                return row;
            }
        }
        // Thrown so the failure names the text that was not found, instead of returning null to
        // the caller.
        throw new AssertionError("no row " + texte);
    }
}
