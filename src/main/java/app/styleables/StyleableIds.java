/*
 * Holds integer attribute id arrays as static constants, one per widget kind; the class is
 * abstract and has no instance members. Every array lists its values in ascending order, so
 * inserting a value shifts the position of each later entry for any code that reads by position.
 */
package app.styleables;

public abstract class StyleableIds {

	public static final int[] actionBarAttrs = {
			16843247, 16843248,
			16843249, 2130903163,
			2130903356, 2130903357
	};

	public static final int[] toolbarAttrs = {
			16843250, 16843251,
			16843252, 16843253,
			16843254, 16843255,
			2130903156,
			2130903157,
			2130903158, 2130903162,
			2130903273, 2130903291
	};

	/**
	 * Its single value is the last entry of buttonAttrs.
	 */
	public static final int[] chipAttrs = {2130903408};

	public static final int[] buttonAttrs = {
			16842930, 16843256,
			2130903189, 2130903190,
			2130903408
	};

	/**
	 * Matches the first four entries of buttonAttrs.
	 */
	public static final int[] compoundButtonAttrs = {
			16842930, 16843256,
			2130903189, 2130903190
	};

	/**
	 * Largest array, with 36 values.
	 */
	public static final int[] layoutAttrs = {
			16842754, 16842765,
			16842766, 16842994,
			16843233, 16843238,
			16843240, 16843241,
			16843242, 16843243,
			16843244, 16843245,
			16843246, 16843491,
			16844124, 16844129,
			2130903084, 2130903086,
			2130903153,
			2130903154, 2130903187,
			2130903188, 2130903212,
			2130903219, 2130903220,
			2130903231, 2130903233,
			2130903237, 2130903276,
			2130903286, 2130903323,
			2130903327, 2130903334,
			2130903355, 2130903388,
			2130903411
	};

	public static final int[] menuAttrs = {
			16843239, 2130903229,
			2130903277
	};

	public static final int[] spinnerAttrs = {
			16843039, 16843040,
			2130903264, 2130903265
	};

	public static final int[] switchAttrs = {
			16842994, 16843062,
			2130903079, 2130903268,
			2130903320,
			2130903330, 2130903407
	};

	public static final int[] tabAttrs = {
			16843247, 16843248,
			16843249, 16843627,
			16843628, 2130903163,
			2130903356, 2130903357,
			2130903364, 2130903365
	};

	/**
	 * Same values in the same order as tabAttrs, which also contains all six actionBarAttrs
	 * values.
	 */
	public static final int[] tabLayoutAttrs = {
			16843247, 16843248,
			16843249, 16843627,
			16843628, 2130903163,
			2130903356, 2130903357,
			2130903364, 2130903365
	};
}
