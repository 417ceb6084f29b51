package util;

public final class Preconditions {
    /**
     * Returns prefix followed by suffix. Note the suffix comes first.
     */
    public static final String concat(String suffix, String prefix) {
        return prefix + suffix;
    }

    public static final void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
