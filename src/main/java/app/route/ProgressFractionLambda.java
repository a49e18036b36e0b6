/*
 * Computes current divided by total as a Float each time it is invoked.
 */
package app.route;

import kotlin.jvm.functions.Function0;

public final class ProgressFractionLambda implements Function0 {
    public final int total;
    public final int current;

    public ProgressFractionLambda(int total, int current) {
        this.total = total;
        this.current = current;
    }

    @Override
    public final Object invoke() {
        int total = this.total;
        // Guards only total 0, which gives 0, e.g. 3 of 4 gives 0.75; the result is not clamped,
        // so 5 of 4 gives 1.25.
        return Float.valueOf(total == 0 ? 0.0f : (float) this.current / total);
    }
}
