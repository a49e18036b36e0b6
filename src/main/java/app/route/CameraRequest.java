package app.route;

/**
 * Value object whose equality and hash cover video, onCamera and duration. Two requests with the
 * same three fields are interchangeable as map or set keys.
 */
public final class CameraRequest {
    public final boolean video;
    public final boolean onCamera;
    public final int duration;

    /**
     * Duration comes first here, unlike the field order.
     */
    public CameraRequest(int duration, boolean video, boolean onCamera) {
        this.video = video;
        this.onCamera = onCamera;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraRequest)) {
            return false;
        }
        CameraRequest other = (CameraRequest) o;
        boolean video = other.video;
        if (this.video != video) {
            return false;
        }
        if (onCamera != other.onCamera) {
            return false;
        }
        return duration == other.duration;
    }

    @Override
    public final int hashCode() {
        int hash = s0.a_2.c(Boolean.hashCode(video) * 31, 31, onCamera);
        return Integer.hashCode(this.duration) + hash;
    }

    @Override
    public final String toString() {
        // The printed labels are not the field names.
        return A0.E_2.k(new StringBuilder("KameraIstek(video=").append(video).append(", onKamera=").append(onCamera)
                .append(", sureSn="), duration, ")");
    }
}
