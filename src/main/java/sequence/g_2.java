package sequence;

import androidx.activity.l_2;

import java.util.Collection;

public class g_2 extends l_2 {
    public static final int H(Iterable iterable) {
        // Capacity hint: the real size for a Collection, otherwise a fixed guess of 10.
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
