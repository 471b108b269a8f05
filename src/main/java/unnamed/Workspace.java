package unnamed;

/**
 * A workspace: the id the server gave it, its URI and its page frame.
 */
public class Workspace {

	/** Workspace id. */
	public byte[] id;

	/** Application URI. */
	public String uri = "";

	/** Page frame bytes. */
	public byte[] page = new byte[0];

	/** Store record id, 0 while not stored. */
	public int recordId;

	/**
	 * Makes a workspace with the given id.
	 */
	public Workspace(byte[] id) {

		this.id = id;
	}
}
