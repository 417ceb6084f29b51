package sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.sequences.Sequence;

public final class Sequences extends Iterables {
    /**
     * Drains the whole sequence into a new ArrayList before passing it to Lists.readOnly. An
     * endless sequence never returns.
     */
    public static final List toList(Sequence sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return Lists.readOnly(arrayList);
    }
}
