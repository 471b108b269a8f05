package aldadex.wab.me;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.aa;
import unnamed.ac;
import unnamed.ad;
import unnamed.aj;
import unnamed.am;
import unnamed.ax;
import unnamed.bc;
import unnamed.bd;
import unnamed.bf;
import unnamed.bg;
import unnamed.bo;
import unnamed.bq;
import unnamed.bz;
import unnamed.ca;
import unnamed.cc;
import unnamed.r;
import unnamed.s;
import unnamed.t;

/**
 * This class extends MIDlet and manages the list of favourite Wave
 * applications.
 */
public class CBaseMidlet extends MIDlet implements Runnable, unnamed.o, s {

	/** Empty workspace id. */
	private static final byte[] EMPTY = new byte[0];

	/** RMS name. */
	private static final String FAVOURITES = "Favourites";

	/**
	 * Icon path written for a new favourite that has none, and used when listing a favourite whose
	 * stored icon path is empty.
	 */
	private static final String WAVE_ICON = "icon.png";

	/** Main engine. */
	protected k engine;

	/** Main cache. */
	protected ad cache;

	/** Page controller. */
	protected ac pageController;

	/** Server connection. */
	protected bg connection;

	/** Root canvas. */
	protected ca rootCanvas;

	/** Singleton instance. */
	public static CBaseMidlet instance;

	/** Midlet state (2 while running). */
	protected int state;

	/** Set while the connection to the server is down. */
	protected volatile boolean connectionDown;

	/**
	 * Favourite loaded from the store (a: address, b: port, c: user, a_2:
	 * password, d: icon path).
	 */
	private o favourite;

	/**
	 * Set by the problem dialog: true makes its Ok end the midlet, false returns to the favourites
	 * list.
	 */
	private boolean exitOnDismiss;

	/** Name and URI of the loaded favourite. */
	private String[] nameAndUri;

	/**
	 * Store id of the favourite last loaded without a validation error; user and password updates
	 * are written to this record.
	 */
	private int currentRecordId;

	/**
	 * Maps a list index to a store record id. It is sized to the record count plus two, and made
	 * again when an open finds more records than it holds.
	 */
	private int[] recordIds;

	private RecordStore store;

	/**
	 * Each record, including its 2-byte length prefixes, must fit in these 500 bytes.
	 */
	private byte[] recordBuffer;

	/**
	 * Read and write cursor into recordBuffer, reset to 0 before each record is parsed or built.
	 */
	private int recordOffset;

	/** Number of records in favourites. */
	private int recordCount;

	/** Index of the favourite being used or edited. */
	protected int currentIndex;

	/**
	 * Value of the "Favorites" application property, walked by nextToken.
	 */
	private char[] favouritesProperty;

	/**
	 * nextToken cursors into favouritesProperty; they only move forward, so the property is parsed
	 * once.
	 */
	private int tokenStart;

	private int tokenEnd;

	/**
	 * Login target and offline flag used when the dialog with id 700 is confirmed with Ok.
	 */
	char[] pendingUri;

	boolean pendingOffline;

	/**
	 * Constructor.
	 */
	public CBaseMidlet() {

		favourite = new o();
		nameAndUri = new String[2];
		instance = this;
	}

	/**
	 * Establish the IO layers.
	 */
	protected void a() {

		// The page controller must be attached to the engine before engine.p() and engine.b() run.
		engine = new k();
		engine.f();
		pageController = new ac();
		engine.a_7 = pageController;

		engine.p();

		try {
			
			engine.b();
		} catch (Exception e) {
			// Do nothing.
		}

		engine.a((String) null);
	}

