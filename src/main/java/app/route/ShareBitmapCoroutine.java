/*
 * Suspend lambda that builds a share image from a RecordingSession. It renders the route, gathers
 * duration, steps, calories, distance and heart values, turns the route points into
 * latitude/longitude pairs, and passes everything to RouteScreens.createShareBitmap. invoke
 * returns that call's result directly to the launcher.
 */
package app.route;

import android.content.Context;
import android.graphics.Bitmap;

import app.recording.RecordingSession;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ShareBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordingSession session;
    public final Context context;
    public final String title;

    public ShareBitmapCoroutine(RecordingSession session, Context context, String title, Continuation completion) {
        super(2, completion);
        this.session = session;
        this.context = context;
        this.title = title;
    }

    @Override
    public final Continuation create(Object o, Continuation completion) {
        Context context = this.context;
        String title = this.title;
        return new ShareBitmapCoroutine(session, context, title, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((ShareBitmapCoroutine) create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        RecordingSession session = this.session;
        ResultKt.throwOnFailure(o);
        Integer nullInteger = null;
        Bitmap bitmap = null;
        try {
            // The render works on a copied list, so a change to routePoints during rendering does
            // not reach it.
            bitmap = RouteMap.renderRouteBitmap(CollectionsKt.toList(session.routePoints));
        } catch (Exception ignored) {
            // a failed render leaves the bitmap null
        }
        String formattedDuration = TrackingScreens.INSTANCE.formatDuration(session.elapsedMs());
        int steps = session.getSteps();
        // Non-positive counts become null rather than 0, so steps 0 passes null.
        Integer stepsValue = steps > 0 ? new Integer(steps) : null;
        double caloriesBurned = session.getCalories();
        // A positive stored value is used first. Otherwise estimateCalories is used, with steps,
        // distance and elapsed time as inputs.
        Double calories = caloriesBurned > 0.0 ? new Double(caloriesBurned) : session.estimateCalories(steps, session.getDistanceMeters(), session.elapsedMs());
        double distanceTravelled = session.getDistanceMeters();
        // Meters become kilometers, so 2500.0 gives 2.5. Zero distance gives null.
        Double distanceKm = distanceTravelled > 0.0 ? new Double(distanceTravelled / 1000) : null;
        Integer avgBpm = session.averageBpm();
        int heartRateValue = session.getMaxHeartRate();
        // A reading of 0 or less is passed as null.
        Integer heartRate = heartRateValue > 0 ? Integer.valueOf(heartRateValue) : nullInteger;
        Integer maxHeartRate = session.getDifficulty();
        Integer avgHeartRate = session.getEnjoyment();
        ArrayList routePoints = session.routePoints;
        ArrayList points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(routePoints, 10));
        // Each point is read as latitude at index 0 and longitude at index 1. An array shorter
        // than two throws ArrayIndexOutOfBoundsException.
        for (double[] point : (ArrayList<double[]>) routePoints) {
            double lat = point[0];
            Double latObj = new Double(lat);
            double lon = point[1];
            Double lonObj = new Double(lon);
            points.add(new Pair(latObj, lonObj));
        }
        // Fewer than two points sets hasRoute false. The points list is still passed, even when
        // empty.
        boolean hasRoute = routePoints.size() >= 2;
        String title = this.title;
        // The ninth argument is always null.
        return RouteScreens.createShareBitmap(context, title, formattedDuration, stepsValue, calories, distanceKm, avgBpm, heartRate, null, maxHeartRate, avgHeartRate, points, hasRoute, bitmap);
    }
}
