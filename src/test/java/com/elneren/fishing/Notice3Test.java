/*
 * Opens the tools menu and taps its row at index 7 to reach Notice3. It then checks the notice
 * text and the privacy link's label. Finally, tapping the link must start a VIEW intent for the
 * privacy page.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice (Notice3, tools menu): its text, and its privacy link handed to the browser. */
@RunWith(RobolectricTestRunner.class)
public class Notice3Test {

    @Test
    public void laNoticeEtSonLien() {
        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView list = outils.findViewById(R.id.list);
        // Index 7 is the last of the eight screen rows; OutilsTest's ecrans array lists Notice3 at
        // the same position.
        list.getAdapter().getView(7, null, list).performClick();
        Notice3 notice = Parcours.suivant(outils, Notice3.class);

        assertEquals(notice.getString(R.string.notice), ((TextView) notice.findViewById(R.id.textView5)).getText());
        TextView lien = notice.findViewById(R.id.policy);
        assertEquals(notice.getString(R.string.privacy_policy), lien.getText());
        lien.performClick();
        // This reads the notice's own queue, not that of Outils, whose intent Parcours.suivant has
        // already taken.
        Intent navigateur = shadowOf(notice).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigateur.getAction());
        assertEquals("http://fishapp.example/privacy/fishing/index.html", navigateur.getDataString());
    }
}
