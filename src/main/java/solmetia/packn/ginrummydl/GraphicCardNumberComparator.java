/*
 * Orders cards by card number, smallest first, by subtracting the two numbers.
 */
package solmetia.packn.ginrummydl;

import java.util.Comparator;

public class GraphicCardNumberComparator implements Comparator<Graphic> {

	@Override
	public int compare(Graphic first, Graphic second) {
		return first.getCardNumber() - second.getCardNumber();
	}
}
