package app.scheduler;

import java.util.List;

/**
 * Stands in for WorkManager's WorkConstraintsCallback (androidx.work.impl.constraints): told which work spec ids
 * have their constraints met or not met.
 */
public interface WorkConstraintsCallback {
    void onAllConstraintsMet(List<String> workSpecIds);

    void onAllConstraintsNotMet(List<String> workSpecIds);
}
