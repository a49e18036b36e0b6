package app.route;

/**
 * Callback that renders the legend for state. Mode is stored, but every mode value takes the same
 * path.
 */
public final class ContentLambda implements D2.e_2 {
    public final int mode;
    public final RouteModel state;
    public final int flags;

    public ContentLambda(RouteModel state, int flags, int mode) {
        this.mode = mode;
        this.state = state;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int mode = this.mode;
        P.p composer = (P.p) o;
        ((Integer) o1).intValue();
        switch (mode) {
            case 0:
                {
                    // The lowest bit of flags is always set before conversion, and the result goes
                    // unchanged to ShowLegend.
                    int changed = P.d_2.V(flags | 1);
                    MapScreens.ShowLegend(state, composer, changed);
                    return q2.n_2.a;
                }
            default:
                {
                    int changed = P.d_2.V(flags | 1);
                    MapScreens.ShowLegend(state, composer, changed);
                    return q2.n_2.a;
                }
        }
    }
}