	/**
	 * Initialise some objects & variables for application.
	 */
	private boolean initialise() {

		k.c = "Server has not responded, please try again later.";
		k.a_5 = k.c.toCharArray();
		k.d = "Communication error (Event), please restart. If problem persists please contact customer support.";
		k.e = "Connection failed, please retry.";

		ac.a_2 = "Communication error (Message), please restart. If problem persists please contact customer support.";
		ac.b = "Your session ended due to inactivity.";
		ac.c = "Connection was lost, please retry.";
		ac.d = "Unknown version of software, please contact customer support.";
		ac.f = "Please check your username and password. If problem persists please contact customer support.";
		ac.g = "User account invalid, please contact customer support.";
		ac.h = "Incompatible server.";
		ac.i = "Page not found, please try again later. If problem persists please contact customer support.";
		ac.e = "Software update failure, please contact customer support.";

		bg.b = "Connection is not possible due to insufficient network coverage.";
		bg.a = "You were disconnected from the server, please retry later.";
		bg.c = "Connecting...";

		cache = new g("MainCache", (Object) null);
		int pageCount = 18;

		// Each page is stored at the index it reports itself, so every reported index must be
		// below 18. The engine always takes slot 1.
		aa[] pages = new aa[pageCount];

		// The connection passed here is the one created in startApp before this thread starts.
		rootCanvas = ca.a(connection, 80, 4, 24);

		pageController.a(connection, rootCanvas);
		cache.a_4 = rootCanvas;
		ad.a_5.a(engine);
		pages[1] = engine;
		pageController.a(pages, engine);

		bz homePage = new bz(rootCanvas, engine, engine);
		pages[homePage.a_4()] = homePage;

		unnamed.b browserInfo = new unnamed.b(engine);
		pages[browserInfo.a_4()] = browserInfo;

		pages[cache.a_10()] = cache;

		unnamed.l offlinePage = new unnamed.l(rootCanvas, engine, engine, (Object) null, this);
		pages[offlinePage.a()] = offlinePage;

		bc preferencePage = new bc(rootCanvas, engine);
		pages[preferencePage.a()] = preferencePage;

		bq promptPage = new bq(rootCanvas, engine, engine);
		pages[promptPage.a()] = promptPage;

		bo fileSelectPage = new bo(rootCanvas, engine, engine);
		pages[fileSelectPage.a()] = fileSelectPage;
		fileSelectPage.a(new ax());

		bf fileStorePage = new bf(rootCanvas, engine);
		pages[fileStorePage.a()] = fileStorePage;

		// The home page is set only after every page is in the array, just before the array is
		// handed to the engine.
		pageController.a(homePage);

		try {
			
			engine.a(pages);
		} catch (Exception e) {

			return false;
		}

		return true;
	}

	/**
	 * Starts or resumes the application.
	 */
	public void startApp() {

		// State 0 means new or paused; it becomes 1 while starting, and run sets 2 once initialise
		// succeeds.
		if (state == 0) {

			state = 1;

			// A null connection means this is the first start. Later resumes reuse the engine and
			// connection built here.
			if (connection == null) {

				// First activation.
				a();

				byte[] cookies = new byte[] { 6, 0, 0, 0, 0, 0, 0, 0 };
				engine.a_9 = cookies;
				connection = new r(cookies);
				// Initialisation continues in run on the new thread, so startApp returns without
				// waiting for it.
				new Thread(this).start();

				return;
			} else if (pageController.a_2()) {

				// If there is currently a user logged in then just resume the
				// application.
				state = 2;
				engine.n();
			} else {

				// If no user logged in then show the problem dialog, still running so a later
				// login is processed.
				state = 2;
				a((String) null, false);
			}
		} else {

			k.a_10.c_5 = true;
		}
	}

	/**
	 * Suspend processing.
	 */
	public void pauseApp() {

		// Only tell servers we're stopping if it isn't already paused.
		if (state == 2) {

			engine.m();
			// State drops to 0 only after the engine and page controller are told, so the next
			// startApp takes the resume path.
			pageController.a(500);
			state = 0;
		}
	}

	/**
	 * Frees resources in preparation for process termination.
	 */
	public void destroyApp(boolean b) {

	}

