package unnamed;

import aldadex.wab.me.Engine;

/**
 * The home page, which shows the application's page on the root canvas.
 */
public class HomePage extends Page {

	/** The home page. */
	public static HomePage instance;

	/** Set while browsing offline, when pages are not stored. */
	public boolean offline;

	private RootCanvas canvas;

	private Engine engine;

	/**
	 * Makes the home page.
	 */
	public HomePage(RootCanvas canvas, Engine engine, Object unused) {

		this.canvas = canvas;
		this.engine = engine;
		instance = this;
	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 2;
	}

	/**
	 * Makes the stored workspace with the id current and shows its page.
	 */
	public void showWorkspace(byte[] id) {

		Cache.instance.workspace = Cache.instance.get(id, false);
		show(Cache.instance.workspace.page);
	}

	/**
	 * Shows a page frame and, unless offline, stores it with the current workspace.
	 */
	public void receive(byte[] frame) {

		show(frame);

		if (!offline) {

			Cache.instance.workspace.page = frame;
			Cache.instance.save(true);
		}
	}

	/**
	 * Shows the title and lines of a page frame on the canvas.
	 */
	private void show(byte[] frame) {

		byte[] title = Connection.field(frame, 1);
		int offset = 3 + title.length;
		String[] lines = new String[Connection.readLength(frame, offset)];
		offset += 2;

		for (int i = 0; i < lines.length; i++) {

			byte[] line = Connection.field(frame, offset);
			lines[i] = new String(line);
			offset += 2 + line.length;
		}

		canvas.setPage(new String(title), lines);
		engine.setCurrent(null);
	}
}
