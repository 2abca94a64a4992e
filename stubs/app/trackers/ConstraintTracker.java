/**
 * Stands in for WorkManager's ConstraintTracker (androidx.work.impl.constraints.trackers): one piece of device
 * state. Its first controller reads it and starts the tracking; each change is handed to every controller; the
 * last controller to leave stops the tracking.
 */
package app.trackers;

import app.constraints.ConstraintController;
import app.work.Logger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public abstract class ConstraintTracker<T> {
    public static final String TAG = Logger.createTag("ConstraintTracker");

    public final Object lock = new Object();
    public final Set<ConstraintController> listeners = new LinkedHashSet<>();
    public T currentState;

    public abstract T getInitialState();

    public abstract void startTracking();

    abstract void stopTracking();

    public void removeListener(ConstraintController listener) {
        synchronized (lock) {
            if (listeners.remove(listener) && listeners.isEmpty()) {
                stopTracking();
            }
        }
    }

    /** Same lock order as ConstraintController.updateWorkSpecs: this lock, then the listener's. */
    void setState(T state) {
        synchronized (lock) {
            if (Objects.equals(currentState, state)) {
                return;
            }
            currentState = state;
            // Controllers are told at once on this thread, under the lock; WorkManager posts the
            // change to its main-thread executor.
            for (ConstraintController controller : new ArrayList<>(listeners)) {
                controller.currentState = state;
                controller.notifyListener(controller.listener, state);
            }
        }
    }
}
