/*
 * Creates one ComposableLambdaWrapper constant from CardContent.SHAPE_KEY_1, with a fixed integer
 * key and false, when the class is first initialised.
 */
package app.route;

import X.ComposableLambdaWrapper;

public abstract class ShapeKeys {
    public static final ComposableLambdaWrapper lambda1;

    static {
        CardContent shapeKey1 = CardContent.SHAPE_KEY_1;
        lambda1 = new ComposableLambdaWrapper(1850780436, shapeKey1, false);
    }
}
