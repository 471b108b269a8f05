package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import aldadex.wab.me.UiImage;
import aldadex.wab.me.UiScreen;

/**
 * The toolkit that makes images and screens.
 */
public class WidgetToolkit {

	/**
	 * Loads the image at the given resource path.
	 */
	public static WidgetImage loadImage(String path) throws IOException {

		return new UiImage(Image.createImage(path));
	}

	/**
	 * Makes a form.
	 */
	public static Widget form(int id, String title) {

		return UiScreen.form(id, title);
	}

	/**
	 * Makes an alert.
	 */
	public static Widget alert(int id, String title, String message) {

		return UiScreen.alert(id, title, message);
	}

	/**
	 * Makes a list.
	 */
	public static Widget list(int id, String title, String[] labels, WidgetImage[] icons) {

		return UiScreen.list(id, title, labels, icons);
	}
}
