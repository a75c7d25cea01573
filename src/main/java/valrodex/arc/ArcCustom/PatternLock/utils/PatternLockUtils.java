package valrodex.arc.ArcCustom.PatternLock.utils;

import valrodex.arc.ArcCustom.PatternLock.PatternLockView;

import java.util.List;

public class PatternLockUtils {

    /**
     * The grid indices of the dots in the order drawn, one digit each: the top row from left to
     * right gives "012", an L down the left side and along the bottom gives "03678". A saved lock
     * key is this string.
     */
    public static String patternToString(PatternLockView patternLockView, List<PatternLockView.Dot> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternLockView.Dot dot : pattern) {
            builder.append(dot.getId());
        }
        return builder.toString();
    }
}
