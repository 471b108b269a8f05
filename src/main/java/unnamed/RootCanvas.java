package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import aldadex.wab.me.Engine;

/**
 * The root canvas, which draws the current page and a status line.
 */
public class RootCanvas extends Canvas {

	/** Set while browsing offline. */
	public static boolean offline;

	private Connection connection;

	private int maxLines;

	private int margin;

	private int statusHeight;

	/** Title of the page shown. */
	private String title = "";

	/** Lines of the page shown. */
	private String[] lines = new String[0];

	/**
	 * Makes the root canvas.
	 */
	public static RootCanvas create(Connection connection, int maxLines, int margin, int statusHeight) {

		RootCanvas canvas = new RootCanvas();
		canvas.connection = connection;
		canvas.maxLines = maxLines;
		canvas.margin = margin;
		canvas.statusHeight = statusHeight;

		return canvas;
	}

	/**
	 * Shows a page with the given title and lines.
	 */
	public void setPage(String title, String[] lines) {

		this.title = title;
		this.lines = lines;
		repaint();
	}

	/**
	 * Returns the status line: the engine's status, else "Offline" while offline or disconnected.
	 */
	public String status() {

		String status = Engine.instance.status;

		if (status == null && (offline || !connection.isOpen())) {

			status = "Offline";
		}

		return status;
	}

	/**
	 * Draws the title, the lines from the margin, and the status line at the bottom.
	 */
	protected void paint(Graphics g) {

		int lineHeight = g.getFont().getHeight();
		String status = status();

		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0);
		g.drawString(title, margin, margin, Graphics.TOP | Graphics.LEFT);

		for (int i = 0; i < lines.length && i < maxLines; i++) {

			g.drawString(lines[i], margin, margin + (i + 1) * lineHeight, Graphics.TOP | Graphics.LEFT);
		}

		if (status != null) {

			g.drawString(status, margin, getHeight() - statusHeight + margin, Graphics.TOP | Graphics.LEFT);
		}
	}
}
