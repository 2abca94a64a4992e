/**
 * Stands in for GMS SafeParcelWriter: each field is an int header ((size << 16) | id, or 0xFFFF0000 | id followed
 * by the size) and its data; an object is one such field holding its fields.
 */
package app.util;

import android.os.Parcel;

public final class ParcelWriter {
	/** Writes a header whose size finishHeader fills in; returns where the data starts. */
	public static int beginHeader(Parcel out, int id) {
		out.writeInt(0xFFFF0000 | id);
		out.writeInt(0);
		return out.dataPosition();
	}

	public static void finishHeader(Parcel out, int start) {
		int end = out.dataPosition();
		out.setDataPosition(start - 4);
		out.writeInt(end - start);
		out.setDataPosition(end);
	}

	/** A null string is left out. */
	public static void writeString(Parcel out, int id, String value) {
		if (value != null) {
			int start = beginHeader(out, id);
			out.writeString(value);
			finishHeader(out, start);
		}
	}

	public static void writeInt(Parcel out, int id, int value) {
		out.writeInt(4 << 16 | id);
		out.writeInt(value);
	}
}
