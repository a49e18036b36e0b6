package app.route

import android.content.Context
import org.osmdroid.config.Configuration
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.TilesOverlay

/**
 * Every source here uses zoom levels 0 to 19 and 256-pixel tiles.
 */
object MapTileSources {
    /** ESRI uydu karoları. */
    private val satelliteSource = MapTileSource(
        "EsriUydu", 0, 19, 256, "",
        arrayOf("https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/"),
    )
    // Hibrit için etiket katmanı (CARTO, yalnız etiketler).
    private val labelsSource = XYTileSource(
        "CartoEtiket", 0, 19, 256, ".png",
        arrayOf("https://basemaps.cartocdn.com/light_only_labels/"),
    )
    /** CARTO karanlık karolar. */
    private val darkSource = createTileSource("CartoDark", "https://basemaps.cartocdn.com/dark_all/")
    /** CARTO positron karoları. */
    private val positronSource = createTileSource("CartoPositron", "https://basemaps.cartocdn.com/light_all/")
    /** CARTO voyager karoları. */
    private val voyagerSource = createTileSource("CartoVoyager", "https://basemaps.cartocdn.com/rastertiles/voyager/")
    /** OpenTopoMap — topografik karolar. */
    private val topoSource = createTileSource("OpenTopo", "https://a.tile.opentopomap.org/")

    /** Verilen ad ve adres için .png karo kaynağı üretir. */
    private fun createTileSource(name: String, baseUrl: String): XYTileSource =
        XYTileSource(name, 0, 19, 256, ".png", arrayOf(baseUrl))

    /** osmdroid yapılandırması: user-agent boş ya da varsayılansa uygulamanınkini koyar, ayarları yükler. */
    fun initOsmdroid(ctx: Context) {
        val config = Configuration.getInstance()
        // A value already set elsewhere is kept; only a blank value or the library default
        // "osmdroid" is replaced.
        if (config.userAgentValue.isNullOrEmpty() || config.userAgentValue == "osmdroid") {
            config.userAgentValue = "ActiScope-Saha"
        }
        // Settings are read from the app's private "osmdroid" preferences.
        config.load(ctx, ctx.getSharedPreferences("osmdroid", Context.MODE_PRIVATE))
    }

    /** Saklanan harita stilini haritaya uygular.
     *  "hibrit" = uydu + üstte yer adları (CARTO etiket katmanı); bilinmeyen ya da boş stil MAPNIK. */
    fun setMapStyle(view: MapView, style: String?) {
        // A label layer of an earlier hybrid style is taken off, and its tile provider released.
        view.overlays.filterIsInstance<TilesOverlay>().forEach { it.onDetach(view); view.overlays.remove(it) }
        when (style) {
            "uydu" -> view.setTileSource(satelliteSource)
            "hibrit" -> {
                // Hybrid mode uses satellite imagery as the base layer, with CARTO place labels
                // drawn on top.
                view.setTileSource(satelliteSource)
                val overlay = TilesOverlay(
                    MapTileProviderBasic(view.context, labelsSource),
                    view.context,
                )
                // Tiles that are still loading stay transparent, so the satellite imagery shows
                // through instead of a grey grid.
                overlay.loadingBackgroundColor = android.graphics.Color.TRANSPARENT
                // Index 0 places the labels below any markers or route overlays but above the base
                // tiles.
                view.overlays.add(0, overlay)
            }
            "karanlik" -> view.setTileSource(darkSource)
            "positron" -> view.setTileSource(positronSource)
            "voyager" -> view.setTileSource(voyagerSource)
            "topo" -> view.setTileSource(topoSource)
            else -> view.setTileSource(TileSourceFactory.MAPNIK)
        }
    }
}
