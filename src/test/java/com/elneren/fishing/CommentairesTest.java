package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.UUID;

import org.apache.commons.lang3.StringEscapeUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The feed's comment box opens the comments of a publication. */
@RunWith(RobolectricTestRunner.class)
public class CommentairesTest {

    @Test
    public void lesCommentairesDUnePublicationSontListes() throws Exception {
        String autre = UUID.randomUUID().toString();
        AutreAppareil.post("http://api.fishing-host.example/fishing/envoitchat.php", "idandroid", autre, "pseudotchat", "Gaston");
        String id = AutreAppareil.publie(autre);
        AutreAppareil.post("http://app.sample-host.example/fishing/sendcommentaire.php", "idpoisson", id,
                "idandroid", autre, "commentaire", StringEscapeUtils.escapeJava("Belle prise\nBravo"));

        TestSupport.device("moi");
        Voirpoissons voir = Robolectric.buildActivity(Voirpoissons.class).setup().get();
        ListView list = voir.findViewById(R.id.list);
        TestSupport.waitUntil(() -> list.getAdapter() != null);
        View row = null;
        for (int i = 0; row == null; i++) {
            if (id.equals(((Tpoissondistant) list.getAdapter().getItem(i)).getId())) {
                row = list.getAdapter().getView(i, null, list);
            }
        }
        row.findViewById(R.id.comm1).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.coms) != null);

        Dialog d = ShadowDialog.getLatestDialog();
        ListView coms = d.findViewById(R.id.coms);
        assertTrue(d.isShowing());
        assertEquals(1, coms.getAdapter().getCount());
        View com = coms.getAdapter().getView(0, null, coms);
        assertEquals("Gaston", ((TextView) com.findViewById(R.id.pseudocom)).getText().toString());
        assertEquals("Belle prise\nBravo", ((TextView) com.findViewById(R.id.textecom)).getText().toString());
    }
}
