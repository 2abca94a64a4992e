/*
 * Holds a fixed table of integer attribute ids in a static array that is set once when the class
 * is initialized.
 */
package app.styles;

public abstract class ThemeAttributes {
    public static final int[] attributeIds;

    static {
        int[] intArr = {16842948, 16842993, 2130903192, 2130903193, 2130903194, 2130903195, 2130903196, 2130903238, 2130903313, 2130903335, 2130903345};
        attributeIds = intArr;
    }
}
