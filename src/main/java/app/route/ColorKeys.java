/*
 * Builds eight ComposableLambdaWrapper instances once, when the class is first initialised, and
 * exposes them as final static fields. Each wraps a content constant with its own integer key and
 * false as the third argument. Six of the constants come from SectionContent and two from
 * RowContent.
 */
package app.route;

import X.ComposableLambdaWrapper;

public abstract class ColorKeys {
    public static final ComposableLambdaWrapper lambda1;
    public static final ComposableLambdaWrapper lambda2;
    public static final ComposableLambdaWrapper lambda3;
    public static final ComposableLambdaWrapper lambda4;
    public static final ComposableLambdaWrapper lambda5;
    public static final ComposableLambdaWrapper lambda6;
    public static final ComposableLambdaWrapper lambda7;
    public static final ComposableLambdaWrapper lambda8;

    static {
        // Each field is assigned exactly once in this block, in field order. No two of the eight
        // integer keys are equal.
        SectionContent colorKey1 = SectionContent.COLOR_KEY_1;
        lambda1 = new ComposableLambdaWrapper(646655477, colorKey1, false);
        SectionContent colorKey2 = SectionContent.COLOR_KEY_2;
        lambda2 = new ComposableLambdaWrapper(-787794124, colorKey2, false);
        SectionContent colorKey3 = SectionContent.COLOR_KEY_3;
        lambda3 = new ComposableLambdaWrapper(867905961, colorKey3, false);
        SectionContent colorKey4 = SectionContent.COLOR_KEY_4;
        lambda4 = new ComposableLambdaWrapper(1220584124, colorKey4, false);
        SectionContent colorKey5 = SectionContent.COLOR_KEY_5;
        lambda5 = new ComposableLambdaWrapper(2096692729, colorKey5, false);
        SectionContent colorKey6 = SectionContent.COLOR_KEY_6;
        lambda6 = new ComposableLambdaWrapper(-1387754953, colorKey6, false);
        // The last two wrappers take their content from RowContent instead of SectionContent,
        // while keeping the same third argument.
        RowContent colorKey7 = RowContent.COLOR_KEY_7;
        lambda7 = new ComposableLambdaWrapper(-921662382, colorKey7, false);
        RowContent colorKey8 = RowContent.COLOR_KEY_8;
        lambda8 = new ComposableLambdaWrapper(1631081073, colorKey8, false);
    }
}
