package unnamed;

/**
 * Listens to the commands of widgets.
 */
public interface o {

	/** Handles the action with the given id from a widget. */
	void widgetAction(am widget, int actionId);
}
