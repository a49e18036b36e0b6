/*
 * Holds one static X.b_2 wrapping a ComposableLambdaBody member with a fixed int and false.
 */
package app.route;

public abstract class ComposableSingletonsGroupF {
    public static final X.b_2 lambdaA = new X.b_2(411415082, ComposableLambdaBody.groupFLambdaA, false);
}
