package unnamed;

/**
 * File store page; no server message reaches it in this program.
 */
public class FileStorePage extends Page {

	/**
	 * Makes the page.
	 */
	public FileStorePage(RootCanvas canvas, Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 9;
	}
}