	/**
	 * Main application thread.
	 */
	public void run() {

		int pollDelay = 0;

		try {

			// Initialise runtime.
			if (!initialise()) {

				a("Initialisation failure, please contact customer support.",
						false);
			} else {

				// Mark as running.
				state = 2;

				// Open the favourites and load the first one.
				b();

				// The loop ends only when the engine returns -1 as the next delay.
				while (pollDelay != -1) {

					// If the connection is down then retry at an interval of 10
					// seconds.
					if (connectionDown) {

						try {

							Thread.sleep(10000);
						} catch (Exception e) {
							// Do nothing.
						}

						// On completion of the retry either a reconnect or
						// another retry will occur.
						engine.a((String) null, false, false);
					}

					// Until the midlet is running (state 2), the loop only polls every 500 ms and
					// processes nothing.
					if (state == 2) {

						// Process 1 request.
						pollDelay = engine.e_2();
					} else {

						pollDelay = 500;
					}

					// Delays of 20 ms or less yield instead of sleeping, so queued work is picked
					// up almost at once.
					if (pollDelay > 20) {

						try {

							Thread.sleep(pollDelay);
						} catch (Exception e) {
							// Do nothing.
						}
					} else {

						// Let other threads do some work.
						Thread.yield();
					}
				}
			}
		} catch (Exception e) {

			// Main engine loop crashed.
			engine
					.a(
							"Communication error (Heartbeat), please restart. If problem persists please contact customer support.",
							true, true);
		}

		try {

			Thread.sleep(1000);
		} catch (Exception e) {

		}

		notifyDestroyed();
	}

	/**
	 * Opens the favourites and loads the first one.
	 */
	protected void b() {

		openStore();
		loadRecord(0);
	}

	protected void a(char[] uri, boolean offline) {

		checkReady();
		// Login credentials come from the favourite most recently read by readRecord.
		byte[] user = favourite.c.getBytes();
		byte[] password = favourite.a_2;
		char[] address = favourite.a.toCharArray();
		char[] port = favourite.b.toCharArray();
		ac.a = uri;
		pageController.a(user, password, address, port, offline);
	}

	/*
	 * Updates the user and password of the current favourite and saves it.
	 */

	public void a(char[] user, byte[] password) {

		favourite.c = new String(user);
		favourite.a_2 = password;
		try {

			// Writing EMPTY as the workspace id clears any cached id, so offline browsing has no
			// data until the server sends a new one.
			a(store, currentRecordId, nameAndUri[0], favourite.a, favourite.b, favourite.d, favourite.c, favourite.a_2,
					nameAndUri[1], EMPTY);
		} catch (RecordStoreException e) {

		}
	}

	/*
	 * Builds the Wave identifier from the URI and the user.
	 */

	public String a_3() {

		// For example, URI "wave:/App/" and user "bob" give "wave:/App/,bob".
		StringBuffer waveId = new StringBuffer();
		waveId.append(nameAndUri[1]);
		waveId.append(',');
		waveId.append(favourite.c);

		return waveId.toString();
	}

	public String b_3() {

		return favourite.c;
	}

	private cc loadImage(String imagePath) {

		cc image = null;

		try {

			image = t.a("/" + imagePath);
		} catch (Exception e) {

			// Do nothing.
		}

		return image;
	}

	private void loadRecord(int record) {

		try {

			readRecord(record);
			String name = nameAndUri[0];

			String waveId = nameAndUri[1];
			String errMsg = validate(name, favourite.a, favourite.b, waveId);

			if (errMsg != null) {

				a(record, errMsg);
			} else {

				currentRecordId = recordIds[record];

				// A user name starting with "_$" starts the session in offline mode.
				boolean offLine = favourite.c.startsWith("_$");

				a(waveId.toCharArray(), offLine);
			}
		} catch (RecordStoreException e) {

		}
	}

	private void readRecord(int record) throws RecordStoreException {

		int length;

		// Record layout, each field a 2-byte length then its bytes: name, address, port, icon
		// path, user, password, URI, and optionally the workspace id.
		store.getRecord(recordIds[record], recordBuffer, 0);
		recordOffset = 0;

		nameAndUri[0] = readString();
		favourite.a = readString();
		favourite.b = readString();

		// Because some method of populating the db introduced trailing
		// whitespace a cleanup is being performed (until some acceptable
		// method
		// of removing the whitespace is determined). This works around any old
		// redundant data.
		length = favourite.b.length();

		// Check for non-digit (i.e. whitespace) in the port number (assumes
		// that the port number must start with a digit).
		for (int i = 0; i < length; i++) {

			// Only the leading digits are kept: "8080 " becomes "8080". A port that starts with a
			// non-digit becomes empty and then fails validate.
			if (!Character.isDigit(favourite.b.charAt(i))) {

				// Extract just the port number.
				favourite.b = favourite.b.substring(0, i);
				break;
			}
		}

		favourite.d = readString();
		favourite.c = readString();
		favourite.a_2 = readBytes();
		nameAndUri[1] = readString();
	}

