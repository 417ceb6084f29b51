package androidx.activity;

import java.util.Collections;
import java.util.List;

public class l_2 {
    /**
     * Marker returned when a job is already complete.
     */
    public static final Object e = new Object();

    /**
     * Wraps the list in a read-only view.
     */
    public static final <T> List<T> v(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
