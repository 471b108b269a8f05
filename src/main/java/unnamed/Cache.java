package unnamed;

import aldadex.wab.me.Engine;

/**
 * The cache page, which keeps workspaces by the id the server gives them.
 */
public abstract class Cache extends Page {

	/** The cache. */
	public static Cache instance;

	/** Root canvas. */
	public RootCanvas canvas;

	/** Current workspace. */
	public Workspace workspace = new Workspace(new byte[0]);

	private Engine engine;

	/**
	 * Makes this the cache.
	 */
	protected Cache() {

		instance = this;
	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 4;
	}

	/**
	 * Keeps the engine.
	 */
	public void setEngine(Engine engine) {

		this.engine = engine;
	}

	/**
	 * Takes the workspace id frame: the workspace becomes current and the id is kept with the favourite.
	 */
	public void receive(byte[] frame) {

		byte[] id = new byte[frame.length - 1];
		System.arraycopy(frame, 1, id, 0, id.length);
		workspace = get(id, true);
		workspace.uri = new String(PageController.uri);
		engine.keepWorkspace(id);
	}

	/**
	 * Returns the stored workspace with the id, a new one when create is set, else null.
	 */
	public abstract Workspace get(byte[] id, boolean create);

	/**
	 * Finds the workspace stored for the URI, or null.
	 */
	public abstract Workspace find(String uri);

	/**
	 * Writes the current workspace to the store, adding it only when add is set.
	 */
	public abstract void save(boolean add);

	/**
	 * Empties the store and the page on the canvas.
	 */
	public abstract void clear();
}
