package app.i18n;

import lambdas.ComposableLambdaWrapper;

/**
 * Same pattern as ColorTokens: each field is a keyed composable wrapper. The names do not describe
 * the content each field holds.
 */
public abstract class ComponentTokens
{
    public static final ComposableLambdaWrapper cornerLarge;
    public static final ComposableLambdaWrapper cornerMedium;
    public static final ComposableLambdaWrapper cornerSmall;
    public static final ComposableLambdaWrapper iconLarge;
    public static final ComposableLambdaWrapper iconMedium;
    public static final ComposableLambdaWrapper iconSmall;
    public static final ComposableLambdaWrapper shapeLarge;
    public static final ComposableLambdaWrapper shapeMedium;
    public static final ComposableLambdaWrapper shapeSmall;

    static {
        cornerLarge = new ComposableLambdaWrapper(514578836, OnboardingContent.freeActivityLabel, false);
        cornerMedium = new ComposableLambdaWrapper(-1318164465, ActionButtonContent.CANCEL_DEFAULT, false);
        // Button content for ScreenContentLambda.
        cornerSmall = new ComposableLambdaWrapper(-1806211571, ActionButtonContent.START, false);
        iconLarge = new ComposableLambdaWrapper(93948279, OnboardingContent.phoneField, false);
        iconMedium = new ComposableLambdaWrapper(1884315712, OnboardingContent.emailField, false);
        iconSmall = new ComposableLambdaWrapper(1036698396, OnboardingContent.heightField, false);
        shapeLarge = new ComposableLambdaWrapper(-1305423579, OnboardingContent.weightField, false);
        shapeMedium = new ComposableLambdaWrapper(972304793, OnboardingContent.genderFemaleLabel, false);
        shapeSmall = new ComposableLambdaWrapper(1507588642, OnboardingContent.genderMaleLabel, false);
    }
}
