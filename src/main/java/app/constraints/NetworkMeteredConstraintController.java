/*
 * Marks specs that require a metered network and judges states from the shared network-state
 * tracker against that requirement; from API 26 the constraint is met only when connected to a
 * metered network.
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

public final class NetworkMeteredConstraintController extends ConstraintController {

    public static final String TAG = Logger.createTag("NetworkMeteredCtrlr");

    public NetworkMeteredConstraintController(Context context, TaskExecutor taskExecutor) {
        super(Trackers.getInstance(context, taskExecutor).networkStateTracker);
    }

    @Override
    public final boolean matchesWorkSpec(WorkSpec workSpec) {
        NetworkType networkType = workSpec.constraints.requiredNetworkType;
        return networkType == NetworkType.METERED;
    }

    @Override
    public final boolean isConstrained(Object state) {
        NetworkState networkState = (NetworkState) state;
        // Below API 26 the metered flag is ignored, so any connected network counts as met, and
        // the debug line is logged on every check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.isConnected;
        }
        // Constrained unless the device is connected to a metered network.
        return !networkState.isConnected || !networkState.isMetered;
    }
}
