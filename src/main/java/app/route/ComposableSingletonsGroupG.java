/*
 * Holds nine static X.b_2 objects built at class initialization, each pairing a fixed int with a
 * function object from ComposableLambdaBody or DialogTextLambda and false.
 */
package app.route;

public abstract class ComposableSingletonsGroupG {
    public static final X.b_2 lambdaA = new X.b_2(-1701704182, ComposableLambdaBody.groupGLambdaA, false);
    public static final X.b_2 lambdaB = new X.b_2(-1769373700, ComposableLambdaBody.groupGLambdaB, false);
    public static final X.b_2 lambdaC = new X.b_2(863477338, ComposableLambdaBody.groupGLambdaC, false);
    public static final X.b_2 lambdaD = new X.b_2(-1837890493, ComposableLambdaBody.groupGLambdaD, false);
    public static final X.b_2 lambdaE = new X.b_2(-2138574736, ComposableLambdaBody.groupGLambdaE, false);
    /**
     * lambdaF and lambdaH wrap DialogTextLambda index 9 and 10; the others wrap
     * ComposableLambdaBody members.
     */
    public static final X.b_2 lambdaF = new X.b_2(-1211902349, DialogTextLambda.emptyPlaceholder, false);
    public static final X.b_2 lambdaG = new X.b_2(1978254978, ComposableLambdaBody.groupGLambdaG, false);
    public static final X.b_2 lambdaH = new X.b_2(1507312946, DialogTextLambda.guessPrompt, false);
    public static final X.b_2 lambdaI = new X.b_2(-1836499064, ComposableLambdaBody.groupGLambdaI, false);
}
