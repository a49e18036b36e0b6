/*
 * Composable lambda that redraws MapScreen for one recording session and one target point, given
 * as latitude, longitude and radius with a label.
 */
package app.route;

import app.recording.RecordingSession;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class MapScreenComposable implements Function2 {
    public final RecordingSession recordingSession;
    public final double pointLat;
    public final double pointLon;
    public final double pointRadius;
    public final String label;
    public final int flags;

    /**
     * The three doubles are stored in order as latitude, longitude and radius, and are passed back
     * out in that same order.
     */
    public MapScreenComposable(RecordingSession recordingSession, double d, double d2, double d3, String str, int i) {
        this.recordingSession = recordingSession;
        this.pointLat = d;
        this.pointLon = d2;
        this.pointRadius = d3;
        this.label = str;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the stored flags, with the lowest bit set, reach MapScreen; the changed value given
        // to invoke is discarded.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        MapScreenKt.MapScreen(this.recordingSession, this.pointLat, this.pointLon, this.pointRadius, this.label, composer, updated);
        return Unit.INSTANCE;
    }
}
