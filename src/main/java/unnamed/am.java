package unnamed;

/**
 * A screen widget that reports its commands to a listener.
 */
public interface am {

	/** Adds a command with the given id. */
	void a(int id, String label, int type, int priority);

	/** Adds a message item. */
	void a(String message);

	/** Adds a text field. */
	void a(String label, String initialData, int maxSize, long constraints);

	/** Shows the widget. */
	void a();

	/** Returns the text of the given item. */
	String a(int widgetIndex);

	/** Returns the widget id. */
	int a_2();

	/** Returns the selected index. */
	int b();

	/** Sets the text of the given item. */
	void a(int widgetIndex, String data);

	/** Sets the listener. */
	void a(o listener);
}
