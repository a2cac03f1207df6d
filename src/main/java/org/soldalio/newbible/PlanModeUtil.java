package org.soldalio.newbible;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.model.PlanMode;

/**
 * The reading modes a plan can be started in. A plan's mode_ids ("0,2") are indexes into this
 * list, so entries may only be appended.
 */
public abstract class PlanModeUtil {
    private static final int[] DAY_COUNTS = {365, 180, 90, 30, 7};
    private static List<PlanMode> plansMode;

    public static List<PlanMode> getPlansMode() {
        if (plansMode == null) {
            List<PlanMode> modes = new ArrayList<>();
            for (int i = 0; i < DAY_COUNTS.length; i++) {
                modes.add(new PlanMode(i, DAY_COUNTS[i]));
            }
            plansMode = Collections.unmodifiableList(modes);
        }
        return plansMode;
    }
}
