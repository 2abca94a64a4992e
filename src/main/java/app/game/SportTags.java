/*
 * Holds DEFAULT_INDEX, which is zero, in an abstract class that can't be instantiated.
 */
package app.game;

import java.util.HashSet;

public abstract class SportTags {

    public static final int DEFAULT_INDEX = 0;

    static {
        new HashSet<String>().add("sport");
    }
}
