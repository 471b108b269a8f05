package unnamed;

/**
 * A page that takes the server's frames meant for its index.
 */
public abstract class Page {

	/**
	 * Takes a frame meant for this page; by default it is ignored.
	 */
	public void receive(byte[] frame) {

	}
}
