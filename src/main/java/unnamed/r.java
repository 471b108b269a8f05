package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The connection that sends its cookie bytes first on every open.
 */
public class r extends bg {

	/** Cookie bytes, shared with the engine. */
	private final byte[] cookies;

	/**
	 * Makes a connection that sends the given cookies.
	 */
	public r(byte[] cookies) {

		this.cookies = cookies;
	}

	/**
	 * Sends the cookie bytes.
	 */
	protected void opened(OutputStream stream) throws IOException {

		stream.write(cookies);
	}
}