	private void clearRecord() {

		nameAndUri[0] = "";
		nameAndUri[1] = "";
		favourite.a = "";
		favourite.b = "";
		favourite.d = "";
		favourite.c = "";
		// With a null password the details form shows an empty Password field.
		favourite.a_2 = null;
	}

	public void a(int index) {

		currentIndex = index;

		// If no favourites exist then show the details screen.
		if (recordCount == 0) {

			// Show an empty favourite with the default URI.
			a(-1, null);
		}

		ca.a_2 = false;
		bz.a_6.c_4 = false;

		// The record is loaded even when none exist; the details form shown above stays current
		// only if loading fails.
		loadRecord(index);
	}

	protected void a(String errMsg, boolean exit) {

		am alert;
		alert = t.a(400, "There was a problem");

		if (errMsg != null) {

			alert.a(errMsg);
		}

		if (exit) {

			alert.a(10, "Ok", Command.EXIT, 1);
		} else {

			alert.a(10, "Ok", Command.BACK, 1);
		}

		alert.a(this);
		alert.a();

		exitOnDismiss = exit;
	}

	protected void a(boolean b) {

		am about;

		about = t.a(300, "About");
		
		about.a("Nimbus Viewer by Example Corp");
		about.a("Version:1.1.0.0 (EN JP8_Sony_W910i)");

		if (b) {

			about.a(7, "Help", Command.SCREEN, 1);
			about.a(12, "Exit", Command.EXIT, 2);
		} else {

			about.a(10, "Ok", Command.BACK, 1);
		}

		about.a(this);
		about.a();
	}

	protected void b(boolean b) {

		am helpMessage;

		helpMessage = t.a(500, "Help");
		helpMessage.a("The Wave Explorer is used to view Wave applications.\nChoose which application to connect to from the main menu.\nOther applications can be added using the 'New' option.");

		if (b) {

			helpMessage.a(1, "About", Command.SCREEN, 1);
			helpMessage.a(12, "Exit", Command.EXIT, 2);
		} else {

			helpMessage.a(10, "Ok", Command.BACK, 1);
		}

		helpMessage.a(this);
		helpMessage.a();
	}

	protected void a(int index, String errMsg) {

		String name;
		String address;
		String port;
		String user;
		byte[] password;
		am form;

		currentIndex = index;
		if (index >= 0) {

			try {

				readRecord(index);
			} catch (RecordStoreException e) {

			}
		} else {

			clearRecord();
			nameAndUri[1] = "wave:/WaveApplication/www.vendor.example/";
		}

		name = nameAndUri[0];
		address = favourite.a;
		port = favourite.b;
		user = favourite.c;
		password = favourite.a_2;

		// The order of these items fixes the indices read back in the Save handler: 0 name, 1 URI,
		// 2 error, 3 address, 4 port, 5 user, 6 password.
		form = t.a(200, "Application Details");
		form.a("Name:", name, 64, TextField.ANY);
		form.a("URI:", nameAndUri[1], 256, TextField.ANY);
		// A null message still adds an item, so the fields after it keep their indices.
		form.a(errMsg);
		form.a("Address:", address, 32, TextField.ANY);
		form.a("Port:", port, 6, TextField.NUMERIC);
		form.a("User:", user, 64, TextField.ANY);
		form.a("Password:", password == null ? null : new String(password),
				32, TextField.PASSWORD);

		form.a(11, "Save", Command.OK, 1);
		form.a(3, "Cancel", Command.CANCEL, 2);
		form.a(this);

		form.a();
	}

	/**
	 * Validate the favourite.
	 * 
	 * @return an error message, or null if valid.
	 */
	private String validate(String name, String address, String port, String uri) {

		String errMsg = null;

		// The URI is not checked. Address and port only have to be non-empty.
		if (name.length() == 0) {

			errMsg = "Name required for this favourite!";
		} else if (address.length() != 0 && port.length() != 0) {

			// Done
		} else {

			errMsg = "Server address and port required!";
		}

		return errMsg;
	}

