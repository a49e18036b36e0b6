/*
 * Holds two static X.b_2 objects, each wrapping a ComposableLambdaBody member with a fixed int and
 * false.
 */
package app.route;

public abstract class ComposableSingletonsGroupD {
    public static final X.b_2 lambdaA = new X.b_2(759553153, ComposableLambdaBody.groupDLambdaA, false);
    public static final X.b_2 lambdaB = new X.b_2(-1305074631, ComposableLambdaBody.groupDLambdaB, false);
}
