/*
 * Launches an ActivityResultLauncher with a string array chosen by variant. The array is either a
 * one-element MIME type list, the Bluetooth or location permissions for the running Android
 * version, or location plus notification permissions. invoke returns only Unit, so any outcome has
 * to come back through the launcher's own callback.
 */
package app.route;

import android.os.Build;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class PermissionRequestLambda implements Function0 {
    /**
     * 0 selects the JSON type, 1 the Bluetooth set, and any other value the location and
     * notification set.
     */
    public final int variant;

    public final ActivityResultLauncher<String[]> launcher;

    public PermissionRequestLambda(ActivityResultLauncher<String[]> launcher, int variant) {
        this.variant = variant;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                {
                    // Passes a MIME type rather than permission names; the same launcher type
                    // carries both kinds of array.
                    String[] input = {"application/json"};
                    launcher.launch(input);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Android 12+ uses the dedicated Bluetooth permissions instead of location
                    String[] input = Build.VERSION.SDK_INT >= 31
                            ? new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT"}
                            : new String[]{"android.permission.ACCESS_FINE_LOCATION"};
                    launcher.launch(input);
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Asks for fine location, coarse location and notification posting together in
                    // a single launch.
                    String[] input = {"android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.POST_NOTIFICATIONS"};
                    launcher.launch(input);
                    return Unit.INSTANCE;
                }
        }
    }
}
