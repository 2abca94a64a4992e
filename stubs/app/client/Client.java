/**
 * Stands in for the GMS API client type that app.parcel.Supplier hands out: a type only.
 */
package app.client;

public interface Client {
}
