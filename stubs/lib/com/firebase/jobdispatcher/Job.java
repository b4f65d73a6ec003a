package com.firebase.jobdispatcher;

/**
 * Stand-in for Firebase JobDispatcher's Job (firebase-jobdispatcher, not served here): the service to run and the
 * job's tag. Only the members the app calls.
 */
public class Job {
    final Class<? extends JobService> service;
    final String tag;

    private Job(Builder builder) {
        this.service = builder.service;
        this.tag = builder.tag;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Job build() {
            // No check here; the library's build rejects a job lacking service or tag.
            return new Job(this);
        }
    }
}
