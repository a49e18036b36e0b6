/*
 * Creates five ComposableLambdaWrapper constants once, when the class is first initialised. Each
 * is built from a CardContent spacing constant with its own integer key and false as the third
 * argument.
 */
package app.route;

import X.ComposableLambdaWrapper;

public abstract class SpacingKeys {
    public static final ComposableLambdaWrapper lambda1;
    public static final ComposableLambdaWrapper lambda2;
    public static final ComposableLambdaWrapper lambda3;
    public static final ComposableLambdaWrapper lambda4;
    public static final ComposableLambdaWrapper lambda5;

    static {
        // Fields are assigned in numeric order, lambda1 from SPACING_KEY_1 through lambda5 from
        // SPACING_KEY_5, so the number in each field name matches its constant.
        CardContent spacingKey1 = CardContent.SPACING_KEY_1;
        lambda1 = new ComposableLambdaWrapper(292121199, spacingKey1, false);
        CardContent spacingKey2 = CardContent.SPACING_KEY_2;
        lambda2 = new ComposableLambdaWrapper(281214296, spacingKey2, false);
        CardContent spacingKey3 = CardContent.SPACING_KEY_3;
        lambda3 = new ComposableLambdaWrapper(-1305283490, spacingKey3, false);
        CardContent spacingKey4 = CardContent.SPACING_KEY_4;
        lambda4 = new ComposableLambdaWrapper(3431189, spacingKey4, false);
        CardContent spacingKey5 = CardContent.SPACING_KEY_5;
        lambda5 = new ComposableLambdaWrapper(541567096, spacingKey5, false);
    }
}
