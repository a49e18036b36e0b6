/*
 * Runnable that zooms an osmdroid map to fit a bounding box enlarged by a margin, without
 * animation.
 */
package app.route;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;

public final class MapZoomRunnable implements Runnable {
    public final int mode;
    public final MapView mapView;
    public final BoundingBox boundingBox;

    public MapZoomRunnable(MapView mapView, BoundingBox boundingBox, int i) {
        this.mode = i;
        this.mapView = mapView;
        this.boundingBox = boundingBox;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Mode 0 enlarges the box by a scale of 1.6 and every other mode by 1.5, which
                // leaves a margin around the content; the zoom is immediate because animation is
                // off.
                this.mapView.zoomToBoundingBox(this.boundingBox.increaseByScale(1.6f), false);
                break;
            default:
                this.mapView.zoomToBoundingBox(this.boundingBox.increaseByScale(1.5f), false);
        }
    }
}
