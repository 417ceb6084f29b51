package sequence;

import java.util.Collections;
import java.util.List;

public class Lists {
    /**
     * Wraps the list in a read-only view.
     */
    public static final <T> List<T> readOnly(List<T> list) {
        return Collections.unmodifiableList(list);
    }
}
