/*
 * Turns looping off once a MediaPlayer finishes preparing, so playback stops at the end of the
 * media.
 */
package app.route;

import android.media.MediaPlayer;

public final class LoopOffPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(false);
    }
}
