// Stands in for the Wave server: a small Java SE server that answers the viewer's login from a plain data file.
package stubs;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves logins over length-prefixed frames on loopback; run with [port] [data file].
 */
public class WaveServer implements Runnable {

	/** Password and validity by user. */
	private final Map<String, String[]> accounts = new HashMap<>();

	/** Title then page lines by application URI. */
	private final Map<String, List<String>> apps = new HashMap<>();

	private final List<Socket> clients = new ArrayList<>();

	/** What the server saw, one line an event. */
	public final List<String> log = new ArrayList<>();

	private final ServerSocket server;

	public static void main(String[] args) throws IOException {

		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		new WaveServer(port, args.length > 1 ? args[1] : "stubs/wave.txt").run();
	}

	/**
	 * Reads the data file and listens on the port.
	 */
	public WaveServer(int port, String dataFile) throws IOException {

		try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {

			List<String> app = null;
			for (String line; (line = reader.readLine()) != null;) {

				String[] words = line.split(" ", 3);
				if (words[0].equals("account")) {

					accounts.put(words[1], words[2].split(" "));
				} else if (words[0].equals("app")) {

					app = new ArrayList<>();
					app.add(words[2]);
					apps.put(words[1], app);
				} else if (words[0].equals("line")) {

					app.add(line.substring(5));
				}
			}
		}

		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		note("listening on " + port);
	}

	/**
	 * Accepts connections until the server is closed.
	 */
	public void run() {

		try {

			while (true) {

				Socket client = server.accept();
				synchronized (clients) {

					clients.add(client);
				}
				new Thread(() -> serve(client)).start();
			}
		} catch (IOException e) {
			// Closed.
		}
	}

	/**
	 * Closes the server and every connection.
	 */
	public void close() throws IOException {

		server.close();
		synchronized (clients) {

			for (Socket client : clients) {

				client.close();
			}
		}
	}

	private void note(String event) {

		synchronized (log) {

			log.add(event);
		}
		System.out.println(event);
	}

	/**
	 * Reads the cookie bytes, then answers each login until a stop frame or the end of the stream.
	 */
	private void serve(Socket client) {

		try (Socket socket = client) {

			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			byte[] cookies = new byte[8];
			in.readFully(cookies);
			while (true) {

				byte[] frame = new byte[in.readUnsignedShort()];
				in.readFully(frame);
				if (frame.length == 1) {

					note("stop");
					break;
				}
				DataInputStream login = new DataInputStream(new java.io.ByteArrayInputStream(frame, 1, frame.length - 1));
				String user = readString(login);
				String password = readString(login);
				String uri = readString(login);
				String[] account = accounts.get(user);
				List<String> app = apps.get(uri);
				int status = cookies[0] != 6 ? 3 : account == null || !account[1].equals("valid") ? 2
						: !account[0].equals(password) ? 1 : app == null ? 5 : 0;
				note("login " + user + " " + uri + " status " + status);
				send(out, new byte[] { 1, (byte) status });
				if (status == 0) {

					ByteArrayOutputStream page = new ByteArrayOutputStream();
					DataOutputStream data = new DataOutputStream(page);
					data.writeByte(2);
					writeString(data, app.get(0));
					data.writeShort(app.size() - 1);
					StringBuilder text = new StringBuilder(uri);
					for (String line : app.subList(1, app.size())) {

						writeString(data, line.replace("{user}", user));
						text.append('\n').append(line.replace("{user}", user));
					}
					send(out, ("\4" + Integer.toHexString(text.toString().hashCode())).getBytes("UTF-8"));
					send(out, page.toByteArray());
				}
			}
		} catch (IOException e) {
			// The stream has ended.
		}
		note("end");
	}

	private static String readString(DataInputStream in) throws IOException {

		byte[] value = new byte[in.readUnsignedShort()];
		in.readFully(value);

		return new String(value, "UTF-8");
	}

	private static void writeString(DataOutputStream out, String value) throws IOException {

		byte[] bytes = value.getBytes("UTF-8");
		out.writeShort(bytes.length);
		out.write(bytes);
	}

	private static void send(DataOutputStream out, byte[] frame) throws IOException {

		out.writeShort(frame.length);
		out.write(frame);
		out.flush();
	}
}
