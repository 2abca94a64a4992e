/*
 * Drives seven constraint controllers through two device states under Robolectric and prints one
 * line per controller after each state. setDevice sends sticky battery and storage broadcasts,
 * installs a shadow active network and its capabilities, fires the registered network callbacks,
 * and drains the main looper. Each controller's tracker callback then overwrites that controller's
 * slot in reports, which print reads. Nothing is asserted.
 */
package app.constraints;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.scheduler.WorkConstraintsCallback;
import app.scheduler.WorkConstraintsTracker;
import app.work.NetworkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * One controller of each kind watches the same work specs; prints what each reports before and
 * after the device state changes. Run: mvn -q test -Dtest=ConstraintsExample
 */
@RunWith(RobolectricTestRunner.class)
public class ConstraintsExample {
    /**
     * Entry i labels controllers[i] and reports[i], so the order must match the controllers array,
     * where kind 4 comes before kinds 2 and 3.
     */
    private static final String[] NAMES = {"kind 0 (charging)", "kind 1 (battery not low)",
            "kind 4 (storage not low)", "kind 2 (connected)", "kind 3 (unmetered)", "Metered", "NotRoaming"};
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * A slot stays null, and prints as null, until its controller first reports.
     */
    private final String[] reports = new String[NAMES.length];

    @Test
    public void run() {
        // The first device state is in place before any controller exists, so each controller's
        // first report reflects it.
        setDevice(BatteryManager.BATTERY_STATUS_CHARGING, 80, Intent.ACTION_DEVICE_STORAGE_OK,
                ConnectivityManager.TYPE_WIFI, true, false);
        List<WorkSpec> specs = new ArrayList<>();
        String[] ids = {"plain", "charge", "battery", "storage", "connected", "unmetered", "metered", "not_roaming"};
        for (int i = 0; i < ids.length; i++) {
            WorkSpec spec = new WorkSpec(ids[i]);
            // Spec i sets at most one constraint: index 1 charging, 2 battery, 3 storage. Indices
            // above 3 take the NetworkType named by the upper-cased id, so "not_roaming" gives
            // NOT_ROAMING. Index 0 sets none.
            spec.constraints.requiresCharging = i == 1;
            spec.constraints.requiresBatteryNotLow = i == 2;
            spec.constraints.requiresStorageNotLow = i == 3;
            spec.constraints.requiredNetworkType = i > 3 ? NetworkType.valueOf(ids[i].toUpperCase()) : null;
            specs.add(spec);
        }
        System.out.println("Work specs: plain (no constraint), charge, battery (not low), storage (not low),"
                + " connected, unmetered, metered, not_roaming (network)");

        TaskExecutor executor = new TaskExecutor();
        ConstraintController[] controllers = {new NetworkConstraintController(context, executor, 0),
                new NetworkConstraintController(context, executor, 1), new NetworkConstraintController(context, executor, 4),
                new NetworkConstraintController(context, executor, 2), new NetworkConstraintController(context, executor, 3),
                new NetworkMeteredConstraintController(context, executor),
                new NetworkNotRoamingConstraintController(context, executor)};
        for (int i = 0; i < controllers.length; i++) {
            // Each controller gets its own tracker so its reports land in its own slot. The
            // listener is set before updateWorkSpecs because the controller reports as soon as it
            // has specs.
            controllers[i].listener = new WorkConstraintsTracker(callback(i));
            controllers[i].updateWorkSpecs(specs);
        }
        print("charging, battery 80%, storage ok, Wi-Fi (unmetered, validated), not roaming");

        // Every condition flips: discharging at 10%, storage low, a mobile network without the
        // validated capability, and roaming.
        setDevice(BatteryManager.BATTERY_STATUS_DISCHARGING, 10, Intent.ACTION_DEVICE_STORAGE_LOW,
                ConnectivityManager.TYPE_MOBILE, false, true);
        print("not charging, battery 10%, storage low, mobile (metered, not validated), roaming");
        // Emptying each controller's specs stops its tracking, so no network callback stays
        // registered.
        for (ConstraintController controller : controllers) {
            controller.updateWorkSpecs(Collections.emptyList());
        }
    }

    private WorkConstraintsCallback callback(int i) {
        return new WorkConstraintsCallback() {
            public void onAllConstraintsMet(List<String> ids) {
                // Each report replaces the previous one, so print shows only the latest outcome
                // per controller.
                reports[i] = "met " + ids;
            }

            public void onAllConstraintsNotMet(List<String> ids) {
                reports[i] = "not met " + ids;
            }
        };
    }

    private void setDevice(int batteryStatus, int batteryLevel, String storage, int network, boolean validated,
                           boolean roaming) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, batteryStatus)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel).putExtra(BatteryManager.EXTRA_SCALE, 100));
        context.sendStickyBroadcast(new Intent(storage));
        // Connection type and roaming live on the NetworkInfo, while validation lives on the
        // capabilities bound to the active network.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, network, 0, true,
                NetworkInfo.State.CONNECTED);
        info.setRoaming(roaming);
        shadowOf(cm).setActiveNetworkInfo(info);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (validated) {
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        // What Android does on a network change.
        shadowOf(cm).getNetworkCallbacks().forEach(callback -> callback.onAvailable(cm.getActiveNetwork()));
        // Runs the work queued on the main looper, so the trackers have reported before print
        // reads reports.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void print(String device) {
        System.out.println("Device: " + device);
        for (int i = 0; i < NAMES.length; i++) {
            // Labels are padded to 26 columns so the outcomes line up.
            System.out.printf("  %-26s %s%n", NAMES[i] + ":", reports[i]);
        }
    }
}
