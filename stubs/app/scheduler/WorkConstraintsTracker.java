/**
 * Stands in for WorkManager's WorkConstraintsTracker (androidx.work.impl.constraints): what a controller reports
 * to. The controllers pass "not met" to the callback themselves, under lock; "met" comes through here.
 */
package app.scheduler;

import app.constraints.ConstraintListener;

import java.util.List;

public class WorkConstraintsTracker implements ConstraintListener {
    public final Object lock = new Object();
    public final WorkConstraintsCallback callback;

    public WorkConstraintsTracker(WorkConstraintsCallback callback) {
        this.callback = callback;
    }

    public void onConstraintMet(List<String> workSpecIds) {
        synchronized (lock) {
            // Passes ids unchecked; WorkManager first drops ids other controllers still block.
            callback.onAllConstraintsMet(workSpecIds);
        }
    }
}
