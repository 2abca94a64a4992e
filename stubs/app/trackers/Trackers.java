/**
 * Stands in for WorkManager's Trackers and its four trackers (androidx.work.impl.constraints.trackers), one per
 * process: battery charging and battery not low from the battery broadcast, storage not low from the storage
 * broadcasts, and the active network from ConnectivityManager.
 */
package app.trackers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.BatteryManager;
import android.os.Build;

import app.executor.TaskExecutor;
import app.scheduler.NetworkState;

import java.util.function.Function;

public class Trackers {
    private static Trackers instance;

    public final ConstraintTracker<Boolean> batteryChargingTracker;
    public final ConstraintTracker<Boolean> batteryNotLowTracker;
    public final ConstraintTracker<Boolean> storageNotLowTracker;
    public final ConstraintTracker<NetworkState> networkStateTracker;

    /**
     * The executor is ignored here; WorkManager's Trackers passes it on to every tracker.
     */
    public static synchronized Trackers getInstance(Context context, TaskExecutor taskExecutor) {
        if (instance == null) {
            instance = new Trackers(context.getApplicationContext());
        }
        return instance;
    }

    private Trackers(Context context) {
        IntentFilter battery = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // No battery broadcast yet: unknown (null).
        batteryChargingTracker = new ReceiverTracker(context, battery, intent -> intent == null ? null
                : status(intent) == BatteryManager.BATTERY_STATUS_CHARGING
                || status(intent) == BatteryManager.BATTERY_STATUS_FULL);
        batteryNotLowTracker = new ReceiverTracker(context, battery, intent -> intent == null ? null
                : status(intent) == BatteryManager.BATTERY_STATUS_UNKNOWN
                || intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                / (float) intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) > 0.15f);
        IntentFilter storage = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_OK);
        storage.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
        // Storage counts as not low until a "low" broadcast says otherwise.
        storageNotLowTracker = new ReceiverTracker(context, storage,
                intent -> intent == null || !Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction()));
        networkStateTracker = new NetworkTracker(context);
    }

    private static int status(Intent battery) {
        return battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** Reads its state from the sticky broadcast, then from each broadcast that follows. */
    private static final class ReceiverTracker extends ConstraintTracker<Boolean> {
        private final Context context;
        private final IntentFilter filter;
        private final Function<Intent, Boolean> read;
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setState(read.apply(intent));
            }
        };

        ReceiverTracker(Context context, IntentFilter filter, Function<Intent, Boolean> read) {
            this.context = context;
            this.filter = filter;
            this.read = read;
        }

        @Override
        public Boolean getInitialState() {
            return read.apply(context.registerReceiver(null, filter));
        }

        @Override
        public void startTracking() {
            context.registerReceiver(receiver, filter);
        }

        @Override
        void stopTracking() {
            context.unregisterReceiver(receiver);
        }
    }

    /** Reads the active network again whenever a network comes, goes or changes its capabilities. */
    private static final class NetworkTracker extends ConstraintTracker<NetworkState> {
        private final ConnectivityManager manager;
        private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                setState(getInitialState());
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                setState(getInitialState());
            }

            @Override
            public void onLost(Network network) {
                setState(getInitialState());
            }
        };

        NetworkTracker(Context context) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        @Override
        public NetworkState getInitialState() {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetwork() came in API 23; validation only counts from API 26.
            NetworkCapabilities capabilities = info == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? null
                    : manager.getNetworkCapabilities(manager.getActiveNetwork());
            return new NetworkState(info != null && info.isConnected(),
                    capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                    manager.isActiveNetworkMetered(), info != null && !info.isRoaming());
        }

        @Override
        public void startTracking() {
            // Watches every network matching a default request, unlike WorkManager, which from API
            // 24 follows only the default network; each callback rereads the active one.
            manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
        }

        @Override
        void stopTracking() {
            manager.unregisterNetworkCallback(callback);
        }
    }
}
