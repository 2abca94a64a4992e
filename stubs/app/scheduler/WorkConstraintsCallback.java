/**
 * Stands in for WorkManager's WorkConstraintsCallback (androidx.work.impl.constraints): told which work spec ids
 * have their constraints met or not met.
 */
package app.scheduler;

import java.util.List;

public interface WorkConstraintsCallback {
    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
