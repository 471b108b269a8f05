package unnamed;

import aldadex.wab.me.k;

/**
 * A text edited in a text box.
 */
public class m implements o {

	/** The text. */
	public char[] a_4;

	/**
	 * Takes the box's text on Ok, then shows the engine's current screen again.
	 */
	public void a(am widget, int actionId) {

		if (actionId == 1) {

			a_4 = widget.a(0).toCharArray();
		}

		k.a_10.show();
	}
}
