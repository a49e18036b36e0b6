/*
 * Creates three ComposableLambdaWrapper constants when the class is first initialised: two from
 * CardContent and one from RowContent, each with its own integer key and false.
 */
package app.route;

import X.ComposableLambdaWrapper;

public abstract class IconKeys {
    public static final ComposableLambdaWrapper lambda1;
    public static final ComposableLambdaWrapper lambda2;
    public static final ComposableLambdaWrapper lambda3;

    static {
        CardContent iconKey1 = CardContent.ICON_KEY_1;
        lambda1 = new ComposableLambdaWrapper(-367228828, iconKey1, false);
        CardContent iconKey2 = CardContent.ICON_KEY_2;
        lambda2 = new ComposableLambdaWrapper(-497792666, iconKey2, false);
        // Unlike the first two, the third wrapper takes its content from RowContent.
        RowContent iconKey3 = RowContent.ICON_KEY_3;
        lambda3 = new ComposableLambdaWrapper(408303295, iconKey3, false);
    }
}
