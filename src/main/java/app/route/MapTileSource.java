/*
 * Online tile source that builds each tile URL from the base URL followed by zoom, Y and X.
 */
package app.route;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.MapTileIndex;

public final class MapTileSource extends OnlineTileSourceBase {
    public MapTileSource(String name, int minZoom, int maxZoom, int tileSize, String extension, String[] baseUrls) {
        super(name, minZoom, maxZoom, tileSize, extension, baseUrls);
    }

    @Override // org.osmdroid.tileprovider.tilesource.ITileSource
    public final String getTileURLString(long tileIndex) {
        // The order is zoom/Y/X, not zoom/X/Y, and no extension is appended; e.g. zoom 5, x 17, y
        // 11 gives the base URL plus 5/11/17.
        return getBaseUrl() + MapTileIndex.getZoom(tileIndex) + "/" + MapTileIndex.getY(tileIndex) + "/" + MapTileIndex.getX(tileIndex);
    }
}
