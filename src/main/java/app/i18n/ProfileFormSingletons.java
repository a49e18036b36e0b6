package app.i18n;

import androidx.compose.runtime.internal.ComposableLambda;

import static androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance;

/**
 * Same pattern as ContentSingletons: each field is a keyed composable wrapper, named after
 * the content each field holds.
 */
public abstract class ProfileFormSingletons
{
    /**
     * Each field is set once, in the static block below. Every key must stay unique and unchanged,
     * because Compose matches each wrapper's group by its key.
     */
    public static final ComposableLambda freeActivityTitle;
    public static final ComposableLambda formCancelLabel;
    public static final ComposableLambda startLabel;
    public static final ComposableLambda phoneLabel;
    public static final ComposableLambda emailLabel;
    public static final ComposableLambda heightLabel;
    public static final ComposableLambda weightLabel;
    public static final ComposableLambda femaleLabel;
    public static final ComposableLambda maleLabel;

    static {
        freeActivityTitle = composableLambdaInstance(514578836, false, OnboardingContent.FREE_ACTIVITY_LABEL);
        formCancelLabel = composableLambdaInstance(-1318164465, false, ActionButtonContent.Companion.getCANCEL_DEFAULT().getContent());
        // Button content for FreeProfileButton.
        startLabel = composableLambdaInstance(-1806211571, false, ActionButtonContent.Companion.getSTART().getContent());
        phoneLabel = composableLambdaInstance(93948279, false, OnboardingContent.PHONE_LABEL);
        emailLabel = composableLambdaInstance(1884315712, false, OnboardingContent.EMAIL_LABEL);
        heightLabel = composableLambdaInstance(1036698396, false, OnboardingContent.HEIGHT_LABEL);
        weightLabel = composableLambdaInstance(-1305423579, false, OnboardingContent.WEIGHT_LABEL);
        femaleLabel = composableLambdaInstance(972304793, false, OnboardingContent.FEMALE_LABEL);
        maleLabel = composableLambdaInstance(1507588642, false, OnboardingContent.MALE_LABEL);
    }
}
