/*
 * Holds three static X.b_2 objects built at class initialization, each wrapping a
 * ComposableLambdaBody member with a fixed int and false.
 */
package app.route;

public abstract class ComposableSingletonsGroupB {
    public static final X.b_2 lambdaA = new X.b_2(1026722633, ComposableLambdaBody.groupBLambdaA, false);
    public static final X.b_2 lambdaB = new X.b_2(476558987, ComposableLambdaBody.groupBLambdaB, false);
    public static final X.b_2 lambdaC = new X.b_2(1396206630, ComposableLambdaBody.groupBLambdaC, false);
}