	/**
	 * Save a new record to the store.
	 */
	private void a(RecordStore rsw, String newName, o record, String uri)
			throws RecordStoreException {

		recordOffset = 0;
		writeString(newName);
		writeString(record.a);
		writeString(record.b);

		// Default the icon path when none is set.
		if (record.d == null) {

			writeString(WAVE_ICON);
		} else {

			writeString(record.d);
		}
		
		writeString(record.c);
		writeBytes(record.a_2);
		writeString(uri);

		// Empty workspace id.
		writeBytes(EMPTY);
		rsw.addRecord(recordBuffer, 0, recordOffset);
	}

	/**
	 * Update record in store.
	 */
	private void a(RecordStore rs, int recordId, String name, String address,
			String port, String iconPath, String user, byte[] password,
			String uri, byte[] workspaceId) throws RecordStoreException {

		recordOffset = 0;
		writeString(name);
		writeString(address);
		writeString(port);
		writeString(iconPath);
		writeString(user);
		writeBytes(password);
		writeString(uri);

		// The workspace id is optional.
		if (workspaceId != null) {

			writeBytes(workspaceId);
		}

		rs.setRecord(recordId, recordBuffer, 0, recordOffset);
	}

	/**
	 * Update the workspaceId with the encoded id sent from server.
	 * 
	 * @param encodedData
	 *            the data.
	 */
	public void a(byte[] encodedData) {

		String name;
		String address;
		String port;
		String iconPath;
		String user;
		String uri;
		byte[] password;
		// The currentIndex record is re-read, and its first seven fields are rewritten unchanged,
		// with only the workspace id replaced.
		int recordId = recordIds[currentIndex];

		try {

			store.getRecord(recordId, recordBuffer, 0);
		} catch (RecordStoreException e) {

		}

		recordOffset = 0;
		name = readString();
		address = readString();
		port = readString();
		iconPath = readString();
		user = readString();
		password = readBytes();
		uri = readString();

		try {

			a(store, recordId, name, address, port, iconPath, user, password,
					uri, encodedData);
		} catch (RecordStoreException e) {
			// Do nothing.
		}
	}

	/**
	 * Gets the workspaceId for the specified favourite.
	 */
	public byte[] a_4(int index) {

		int recordId = recordIds[index];

		try {

			store.getRecord(recordId, recordBuffer, 0);
		} catch (RecordStoreException e) {

		}

		recordOffset = 0;

		// Skips the seven fields that come before the workspace id.
		readString();
		readString();
		readString();
		readString();
		readString();
		readBytes();
		readString();

		return readBytes();
	}

	protected String readString() {

		String value;
		// The length is read from the 2-byte prefix at the cursor, and bytes are decoded with the
		// platform default encoding, the same one writeString uses.
		int len = bg.a(recordBuffer, recordOffset);
		recordOffset += 2;
		value = new String(recordBuffer, recordOffset, len);
		recordOffset += len;

		return value;
	}

	protected byte[] readBytes() {

		byte[] value;
		int len = bg.a(recordBuffer, recordOffset);
		recordOffset += 2;
		value = new byte[len];
		System.arraycopy(recordBuffer, recordOffset, value, 0, len);
		recordOffset += len;

		return value;
	}

	protected void writeString(String value) {

		writeBytes(value.getBytes());
	}

	protected void writeBytes(byte[] value) {

		bg.b(recordBuffer, recordOffset, value.length);
		recordOffset += 2;
		System.arraycopy(value, 0, recordBuffer, recordOffset, value.length);
		recordOffset += value.length;
	}

