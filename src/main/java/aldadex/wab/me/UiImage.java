package aldadex.wab.me;

import javax.microedition.lcdui.Image;

import unnamed.WidgetImage;

/**
 * An image that widgets can show.
 */
public class UiImage implements WidgetImage {

	/** The image. */
	public final Image image;

	/**
	 * Wraps the given image.
	 */
	public UiImage(Image image) {

		this.image = image;
	}
}
