package aldadex.wab.me;

import java.io.IOException;

import javax.microedition.lcdui.Display;

import unnamed.aa;
import unnamed.ac;
import unnamed.am;
import unnamed.bg;
import unnamed.ca;

/**
 * The engine, which hands the server's frames to their pages and keeps the current screen.
 */
public class k extends aa {

	/** The running engine. */
	public static k a_10;

	/** No response message. */
	public static String c;

	/** No response message characters. */
	public static char[] a_5;

	/** Event error message. */
	public static String d;

	/** Connection failed message. */
	public static String e;

	/** Page controller. */
	public ac a_7;

	/** Cookie bytes sent on every connection. */
	public byte[] a_9;

	/** Set to show the current screen again. */
	public volatile boolean c_5;

	/** Status line that the root canvas draws, or null. */
	public String status;

	private Display display;

	private aa[] pages;

	private bg connection;

	private ca canvas;

	/** Current screen, or null for the root canvas. */
	private am current;

	/** Set while a session is logged in online. */
	private volatile boolean session;

	private volatile boolean quit;

	/**
	 * Makes this the running engine.
	 */
	public void f() {

		a_10 = this;
	}

	/**
	 * Clears any login.
	 */
	public void p() {

		a_7.logout();
	}

	/**
	 * Takes the midlet's display.
	 */
	public void b() {

		display = Display.getDisplay(CBaseMidlet.instance);
	}

	/**
	 * Sets the status line.
	 */
	public void a(String status) {

		this.status = status;

		if (canvas != null) {

			canvas.repaint();
		}
	}

	/**
	 * Keeps the page table and shows the root canvas.
	 */
	public void a(aa[] pages) {

		this.pages = pages;
		connection = CBaseMidlet.instance.connection;
		canvas = CBaseMidlet.instance.rootCanvas;
		a((am) null);
	}

	/**
	 * Makes the widget the current screen and shows it; null stands for the root canvas.
	 */
	public void a(am widget) {

		current = widget;
		show();
	}

	/**
	 * Shows the current screen again.
	 */
	public void show() {

		if (current != null) {

			current.a();
		} else {

			display.setCurrent(canvas);
		}
	}

	/**
	 * Processes one frame, returning the delay before the next call, or -1 to stop.
	 */
	public int e_2() {

		if (quit) {

			return -1;
		}

		if (c_5) {

			c_5 = false;
			show();

			return 0;
		}

		byte[] frame = connection.receive();

		if (frame != null) {

			try {

				pages[frame[0]].receive(frame);
			} catch (Exception e) {

				a(d, true, false);
			}

			return 0;
		}

		if (session && !connection.isOpen()) {

			down();
		} else if (a_7.loginSent != 0 && System.currentTimeMillis() - a_7.loginSent > 20000) {

			a(c, true, false);
		}

		return 100;
	}

	/**
	 * Marks the connection as down, for the retry in the midlet's loop.
	 */
	private void down() {

		session = false;
		a(bg.a);
		CBaseMidlet.instance.connectionDown = true;
	}

	/**
	 * Ends the session when asked, then shows the message or the favourites, or else reconnects.
	 */
	public void a(String msg, boolean end, boolean list) {

		if (end) {

			m();
			a_7.logout();
			CBaseMidlet.instance.connectionDown = false;
			a((String) null);
		}

		if (msg != null) {

			CBaseMidlet.instance.a(msg, false);
		} else if (list) {

			CBaseMidlet.instance.c_3();
		} else if (!end) {

			reconnect();
		}
	}

	/**
	 * Reconnects with the kept login; the connection is down again when that fails.
	 */
	private void reconnect() {

		if (a_7.connect()) {

			CBaseMidlet.instance.connectionDown = false;
		} else {

			down();
		}
	}

	/**
	 * Sends the stop frame.
	 */
	public void m() {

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
	public void n() {

		reconnect();
		show();
	}

	/**
	 * Logs out and stops the engine.
	 */
	public void q() {

		a((String) null, true, false);
		quit = true;
	}

	/**
	 * Takes a status frame: 0 logs the session in, any other code ends it with its message.
	 */
	public void receive(byte[] frame) {

		a_7.loginSent = 0;

		if (frame[1] == 0) {

			session = true;
			a((String) null);
			a((am) null);
		} else {

			a(new String[] { null, ac.f, ac.g, ac.d, ac.h, ac.i, ac.b, ac.c, ac.e }[frame[1]], true, false);
		}
	}

	/**
	 * Keeps a workspace id with the current favourite.
	 */
	public void keepWorkspace(byte[] id) {

		CBaseMidlet.instance.a(id);
	}
}
