/**
 * Stands in for WorkManager's NetworkType (androidx.work): the kind of network a piece of work needs.
 */
package app.work;

public enum NetworkType {
    /**
     * Lacks WorkManager's NOT_REQUIRED.
     */
    CONNECTED, UNMETERED, NOT_ROAMING, METERED, TEMPORARILY_UNMETERED
}
