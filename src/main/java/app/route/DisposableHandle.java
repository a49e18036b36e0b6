/*
 * Runs when a DisposableEffect leaves composition, using three untyped captured values whose types
 * depend on the id.
 */
package app.route;

import android.media.MediaPlayer;
import app.actiscope.util.SessionUtils;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import java.util.Map;

/**
 * Cleanup run on dispose. $r8$classId 0 stops recording and frees the player, and any other id
 * does nothing.
 */
public final class DisposableHandle implements DisposableEffectResult {
    public final int $r8$classId;
    /**
     * For id 0, f$0 and f$1 are the two MutableState values passed to stopRecorder, and f$2 is a
     * MutableState holding a MediaPlayer or null.
     */
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    public DisposableHandle(Object obj, Object obj2, Object obj3, int classId) {
        this.$r8$classId = classId;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override // compose.DisposableResult
    public final void dispose() {
        switch (this.$r8$classId) {
            case 0:
                // The recorder is stopped first, then the player is released.
                SessionUtils.stopRecorder((MutableState) this.f$0, (MutableState) this.f$1);
                MediaPlayer mediaPlayer = (MediaPlayer) ((MutableState) this.f$2).getValue();
                // The state holds null when no player exists; release is skipped and dispose
                // returns normally.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
