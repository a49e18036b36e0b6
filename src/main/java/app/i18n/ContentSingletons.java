package app.i18n;

import androidx.compose.runtime.internal.ComposableLambda;

import static androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance;

/**
 * Each field wraps a composable body together with its own integer key, and every wrapper gets the
 * same false flag. Each field is named after the content value held
 * in its initializer.
 */
public abstract class ContentSingletons
{
    public static final ComposableLambda verifyCodeLabel;
    public static final ComposableLambda qrSwitchNotice;
    public static final ComposableLambda switchRouteLabel;
    public static final ComposableLambda cancelLabel;
    /**
     * Button content for ContentLambda in mode 0.
     */
    public static final ComposableLambda routeContinueLabel;
    public static final ComposableLambda acceptStartLabel;
    public static final ComposableLambda demoModeLabel;
    /**
     * Button content for ContentLambda in mode 1.
     */
    public static final ComposableLambda mySensorLabel;
    public static final ComposableLambda freeActivityStartLabel;
    public static final ComposableLambda useDeviceAnywayLabel;
    public static final ComposableLambda scanQrLabel;
    public static final ComposableLambda insetsBox;
    public static final ComposableLambda notMySensorLabel;
    public static final ComposableLambda fullScreenSurface;
    public static final ComposableLambda sensorQuestion;
    public static final ComposableLambda themedContent;
    public static final ComposableLambda updateDownloadLabel;
    public static final ComposableLambda ltrContent;
    public static final ComposableLambda sendNowLabel;
    public static final ComposableLambda exampleCodeHint;
    public static final ComposableLambda backToActivityLabel;
    public static final ComposableLambda freeActivityCard;
    public static final ComposableLambda changeSensorLabel;

    /**
     * Runs once when the class initializes and reads static fields of ActionButtonContent and
     * OnboardingContent, so those classes initialize first. If initialization of either class
     * reads back into ContentSingletons, it sees these fields still null. Integer keys here and in
     * ProfileFormSingletons are all distinct; keep any new key distinct too.
     */
    static
    {
        verifyCodeLabel        = composableLambdaInstance(25665876, false, ActionButtonContent.Companion.getVERIFY_CODE().getContent());
        qrSwitchNotice         = composableLambdaInstance(-1773905156, false, OnboardingContent.QR_SWITCH_NOTICE);
        switchRouteLabel       = composableLambdaInstance(-1783675717, false, OnboardingContent.SWITCH_ROUTE_LABEL);
        cancelLabel            = composableLambdaInstance(-440383242, false, ActionButtonContent.Companion.getCANCEL().getContent());
        routeContinueLabel     = composableLambdaInstance(-459924364, false, ActionButtonContent.Companion.getROUTE_CONTINUE().getContent());
        acceptStartLabel       = composableLambdaInstance(-1732993175, false, ActionButtonContent.Companion.getACCEPT_START().getContent());
        demoModeLabel          = composableLambdaInstance(1246825167, false, ActionButtonContent.Companion.getDEMO_MODE().getContent());
        mySensorLabel          = composableLambdaInstance(1249929369, false, ActionButtonContent.Companion.getSENSOR_YES().getContent());
        freeActivityStartLabel = composableLambdaInstance(1502313489, false, ActionButtonContent.Companion.getFREE_ACTIVITY_START().getContent());
        useDeviceAnywayLabel   = composableLambdaInstance(-163549636, false, ActionButtonContent.Companion.getUSE_DEVICE_ANYWAY().getContent());
        scanQrLabel            = composableLambdaInstance(-1317193498, false, ActionButtonContent.Companion.getSCAN_QR().getContent());
        insetsBox              = composableLambdaInstance(808537297, false, OnboardingContent.INSETS_BOX);
        notMySensorLabel       = composableLambdaInstance(787403931, false, ActionButtonContent.Companion.getSENSOR_NO().getContent());
        fullScreenSurface      = composableLambdaInstance(1937363030, false, OnboardingContent.FULL_SCREEN_SURFACE);
        sensorQuestion         = composableLambdaInstance(1472024352, false, OnboardingContent.SENSOR_QUESTION);
        themedContent          = composableLambdaInstance(95617021, false, OnboardingContent.THEMED_CONTENT);
        updateDownloadLabel    = composableLambdaInstance(-1259729627, false, ActionButtonContent.Companion.getUPDATE_DOWNLOAD().getContent());
        ltrContent             = composableLambdaInstance(20847421, false, OnboardingContent.LTR_CONTENT);
        sendNowLabel           = composableLambdaInstance(612355934, false, ActionButtonContent.Companion.getSEND_NOW().getContent());
        exampleCodeHint        = composableLambdaInstance(825276734, false, OnboardingContent.EXAMPLE_CODE_HINT);
        backToActivityLabel    = composableLambdaInstance(-142385012, false, ActionButtonContent.Companion.getBACK_TO_ACTIVITY().getContent());
        freeActivityCard       = composableLambdaInstance(302610869, false, ActionButtonContent.Companion.getFREE_ACTIVITY_CARD().getContent());
        changeSensorLabel      = composableLambdaInstance(1859524521, false, ActionButtonContent.Companion.getCHANGE_SENSOR().getContent());
    }
}
