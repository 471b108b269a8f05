package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The connection that sends its cookie bytes first on every open.
 */
public class CookieConnection extends Connection {

	/** Cookie bytes, shared with the engine. */
	private final byte[] cookies;

	/**
	 * Makes a connection that sends the given cookies.
	 */
	public CookieConnection(byte[] cookies) {

		this.cookies = cookies;
	}

	/**
	 * Sends the cookie bytes.
	 */
	protected void opened(OutputStream stream) throws IOException {

		stream.write(cookies);
	}
}
