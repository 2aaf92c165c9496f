/*
 * Maps ARCore light estimation modes by ordinal to switch case numbers. Only DISABLED gets 1, and
 * every other mode stays 0.
 */
package ar.torranor;

import com.google.ar.core.Config;

public abstract class LightEstimationSwitchMap {
    public static final int[] $SwitchMap$com$google$ar$core$Config$LightEstimationMode;

    static {
        int[] iArr = new int[Config.LightEstimationMode.values().length];
        iArr[Config.LightEstimationMode.DISABLED.ordinal()] = 1;
        $SwitchMap$com$google$ar$core$Config$LightEstimationMode = iArr;
    }
}
