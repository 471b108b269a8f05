package unnamed;

/**
 * File select page; no server message reaches it in this program.
 */
public class bo extends aa {

	/**
	 * Makes the page.
	 */
	public bo(ca canvas, Object engine, Object events) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 8;
	}

	/**
	 * Takes the file store, which nothing in this program uses.
	 */
	public void setFileStore(ax files) {

	}
}
