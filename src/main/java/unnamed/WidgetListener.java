package unnamed;

/**
 * Listens to the commands of widgets.
 */
public interface WidgetListener {

	/** Handles the action with the given id from a widget. */
	void widgetAction(Widget widget, int actionId);
}
