package unnamed;

import aldadex.wab.me.k;

/**
 * The home page, which shows the application's page on the root canvas.
 */
public class bz extends aa {

	/** The home page. */
	public static bz instance;

	/** Set while browsing offline, when pages are not stored. */
	public boolean offline;

	private ca canvas;

	private k engine;

	/**
	 * Makes the home page.
	 */
	public bz(ca canvas, k engine, Object unused) {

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

		ad.instance.workspace = ad.instance.get(id, false);
		show(ad.instance.workspace.page);
	}

	/**
	 * Shows a page frame and, unless offline, stores it with the current workspace.
	 */
	public void receive(byte[] frame) {

		show(frame);

		if (!offline) {

			ad.instance.workspace.page = frame;
			ad.instance.save(true);
		}
	}

	/**
	 * Shows the title and lines of a page frame on the canvas.
	 */
	private void show(byte[] frame) {

		byte[] title = bg.field(frame, 1);
		int offset = 3 + title.length;
		String[] lines = new String[bg.readLength(frame, offset)];
		offset += 2;

		for (int i = 0; i < lines.length; i++) {

			byte[] line = bg.field(frame, offset);
			lines[i] = new String(line);
			offset += 2 + line.length;
		}

		canvas.setPage(new String(title), lines);
		engine.setCurrent((am) null);
	}
}