	/**
	 * Open the record store.
	 */
	private void openStore() {

		if (store == null) {

			// The store is opened only once. Later calls only re-list the record ids, for example
			// after a delete.
			recordBuffer = new byte[500];

			try {
				
				try {

					store = RecordStore.openRecordStore(FAVOURITES, false);
				} catch (RecordStoreNotFoundException e) {

					// Seed a new store from the "Favorites" application property.
					store = RecordStore.openRecordStore(FAVOURITES, true);
					String favouritesAdt = getAppProperty("Favorites");
					String name;

					if (favouritesAdt != null) {

						favouritesProperty = favouritesAdt.toCharArray();

						// Each favourite takes seven comma-separated tokens in this order: name,
						// address, port, icon path, user, password, URI. Tokens are not trimmed.
						while ((name = nextToken()) != null) {

							favourite.a = nextToken();
							favourite.b = nextToken();
							favourite.d = nextToken();
							favourite.c = nextToken();
							favourite.a_2 = nextToken().getBytes();
							a(store, name, favourite, nextToken());
						}
					}
				}
			} catch (RecordStoreException e) {
				// Do nothing.
			}
		}

		if (store != null) {

			RecordEnumeration recordEnum = null;

			try {

				int numberOfRecords = store.getNumRecords();

				// Create the record id array, and again whenever the store has outgrown it.
				if (recordIds == null || recordIds.length < numberOfRecords) {

					recordIds = new int[numberOfRecords + 2];
				}

				recordCount = 0;
				// RMS gives no fixed enumeration order, so list indices match only this recordIds
				// snapshot.
				recordEnum = store.enumerateRecords(null, null, false);
				while (recordEnum.hasNextElement()) {

					recordIds[recordCount] = recordEnum.nextRecordId();
					recordCount++;
				}
			} catch (RecordStoreException e) {
				// Do nothing.
			} finally {

				if (recordEnum != null) {

					recordEnum.destroy();
				}
			}
		}
	}

	/**
	 * Show the favourites.
	 */
	public void c_3() {

		openStore();

		String[] labels = new String[recordCount];
		cc[] iconImages = new cc[recordCount];

		try {

			for (int i = 0; i < recordCount; i++) {

				// readRecord overwrites favourite and nameAndUri. After listing, they hold the
				// last record until loadRecord reads the chosen one.
				readRecord(i);
				String name = nameAndUri[0];

				cc image;

				if (favourite.d.equals("")) {

					image = loadImage(WAVE_ICON);
				} else {

					image = loadImage(favourite.d);
				}

				labels[i] = name;
				iconImages[i] = image;
			}
		} catch (RecordStoreException e) {

		}

		am form = t.a(100, "Wave Applications", labels,
				iconImages);
		form.a(this);

		// If no favourites then the options menu only consists
		// of these items.
		if (recordCount > 0) {

			form.a(8, "Login", Command.ITEM, 1);
			form.a(2, "Browse Offline", Command.ITEM, 2);
			form.a(6, "Edit", Command.ITEM, 3);
			form.a(5, "Delete", Command.ITEM, 3);
		}

		form.a(9, "New", Command.SCREEN, 2);
		form.a(12, "Exit", Command.EXIT, 1);
		form.a(7, "Help", Command.SCREEN, 3);
		form.a(1, "About", Command.SCREEN, 4);
		form.a(4, "Clear Cache", Command.SCREEN, 5);

		engine.a(form);
	}

	/**
	 * Returns the next token from a list of comma separated tokens.
	 * 
	 * @return a token.
	 */
	private String nextToken() {

		while (tokenEnd < favouritesProperty.length) {

			if (favouritesProperty[tokenEnd++] == ',') {

				break;
			}
		}

		// Stepping past the end acts as a trailing comma, so the last token keeps its final
		// character. For "a,b" the tokens are "a" and "b", then null.
		if (tokenEnd == favouritesProperty.length) {

			tokenEnd++;
		}

		// An empty token between two commas still consumes the comma and returns "". Null comes
		// only once the end is passed.
		if (tokenStart == tokenEnd) {

			return null;
		} else {

			String token = new String(favouritesProperty, tokenStart, tokenEnd - tokenStart - 1);
			tokenStart = tokenEnd;

			return token;
		}

	}

	public void d_2() {

		k.a_10.a((String) null, true, true);
	}

	/**
	 * Ensures that the application is ready to proceed.
	 * 
	 * @return always true.
	 */
	private boolean checkReady() {

		boolean ready = true;

		return ready;
	}

	/**
	 * Asks the platform to open the given location.
	 * 
	 * @param location the location.
	 * @return <code>true</code> if this midlet must exit before the request
	 *         can be served.
	 */
	public boolean a(String location, boolean mustExit, boolean autoPlay)
			throws ConnectionNotFoundException {

		// Returns the platformRequest result; mustExit and autoPlay are not used.
		return platformRequest(location);
	}

