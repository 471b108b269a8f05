package unnamed;

/**
 * Preferences page; no server message reaches it in this program.
 */
public class PreferencesPage extends Page {

	/**
	 * Makes the page.
	 */
	public PreferencesPage(RootCanvas canvas, Object engine) {

	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 6;
	}
}
