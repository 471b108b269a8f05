package unnamed;

/**
 * Browser information page; no server message reaches it in this program.
 */
public class b extends aa {

	/**
	 * Makes the page.
	 */
	public b(Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 3;
	}
}
