/*
 * On each job run, it starts CouponServiceApi21New if Utils reports that the service is not
 * running, then marks the job finished.
 */
package com.dalrira.easybuy.job;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.dalrira.easybuy.coupon.CouponServiceApi21New;
import com.dalrira.easybuy.utils.Logger;
import com.dalrira.easybuy.utils.Utils;

public class MyJobDaemonService extends JobService {
    private static final String TAG = "MyJobDaemonService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.d(TAG, "执行了onStartJob方法");
        if (!Utils.isServiceWork(this, CouponServiceApi21New.class.getName())) {
            Intent intent = new Intent(this, CouponServiceApi21New.class);
            startService(intent);
            Logger.d(TAG, "启动CouponService");
        }
        // jobFinished is called synchronously with needsReschedule set to true, which asks
        // JobScheduler to reschedule this run.
        jobFinished(jobParameters, true);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning true asks the scheduler to reschedule the job if it is stopped early.
        return true;
    }

}
