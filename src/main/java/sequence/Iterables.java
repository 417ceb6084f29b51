/*
 * Gives a list capacity hint: a Collection's size, otherwise a fixed 10.
 */
package sequence;

import java.util.Collection;

public class Iterables extends Lists {
    public static final int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
