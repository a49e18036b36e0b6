package app.i18n;

import androidx.compose.runtime.internal.ComposableLambda;

import static androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance;

/**
 * Each field wraps a composable body together with its own integer key, and every wrapper gets the
 * same false flag. The names do not describe the content: each field holds the content value named
 * in its initializer.
 */
public abstract class ColorTokens
{
    public static final ComposableLambda displayLarge;
    public static final ComposableLambda displayMedium;
    public static final ComposableLambda displaySmall;
    public static final ComposableLambda headlineLarge;
    /**
     * Button content for ContentLambda in mode 0.
     */
    public static final ComposableLambda headlineMedium;
    public static final ComposableLambda headlineSmall;
    public static final ComposableLambda titleLarge;
    /**
     * Button content for ContentLambda in mode 1.
     */
    public static final ComposableLambda titleLargeEmphasis;
    public static final ComposableLambda titleMedium;
    public static final ComposableLambda titleMediumEmphasis;
    public static final ComposableLambda titleSmall;
    public static final ComposableLambda bodyLarge;
    public static final ComposableLambda bodyLargeEmphasis;
    public static final ComposableLambda bodyMedium;
    public static final ComposableLambda bodyMediumEmphasis;
    public static final ComposableLambda bodySmall;
    public static final ComposableLambda bodySmallEmphasis;
    public static final ComposableLambda labelLarge;
    public static final ComposableLambda labelLargeEmphasis;
    public static final ComposableLambda labelMedium;
    public static final ComposableLambda labelMediumEmphasis;
    public static final ComposableLambda labelSmall;
    public static final ComposableLambda labelSmallEmphasis;

    /**
     * Runs once when the class initializes and reads static fields of ActionButtonContent and
     * OnboardingContent, so those classes initialize first. If initialization of either class
     * reads back into ColorTokens, it sees these fields still null. Integer keys here and in
     * ComponentTokens are all distinct; keep any new key distinct too.
     */
    static
    {
        displayLarge          = composableLambdaInstance(25665876, false, ActionButtonContent.Companion.getVERIFY_CODE().getContent());
        displayMedium         = composableLambdaInstance(-1773905156, false, OnboardingContent.QR_SWITCH_NOTICE);
        displaySmall          = composableLambdaInstance(-1783675717, false, OnboardingContent.SWITCH_ROUTE_LABEL);
        headlineLarge         = composableLambdaInstance(-440383242, false, ActionButtonContent.Companion.getCANCEL().getContent());
        headlineMedium        = composableLambdaInstance(-459924364, false, ActionButtonContent.Companion.getROUTE_CONTINUE().getContent());
        headlineSmall         = composableLambdaInstance(-1732993175, false, ActionButtonContent.Companion.getACCEPT_START().getContent());
        titleLarge            = composableLambdaInstance(1246825167, false, ActionButtonContent.Companion.getDEMO_MODE().getContent());
        titleLargeEmphasis    = composableLambdaInstance(1249929369, false, ActionButtonContent.Companion.getSENSOR_YES().getContent());
        titleMedium           = composableLambdaInstance(1502313489, false, ActionButtonContent.Companion.getFREE_ACTIVITY_START().getContent());
        titleMediumEmphasis   = composableLambdaInstance(-163549636, false, ActionButtonContent.Companion.getUSE_DEVICE_ANYWAY().getContent());
        titleSmall            = composableLambdaInstance(-1317193498, false, ActionButtonContent.Companion.getSCAN_QR().getContent());
        bodyLarge             = composableLambdaInstance(808537297, false, OnboardingContent.INSETS_BOX);
        bodyLargeEmphasis     = composableLambdaInstance(787403931, false, ActionButtonContent.Companion.getSENSOR_NO().getContent());
        bodyMedium            = composableLambdaInstance(1937363030, false, OnboardingContent.FULL_SCREEN_SURFACE);
        bodyMediumEmphasis    = composableLambdaInstance(1472024352, false, OnboardingContent.SENSOR_QUESTION);
        bodySmall             = composableLambdaInstance(95617021, false, OnboardingContent.THEMED_CONTENT);
        bodySmallEmphasis     = composableLambdaInstance(-1259729627, false, ActionButtonContent.Companion.getUPDATE_DOWNLOAD().getContent());
        labelLarge            = composableLambdaInstance(20847421, false, OnboardingContent.LTR_CONTENT);
        labelLargeEmphasis    = composableLambdaInstance(612355934, false, ActionButtonContent.Companion.getSEND_NOW().getContent());
        labelMedium           = composableLambdaInstance(825276734, false, OnboardingContent.EXAMPLE_CODE_HINT);
        labelMediumEmphasis   = composableLambdaInstance(-142385012, false, ActionButtonContent.Companion.getBACK_TO_ACTIVITY().getContent());
        labelSmall            = composableLambdaInstance(302610869, false, ActionButtonContent.Companion.getFREE_ACTIVITY_CARD().getContent());
        labelSmallEmphasis    = composableLambdaInstance(1859524521, false, ActionButtonContent.Companion.getCHANGE_SENSOR().getContent());
    }
}
