/**
 * Stands in for WorkManager's NetworkState (androidx.work.impl.constraints): the active network as the network
 * tracker last read it. Equal states are not reported twice.
 */
package app.scheduler;

public class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkState && o.toString().equals(toString());
    }

    @Override
    public String toString() {
        return String.format("[ Connected=%b Validated=%b Metered=%b NotRoaming=%b ]",
                isConnected, isValidated, isMetered, isNotRoaming);
    }
}
