package unnamed;

/**
 * Browser information page; no server message reaches it in this program.
 */
public class BrowserInfoPage extends Page {

	/**
	 * Makes the page.
	 */
	public BrowserInfoPage(Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 3;
	}
}
