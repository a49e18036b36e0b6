/*
 * Holds ten static X.b_2 objects, each built once at class initialization from a fixed int, a
 * shared function object from ComposableLambdaBody or DialogTextLambda, and false.
 */
package app.route;

/**
 * Abstract with only static fields, so it is used through its fields rather than instantiated
 * directly.
 */
public abstract class ComposableSingletonsGroupA {
    public static final X.b_2 lambdaA = new X.b_2(-206034585, ComposableLambdaBody.groupALambdaA, false);
    public static final X.b_2 lambdaB = new X.b_2(-1930642907, ComposableLambdaBody.groupALambdaB, false);
    /**
     * lambdaC, lambdaH, lambdaI and lambdaJ wrap the DialogTextLambda instances with index 1, 2, 3
     * and 0.
     */
    public static final X.b_2 lambdaC = new X.b_2(-1159370880, DialogTextLambda.exitActivityPrompt, false);
    public static final X.b_2 lambdaD = new X.b_2(-97998223, ComposableLambdaBody.groupALambdaD, false);
    public static final X.b_2 lambdaE = new X.b_2(-711892049, ComposableLambdaBody.groupALambdaE, false);
    public static final X.b_2 lambdaF = new X.b_2(-1049072083, ComposableLambdaBody.groupALambdaF, false);
    public static final X.b_2 lambdaG = new X.b_2(-2087656657, ComposableLambdaBody.groupALambdaG, false);
    public static final X.b_2 lambdaH = new X.b_2(-1502563276, DialogTextLambda.calorieInfo, false);
    public static final X.b_2 lambdaI = new X.b_2(847756613, DialogTextLambda.weightPrompt, false);
    public static final X.b_2 lambdaJ = new X.b_2(1237035452, DialogTextLambda.heightPrompt, false);
}
