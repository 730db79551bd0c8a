/*
 * Schedules a persisted periodic job that runs MyJobDaemonService with no network, charging or
 * idle requirement, and returns JobScheduler's result code.
 */
package com.dalrira.easybuy.job;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class EesyBuyJob {
    private static final String TAG = "EesyBuyJob";

    /**
     * Incremented on every call, so each schedule in one process gets a new job id starting at 0;
     * the counter starts over when the process restarts.
     */
    private static int sJobId = 0;
    public static final int JOB_INTERVAL_MILLIS = 10 * 1000;

    public static int scheduleJob(Context context) {
        JobInfo jobInfo = getJobInfo(context);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return jobScheduler.schedule(jobInfo);
    }

    private static JobInfo getJobInfo(Context context) {
        JobInfo.Builder builder = new JobInfo.Builder(sJobId++, new ComponentName(context, MyJobDaemonService.class));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        // The requested period is 10 s, but the platform enforces a minimum period on newer
        // releases, so the real interval can be longer.
        builder.setPeriodic(JOB_INTERVAL_MILLIS);
        return builder.build();
    }

}
