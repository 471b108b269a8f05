package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import aldadex.wab.me.UiScreen;
import aldadex.wab.me.d;

/**
 * The toolkit that makes images and screens.
 */
public class t {

	/**
	 * Loads the image at the given resource path.
	 */
	public static cc loadImage(String path) throws IOException {

		return new d(Image.createImage(path));
	}

	/**
	 * Makes a form.
	 */
	public static am form(int id, String title) {

		return UiScreen.form(id, title);
	}

	/**
	 * Makes an alert.
	 */
	public static am alert(int id, String title, String message) {

		return UiScreen.alert(id, title, message);
	}

	/**
	 * Makes a list.
	 */
	public static am list(int id, String title, String[] labels, cc[] icons) {

		return UiScreen.list(id, title, labels, icons);
	}
}
