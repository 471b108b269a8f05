package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The offline page, which gives the root canvas its Favourites command.
 */
public class OfflinePage extends Page implements CommandListener {

	private MidletCallback midlet;

	/**
	 * Adds the Favourites command to the canvas.
	 */
	public OfflinePage(RootCanvas canvas, Object engine, Object events, Object unused, MidletCallback midlet) {

		this.midlet = midlet;
		canvas.addCommand(new Command("Favourites", Command.BACK, 1));
		canvas.setCommandListener(this);
	}

	/**
	 * Returns the page index.
	 */
	public int index() {

		return 5;
	}

	/**
	 * Logs out and shows the favourites.
	 */
	public void commandAction(Command command, Displayable displayable) {

		midlet.logoutToFavourites();
	}
}
