package unnamed;

/**
 * Prompt page; no server message reaches it in this program.
 */
public class PromptPage extends Page {

	/**
	 * Makes the page.
	 */
	public PromptPage(RootCanvas canvas, Object engine, Object events) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 7;
	}
}
