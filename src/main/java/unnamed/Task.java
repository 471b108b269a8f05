package unnamed;

/**
 * A task run for a location.
 */
public interface Task {

	/** Runs the task. */
	void run(String url, String category, Object description);
}
