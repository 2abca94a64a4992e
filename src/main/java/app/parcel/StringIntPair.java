/*
 * Immutable name and int pair written to a Parcel inside a header block, name as field 1 and value
 * as field 2; a reader must use the same field numbers.
 */
package app.parcel;

import app.common.BaseParcelable;
import app.util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringIntPair extends BaseParcelable {
	public static final Parcelable.Creator<StringIntPair> CREATOR = new androidx.activity.result.PairCreator(29);
	public final int value;

	public final String name;

	public StringIntPair(String name, int value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int header = ParcelWriter.beginHeader(dest, 20293);
		ParcelWriter.writeString(dest, 1, this.name);
		ParcelWriter.writeInt(dest, 2, this.value);
		ParcelWriter.finishHeader(dest, header);
	}
}
