package app.constraints;

import app.model.WorkSpec;
import app.scheduler.WorkConstraintsCallback;
import app.scheduler.WorkConstraintsTracker;
import app.trackers.ConstraintTracker;
import app.work.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for constraint controllers.
 *
 */
@SuppressWarnings("rawtypes")
public abstract class ConstraintController {

    public final ConstraintTracker tracker;
    public final ArrayList matchedIds = new ArrayList();
    
    public ConstraintListener listener;
    public Object currentState;

    /**
     * Default constructor.
     *
     * @param tracker {@link ConstraintTracker} that tracks the
     * constraint.
     */
    public ConstraintController(ConstraintTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Collects the ids of the given {@link WorkSpec}s that this controller
     * matches, registers with or unregisters from the tracker and notifies the
     * {@link ConstraintController#listener}.
     *
     * @param workSpecs A {@link Collection} of {@link WorkSpec}s.
     */
    @SuppressWarnings("unchecked")
    public final void updateWorkSpecs(Collection workSpecs) {
        // Matches are rebuilt from scratch on every call, so specs missing from workSpecs stop
        // being reported.
        matchedIds.clear();
        for (Object workSpec : workSpecs) {
            if (matchesWorkSpec((WorkSpec) workSpec)) {
                matchedIds.add(((WorkSpec) workSpec).id);
            }
        }

        // With no matching spec, this controller is detached so the tracker stops notifying it.
        if (matchedIds.isEmpty()) {
            tracker.removeListener(this);
        } else {
            synchronized (tracker.lock) {
                // The initial read and the inner notify run only when add reports a change, so
                // repeat calls do not restart tracking.
                if (tracker.listeners.add(this)) {
                    // The first listener reads the initial state and starts the tracking.
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        Logger.get().debug(ConstraintTracker.TAG,
                                String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
                        tracker.startTracking();
                    }
                    currentState = tracker.currentState;
                    notifyListener(listener, currentState);
                }
            }
        }

        // Before any tracker state arrives currentState is null, which notifyListener treats as
        // constraints not met.
        notifyListener(listener, currentState);
    }

    /**
     * Checks whether the given {@link WorkSpec} has the constraint handled by
     * this {@link ConstraintController}.
     *
     * @param workSpec the {@link WorkSpec} to check
     * against the {@link ConstraintController}.
     * @return {@code true} if the {@link ConstraintController} matches the
     * constraints for a {@link WorkSpec}
     */
    public abstract boolean matchesWorkSpec(WorkSpec workSpec);

    /**
     * Check if the {@link WorkSpec}s contained by this controllers constrains
     * the given state.
     *
     * @param state the state to check against {@link WorkSpec}
     * @return {@code true} if the {@link ConstraintController} constrains a
     * {@link WorkSpec}
     */
    public abstract boolean isConstrained(Object state);

    /**
     * Does nothing when no spec matched or no listener is set. The listener must be a
     * WorkConstraintsTracker, otherwise the cast throws.
     */
    public final void notifyListener(ConstraintListener listener, Object state) {
        if (matchedIds.isEmpty() || listener == null) {
            return;
        }

        // A null state is handled as not met, so isConstrained never sees null.
        if (state == null || isConstrained(state)) {
            WorkConstraintsTracker constraintsTracker = (WorkConstraintsTracker) listener;
            // The callback is read and invoked under the tracker's lock, so it cannot be swapped
            // mid-call.
            synchronized (constraintsTracker.lock) {
                WorkConstraintsCallback callback = constraintsTracker.callback;
                if (callback != null) {
                    callback.onAllConstraintsNotMet(matchedIds);
                }
            }
        } else {
            ((WorkConstraintsTracker) listener).onConstraintMet(matchedIds);
        }
    }
}