	/**
	 * Handle actions from a widget.
	 */
	public void a(am widget, int actionId) {

		try {

			switch (widget.a_2()) {

			// "No data" alert.
			case 0:
				c_3();
				break;

			// Favourites list.
			case 100:
				final int selectedIndex = widget.b();
				switch (actionId) {

				case 6: // Edit
					a(selectedIndex, null);
					break;
				case 5: // Delete
					try {

						int recordId = recordIds[selectedIndex];
						store.deleteRecord(recordId);
					} catch (RecordStoreException e) {

					}

					c_3();
					break;
				case 7: // Help
					b(false);
					break;
				case 1: // About
					a(false);
					break;
				case 12: // Exit
					notifyDestroyed();
					break;
				case 9: // New
					a(-1, null);
					break;
				case 4: // Clear cache
					ad.a_5.f();
					ad.a_5.a_6 = new aj(
							new byte[0]);
					break;
				case 2: // Browse offline
					byte[] cachedVersion;
					boolean showError = true;

					cachedVersion = a_4(selectedIndex);
					// Offline browsing needs a non-empty stored workspace id that the cache also
					// recognises.
					if (cachedVersion != null && cachedVersion.length > 0) {

						if (ad.a_5.a(cachedVersion, false) != null) {

							// Browse the cached data offline.
							ca.a_2 = true;
							bz.a_6.c_4 = true;
							bz.a_6.a(cachedVersion);
							showError = false;
						}
					}

					if (showError) {

						am alert;
						alert = t
								.a(0, "No data",
										"Sorry, no data is available for offline browsing.");

						// Ok reaches this handler as the alert's id 0, which shows the favourites
						// again with their commands.
						alert.a(0, "Ok", Command.CANCEL, 1);
						alert.a(this);
						alert.a();
					}

					break;
				case 8: // Login
					a(selectedIndex);
					break;
				}

				break;

			// Application details form.
			case 200:
				switch (actionId) {

				case 3: // Cancel
					c_3();
					break;
				case 11: // Save
					String name = widget.a(0);
					String uri = widget.a(1);
					String address = widget.a(3);
					String port = widget.a(4);
					String iconPath = favourite.d;
					String user = widget.a(5);
					byte[] password = widget.a(6).getBytes();
					String errMsg = validate(name, address, port, uri);
					if (errMsg != null) {

						// Slot 2 is the message item added between the URI and Address fields.
						widget.a(2, errMsg);
					} else {

						try {

							// currentIndex is -1 when the form was opened with New.
							if (currentIndex >= 0) {

								int recordId = recordIds[currentIndex];
								a(store, recordId, name, address, port, iconPath, user, password, uri, EMPTY);
							} else {

								favourite.c = user;
								favourite.a = address;
								favourite.b = port;
								favourite.a_2 = password;
								a(store, name, favourite, uri);
							}
						} catch (RecordStoreException e) {

						}

						c_3();
					}

					break;

				}
				break;

			// About screen.
			case 300:
				switch (actionId) {

				case 7: // Help
					b(true);
					break;
				case 12: // Exit
					k.a_10.q();
					break;
				case 10: // Ok
					c_3();
					break;
				}

				break;

			// Problem dialog.
			case 400:
				// The flag is set when the dialog is shown.
				if (exitOnDismiss) {

					notifyDestroyed();
				} else {

					c_3();
				}

				break;

			// Help screen.
			case 500:
				switch (actionId) {

				case 1: // About
					a(true);
					break;
				case 12: // Exit
					k.a_10.q();
					break;
				case 10: // Ok
					c_3();
					break;
				}

				break;
			case 700:
				switch (actionId) {

				case 10: // Ok
					ad.a_5.b(false);
					a(pendingUri, pendingOffline);
					break;
				case 12: // Exit
					notifyDestroyed();
					break;
				}

				break;
			}
		} catch (Exception e) {
			// Do nothing.
		}
	}

	public void a(bd task, String url, String category, Object description) {

		// Run asynchronously.
		new j(task, url, category, description).start();
	}
}
