/*
 * Maps an integer kind to one shared tracker and to matching and constraint rules: kind 0 and any
 * unlisted value get the charging tracker, 1 the battery-not-low tracker, 2 and 3 the
 * network-state tracker, 4 the storage-not-low tracker. The base class calls matchesWorkSpec to
 * pick specs and isConstrained on each state it passes on, so every switch here must agree on the
 * kind numbering.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.scheduler.NetworkState;
import app.trackers.ConstraintTracker;
import app.trackers.Trackers;
import app.work.NetworkType;

/**
 * A {@link ConstraintController} whose tracker and constraint checks are chosen by its
 * controller kind.
 */
public final class NetworkConstraintController extends ConstraintController {
    /**
     * Fixed at construction; every switch below branches on it, so adding a kind means extending
     * createTracker, matchesWorkSpec and isConstrained together.
     */
    public final int controllerKind;

    public NetworkConstraintController(Context context, TaskExecutor taskExecutor, int controllerKind) {
        super(createTracker(context, taskExecutor, controllerKind));
        this.controllerKind = controllerKind;
    }

    /**
     * Static because it runs inside the super(...) call, before controllerKind is assigned, so the
     * kind arrives as a parameter instead of through the field.
     */
    private static ConstraintTracker createTracker(Context context,
                                                                         TaskExecutor taskExecutor,
                                                                         int controllerKind) {
        switch (controllerKind) {
            case 1:
                return Trackers.getInstance(context, taskExecutor).batteryNotLowTracker;
            case 2:
                return Trackers.getInstance(context, taskExecutor).networkStateTracker;
            case 3:
                return Trackers.getInstance(context, taskExecutor).networkStateTracker;
            case 4:
                return Trackers.getInstance(context, taskExecutor).storageNotLowTracker;
            default:
                return Trackers.getInstance(context, taskExecutor).batteryChargingTracker;
        }
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec workSpec) {
        switch (controllerKind) {
            case 0:
                return workSpec.constraints.requiresCharging;
            case 1:
                return workSpec.constraints.requiresBatteryNotLow;
            case 2:
                return workSpec.constraints.requiredNetworkType == NetworkType.CONNECTED;
            case 3:
                // Temporarily unmetered specs match only on API 30 and above; on older devices
                // this controller leaves them out of its matched ids.
                return workSpec.constraints.requiredNetworkType == NetworkType.UNMETERED
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && workSpec.constraints.requiredNetworkType == NetworkType.TEMPORARILY_UNMETERED);
            default:
                return workSpec.constraints.requiresStorageNotLow;
        }

    }

    @Override
    public final boolean isConstrained(Object state) {
        // State arrives non-null from notifyListener, which treats null as constrained without
        // calling this; kinds 0, 1 and 4 expect a Boolean, kinds 2 and 3 a NetworkState.
        switch (controllerKind) {
            case 0:
            case 1:
                return invert((Boolean) state);
            case 2:
            case 3:
                return isNetworkStateValid((NetworkState) state);
            default:
                return invert((Boolean) state);
        }
    }

    /**
     * Negates the tracker's Boolean for every kind, so a reading of true gives false, meaning not
     * constrained.
     */
    public final boolean invert(Boolean state) {
        switch (controllerKind) {
            case 0:
            case 1:
            case 4:
                return !state;
            default:
                return !state;
        }
    }

    public final boolean isNetworkStateValid(NetworkState state) {
        switch (controllerKind) {
            // Kind 2 on API 26 and up needs a validated connection; e.g. connected but not
            // validated gives true, which notifyListener reports as not met.
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return !state.isConnected || !state.isValidated;
                } else {
                    // The device is connected, it doesn't matter if it is metered or not.
                    return !state.isConnected;
                }
            default:
                // Kind 3 and any other kind: connected but metered gives true, so only a connected
                // unmetered network meets the constraint.
                return !state.isConnected || state.isMetered;
        }
    }

}
