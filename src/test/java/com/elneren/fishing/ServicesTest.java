/*
 * Checks the periodic job that MainActivity schedules, run by hand as the system would run it. The
 * job picks up a private message and a publication posted under another device id. It posts
 * notifications that open Tchatpv and Voirpoissons and marks the contact unread, and it posts none
 * when both switches are off. TempServices is also checked to stop itself when restarted with no
 * intent, or when given a catch that has no photo.
 */
package com.elneren.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Background notifications: the job MainActivity schedules checks the feed and private messages. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Random ids for each run keep messages and publications from earlier runs out of the counts.
     */
    String moi = UUID.randomUUID().toString();
    String autre = UUID.randomUUID().toString();
    TpoissonBDD bdd = new TpoissonBDD(app);

    @Before
    public void appareil() {
        TestSupport.device(moi);
        // a chat pseudo was sent (Config), so the private-message switch can work
        bdd.open();
        bdd.updatechatok();
        bdd.close();
    }

    @Test
    public void mainActivityProgrammeLaTache() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Job id 1 is where MainActivity's job is expected; getPendingJob gives null if nothing
        // was scheduled, and the next line would then throw.
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(1);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
    }

    @Test
    public void messagePriveEtPublicationSontNotifies() throws Exception {
        envoisDeLAutre();
        Set<String> ecrans = new HashSet<>();
        for (Notification n : lancerTache()) {
            // Each notification is identified by the screen its content intent opens, so the check
            // does not depend on the order of posting.
            ecrans.add(shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Set equality requires exactly these two target screens and no other.
        assertEquals(Set.of(Voirpoissons.class.getName(), Tchatpv.class.getName()), ecrans);
        bdd.open();
        assertEquals(1, (int) bdd.gettchatpvv(autre));   // contact shown unread in Tchatpv
        bdd.close();
    }

    @Test
    public void interrupteursCoupesAucuneNotification() throws Exception {
        bdd.open();
        // Written before lancerTache builds MainActivity, so the job runs with both switches
        // already off.
        bdd.updatecheckvoir("0");
        bdd.updatechecktchatpv("0");
        bdd.close();
        envoisDeLAutre();
        assertEquals(0, lancerTache().size());
        bdd.open();
        // countpv of 0 shows the job did not record the incoming message either.
        assertEquals(0, bdd.countpv(autre));
        bdd.close();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void envoiDePhotoSansIntentionOuSansPhotoSArrete() {
        // the system restarts the sticky service without its intent
        TempServices relance = Robolectric.buildService(TempServices.class).create().get();
        // A null intent with START_FLAG_RETRY is what a sticky restart delivers; the service must
        // stop itself instead of uploading.
        relance.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(relance).isStoppedBySelf());

        // secondKeyName names a local catch with no photo file; as publier in PublicationsTest
        // shows, this extra is the local id.
        Intent sansPhoto = new Intent(app, TempServices.class).putExtra("firstKeyName", "1").putExtra("secondKeyName", "987654");
        TempServices envoi = Robolectric.buildService(TempServices.class, sansPhoto).create().startCommand(0, 1).get();
        TestSupport.waitUntil(() -> shadowOf(envoi).isStoppedBySelf());
        // Notification id 0 carries the failure text R.string.envoich.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
        assertEquals(app.getString(R.string.envoich), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The other device writes to this one and publishes a catch. */
    void envoisDeLAutre() throws Exception {
        AutreAppareil.post("https://chat.fishing-app.example/fishing/newtchat3pv.php", "idandroid", autre,
                "idandroiddistant", moi, "textemessage", "Salut", "date", "01/06/2024 10h00min", "locale", "fr");
        AutreAppareil.publie(autre);
    }

    /** Schedules the job through MainActivity, runs it as the system would, and returns the notifications. */
    java.util.List<Notification> lancerTache() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        JobInfo job = shadowOf(app.getSystemService(JobScheduler.class)).getPendingJob(1);
        JobService service = Robolectric.buildService(
                Class.forName(job.getService().getClassName()).asSubclass(JobService.class)).create().get();
        // onStartJob is given null parameters and must return true, meaning the work goes on in
        // the background until jobFinished is called.
        assertTrue(service.onStartJob(null));
        // getIsJobFinished turns true once the job calls jobFinished, after its requests complete.
        TestSupport.waitUntil(() -> shadowOf(service).getIsJobFinished());
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }
}
