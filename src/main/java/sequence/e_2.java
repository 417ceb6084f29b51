package sequence;

import androidx.activity.l_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class e_2 extends g_2 {
    /**
     * Drains the whole sequence into a new ArrayList before passing it to l_2.v. An endless
     * sequence never returns.
     */
    public static final List toList(d_2 sequence) {
        ArrayList arrayList = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return l_2.v(arrayList);
    }
}
