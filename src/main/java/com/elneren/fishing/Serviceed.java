package com.elneren.fishing;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Feed check (checkvoir): notifies when the feed (reception27.php) holds a publication newer than
 * the last one seen, kept in table_preference.idcom. Below Android O the next run goes through
 * MyAlarmReceiver2; from O on MyJobService runs the same check.
 */
public class Serviceed extends Service {

    protected static final String CANAL = "fishing";
    /**
     * 15 minutes, the period of MyJobService.
     */
    private static final long PERIODE = 1000 * 60 * 15;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(
                new Runnable(){
                    @Override
                    public void run() {
                        check(Serviceed.this);
                        // The receiver re-reads the flag and the network before starting it again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            programmer(Serviceed.this, MyAlarmReceiver2.class);
                        }
                        stopSelf();
                    }
                }
        ).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs off the main thread. Does nothing unless checkvoir is "1".
     */
    static void check(Context context) {
        TpoissonBDD bdd = new TpoissonBDD(context);
        bdd.open();
        String checkvoir = bdd.getcheckvoir();
        bdd.close();
        if (!checkvoir.equals("1")) {
            return;
        }
        try {
            HttpPost request = new HttpPost("https://android.fishhub.example/fishing/reception27.php");
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("masterkey", "YOUR_MASTER_KEY"));
            request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            String result = EntityUtils.toString(Voirpoissons.client().execute(request).getEntity(), "UTF-8");

            // newest publication = highest id
            JSONArray jArray = new JSONArray(result);
            int idmax = 0;
            for (int i = 0; i < jArray.length(); i++) {
                idmax = Math.max(idmax, jArray.getJSONObject(i).getInt("id"));
            }
            bdd.open();
            int idvu = Integer.parseInt(bdd.getidcom());
            if (idmax > idvu) {
                bdd.updatecheckcom("" + idmax);
            }
            bdd.close();
            if (idmax > idvu) {
                notifier(context, 1, R.string.notifvoir1, R.string.notifvoir2, Voirpoissons.class);
            }
        } catch (Exception e) {
            Log.e("Serviceed", "reception27", e);
        }
    }

    /**
     * Posts notification id (small icon poisson, as TempServices); a tap opens the screen ecran.
     * From Android O it goes through the channel CANAL.
     */
    static void notifier(Context context, int id, int titre, int texte, Class<?> ecran) {
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotifyManager.createNotificationChannel(new NotificationChannel(CANAL,
                    context.getResources().getString(R.string.notifcanal), NotificationManager.IMPORTANCE_DEFAULT));
        }
        PendingIntent pi = PendingIntent.getActivity(context, id, new Intent(context, ecran),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CANAL)
                .setContentTitle(context.getResources().getString(titre))
                .setContentText(context.getResources().getString(texte))
                .setSmallIcon(R.drawable.poisson)
                .setContentIntent(pi)
                .setAutoCancel(true);
        mNotifyManager.notify(id, mBuilder.build());
    }

    /**
     * Below Android O: next run in PERIODE through the receiver (explicit intent).
     */
    static void programmer(Context context, Class<?> receiver) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, receiver), 0);
        AlarmManager alarm = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        alarm.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + PERIODE, pi);
    }
}
