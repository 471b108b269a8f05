package unnamed;

import aldadex.wab.me.Engine;

/**
 * A text edited in a text box.
 */
public class EditedText implements WidgetListener {

	/** The text. */
	public char[] text;

	/**
	 * Takes the box's text on Ok, then shows the engine's current screen again.
	 */
	public void widgetAction(Widget widget, int actionId) {

		if (actionId == 1) {

			text = widget.getText(0).toCharArray();
		}

		Engine.instance.show();
	}
}
