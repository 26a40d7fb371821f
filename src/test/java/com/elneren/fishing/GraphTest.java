/*
 * Checks the fishing calendar. The test fetches the current month's ratings from the server
 * itself, opens Graph from row 4 of the tools list, and compares the chart's first series with
 * them bar by bar. The failure test expects the validinternet toast and a dismissed dialog, and
 * that destroying a screen still loading cancels its task.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The fishing calendar: one bar a day of the current month, as the server rates it. */
@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    @Test
    public void leCalendrierMontreLes31JoursDuServeur() throws Exception {
        // The current month as yyyy-MM, so the test's request and the screen's request get the
        // same data.
        String mois = new SimpleDateFormat("yyyy-MM").format(new Date());
        // donnee is one comma-separated string of daily values; split gives one entry per day
        // index.
        String[] attendu = new JSONArray(AutreAppareil.post("https://calendar-server.example/fishing/calendar.php",
                "ladate", mois)).getJSONObject(0).getString("donnee").split(",");

        Outils outils = Robolectric.buildActivity(Outils.class).setup().get();
        ListView list = outils.findViewById(R.id.list);
        list.getAdapter().getView(4, null, list).performClick();
        Graph graph = Parcours.suivant(outils, Graph.class);
        LinearLayout chart = graph.findViewById(R.id.chart);
        // The chart view is added to the layout only when the data arrives.
        TestSupport.waitUntil(() -> chart.getChildCount() > 0);

        XYSeries jours = ((GraphicalView) chart.getChildAt(0)).getDataset().getSeriesAt(0);
        // Always 31 bars, whatever the month's length, at x = 0 to 30, with each y parsed from the
        // same index of the server's list.
        assertEquals(31, jours.getItemCount());
        for (int i = 0; i < 31; i++) {
            assertEquals(i, jours.getX(i), 0);
            assertEquals(Integer.parseInt(attendu[i]), jours.getY(i), 0);
        }
    }

    @Test
    public void sansReponseLeCalendrierPrevientEtSeFermeProprement() throws Exception {
        Graph graph;
        TestSupport.panne(1);
        try {
            graph = Robolectric.buildActivity(Graph.class).setup().get();
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            TestSupport.panne(0);
        }
        assertEquals(graph.getString(R.string.validinternet), ShadowToast.getTextOfLatestToast());
        assertFalse(graph.progressDialog.isShowing());

        // leaving while the month still loads stops the fetch and closes its dialog
        ActivityController<Graph> ouvert = Robolectric.buildActivity(Graph.class).setup();
        ouvert.pause().stop().destroy();
        assertTrue(ouvert.get().telechargement.isCancelled());
        assertFalse(ouvert.get().progressDialog.isShowing());
    }
}
