/*
 * Marks specs that require a non-roaming network and judges states from the shared network-state
 * tracker against that requirement.
 */
package app.constraints;

import android.content.Context;
import android.os.Build;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.scheduler.NetworkState;
import app.trackers.Trackers;
import app.work.Logger;
import app.work.NetworkType;

public final class NetworkNotRoamingConstraintController extends ConstraintController {

    public static final String TAG = Logger.createTag("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingConstraintController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec workSpec) {
        NetworkType networkType = workSpec.constraints.requiredNetworkType;
        return networkType == NetworkType.NOT_ROAMING;
    }

    @Override
    public final boolean isConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        // Below API 24 the roaming flag is ignored and any connection meets the constraint, with a
        // debug line logged on every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG, "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !networkState.isConnected;
        }
        // From API 24: e.g. connected but roaming gives true, so the constraint is reported as not
        // met.
        return !networkState.isConnected || !networkState.isNotRoaming;
    }
}
