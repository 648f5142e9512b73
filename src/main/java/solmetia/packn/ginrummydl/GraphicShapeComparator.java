/*
 * Orders cards by shape, comparing the shape strings as String.compareTo does.
 */
package solmetia.packn.ginrummydl;

import java.util.Comparator;

public class GraphicShapeComparator implements Comparator<Graphic> {

	@Override
	public int compare(Graphic first, Graphic second) {
		return first.getShape().compareTo(second.getShape());
	}
}
