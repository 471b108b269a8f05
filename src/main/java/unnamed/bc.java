package unnamed;

/**
 * Preferences page; no server message reaches it in this program.
 */
public class bc extends aa {

	/**
	 * Makes the page.
	 */
	public bc(ca canvas, Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 6;
	}
}
