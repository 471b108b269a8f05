package aldadex.wab.me;

import unnamed.Task;

/**
 * A thread that runs a task for a location.
 */
class TaskThread extends Thread {

	private final Task task;

	private final String url;

	private final String category;

	private final Object description;

	/**
	 * Makes the thread for the task.
	 */
	TaskThread(Task task, String url, String category, Object description) {

		this.task = task;
		this.url = url;
		this.category = category;
		this.description = description;
	}

	/**
	 * Runs the task.
	 */
	public void run() {

		task.run(url, category, description);
	}
}
