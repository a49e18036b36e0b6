/*
 * Starts the captured VideoView once its MediaPlayer is prepared, looping playback for id 0 and
 * playing once for any other id.
 */
package app.route;

import android.media.MediaPlayer;
import android.widget.VideoView;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final int $r8$classId;
    public final VideoView $onFinished;

    public VideoPreparedListener(VideoView videoView, int classId) {
        this.$r8$classId = classId;
        this.$onFinished = videoView;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.$r8$classId) {
            case 0:
                // Looping is set before start, so the first playback already follows it.
                mediaPlayer.setLooping(true);
                this.$onFinished.start();
                break;
            default:
                mediaPlayer.setLooping(false);
                this.$onFinished.start();
                break;
        }
    }
}
