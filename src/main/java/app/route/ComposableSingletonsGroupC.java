/*
 * Holds one static X.b_2 wrapping the DialogTextLambda instance with index 4.
 */
package app.route;

public abstract class ComposableSingletonsGroupC {
    public static final X.b_2 lambdaA = new X.b_2(918502759, DialogTextLambda.locationMarker, false);
}
