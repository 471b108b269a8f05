package unnamed;

/**
 * Prompt page; no server message reaches it in this program.
 */
public class bq extends aa {

	/**
	 * Makes the page.
	 */
	public bq(ca canvas, Object engine, Object events) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 7;
	}
}
