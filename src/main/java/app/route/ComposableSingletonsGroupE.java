/*
 * Holds eight static X.b_2 objects built at class initialization, each pairing a fixed int with a
 * shared function object and false.
 */
package app.route;

public abstract class ComposableSingletonsGroupE {
    /**
     * lambdaA and lambdaB wrap DialogTextLambda index 5 and 6, which show the same texts as index
     * 3 and 0.
     */
    public static final X.b_2 lambdaA = new X.b_2(1253253893, DialogTextLambda.weightPromptAlt, false);
    public static final X.b_2 lambdaB = new X.b_2(466675886, DialogTextLambda.heightPromptAlt, false);
    public static final X.b_2 lambdaC = new X.b_2(-115815953, ComposableLambdaBody.groupELambdaC, false);
    public static final X.b_2 lambdaD = new X.b_2(1324505398, ComposableLambdaBody.groupELambdaD, false);
    public static final X.b_2 lambdaE = new X.b_2(169595216, ComposableLambdaBody.groupELambdaE, false);
    public static final X.b_2 lambdaF = new X.b_2(2098527442, ComposableLambdaBody.groupELambdaF, false);
    /**
     * lambdaG and lambdaH wrap DialogTextLambda index 7 and 8.
     */
    public static final X.b_2 lambdaG = new X.b_2(-1147980265, DialogTextLambda.photoWithoutCalibration, false);
    public static final X.b_2 lambdaH = new X.b_2(1963969496, DialogTextLambda.undoWarning, false);
}
