/*
 * Rebuilds a StringPair or a StringIntPair from a parcel. The object header's size marks where the
 * object ends. Each field header carries its own size, and after reading a field the parcel jumps
 * to that field's end, so the walk stays aligned field by field. Fields are read until the
 * object's end, and a field that never appears keeps its default.
 */
package androidx.activity.result;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.StringIntPair;
import app.parcel.StringPair;

/**
 * The CREATOR of both parcel pairs: kind 28 reads a StringPair, kind 29 a StringIntPair, from what
 * app.util.ParcelWriter wrote (object header, then fields 1 and 2; a field left out stays null).
 */
@SuppressWarnings("rawtypes")
public final class PairCreator implements Parcelable.Creator {
	private final int kind;

	public PairCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public final Object createFromParcel(Parcel in) {
		// The size counts from just after the header and its extra size int, if any, so adding the
		// position after those reads gives the object's end.
		int end = size(in, in.readInt()) + in.dataPosition();
		String first = null;
		String second = null;
		int value = 0;
		while (in.dataPosition() < end) {
			int header = in.readInt();
			int fieldEnd = size(in, header) + in.dataPosition();
			// The field id is the header's low 16 bits. Any id other than 1 is read as the second
			// field.
			if ((header & 0xFFFF) == 1) {
				first = in.readString();
			} else if (kind == 28) {
				second = in.readString();
			} else {
				value = in.readInt();
			}
			// Jumping to the declared field end keeps the walk aligned even when the read used
			// less than the field's size.
			in.setDataPosition(fieldEnd);
		}
		return kind == 28 ? new StringPair(first, second) : new StringIntPair(first, value);
	}

	@Override
	public final Object[] newArray(int size) {
		return kind == 28 ? new StringPair[size] : new StringIntPair[size];
	}

	/** The size in the header, or in the int after it. */
	private static int size(Parcel in, int header) {
		// An upper half of 0xFFFF means the size follows as a separate int. For example, header
		// 0x00080001 gives size 8 for field 1.
		return header >>> 16 != 0xFFFF ? header >>> 16 : in.readInt();
	}
}
