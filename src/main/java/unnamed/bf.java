package unnamed;

/**
 * File store page; no server message reaches it in this program.
 */
public class bf extends aa {

	/**
	 * Makes the page.
	 */
	public bf(ca canvas, Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 9;
	}
}
