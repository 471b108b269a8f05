package unnamed;

/**
 * File select page; no server message reaches it in this program.
 */
public class FileSelectPage extends Page {

	/**
	 * Makes the page.
	 */
	public FileSelectPage(RootCanvas canvas, Object engine, Object events) {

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
	public void setFileStore(FileStore files) {

	}
}
