// Stand-in for the Fabric SDK (io.fabric.sdk.android), which no reachable registry serves. Written from the app's
// callers only: it keeps the kits it is given and reports nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private static Fabric singleton;

    private final List<Kit> kits;

    private Fabric(List<Kit> kits) {
        this.kits = kits;
    }

    /** Starts Fabric once; later calls return the first instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            // Kits are only stored here; the Fabric SDK initializes each kit it is given.
            singleton = new Fabric(Arrays.asList(kits));
        }
        return singleton;
    }
}
