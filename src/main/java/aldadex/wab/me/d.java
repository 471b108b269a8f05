package aldadex.wab.me;

import javax.microedition.lcdui.Image;

import unnamed.cc;

/**
 * An image that widgets can show.
 */
public class d implements cc {

	/** The image. */
	public final Image image;

	/**
	 * Wraps the given image.
	 */
	public d(Image image) {

		this.image = image;
	}
}
