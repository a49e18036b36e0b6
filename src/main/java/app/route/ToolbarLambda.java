/*
 * Composable content whose layout depends on which constructor ran. Mode 0 keeps a Context in the
 * shared context field, and mode 1 keeps a second action there. On each run, a branch either takes
 * the skip path or obtains a click handler. That handler is kept while its checked inputs stay
 * unchanged, and it is passed to M.p0_2.h together with a fixed singleton lambda.
 */
package app.route;

import android.content.Context;

public final class ToolbarLambda implements D2.e_2 {
    public final int mode;
    public final D2.a_2 action;
    /**
     * The field is typed Object because mode 0 stores a Context here and mode 1 a D2.a_2. invoke
     * casts it according to the mode.
     */
    public final Object context;
    public final P.Z_2 leftSlot;
    public final P.Z_2 rightSlot;

    /**
     * This constructor builds mode 1. Its second parameter is a further action, stored in the
     * context field.
     */
    public ToolbarLambda(D2.a_2 action, D2.a_2 context, P.Z_2 leftSlot, P.Z_2 rightSlot) {
        this.mode = 1;
        this.action = action;
        this.context = context;
        this.leftSlot = leftSlot;
        this.rightSlot = rightSlot;
    }

    /**
     * This constructor builds mode 0, keeping the Context for the ProfileSaveAction handler.
     */
    public ToolbarLambda(Context context, D2.a_2 action, P.Z_2 leftSlot, P.Z_2 rightSlot) {
        this.mode = 0;
        this.context = context;
        this.action = action;
        this.leftSlot = leftSlot;
        this.rightSlot = rightSlot;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    P.p composer = (P.p) o;
                    // skip recomposition when nothing changed
                    if ((((Number) o1).intValue() & 3) == 2 && composer.A()) {
                        composer.O();
                    } else {
                        composer.U(-1029282784);
                        Context context = (Context) this.context;
                        boolean contextChanged = composer.i(context);
                        D2.a_2 action = this.action;
                        // Using | rather than || makes both checks run every time, even when the
                        // first already reports a change.
                        boolean changed = contextChanged | composer.g(action);
                        Object value = composer.J();
                        // remember the click handler until its inputs change
                        if (changed || value == P.l_2.a) {
                            // A new handler is built only when an input changed or nothing is
                            // stored yet. Otherwise the stored onClick is reused.
                            composer.e0(value = new ProfileSaveAction(context, action, this.leftSlot, rightSlot, 0));
                        }
                        D2.a_2 onClick = (D2.a_2) value;
                        composer.q(false);
                        M.p0_2.h(onClick, null, false, null, null, null, null, null, null, ComposableSingletonsGroupA.lambdaF, composer, 805306368, 510);
                    }
                    return q2.n_2.a;
                }
            default:
                {
                    P.p composer = (P.p) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.A()) {
                        composer.O();
                    } else {
                        composer.U(-644667534);
                        D2.a_2 action = this.action;
                        boolean actionChanged = composer.g(action);
                        // In mode 1 the context field holds the second action, read here as
                        // secondary.
                        D2.a_2 secondary = (D2.a_2) this.context;
                        boolean changed = actionChanged | composer.g(secondary);
                        Object value = composer.J();
                        if (changed || value == P.l_2.a) {
                            // This handler takes secondary first and action third, which reverses
                            // their order in the constructor.
                            composer.e0(value = new SettingsActionHandler(secondary, this.leftSlot, action, rightSlot, 6));
                        }
                        D2.a_2 onClick = (D2.a_2) value;
                        composer.q(false);
                        M.p0_2.h(onClick, null, false, null, null, null, null, null, null, ButtonIcons.buttonContent, composer, 805306368, 510);
                    }
                    return q2.n_2.a;
                }
        }
    }
}
