/*
 * An int wrapper whose equals and hashCode use only value; changing value while it is a map key
 * breaks lookups.
 */
package app.game;

public final class IntKey {
	
	public int value;
	
	public IntKey(int value_) {
		value = value_;
	}

	@Override
	public final boolean equals(Object obj) {
		return obj instanceof IntKey && value == ((IntKey)obj).value;
	}
	
	@Override
	public final int hashCode() {
		return value;
	}
	
}
