package app.i18n;

import lambdas.ComposableLambdaWrapper;

/**
 * Each field wraps a composable body together with its own integer key, and every wrapper gets the
 * same false flag. The names do not describe the content: each field holds the content value named
 * in its initializer.
 */
public abstract class ColorTokens
{
    public static final ComposableLambdaWrapper displayLarge;
    public static final ComposableLambdaWrapper displayMedium;
    public static final ComposableLambdaWrapper displaySmall;
    public static final ComposableLambdaWrapper headlineLarge;
    /**
     * Button content for ContentLambda in mode 0.
     */
    public static final ComposableLambdaWrapper headlineMedium;
    public static final ComposableLambdaWrapper headlineSmall;
    public static final ComposableLambdaWrapper titleLarge;
    /**
     * Button content for ContentLambda in mode 1.
     */
    public static final ComposableLambdaWrapper titleLargeEmphasis;
    public static final ComposableLambdaWrapper titleMedium;
    public static final ComposableLambdaWrapper titleMediumEmphasis;
    public static final ComposableLambdaWrapper titleSmall;
    public static final ComposableLambdaWrapper bodyLarge;
    public static final ComposableLambdaWrapper bodyLargeEmphasis;
    public static final ComposableLambdaWrapper bodyMedium;
    public static final ComposableLambdaWrapper bodyMediumEmphasis;
    public static final ComposableLambdaWrapper bodySmall;
    public static final ComposableLambdaWrapper bodySmallEmphasis;
    public static final ComposableLambdaWrapper labelLarge;
    public static final ComposableLambdaWrapper labelLargeEmphasis;
    public static final ComposableLambdaWrapper labelMedium;
    public static final ComposableLambdaWrapper labelMediumEmphasis;
    public static final ComposableLambdaWrapper labelSmall;
    public static final ComposableLambdaWrapper labelSmallEmphasis;

    /**
     * Runs once when the class initializes and reads static fields of ActionButtonContent and
     * OnboardingContent, so those classes initialize first. If initialization of either class
     * reads back into ColorTokens, it sees these fields still null. Integer keys here and in
     * ComponentTokens are all distinct; keep any new key distinct too.
     */
    static
    {
        displayLarge          = new ComposableLambdaWrapper(25665876,    ActionButtonContent.VERIFY_CODE,               false);
        displayMedium         = new ComposableLambdaWrapper(-1773905156, OnboardingContent.qrRescanNotice,             false);
        displaySmall          = new ComposableLambdaWrapper(-1783675717, OnboardingContent.switchRouteNotice,           false);
        headlineLarge         = new ComposableLambdaWrapper(-440383242,  ActionButtonContent.CANCEL,                    false);
        headlineMedium        = new ComposableLambdaWrapper(-459924364,  ActionButtonContent.ROUTE_CONTINUE,            false);
        headlineSmall         = new ComposableLambdaWrapper(-1732993175, ActionButtonContent.ACCEPT_START,              false);
        titleLarge            = new ComposableLambdaWrapper(1246825167,  ActionButtonContent.DEMO_MODE,                 false);
        titleLargeEmphasis    = new ComposableLambdaWrapper(1249929369,  ActionButtonContent.SENSOR_YES,                false);
        titleMedium           = new ComposableLambdaWrapper(1502313489,  ActionButtonContent.FREE_ACTIVITY_START,       false);
        titleMediumEmphasis   = new ComposableLambdaWrapper(-163549636,  ActionButtonContent.USE_DEVICE_ANYWAY,         false);
        titleSmall            = new ComposableLambdaWrapper(-1317193498, ActionButtonContent.SCAN_QR,                   false);
        bodyLarge             = new ComposableLambdaWrapper(808537297,   OnboardingContent.iconPlaceholder,             false);
        bodyLargeEmphasis     = new ComposableLambdaWrapper(787403931,   ActionButtonContent.SENSOR_NO,                 false);
        bodyMedium            = new ComposableLambdaWrapper(1937363030,  OnboardingContent.themeScreen,                 false);
        bodyMediumEmphasis    = new ComposableLambdaWrapper(1472024352,  OnboardingContent.sensorConfirmation,          false);
        bodySmall             = new ComposableLambdaWrapper(95617021,    OnboardingContent.colorSchemeContent,          false);
        bodySmallEmphasis     = new ComposableLambdaWrapper(-1259729627, ActionButtonContent.UPDATE_DOWNLOAD,           false);
        labelLarge            = new ComposableLambdaWrapper(20847421,    OnboardingContent.ltrLayout,                   false);
        labelLargeEmphasis    = new ComposableLambdaWrapper(612355934,   ActionButtonContent.SEND_NOW,                   false);
        labelMedium           = new ComposableLambdaWrapper(825276734,   OnboardingContent.exampleText,                 false);
        labelMediumEmphasis   = new ComposableLambdaWrapper(-142385012,  ActionButtonContent.BACK_TO_ACTIVITY,          false);
        labelSmall            = new ComposableLambdaWrapper(302610869,   ActionButtonContent.FREE_ACTIVITY_CARD,        false);
        labelSmallEmphasis    = new ComposableLambdaWrapper(1859524521,  ActionButtonContent.CHANGE_SENSOR,              false);
    }
}
