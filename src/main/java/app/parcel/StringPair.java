/*
 * Immutable pair of strings written to a Parcel inside a header block as fields 1 and 2; its
 * creator is the same class StringIntPair uses, differing only in the constructor argument.
 */
package app.parcel;

import app.common.BaseParcelable;
import app.util.ParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends BaseParcelable {
	public static final Parcelable.Creator<StringPair> CREATOR = new androidx.activity.result.PairCreator(28);

	public final String first;
	public final String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		int header = ParcelWriter.beginHeader(dest, 20293);
		ParcelWriter.writeString(dest, 1, this.first);
		ParcelWriter.writeString(dest, 2, this.second);
		ParcelWriter.finishHeader(dest, header);
	}
}
