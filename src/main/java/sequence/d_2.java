package sequence;

import java.util.Iterator;

/**
 * A lazily evaluated sequence. Each iterator call starts a new pass.
 */
public interface d_2<T> {
    Iterator<T> iterator();
}
