/**
 * Stands in for GMS SafeParcel's AbstractSafeParcelable: a Parcelable with no special contents.
 */
package app.common;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
