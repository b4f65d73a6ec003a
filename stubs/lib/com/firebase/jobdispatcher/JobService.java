package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's JobService (firebase-jobdispatcher, not served here): a service that
 * Android's JobScheduler runs (declare it in the manifest with android.permission.BIND_JOB_SERVICE). It hands
 * each start and stop on to the subclass's onStartJob / onStopJob with the job's tag.
 */
public abstract class JobService extends android.app.job.JobService {

    /** Answers whether work is still going on. */
    public abstract boolean onStartJob(JobParameters job);

    /** Answers whether the job should be retried. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public final boolean onStartJob(android.app.job.JobParameters params) {
        return onStartJob(parameters(params));
    }

    @Override
    public final boolean onStopJob(android.app.job.JobParameters params) {
        return onStopJob(parameters(params));
    }

    private static JobParameters parameters(android.app.job.JobParameters params) {
        final String tag = params.getExtras().getString(FirebaseJobDispatcher.EXTRA_TAG);
        return new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }
        };
    }
}
