package com.firebase.jobdispatcher;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

/**
 * Stand-in for Firebase JobDispatcher (firebase-jobdispatcher, not served here): it schedules each job with
 * Android's JobScheduler, to run at once, with its tag as the job id. Only the members the app calls.
 */
public class FirebaseJobDispatcher {
    static final String EXTRA_TAG = "com.firebase.jobdispatcher.tag";

    private final Context context;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.context = driver.context;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    /** Schedules the job, or throws if the scheduler refuses it. */
    public void mustSchedule(Job job) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TAG, job.tag);
        JobInfo jobInfo = new JobInfo.Builder(String.valueOf(job.tag).hashCode(), new ComponentName(context, job.service))
                .setOverrideDeadline(0)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler.schedule(jobInfo) != JobScheduler.RESULT_SUCCESS) {
            // Throws IllegalStateException here; the library's mustSchedule throws its own
            // FirebaseJobDispatcher.ScheduleFailedException.
            throw new IllegalStateException("job not scheduled: " + job.tag);
        }
    }
}
