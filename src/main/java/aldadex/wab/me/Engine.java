package aldadex.wab.me;

import java.io.IOException;

import javax.microedition.lcdui.Display;

import unnamed.Connection;
import unnamed.Page;
import unnamed.PageController;
import unnamed.RootCanvas;
import unnamed.Widget;

/**
 * The engine, which hands the server's frames to their pages and keeps the current screen.
 */
public class Engine extends Page {

	/** The running engine. */
	public static Engine instance;

	/** No response message. */
	public static String noResponseMessage;

	/** No response message characters. */
	public static char[] noResponseChars;

	/** Event error message. */
	public static String eventErrorMessage;

	/** Connection failed message. */
	public static String connectionFailedMessage;

	/** Page controller. */
	public PageController pageController;

	/** Cookie bytes sent on every connection. */
	public byte[] cookies;

	/** Set to show the current screen again. */
	public volatile boolean showAgain;

	/** Status line that the root canvas draws, or null. */
	public String status;

	private Display display;

	private Page[] pages;

	private Connection connection;

	private RootCanvas canvas;

	/** Current screen, or null for the root canvas. */
	private Widget current;

	/** Set while a session is logged in online. */
	private volatile boolean session;

	private volatile boolean quit;

	/**
	 * Makes this the running engine.
	 */
	public void makeRunning() {

		instance = this;
	}

	/**
	 * Clears any login.
	 */
	public void clearLogin() {

		pageController.logout();
	}

	/**
	 * Takes the midlet's display.
	 */
	public void takeDisplay() {

		display = Display.getDisplay(CBaseMidlet.instance);
	}

	/**
	 * Sets the status line.
	 */
	public void setStatus(String status) {

		this.status = status;

		if (canvas != null) {

			canvas.repaint();
		}
	}

	/**
	 * Keeps the page table and shows the root canvas.
	 */
	public void setPages(Page[] pages) {

		this.pages = pages;
		connection = CBaseMidlet.instance.connection;
		canvas = CBaseMidlet.instance.rootCanvas;
		setCurrent(null);
	}

	/**
	 * Makes the widget the current screen and shows it; null stands for the root canvas.
	 */
	public void setCurrent(Widget widget) {

		current = widget;
		show();
	}

	/**
	 * Shows the current screen again.
	 */
	public void show() {

		if (current != null) {

			current.show();
		} else {

			display.setCurrent(canvas);
		}
	}

	/**
	 * Processes one frame, returning the delay before the next call, or -1 to stop.
	 */
	public int process() {

		if (quit) {

			return -1;
		}

		if (showAgain) {

			showAgain = false;
			show();

			return 0;
		}

		byte[] frame = connection.receive();

		if (frame != null) {

			try {

				pages[frame[0]].receive(frame);
			} catch (Exception e) {

				endOrReconnect(eventErrorMessage, true, false);
			}

			return 0;
		}

		if (session && !connection.isOpen()) {

			down();
		} else if (pageController.loginSent != 0 && System.currentTimeMillis() - pageController.loginSent > 20000) {

			endOrReconnect(noResponseMessage, true, false);
		}

		return 100;
	}

	/**
	 * Marks the connection as down, for the retry in the midlet's loop.
	 */
	private void down() {

		session = false;
		setStatus(Connection.disconnectedMessage);
		CBaseMidlet.instance.connectionDown = true;
	}

	/**
	 * Ends the session when asked, then shows the message or the favourites, or else reconnects.
	 */
	public void endOrReconnect(String msg, boolean end, boolean list) {

		if (end) {

			sendStop();
			pageController.logout();
			CBaseMidlet.instance.connectionDown = false;
			setStatus(null);
		}

		if (msg != null) {

			CBaseMidlet.instance.showProblem(msg, false);
		} else if (list) {

			CBaseMidlet.instance.showFavourites();
		} else if (!end) {

			reconnect();
		}
	}

	/**
	 * Reconnects with the kept login; the connection is down again when that fails.
	 */
	private void reconnect() {

		if (pageController.connect()) {

			CBaseMidlet.instance.connectionDown = false;
		} else {

			down();
		}
	}

	/**
	 * Sends the stop frame.
	 */
	public void sendStop() {

		session = false;

		try {

			connection.send(new byte[] { 1 });
		} catch (IOException e) {
			// Not connected.
		}
	}

	/**
	 * Reconnects with the kept login and shows the current screen.
	 */
	public void resume() {

		reconnect();
		show();
	}

	/**
	 * Logs out and stops the engine.
	 */
	public void shutDown() {

		endOrReconnect(null, true, false);
		quit = true;
	}

	/**
	 * Takes a status frame: 0 logs the session in, any other code ends it with its message.
	 */
	public void receive(byte[] frame) {

		pageController.loginSent = 0;

		if (frame[1] == 0) {

			session = true;
			setStatus(null);
			setCurrent(null);
		} else {

			endOrReconnect(new String[] { null, PageController.badLoginMessage, PageController.invalidAccountMessage, PageController.unknownVersionMessage, PageController.incompatibleServerMessage, PageController.pageNotFoundMessage, PageController.inactivityMessage, PageController.connectionLostMessage, PageController.updateFailureMessage }[frame[1]], true, false);
		}
	}

	/**
	 * Keeps a workspace id with the current favourite.
	 */
	public void keepWorkspace(byte[] id) {

		CBaseMidlet.instance.updateWorkspaceId(id);
	}
}
