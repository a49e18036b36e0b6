/*
 * Immutable value of a capture duration and two flags that also serves as a PendingCapture.
 * equals, hashCode and toString all use the same three fields, so two requests built with equal
 * values are interchangeable as map keys or set members.
 */
package app.route;

public final class CameraRequest implements PendingCapture {
    public final boolean video;
    public final boolean onCamera;
    public final int duration;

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
        // The fields fold as ((video hash * 31) + onCamera hash) * 31 + duration, so requests that
        // are equal under equals always get the same hash.
        int hash = (Boolean.hashCode(video) * 31 + Boolean.hashCode(onCamera)) * 31;
        return Integer.hashCode(this.duration) + hash;
    }

    /** Ends the text: the number, then the closing part. */
    private static String k(StringBuilder sb, int i, String s) {
        return sb.append(i).append(s).toString();
    }

    @Override
    public final String toString() {
        // Duration goes last through k, so video true, onCamera false and duration 30 print as
        // text ending in "sureSn=30)".
        return k(new StringBuilder("KameraIstek(video=").append(video).append(", onKamera=").append(onCamera)
                .append(", sureSn="), duration, ")");
    }
}
