/*
 * Creates twenty-four ComposableLambdaWrapper constants in its static initialiser. Each pairs a
 * fixed integer key with a content constant and false. One constant comes from SectionContent,
 * three from RowContent and the other twenty from CardContent. The fields are final, so each keeps
 * the same wrapper for as long as the class stays loaded.
 */
package app.route;

import X.ComposableLambdaWrapper;

public abstract class TypographyKeys {
    /**
     * Field numbers match constant numbers, so lambdaN wraps TYPOGRAPHY_KEY_N for every N from 1
     * to 24.
     */
    public static final ComposableLambdaWrapper lambda1;
    public static final ComposableLambdaWrapper lambda2;
    public static final ComposableLambdaWrapper lambda3;
    public static final ComposableLambdaWrapper lambda4;
    public static final ComposableLambdaWrapper lambda5;
    public static final ComposableLambdaWrapper lambda6;
    public static final ComposableLambdaWrapper lambda7;
    public static final ComposableLambdaWrapper lambda8;
    public static final ComposableLambdaWrapper lambda9;
    public static final ComposableLambdaWrapper lambda10;
    public static final ComposableLambdaWrapper lambda11;
    public static final ComposableLambdaWrapper lambda12;
    public static final ComposableLambdaWrapper lambda13;
    public static final ComposableLambdaWrapper lambda14;
    public static final ComposableLambdaWrapper lambda15;
    public static final ComposableLambdaWrapper lambda16;
    public static final ComposableLambdaWrapper lambda17;
    public static final ComposableLambdaWrapper lambda18;
    public static final ComposableLambdaWrapper lambda19;
    public static final ComposableLambdaWrapper lambda20;
    public static final ComposableLambdaWrapper lambda21;
    public static final ComposableLambdaWrapper lambda22;
    public static final ComposableLambdaWrapper lambda23;
    public static final ComposableLambdaWrapper lambda24;

    static {
        // All twenty-four assignments run in this block, in field order, when the class is first
        // initialised. No two of the integer keys are equal, and the third argument is false for
        // every wrapper.
        SectionContent typographyKey1 = SectionContent.TYPOGRAPHY_KEY_1;
        // Only this first wrapper takes its content from SectionContent.
        lambda1 = new ComposableLambdaWrapper(627262064, typographyKey1, false);
        CardContent typographyKey2 = CardContent.TYPOGRAPHY_KEY_2;
        lambda2 = new ComposableLambdaWrapper(1827764903, typographyKey2, false);
        CardContent typographyKey3 = CardContent.TYPOGRAPHY_KEY_3;
        lambda3 = new ComposableLambdaWrapper(1778597016, typographyKey3, false);
        CardContent typographyKey4 = CardContent.TYPOGRAPHY_KEY_4;
        lambda4 = new ComposableLambdaWrapper(-1848988390, typographyKey4, false);
        // RowContent supplies this wrapper and the next one, after which CardContent resumes.
        RowContent typographyKey5 = RowContent.TYPOGRAPHY_KEY_5;
        lambda5 = new ComposableLambdaWrapper(65786591, typographyKey5, false);
        RowContent typographyKey6 = RowContent.TYPOGRAPHY_KEY_6;
        lambda6 = new ComposableLambdaWrapper(-1748006112, typographyKey6, false);
        CardContent typographyKey7 = CardContent.TYPOGRAPHY_KEY_7;
        lambda7 = new ComposableLambdaWrapper(-706289808, typographyKey7, false);
        CardContent typographyKey8 = CardContent.TYPOGRAPHY_KEY_8;
        lambda8 = new ComposableLambdaWrapper(-1737196365, typographyKey8, false);
        CardContent typographyKey9 = CardContent.TYPOGRAPHY_KEY_9;
        lambda9 = new ComposableLambdaWrapper(2140251081, typographyKey9, false);
        CardContent typographyKey10 = CardContent.TYPOGRAPHY_KEY_10;
        lambda10 = new ComposableLambdaWrapper(-1397107799, typographyKey10, false);
        CardContent typographyKey11 = CardContent.TYPOGRAPHY_KEY_11;
        lambda11 = new ComposableLambdaWrapper(38094726, typographyKey11, false);
        CardContent typographyKey12 = CardContent.TYPOGRAPHY_KEY_12;
        lambda12 = new ComposableLambdaWrapper(1255205357, typographyKey12, false);
        CardContent typographyKey13 = CardContent.TYPOGRAPHY_KEY_13;
        lambda13 = new ComposableLambdaWrapper(1516051559, typographyKey13, false);
        CardContent typographyKey14 = CardContent.TYPOGRAPHY_KEY_14;
        lambda14 = new ComposableLambdaWrapper(825147590, typographyKey14, false);
        CardContent typographyKey15 = CardContent.TYPOGRAPHY_KEY_15;
        lambda15 = new ComposableLambdaWrapper(-939030225, typographyKey15, false);
        CardContent typographyKey16 = CardContent.TYPOGRAPHY_KEY_16;
        lambda16 = new ComposableLambdaWrapper(-810177457, typographyKey16, false);
        CardContent typographyKey17 = CardContent.TYPOGRAPHY_KEY_17;
        lambda17 = new ComposableLambdaWrapper(1514539121, typographyKey17, false);
        // The last RowContent constant in this class; every wrapper after it comes from
        // CardContent.
        RowContent typographyKey18 = RowContent.TYPOGRAPHY_KEY_18;
        lambda18 = new ComposableLambdaWrapper(850450976, typographyKey18, false);
        CardContent typographyKey19 = CardContent.TYPOGRAPHY_KEY_19;
        lambda19 = new ComposableLambdaWrapper(-764824129, typographyKey19, false);
        CardContent typographyKey20 = CardContent.TYPOGRAPHY_KEY_20;
        lambda20 = new ComposableLambdaWrapper(1053338575, typographyKey20, false);
        CardContent typographyKey21 = CardContent.TYPOGRAPHY_KEY_21;
        lambda21 = new ComposableLambdaWrapper(381303053, typographyKey21, false);
        CardContent typographyKey22 = CardContent.TYPOGRAPHY_KEY_22;
        lambda22 = new ComposableLambdaWrapper(1266945016, typographyKey22, false);
        CardContent typographyKey23 = CardContent.TYPOGRAPHY_KEY_23;
        lambda23 = new ComposableLambdaWrapper(427178709, typographyKey23, false);
        CardContent typographyKey24 = CardContent.TYPOGRAPHY_KEY_24;
        lambda24 = new ComposableLambdaWrapper(-961936976, typographyKey24, false);
    }
}
