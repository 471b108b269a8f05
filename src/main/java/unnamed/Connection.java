package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import aldadex.wab.me.Engine;

/**
 * The connection to the Wave server, which sends and receives length-prefixed frames.
 */
public class Connection implements Runnable {

	/** Disconnected message. */
	public static String disconnectedMessage;

	/** No coverage message. */
	public static String noCoverageMessage;

	/** Connecting message. */
	public static String connectingMessage;

	private StreamConnection socket;

	private OutputStream out;

	private DataInputStream in;

	/** Frames received and not yet taken. */
	private final Vector frames = new Vector();

	private volatile boolean open;

	/**
	 * Reads the 2-byte big-endian length at the offset.
	 */
	public static int readLength(byte[] buffer, int offset) {

		return ((buffer[offset] & 0xff) << 8) | (buffer[offset + 1] & 0xff);
	}

	/**
	 * Writes a 2-byte big-endian length at the offset.
	 */
	public static void writeLength(byte[] buffer, int offset, int length) {

		buffer[offset] = (byte) (length >> 8);
		buffer[offset + 1] = (byte) length;
	}

	/**
	 * Returns the bytes of the length-prefixed field at the offset.
	 */
	public static byte[] field(byte[] buffer, int offset) {

		byte[] value = new byte[readLength(buffer, offset)];
		System.arraycopy(buffer, offset + 2, value, 0, value.length);

		return value;
	}

	/**
	 * Writes a field as its 2-byte length and its bytes.
	 */
	public static void put(ByteArrayOutputStream buffer, byte[] value) {

		buffer.write(value.length >> 8);
		buffer.write(value.length);
		buffer.write(value, 0, value.length);
	}

	/**
	 * Opens the socket to the server, showing the connecting status meanwhile.
	 */
	public void open(String address, String port) throws IOException {

		close();
		Engine.instance.setStatus(connectingMessage);
		try {

			socket = (StreamConnection) Connector.open("socket://" + address + ":" + port);
			out = socket.openOutputStream();
			in = socket.openDataInputStream();
			opened(out);
			open = true;
			new Thread(this).start();
		} finally {

			Engine.instance.setStatus(null);
		}
	}

	/**
	 * Called once the socket is open, before any frame is sent.
	 */
	protected void opened(OutputStream stream) throws IOException {

	}

	/**
	 * Sends one frame.
	 */
	public synchronized void send(byte[] payload) throws IOException {

		if (!open) {

			throw new IOException("Not connected");
		}

		out.write(payload.length >> 8);
		out.write(payload.length);
		out.write(payload);
		out.flush();
	}

	/**
	 * Takes the next received frame, or null when none waits.
	 */
	public byte[] receive() {

		synchronized (frames) {

			if (frames.isEmpty()) {

				return null;
			}

			byte[] frame = (byte[]) frames.elementAt(0);
			frames.removeElementAt(0);

			return frame;
		}
	}

	/**
	 * Tells whether the connection is open.
	 */
	public boolean isOpen() {

		return open;
	}

	/**
	 * Closes the connection and drops the frames not yet taken.
	 */
	public void close() {

		open = false;
		frames.removeAllElements();
		try {

			if (socket != null) {

				in.close();
				out.close();
				socket.close();
			}
		} catch (IOException e) {
			// Do nothing.
		}

		socket = null;
	}

	/**
	 * Reads frames until the stream ends.
	 */
	public void run() {

		DataInputStream stream = in;

		try {

			while (true) {

				byte[] frame = new byte[stream.readUnsignedShort()];
				stream.readFully(frame);
				frames.addElement(frame);
			}
		} catch (IOException e) {
			// The stream has ended.
		}

		if (stream == in) {

			open = false;
		}
	}
}
