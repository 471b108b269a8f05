package unnamed;

/**
 * A screen widget that reports its commands to a listener.
 */
public interface Widget {

	/** Adds a command with the given id. */
	void addCommand(int id, String label, int type, int priority);

	/** Adds a message item. */
	void addMessage(String message);

	/** Adds a text field. */
	void addTextField(String label, String initialData, int maxSize, long constraints);

	/** Shows the widget. */
	void show();

	/** Returns the text of the given item. */
	String getText(int widgetIndex);

	/** Returns the widget id. */
	int getId();

	/** Returns the selected index. */
	int getSelectedIndex();

	/** Sets the text of the given item. */
	void setText(int widgetIndex, String data);

	/** Sets the listener. */
	void setListener(WidgetListener listener);
}
