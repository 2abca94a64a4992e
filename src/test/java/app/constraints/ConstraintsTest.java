/*
 * Checks each constraint controller's report after one device change at a time, under Robolectric.
 * Every watched controller shares one tracker that appends to reports. watch registers a
 * controller, hands it specs and returns the newest report, and lastReport drains the main looper
 * before reading it. The @After step empties each watched controller, so no tracking carries over
 * into the next test.
 */
package app.constraints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;

import app.executor.TaskExecutor;
import app.model.WorkSpec;
import app.scheduler.WorkConstraintsCallback;
import app.scheduler.WorkConstraintsTracker;
import app.work.NetworkType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * This list only grows; tests read its last entry, or check all of it.
     */
    private final List<String> reports = new ArrayList<>();
    /**
     * Keeps every controller passed to watch, so stopWatching can empty it even after a failed
     * assertion.
     */
    private final List<ConstraintController> watching = new ArrayList<>();
    private final TaskExecutor executor = new TaskExecutor();
    private final WorkConstraintsTracker wct = new WorkConstraintsTracker(new WorkConstraintsCallback() {
        public void onAllConstraintsMet(List<String> ids) {
            reports.add("met " + ids);
        }

        public void onAllConstraintsNotMet(List<String> ids) {
            reports.add("not met " + ids);
        }
    });

    @After
    public void stopWatching() {
        watching.forEach(c -> c.updateWorkSpecs(Collections.emptyList()));
    }

    /** Kinds 0-4, then 5 metered, 6 not roaming. */
    private ConstraintController kind(int kind) {
        // Any number other than 5 or 6 is passed to NetworkConstraintController as its kind.
        return kind == 5 ? new NetworkMeteredConstraintController(context, executor)
                : kind == 6 ? new NetworkNotRoamingConstraintController(context, executor)
                : new NetworkConstraintController(context, executor, kind);
    }

    /** Upper-case ids are network types. */
    private static WorkSpec spec(String id) {
        WorkSpec spec = new WorkSpec(id);
        spec.constraints.requiresCharging = id.equals("charge");
        spec.constraints.requiresBatteryNotLow = id.equals("battery");
        spec.constraints.requiresStorageNotLow = id.equals("storage");
        // Lower-case ids never reach valueOf, and an upper-case id that is not a NetworkType
        // constant makes valueOf throw.
        spec.constraints.requiredNetworkType = id.equals(id.toUpperCase()) ? NetworkType.valueOf(id) : null;
        return spec;
    }

    private String watch(ConstraintController c, String... ids) {
        watching.add(c);
        c.listener = wct;
        // The listener must be in place before the specs, because the controller reports as soon
        // as it receives them.
        c.updateWorkSpecs(Arrays.stream(ids).map(ConstraintsTest::spec).toList());
        return lastReport();
    }

    private String lastReport() {
        shadowOf(Looper.getMainLooper()).idle();
        // If no report has arrived, get(-1) throws and the test fails.
        return reports.get(reports.size() - 1);
    }

    /**
     * Scale 100 makes the level a percentage. Being sticky, the broadcast is what a receiver
     * registered later sees first.
     */
    private void battery(boolean charging, int level) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS,
                charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private void networkChanged() {
        shadowOf(cm).getNetworkCallbacks().forEach(cb -> cb.onAvailable(cm.getActiveNetwork()));
    }

    private void wifi() {
        // Only the connection type of the existing network info changes; connected state and
        // roaming stay as they were.
        shadowOf(cm.getActiveNetworkInfo()).setConnectionType(ConnectivityManager.TYPE_WIFI);
        networkChanged();
    }

    @Test
    public void charging() {
        battery(true, 50);
        assertEquals("met [charge]", watch(kind(0), "charge"));
        battery(false, 50);
        assertEquals("not met [charge]", lastReport());
    }

    @Test
    public void batteryNotLow() {
        battery(false, 10);
        // A level of 10% counts as low and 16% does not.
        assertEquals("not met [battery]", watch(kind(1), "battery"));
        battery(false, 16);
        assertEquals("met [battery]", lastReport());
    }

    @Test
    public void connectedNeedsValidation() {
        // The default shadow capabilities lack VALIDATED, so a plain connection is reported as not
        // met.
        assertEquals("not met [CONNECTED]", watch(kind(2), "CONNECTED"));
        shadowOf(cm.getNetworkCapabilities(cm.getActiveNetwork()))
                .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        networkChanged();
        assertEquals("met [CONNECTED]", lastReport());
    }

    @Test
    public void unmetered() {
        // UNMETERED is not met on the default network and is met after the switch to Wi-Fi.
        assertEquals("not met [UNMETERED]", watch(kind(3), "UNMETERED"));
        wifi();
        assertEquals("met [UNMETERED]", lastReport());
    }

    @Test
    public void storageNotLow() {
        // Before any storage broadcast, storage counts as not low, and ACTION_DEVICE_STORAGE_LOW
        // then flips it.
        assertEquals("met [storage]", watch(kind(4), "storage"));
        context.sendStickyBroadcast(new Intent(Intent.ACTION_DEVICE_STORAGE_LOW));
        assertEquals("not met [storage]", lastReport());
    }

    @Test
    public void metered() {
        // METERED is met on the default network and not met on Wi-Fi.
        assertEquals("met [METERED]", watch(kind(5), "METERED"));
        wifi();
        assertEquals("not met [METERED]", lastReport());
    }

    @Test
    public void notRoaming() {
        assertEquals("met [NOT_ROAMING]", watch(kind(6), "NOT_ROAMING"));
        cm.getActiveNetworkInfo().setRoaming(true);
        networkChanged();
        assertEquals("not met [NOT_ROAMING]", lastReport());
    }

    @Test
    public void unmatchedSpecIsNeverReported() {
        // The kind-3 controller reports only UNMETERED and TEMPORARILY_UNMETERED, in the order
        // given, and ignores the METERED and charge specs.
        watch(kind(3), "UNMETERED", "METERED", "TEMPORARILY_UNMETERED", "charge");
        wifi();
        assertEquals("met [UNMETERED, TEMPORARILY_UNMETERED]", lastReport());
        // Every report, met or not, must name exactly those two specs.
        assertTrue(reports.stream().allMatch(r -> r.endsWith("met [UNMETERED, TEMPORARILY_UNMETERED]")));
    }

    @Test
    public void unknownBatteryIsNotMet() {
        // No battery broadcast has been sent, so charging counts as not met.
        assertEquals("not met [charge]", watch(kind(0), "charge"));
    }

    @Test
    public void lastSpecRemovedStopsTracking() {
        watch(kind(5), "METERED");
        watch(kind(6), "NOT_ROAMING");
        // Both network controllers use the connectivity callbacks, which stay registered while
        // either one has specs and are all removed once both are empty.
        watching.get(0).updateWorkSpecs(Collections.emptyList());
        assertFalse(shadowOf(cm).getNetworkCallbacks().isEmpty());
        watching.get(1).updateWorkSpecs(Collections.emptyList());
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }
}
