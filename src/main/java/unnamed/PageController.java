package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import aldadex.wab.me.Engine;

/**
 * The page controller, which keeps the login and logs in online or offline.
 */
public class PageController {

	/** URI of the application to show. */
	public static char[] uri;

	/** Message error. */
	public static String messageErrorMessage;

	/** Inactivity message. */
	public static String inactivityMessage;

	/** Connection lost message. */
	public static String connectionLostMessage;

	/** Unknown version message. */
	public static String unknownVersionMessage;

	/** Update failure message. */
	public static String updateFailureMessage;

	/** Bad login message. */
	public static String badLoginMessage;

	/** Invalid account message. */
	public static String invalidAccountMessage;

	/** Incompatible server message. */
	public static String incompatibleServerMessage;

	/** Page not found message. */
	public static String pageNotFoundMessage;

	/** When the login frame was sent, 0 once answered. */
	public long loginSent;

	private Connection connection;

	private Engine engine;

	private HomePage home;

	private byte[] user;

	private byte[] password;

	private char[] address;

	private char[] port;

	private boolean offline;

	/**
	 * Keeps the connection and the root canvas.
	 */
	public void setConnection(Connection connection, RootCanvas canvas) {

		this.connection = connection;
	}

	/**
	 * Keeps the page table and the engine.
	 */
	public void setPages(Page[] pages, Engine engine) {

		this.engine = engine;
	}

	/**
	 * Keeps the home page.
	 */
	public void setHome(HomePage home) {

		this.home = home;
	}

	/**
	 * Tells whether a login is held.
	 */
	public boolean isLoggedIn() {

		return user != null;
	}

	/**
	 * Keeps the login and logs in, online or from the cache.
	 */
	public void login(byte[] user, byte[] password, char[] address, char[] port, boolean offline) {

		this.user = user;
		this.password = password;
		this.address = address;
		this.port = port;
		this.offline = offline;
		RootCanvas.offline = offline;
		HomePage.instance.offline = offline;

		if (offline) {

			Workspace workspace = Cache.instance.find(new String(uri));

			if (workspace != null) {

				home.showWorkspace(workspace.id);
			} else {

				engine.setCurrent(null);
			}
		} else if (!connect()) {

			engine.endOrReconnect(Engine.connectionFailedMessage, true, false);
		}
	}

	/**
	 * Opens the connection and sends the login frame when an online login is held.
	 */
	public boolean connect() {

		if (user == null || offline) {

			return true;
		}

		try {

			connection.open(new String(address), new String(port));
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			frame.write(1);
			Connection.put(frame, user);
			Connection.put(frame, password);
			Connection.put(frame, new String(uri).getBytes());
			connection.send(frame.toByteArray());
			loginSent = System.currentTimeMillis();

			return true;
		} catch (IOException e) {

			connection.close();

			return false;
		}
	}

	/**
	 * Closes the connection after giving the stop frame up to ms milliseconds to go, keeping the login.
	 */
	public void close(int ms) {

		long end = System.currentTimeMillis() + ms;

		while (connection.isOpen() && System.currentTimeMillis() < end) {

			try {

				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Do nothing.
			}
		}

		loginSent = 0;
		connection.close();
	}

	/**
	 * Drops the login and closes any connection.
	 */
	public void logout() {

		user = null;

		if (connection != null) {

			close(500);
		}
	}
}
