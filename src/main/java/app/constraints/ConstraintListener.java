package app.constraints;

/**
 * What a {@link ConstraintController} reports its matched work specs to (WorkManager's
 * OnConstraintUpdatedCallback). Controllers cast it to WorkConstraintsTracker.
 */
public interface ConstraintListener {
}
