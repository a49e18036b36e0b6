/*
 * Rebuilds every marker on an osmdroid map from two sources, the map points held in a MutableState
 * and a list of live participants, and can recenter the map on them. It runs as a coroutine body:
 * create copies the captured values into a new instance, invoke runs invokeSuspend at once, and
 * invokeSuspend does all the work without suspending. The map is read from the first slot of a
 * MapView array, so nothing happens while that slot is empty. A second MutableState acts as a
 * one-shot recenter request, which invokeSuspend clears after acting on it.
 */
package app.route;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlinx.coroutines.CoroutineScope;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import app.runner.BackgroundTask;
import app.telemetry.LiveParticipant;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

public final class MapMarkerUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only element 0 is read, and it may be null.
     */
    public final MapView[] mapViews;
    public final ArrayList participants;
    public final MutableState points;
    public final Context context;
    /**
     * Boolean state. True asks the next run to recenter, and that run resets it to false.
     */
    public final MutableState recenter;

    public MapMarkerUpdater(MapView[] mapViews, ArrayList participants, MutableState points, Context context, MutableState recenter, Continuation continuation) {
        super(2, continuation);
        this.mapViews = mapViews;
        this.participants = participants;
        this.points = points;
        this.context = context;
        this.recenter = recenter;
    }

    /**
     * Ignores the value argument and returns a new instance with the same captured objects, bound
     * to the given continuation.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ArrayList participants = this.participants;
        MutableState points = this.points;
        return new MapMarkerUpdater(mapViews, participants, points, context, recenter, continuation);
    }

    /**
     * Builds a fresh instance and runs its body to completion within this same call, then returns
     * Unit.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        MapMarkerUpdater updater = (MapMarkerUpdater) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        updater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure(result);
        MapView view = mapViews[0];
        Unit unit = Unit.INSTANCE;
        // With no map yet, returns without touching any state, so a pending recenter request stays
        // true.
        if (view == null) {
            return unit;
        }
        // All overlays are removed first, so each run redraws from scratch and the overlay list
        // ends up holding only the markers added below.
        view.getOverlays().clear();
        List colors = LiveTrackingScreenKt.getPalette();
        State points = this.points;
        Iterator iterator = ((List) points.getValue()).iterator();
        Context context;
        while (true) {
            boolean hasNext = iterator.hasNext();
            context = this.context;
            if (!hasNext) {
                break;
            }
            MapPoint point = (MapPoint) iterator.next();
            List<Overlay> overlays = view.getOverlays();
            Marker marker = new Marker(view);
            double latitude = point.latitude;
            double longitude = point.longitude;
            marker.setPosition(new GeoPoint(latitude, longitude));
            // Bottom-centre anchor, so the tip of the pin sits on the point.
            marker.setAnchor(0.5F, 1.0F);
            Resources resources = context.getResources();
            // Every map point uses this same fixed colour and is never highlighted, unlike the
            // participant markers.
            int rgb = Color.rgb(255, 149, 0);
            String name = point.name;
            Bitmap bitmap = LiveTrackingScreenKt.createMarkerBitmap(context, name, rgb, false);
            marker.setIcon(new BitmapDrawable(resources, bitmap));
            marker.setTitle(name);
            overlays.add(marker);
        }
        ArrayList participants = this.participants;
        for (LiveParticipant participant : (ArrayList<LiveParticipant>) participants) {
            double latitude = participant.latitude;
            double longitude = participant.longitude;
            // (0, 0) means no position has been received yet
            if (latitude == 0.0 && longitude == 0.0) {
                continue;
            }
            List<Overlay> overlays = view.getOverlays();
            Marker marker = new Marker(view);
            double positionLatitude = participant.latitude;
            marker.setPosition(new GeoPoint(positionLatitude, longitude));
            // Top-centre anchor, so a participant icon hangs below its position while map point
            // pins sit above theirs.
            marker.setAnchor(0.5F, 0.0F);
            Resources resources = context.getResources();
            // The colour comes from the participant, and trainers are drawn highlighted.
            int color = LiveTrackingScreenKt.markerArgb(participant);
            boolean highlighted = participant.isTrainer();
            String name = participant.getCode();
            Bitmap bitmap = LiveTrackingScreenKt.createMarkerBitmap(context, name, color, highlighted);
            marker.setIcon(new BitmapDrawable(resources, bitmap));
            Integer heartRate = participant.getPulse();
            // A pulse adds a heart and the value to the title: code A7 with pulse 142 gives "A7  ♥
            // 142", and with no pulse the title is just the code.
            marker.setTitle(name + (heartRate != null ? "  \u2665 " + heartRate : ""));
            overlays.add(marker);
        }
        // collectionSizeOrDefault only sizes the new list: it gives the collection size, or 10 for
        // a non-collection.
        int size = CollectionsKt.collectionSizeOrDefault(participants, 10);
        ArrayList participantPositions = new ArrayList<>(size);
        for (LiveParticipant participant : (ArrayList<LiveParticipant>) participants) {
            double latitude = participant.latitude;
            Double boxedLatitude = new Double(latitude);
            double longitude = participant.longitude;
            Double boxedLongitude = new Double(longitude);
            participantPositions.add(new Pair(boxedLatitude, boxedLongitude));
        }
        Iterable pointList = (List) points.getValue();
        int pointCount = CollectionsKt.collectionSizeOrDefault(pointList, 10);
        ArrayList pointPositions = new ArrayList<>(pointCount);
        for (MapPoint point : (Iterable<MapPoint>) pointList) {
            double latitude = point.latitude;
            Double boxedLatitude = new Double(latitude);
            double longitude = point.longitude;
            Double boxedLongitude = new Double(longitude);
            pointPositions.add(new Pair(boxedLatitude, boxedLongitude));
        }
        // Participant positions come first, then map point positions. This combined list is used
        // only by the recenter step.
        ArrayList positions = (ArrayList) CollectionsKt.plus(participantPositions, pointPositions);
        MutableState recenter = this.recenter;
        // Recenters only when a request is pending and there is at least one position, because
        // Collections.min and max throw on an empty list.
        if ((Boolean) recenter.getValue() && !positions.isEmpty()) {
            int latitudeCount = CollectionsKt.collectionSizeOrDefault(positions, 10);
            ArrayList latitudes = new ArrayList<>(latitudeCount);
            for (Pair position : (ArrayList<Pair>) positions) {
                double doubleValue = ((Number) position.getFirst()).doubleValue();
                latitudes.add(new Double(doubleValue));
            }
            int longitudeCount = CollectionsKt.collectionSizeOrDefault(positions, 10);
            ArrayList longitudes = new ArrayList<>(longitudeCount);
            for (Pair position : (ArrayList<Pair>) positions) {
                double doubleValue = ((Number) position.getSecond()).doubleValue();
                longitudes.add(new Double(doubleValue));
            }
            // center the map on the middle of the bounding box of all positions
            IMapController controller = view.getController();
            double minLatitude = (Double) Collections.min(latitudes);
            // For example, latitudes 40.0 and 41.0 with longitudes 29.0 and 29.4 give a centre of
            // (40.5, 29.2).
            double latitudeSum = (Double) Collections.max(latitudes) + minLatitude;
            double divisor = 2;
            double minLongitude = (Double) Collections.min(longitudes);
            double centerLongitude = ((Double) Collections.max(longitudes) + minLongitude) / divisor;
            controller.setCenter(new GeoPoint(latitudeSum / divisor, centerLongitude));
            // Two or more markers: once the map is laid out it zooms to fit them (BackgroundTask
            // kind 6, an 80-pixel border).
            ArrayList<GeoPoint> markerPoints = new ArrayList<>();
            // The cast holds because the overlays were cleared and only markers were added during
            // this run.
            for (Overlay overlay : view.getOverlays()) markerPoints.add(((Marker) overlay).getPosition());
            if (markerPoints.size() > 1) view.post(new BackgroundTask(view, 6, markerPoints));
            // Clearing the request stops later runs from moving the map until something sets it
            // back to true.
            recenter.setValue(Boolean.FALSE);
        }
        // Requests a redraw so the rebuilt markers appear.
        view.invalidate();
        return unit;
    }
}
