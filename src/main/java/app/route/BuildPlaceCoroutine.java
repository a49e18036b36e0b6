package app.route;

import android.content.Context;
import android.graphics.Bitmap;

import app.recording.RecordingSession;

import java.util.ArrayList;

/**
 * Gathers session figures and the rendered route into the share bitmap. The body runs
 * synchronously when invoked.
 */
public final class BuildPlaceCoroutine extends w2.i_2 implements D2.e_2 {
    public final RecordingSession session;
    public final Context context;
    public final String title;

    public BuildPlaceCoroutine(RecordingSession session, Context context, String title, u2.d_2 completion) {
        super(2, completion);
        this.session = session;
        this.context = context;
        this.title = title;
    }

    @Override
    public final u2.d_2 create(Object o, u2.d_2 completion) {
        Context context = this.context;
        String title = this.title;
        return new BuildPlaceCoroutine(session, context, title, completion);
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        return ((BuildPlaceCoroutine) create((M2.w_2) o, (u2.d_2) o1)).invokeSuspend(q2.n_2.a);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        RecordingSession session = this.session;
        Y.b_2.U(o);
        Integer nullInteger = null;
        Bitmap bitmap = null;
        try {
            // Only Exception is caught, so an Error thrown during rendering still propagates.
            bitmap = RouteMap.renderRouteBitmap(r2.m_2.k0(session.routePoints));
        } catch (Exception ignored) {
            // a failed render leaves the bitmap null
        }
        String formattedDuration = TrackingScreens.formatDuration(session.elapsedMs());
        int steps = session.steps;
        // Zero or negative steps become null rather than 0. Heart rate below follows the same
        // rule.
        Integer stepsValue = steps > 0 ? new Integer(steps) : null;
        double lastLongitude = session.lastLongitude;
        Double calories = lastLongitude > 0.0 ? new Double(lastLongitude) : session.estimateCalories(session.steps, session.lastLatitude, session.elapsedMs());
        double lastLatitude = session.lastLatitude;
        // Divided by 1000, so 2500.0 becomes 2.5. Zero or negative values give null.
        Double distanceKm = lastLatitude > 0.0 ? new Double(lastLatitude / 1000) : null;
        Integer averageSpeed = session.averageSpeed();
        int heartRateValue = session.heartRate;
        Integer heartRate = heartRateValue > 0 ? Integer.valueOf(heartRateValue) : nullInteger;
        Integer maxHeartRate = session.maxHeartRate;
        Integer avgHeartRate = session.avgHeartRate;
        ArrayList routePoints = session.routePoints;
        // Each point array needs at least two elements, or the loop throws
        // ArrayIndexOutOfBoundsException.
        ArrayList points = new ArrayList<>(r2.o_2.M(routePoints));
        for (double[] point : (ArrayList<double[]>) routePoints) {
            double lat = point[0];
            Double latObj = new Double(lat);
            double lon = point[1];
            Double lonObj = new Double(lon);
            points.add(new q2.g_2(latObj, lonObj));
        }
        // A single point still yields a one-pair list, but hasRoute is false.
        boolean hasRoute = routePoints.size() >= 2;
        String title = this.title;
        // The ninth value is always null here.
        return RouteScreens.createShareBitmap(context, title, formattedDuration, stepsValue, calories, distanceKm, averageSpeed, heartRate, null, maxHeartRate, avgHeartRate, points, hasRoute, bitmap);
    }
}
