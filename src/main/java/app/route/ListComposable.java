/*
 * Composable lambda that calls RouteBuilder.RouteMapView again with a captured program, item list,
 * recording session and index whenever Compose restarts this scope.
 */
package app.route;

import app.recording.RecordingSession;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.ArrayList;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ListComposable implements Function2 {
    public final AksProgram program;
    public final ArrayList items;
    public final RecordingSession recordingSession;
    public final int index;
    public final int flags;

    public ListComposable(AksProgram program, ArrayList arrayList, RecordingSession recordingSession, int i, int i2) {
        this.program = program;
        this.items = arrayList;
        this.recordingSession = recordingSession;
        this.index = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The changed mask from the caller is unboxed and ignored; the nested call instead gets
        // the stored flags with the lowest bit set, as adjusted by updateChangedFlags.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        RouteBuilder.RouteMapView(this.program, this.items, this.recordingSession, this.index, composer, updated);
        return Unit.INSTANCE;
    }
}
