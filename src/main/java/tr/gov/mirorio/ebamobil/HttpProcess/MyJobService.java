package tr.gov.mirorio.ebamobil.HttpProcess;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Only logs; returning false from onStartJob means the work is already finished.
 */
public class MyJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        Log.d("MyJobService", "Performing long running task in scheduled job");
        return false; // Answers the question: "Is there still work going on?"
    }
    @Override
    public boolean onStopJob(JobParameters job) {
        return false; // Answers the question: "Should this job be retried?"
    }
}
