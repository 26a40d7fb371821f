package com.elneren.fishing;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Periodic job scheduled by MainActivity from Android O: runs the feed check (Serviceed) and the
 * private-message check (Serviceeed), each gated by its own flags. The job is scheduled with
 * NETWORK_TYPE_NONE, so the network is checked here.
 */
public class MyJobService extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        new Thread(
                new Runnable(){
                    @Override
                    public void run() {
                        if (MyAlarmReceiver.moireseau(MyJobService.this)) {
                            Serviceed.check(MyJobService.this);
                            Serviceeed.check(MyJobService.this);
                        }
                        jobFinished(params, false);
                    }
                }
        ).start();
        // Work goes on in the thread above until jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // No retry: the next period runs it again.
        return false;
    }
}
