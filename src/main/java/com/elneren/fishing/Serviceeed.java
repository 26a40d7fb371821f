package com.elneren.fishing;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Private-message check (checktchatpv and checktchatok): Tchat.checkpv marks the contacts with a
 * new message unread and a notification opens Tchatpv. Below Android O the next run goes through
 * MyAlarmReceiver; from O on MyJobService runs the same check.
 */
public class Serviceeed extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new Thread(
                new Runnable(){
                    @Override
                    public void run() {
                        check(Serviceeed.this);
                        // The receiver re-reads the flags and the network before starting it again.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            Serviceed.programmer(Serviceeed.this, MyAlarmReceiver.class);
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
     * Runs off the main thread. Does nothing unless checktchatpv and checktchatok are "1".
     */
    static void check(Context context) {
        TpoissonBDD bdd = new TpoissonBDD(context);
        bdd.open();
        boolean actif = bdd.getchecktchatpv().equals("1") && bdd.getchecktchatok().equals("1");
        bdd.close();
        if (actif && Tchat.checkpv(context)) {
            Serviceed.notifier(context, 2, R.string.notifpv1, R.string.notifpv2, Tchatpv.class);
        }
    }
}
