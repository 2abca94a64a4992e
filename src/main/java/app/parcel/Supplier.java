/*
 * Exposes one method that hands a Client to its caller.
 */
package app.parcel;

import app.client.Client;

public interface Supplier {
	Client getClient();
}
