package unnamed;

import aldadex.wab.me.k;

/**
 * A text edited in a text box.
 */
public class m implements o {

	/** The text. */
	public char[] text;

	/**
	 * Takes the box's text on Ok, then shows the engine's current screen again.
	 */
	public void widgetAction(am widget, int actionId) {

		if (actionId == 1) {

			text = widget.getText(0).toCharArray();
		}

		k.instance.show();
	}
}
