/*
 * Composable content with two modes: it either takes the skip path or forwards the captured
 * content with one singleton lambda to M.p0_2.h, and returns q2.n_2.a in every case.
 */
package app.route;

import app.i18n.ProfileFormSingletons;

/**
 * Passes content straight into M.p0_2.h without remembering it. Mode only picks the inner lambda:
 * 0 picks ComposableSingletonsGroupA.lambdaG, and any other value picks
 * ProfileFormSingletons.formCancelLabel.
 */
public final class ScreenLambda implements D2.e_2 {
    public final int mode;
    public final D2.a_2 content;

    public ScreenLambda(D2.a_2 content, int mode) {
        this.mode = mode;
        this.content = content;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (mode) {
            case 0:
                {
                    // The low two bits of the second argument decide whether skipping is possible.
                    // For 6, 6 & 3 is 2, so the result then depends on composer.A(). For 7 it is
                    // 3, so the call always runs.
                    P.p composer = (P.p) o;
                    // skip recomposition when nothing changed
                    if ((((Number) o1).intValue() & 3) == 2 && composer.A()) {
                        composer.O();
                    } else {
                        X.b_2 lambda = ComposableSingletonsGroupA.lambdaG;
                        // The constants 805306368 and 510 are passed unchanged in both branches.
                        // Only the tenth argument differs between modes.
                        M.p0_2.h(content, null, false, null, null, null, null, null, null, lambda, composer, 805306368, 510);
                    }
                    return q2.n_2.a;
                }
            default:
                {
                    P.p composer = (P.p) o;
                    if ((((Number) o1).intValue() & 3) == 2 && composer.A()) {
                        composer.O();
                    } else {
                        X.b_2 lambda = ProfileFormSingletons.formCancelLabel;
                        M.p0_2.h(content, null, false, null, null, null, null, null, null, lambda, composer, 805306368, 510);
                    }
                    return q2.n_2.a;
                }
        }
    }
}
