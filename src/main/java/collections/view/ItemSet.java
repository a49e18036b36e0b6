/*
 * Marker interface that joins Set and Collection with Kotlin's read-only mapping marker.
 */
package collections.view;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ItemSet extends Set, Collection, KMappedMarker {
}
