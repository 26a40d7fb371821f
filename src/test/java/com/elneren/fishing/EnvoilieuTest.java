/*
 * Sends a spot with Envoilieu from the tools screen, then reads the server's spot list and finds
 * the spot by its unique title. Coordinates, method, locale and the image's byte count are
 * compared with what was sent. The image is a blank 40x30 bitmap compressed to JPEG and sent as
 * Base64. On success the task toasts receptionlieu, starts Outils again and finishes the old
 * screen. The failure test checks the error toast, that the screen stays and that the dialog is
 * closed.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A fishing spot: Envoilieu stores it on the server, then returns to the tools. */
@RunWith(RobolectricTestRunner.class)
public class EnvoilieuTest {

    @Test
    public void leLieuEstEnregistreSurLeServeur() throws Exception {
        // A unique title, so the lookup finds this run's spot among earlier ones.
        String titre = "EnvoilieuTest-" + UUID.randomUUID();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, jpeg);

        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        // The argument order is latitude, longitude, title, method, Base64 image, locale, as the
        // assertions below pair them.
        new Envoilieu(outils).execute("45.764", "4.8357", titre, "Leurre", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT), "fr");
        TestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(outils.getString(R.string.receptionlieu), ShadowToast.getTextOfLatestToast());
        assertEquals(Outils.class.getName(), shadowOf(outils).getNextStartedActivity().getComponent().getClassName());
        assertTrue(outils.isFinishing());

        JSONArray lieux;
        try (InputStream in = new URL("http://api.example/fishing/lieux.json").openStream()) {
            // ISO-8859-1 maps each byte to one char, so decoding cannot fail on any byte the
            // server returns.
            lieux = new JSONArray(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
        JSONObject lieu = null;
        for (int i = 0; i < lieux.length(); i++) {
            // If several spots had the title the last one would win; if none matches, lieu stays
            // null and the next line throws.
            lieu = titre.equals(lieux.getJSONObject(i).getString("titre")) ? lieux.getJSONObject(i) : lieu;
        }
        assertEquals("45.764", lieu.getString("latitude"));
        assertEquals("4.8357", lieu.getString("longitude"));
        assertEquals("Leurre", lieu.getString("methode"));
        assertEquals("fr", lieu.getString("locale"));
        // imagebytes equals the JPEG length, so the Base64 text reached the server as the original
        // bytes.
        assertEquals(jpeg.size(), lieu.getInt("imagebytes"));
    }

    @Test
    public void lieuNonEnvoyeLEcranReste() throws Exception {
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        Envoilieu envoi = new Envoilieu(outils);
        shadowOf(Looper.getMainLooper()).idle();   // the screen is drawn before the send starts
        try {
            TestSupport.panne(1);
            envoi.execute("45.764", "4.8357", "EnvoilieuTest-panne", "Leurre", "", "fr");
            // Waiting for FINISHED includes onPostExecute, so the toast and the dialog state are
            // settled before the assertions.
            TestSupport.waitUntil(() -> envoi.getStatus() == AsyncTask.Status.FINISHED);
        } finally {
            TestSupport.panne(0);
        }
        // The failure path shows the literal text error rather than a string resource.
        assertEquals("error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(outils).getNextStartedActivity());
        assertFalse(outils.isFinishing());
        assertFalse(envoi.progressDialog.isShowing());
    }
}
