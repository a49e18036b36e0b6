package app.i18n;

import androidx.compose.runtime.internal.ComposableLambda;

import static androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance;

/**
 * Same pattern as ColorTokens: each field is a keyed composable wrapper. The names do not describe
 * the content each field holds.
 */
public abstract class ComponentTokens
{
    public static final ComposableLambda cornerLarge;
    public static final ComposableLambda cornerMedium;
    public static final ComposableLambda cornerSmall;
    public static final ComposableLambda iconLarge;
    public static final ComposableLambda iconMedium;
    public static final ComposableLambda iconSmall;
    public static final ComposableLambda shapeLarge;
    public static final ComposableLambda shapeMedium;
    public static final ComposableLambda shapeSmall;

    static {
        cornerLarge = composableLambdaInstance(514578836, false, OnboardingContent.FREE_ACTIVITY_LABEL);
        cornerMedium = composableLambdaInstance(-1318164465, false, ActionButtonContent.Companion.getCANCEL_DEFAULT().getContent());
        // Button content for ScreenContentLambda.
        cornerSmall = composableLambdaInstance(-1806211571, false, ActionButtonContent.Companion.getSTART().getContent());
        iconLarge = composableLambdaInstance(93948279, false, OnboardingContent.PHONE_LABEL);
        iconMedium = composableLambdaInstance(1884315712, false, OnboardingContent.EMAIL_LABEL);
        iconSmall = composableLambdaInstance(1036698396, false, OnboardingContent.HEIGHT_LABEL);
        shapeLarge = composableLambdaInstance(-1305423579, false, OnboardingContent.WEIGHT_LABEL);
        shapeMedium = composableLambdaInstance(972304793, false, OnboardingContent.FEMALE_LABEL);
        shapeSmall = composableLambdaInstance(1507588642, false, OnboardingContent.MALE_LABEL);
    }
}
