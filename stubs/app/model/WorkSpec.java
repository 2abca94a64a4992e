/**
 * Stands in for WorkManager's WorkSpec (androidx.work.impl.model) and its Constraints: a piece of work's id and the
 * device conditions it waits for.
 */
package app.model;

import app.work.NetworkType;

public class WorkSpec {
    public final String id;
    public final Constraints constraints = new Constraints();

    public WorkSpec(String id) {
        this.id = id;
    }

    /**
     * Lacks WorkManager's device-idle and content-URI-trigger constraints.
     */
    public static class Constraints {
        public boolean requiresCharging;
        public boolean requiresBatteryNotLow;
        public boolean requiresStorageNotLow;
        /** null: no network needed. */
        public NetworkType requiredNetworkType;
    }
}
