package aldadex.wab.me;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.BrowserInfoPage;
import unnamed.Cache;
import unnamed.Connection;
import unnamed.CookieConnection;
import unnamed.FileSelectPage;
import unnamed.FileStore;
import unnamed.FileStorePage;
import unnamed.HomePage;
import unnamed.MidletCallback;
import unnamed.OfflinePage;
import unnamed.Page;
import unnamed.PageController;
import unnamed.PreferencesPage;
import unnamed.PromptPage;
import unnamed.RootCanvas;
import unnamed.Task;
import unnamed.Widget;
import unnamed.WidgetImage;
import unnamed.WidgetListener;
import unnamed.WidgetToolkit;
import unnamed.Workspace;

/**
 * This class extends MIDlet and manages the list of favourite Wave
 * applications.
 */
public class CBaseMidlet extends MIDlet implements Runnable, WidgetListener, MidletCallback {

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
	protected Engine engine;

	/** Main cache. */
	protected Cache cache;

	/** Page controller. */
	protected PageController pageController;

	/** Server connection. */
	protected Connection connection;

	/** Root canvas. */
	protected RootCanvas rootCanvas;

	/** Singleton instance. */
	public static CBaseMidlet instance;

	/** Midlet state (2 while running). */
	protected int state;

	/** Set while the connection to the server is down. */
	protected volatile boolean connectionDown;

	/**
	 * Favourite loaded from the store: address, port, user, password and icon path.
	 */
	private Favourite favourite;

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

		favourite = new Favourite();
		nameAndUri = new String[2];
		instance = this;
	}

	/**
	 * Establish the IO layers.
	 */
	protected void createEngine() {

		// The page controller must be attached to the engine before engine.clearLogin() and
		// engine.takeDisplay() run.
		engine = new Engine();
		engine.makeRunning();
		pageController = new PageController();
		engine.pageController = pageController;

		engine.clearLogin();

		try {
			
			engine.takeDisplay();
		} catch (Exception e) {
			// Do nothing.
		}

		engine.setStatus(null);
	}

	/**
	 * Initialise some objects & variables for application.
	 */
	private boolean initialise() {

		Engine.noResponseMessage = "Server has not responded, please try again later.";
		Engine.noResponseChars = Engine.noResponseMessage.toCharArray();
		Engine.eventErrorMessage = "Communication error (Event), please restart. If problem persists please contact customer support.";
		Engine.connectionFailedMessage = "Connection failed, please retry.";

		PageController.messageErrorMessage = "Communication error (Message), please restart. If problem persists please contact customer support.";
		PageController.inactivityMessage = "Your session ended due to inactivity.";
		PageController.connectionLostMessage = "Connection was lost, please retry.";
		PageController.unknownVersionMessage = "Unknown version of software, please contact customer support.";
		PageController.badLoginMessage = "Please check your username and password. If problem persists please contact customer support.";
		PageController.invalidAccountMessage = "User account invalid, please contact customer support.";
		PageController.incompatibleServerMessage = "Incompatible server.";
		PageController.pageNotFoundMessage = "Page not found, please try again later. If problem persists please contact customer support.";
		PageController.updateFailureMessage = "Software update failure, please contact customer support.";

		Connection.noCoverageMessage = "Connection is not possible due to insufficient network coverage.";
		Connection.disconnectedMessage = "You were disconnected from the server, please retry later.";
		Connection.connectingMessage = "Connecting...";

		cache = new RecordStoreCache("MainCache", null);
		int pageCount = 18;

		// Each page is stored at the index it reports itself, so every reported index must be
		// below 18. The engine always takes slot 1.
		Page[] pages = new Page[pageCount];

		// The connection passed here is the one created in startApp before this thread starts.
		rootCanvas = RootCanvas.create(connection, 80, 4, 24);

		pageController.setConnection(connection, rootCanvas);
		cache.canvas = rootCanvas;
		Cache.instance.setEngine(engine);
		pages[1] = engine;
		pageController.setPages(pages, engine);

		HomePage homePage = new HomePage(rootCanvas, engine, engine);
		pages[homePage.index()] = homePage;

		BrowserInfoPage browserInfo = new BrowserInfoPage(engine);
		pages[browserInfo.index()] = browserInfo;

		pages[cache.index()] = cache;

		OfflinePage offlinePage = new OfflinePage(rootCanvas, engine, engine, null, this);
		pages[offlinePage.index()] = offlinePage;

		PreferencesPage preferencePage = new PreferencesPage(rootCanvas, engine);
		pages[preferencePage.index()] = preferencePage;

		PromptPage promptPage = new PromptPage(rootCanvas, engine, engine);
		pages[promptPage.index()] = promptPage;

		FileSelectPage fileSelectPage = new FileSelectPage(rootCanvas, engine, engine);
		pages[fileSelectPage.index()] = fileSelectPage;
		fileSelectPage.setFileStore(new FileStore());

		FileStorePage fileStorePage = new FileStorePage(rootCanvas, engine);
		pages[fileStorePage.index()] = fileStorePage;

		// The home page is set only after every page is in the array, just before the array is
		// handed to the engine.
		pageController.setHome(homePage);

		try {
			
			engine.setPages(pages);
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
				createEngine();

				byte[] cookies = new byte[] { 6, 0, 0, 0, 0, 0, 0, 0 };
				engine.cookies = cookies;
				connection = new CookieConnection(cookies);
				// Initialisation continues in run on the new thread, so startApp returns without
				// waiting for it.
				new Thread(this).start();

				return;
			} else if (pageController.isLoggedIn()) {

				// If there is currently a user logged in then just resume the
				// application.
				state = 2;
				engine.resume();
			} else {

				// If no user logged in then show the problem dialog, still running so a later
				// login is processed.
				state = 2;
				showProblem(null, false);
			}
		} else {

			Engine.instance.showAgain = true;
		}
	}

	/**
	 * Suspend processing.
	 */
	public void pauseApp() {

		// Only tell servers we're stopping if it isn't already paused.
		if (state == 2) {

			engine.sendStop();
			// State drops to 0 only after the engine and page controller are told, so the next
			// startApp takes the resume path.
			pageController.close(500);
			state = 0;
		}
	}

	/**
	 * Frees resources in preparation for process termination.
	 */
	public void destroyApp(boolean unconditional) {

	}

	/**
	 * Main application thread.
	 */
	public void run() {

		int pollDelay = 0;

		try {

			// Initialise runtime.
			if (!initialise()) {

				showProblem("Initialisation failure, please contact customer support.",
						false);
			} else {

				// Mark as running.
				state = 2;

				// Open the favourites and load the first one.
				loadFirstFavourite();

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
						engine.endOrReconnect(null, false, false);
					}

					// Until the midlet is running (state 2), the loop only polls every 500 ms and
					// processes nothing.
					if (state == 2) {

						// Process 1 request.
						pollDelay = engine.process();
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
					.endOrReconnect(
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
	protected void loadFirstFavourite() {

		openStore();
		loadRecord(0);
	}

	protected void login(char[] uri, boolean offline) {

		checkReady();
		// Login credentials come from the favourite most recently read by readRecord.
		byte[] user = favourite.user.getBytes();
		byte[] password = favourite.password;
		char[] address = favourite.address.toCharArray();
		char[] port = favourite.port.toCharArray();
		PageController.uri = uri;
		pageController.login(user, password, address, port, offline);
	}

	/*
	 * Updates the user and password of the current favourite and saves it.
	 */

	public void saveLogin(char[] user, byte[] password) {

		favourite.user = new String(user);
		favourite.password = password;
		try {

			// Writing EMPTY as the workspace id clears any cached id, so offline browsing has no
			// data until the server sends a new one.
			updateRecord(store, currentRecordId, nameAndUri[0], favourite.address, favourite.port, favourite.iconPath, favourite.user, favourite.password,
					nameAndUri[1], EMPTY);
		} catch (RecordStoreException e) {

		}
	}

	/*
	 * Builds the Wave identifier from the URI and the user.
	 */

	public String waveId() {

		// For example, URI "wave:/App/" and user "bob" give "wave:/App/,bob".
		StringBuffer waveId = new StringBuffer();
		waveId.append(nameAndUri[1]);
		waveId.append(',');
		waveId.append(favourite.user);

		return waveId.toString();
	}

	public String userName() {

		return favourite.user;
	}

	private WidgetImage loadImage(String imagePath) {

		WidgetImage image = null;

		try {

			image = WidgetToolkit.loadImage("/" + imagePath);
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
			String errMsg = validate(name, favourite.address, favourite.port, waveId);

			if (errMsg != null) {

				showDetails(record, errMsg);
			} else {

				currentRecordId = recordIds[record];

				// A user name starting with "_$" starts the session in offline mode.
				boolean offLine = favourite.user.startsWith("_$");

				login(waveId.toCharArray(), offLine);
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
		favourite.address = readString();
		favourite.port = readString();

		// Because some method of populating the db introduced trailing
		// whitespace a cleanup is being performed (until some acceptable
		// method
		// of removing the whitespace is determined). This works around any old
		// redundant data.
		length = favourite.port.length();

		// Check for non-digit (i.e. whitespace) in the port number (assumes
		// that the port number must start with a digit).
		for (int i = 0; i < length; i++) {

			// Only the leading digits are kept: "8080 " becomes "8080". A port that starts with a
			// non-digit becomes empty and then fails validate.
			if (!Character.isDigit(favourite.port.charAt(i))) {

				// Extract just the port number.
				favourite.port = favourite.port.substring(0, i);
				break;
			}
		}

		favourite.iconPath = readString();
		favourite.user = readString();
		favourite.password = readBytes();
		nameAndUri[1] = readString();
	}

	private void clearRecord() {

		nameAndUri[0] = "";
		nameAndUri[1] = "";
		favourite.address = "";
		favourite.port = "";
		favourite.iconPath = "";
		favourite.user = "";
		// With a null password the details form shows an empty Password field.
		favourite.password = null;
	}

	public void loginFavourite(int index) {

		currentIndex = index;

		// If no favourites exist then show the details screen.
		if (recordCount == 0) {

			// Show an empty favourite with the default URI.
			showDetails(-1, null);
		}

		RootCanvas.offline = false;
		HomePage.instance.offline = false;

		// The record is loaded even when none exist; the details form shown above stays current
		// only if loading fails.
		loadRecord(index);
	}

	protected void showProblem(String errMsg, boolean exit) {

		Widget alert;
		alert = WidgetToolkit.form(400, "There was a problem");

		if (errMsg != null) {

			alert.addMessage(errMsg);
		}

		if (exit) {

			alert.addCommand(10, "Ok", Command.EXIT, 1);
		} else {

			alert.addCommand(10, "Ok", Command.BACK, 1);
		}

		alert.setListener(this);
		alert.show();

		exitOnDismiss = exit;
	}

	protected void showAbout(boolean withExit) {

		Widget about;

		about = WidgetToolkit.form(300, "About");
		
		about.addMessage("Nimbus Viewer by Example Corp");
		about.addMessage("Version:1.1.0.0 (EN JP8_Sony_W910i)");

		if (withExit) {

			about.addCommand(7, "Help", Command.SCREEN, 1);
			about.addCommand(12, "Exit", Command.EXIT, 2);
		} else {

			about.addCommand(10, "Ok", Command.BACK, 1);
		}

		about.setListener(this);
		about.show();
	}

	protected void showHelp(boolean withExit) {

		Widget helpMessage;

		helpMessage = WidgetToolkit.form(500, "Help");
		helpMessage.addMessage("The Wave Explorer is used to view Wave applications.\nChoose which application to connect to from the main menu.\nOther applications can be added using the 'New' option.");

		if (withExit) {

			helpMessage.addCommand(1, "About", Command.SCREEN, 1);
			helpMessage.addCommand(12, "Exit", Command.EXIT, 2);
		} else {

			helpMessage.addCommand(10, "Ok", Command.BACK, 1);
		}

		helpMessage.setListener(this);
		helpMessage.show();
	}

	protected void showDetails(int index, String errMsg) {

		String name;
		String address;
		String port;
		String user;
		byte[] password;
		Widget form;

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
		address = favourite.address;
		port = favourite.port;
		user = favourite.user;
		password = favourite.password;

		// The order of these items fixes the indices read back in the Save handler: 0 name, 1 URI,
		// 2 error, 3 address, 4 port, 5 user, 6 password.
		form = WidgetToolkit.form(200, "Application Details");
		form.addTextField("Name:", name, 64, TextField.ANY);
		form.addTextField("URI:", nameAndUri[1], 256, TextField.ANY);
		// A null message still adds an item, so the fields after it keep their indices.
		form.addMessage(errMsg);
		form.addTextField("Address:", address, 32, TextField.ANY);
		form.addTextField("Port:", port, 6, TextField.NUMERIC);
		form.addTextField("User:", user, 64, TextField.ANY);
		form.addTextField("Password:", password == null ? null : new String(password),
				32, TextField.PASSWORD);

		form.addCommand(11, "Save", Command.OK, 1);
		form.addCommand(3, "Cancel", Command.CANCEL, 2);
		form.setListener(this);

		form.show();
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
	private void addRecord(RecordStore rsw, String newName, Favourite record, String uri)
			throws RecordStoreException {

		recordOffset = 0;
		writeString(newName);
		writeString(record.address);
		writeString(record.port);

		// Default the icon path when none is set.
		if (record.iconPath == null) {

			writeString(WAVE_ICON);
		} else {

			writeString(record.iconPath);
		}
		
		writeString(record.user);
		writeBytes(record.password);
		writeString(uri);

		// Empty workspace id.
		writeBytes(EMPTY);
		rsw.addRecord(recordBuffer, 0, recordOffset);
	}

	/**
	 * Update record in store.
	 */
	private void updateRecord(RecordStore rs, int recordId, String name, String address,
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
	public void updateWorkspaceId(byte[] encodedData) {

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

			updateRecord(store, recordId, name, address, port, iconPath, user, password,
					uri, encodedData);
		} catch (RecordStoreException e) {
			// Do nothing.
		}
	}

	/**
	 * Gets the workspaceId for the specified favourite.
	 */
	public byte[] workspaceId(int index) {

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
		int len = Connection.readLength(recordBuffer, recordOffset);
		recordOffset += 2;
		value = new String(recordBuffer, recordOffset, len);
		recordOffset += len;

		return value;
	}

	protected byte[] readBytes() {

		byte[] value;
		int len = Connection.readLength(recordBuffer, recordOffset);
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

		Connection.writeLength(recordBuffer, recordOffset, value.length);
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

							favourite.address = nextToken();
							favourite.port = nextToken();
							favourite.iconPath = nextToken();
							favourite.user = nextToken();
							favourite.password = nextToken().getBytes();
							addRecord(store, name, favourite, nextToken());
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
	public void showFavourites() {

		openStore();

		String[] labels = new String[recordCount];
		WidgetImage[] iconImages = new WidgetImage[recordCount];

		try {

			for (int i = 0; i < recordCount; i++) {

				// readRecord overwrites favourite and nameAndUri. After listing, they hold the
				// last record until loadRecord reads the chosen one.
				readRecord(i);
				String name = nameAndUri[0];

				WidgetImage image;

				if (favourite.iconPath.equals("")) {

					image = loadImage(WAVE_ICON);
				} else {

					image = loadImage(favourite.iconPath);
				}

				labels[i] = name;
				iconImages[i] = image;
			}
		} catch (RecordStoreException e) {

		}

		Widget list = WidgetToolkit.list(100, "Wave Applications", labels,
				iconImages);
		list.setListener(this);

		// If no favourites then the options menu only consists
		// of these items.
		if (recordCount > 0) {

			list.addCommand(8, "Login", Command.ITEM, 1);
			list.addCommand(2, "Browse Offline", Command.ITEM, 2);
			list.addCommand(6, "Edit", Command.ITEM, 3);
			list.addCommand(5, "Delete", Command.ITEM, 3);
		}

		list.addCommand(9, "New", Command.SCREEN, 2);
		list.addCommand(12, "Exit", Command.EXIT, 1);
		list.addCommand(7, "Help", Command.SCREEN, 3);
		list.addCommand(1, "About", Command.SCREEN, 4);
		list.addCommand(4, "Clear Cache", Command.SCREEN, 5);

		engine.setCurrent(list);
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

	public void logoutToFavourites() {

		Engine.instance.endOrReconnect(null, true, true);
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
	public boolean openLocation(String location, boolean mustExit, boolean autoPlay)
			throws ConnectionNotFoundException {

		// Returns the platformRequest result; mustExit and autoPlay are not used.
		return platformRequest(location);
	}

	/**
	 * Handle actions from a widget.
	 */
	public void widgetAction(Widget widget, int actionId) {

		try {

			switch (widget.getId()) {

			// "No data" alert.
			case 0:
				showFavourites();
				break;

			// Favourites list.
			case 100:
				final int selectedIndex = widget.getSelectedIndex();
				switch (actionId) {

				case 6: // Edit
					showDetails(selectedIndex, null);
					break;
				case 5: // Delete
					try {

						int recordId = recordIds[selectedIndex];
						store.deleteRecord(recordId);
					} catch (RecordStoreException e) {

					}

					showFavourites();
					break;
				case 7: // Help
					showHelp(false);
					break;
				case 1: // About
					showAbout(false);
					break;
				case 12: // Exit
					notifyDestroyed();
					break;
				case 9: // New
					showDetails(-1, null);
					break;
				case 4: // Clear cache
					Cache.instance.clear();
					Cache.instance.workspace = new Workspace(EMPTY);
					break;
				case 2: // Browse offline
					byte[] cachedVersion;
					boolean showError = true;

					cachedVersion = workspaceId(selectedIndex);
					// Offline browsing needs a non-empty stored workspace id that the cache also
					// recognises.
					if (cachedVersion != null && cachedVersion.length > 0) {

						if (Cache.instance.get(cachedVersion, false) != null) {

							// Browse the cached data offline.
							RootCanvas.offline = true;
							HomePage.instance.offline = true;
							HomePage.instance.showWorkspace(cachedVersion);
							showError = false;
						}
					}

					if (showError) {

						Widget alert;
						alert = WidgetToolkit
								.alert(0, "No data",
										"Sorry, no data is available for offline browsing.");

						// Ok reaches this handler as the alert's id 0, which shows the favourites
						// again with their commands.
						alert.addCommand(0, "Ok", Command.CANCEL, 1);
						alert.setListener(this);
						alert.show();
					}

					break;
				case 8: // Login
					loginFavourite(selectedIndex);
					break;
				}

				break;

			// Application details form.
			case 200:
				switch (actionId) {

				case 3: // Cancel
					showFavourites();
					break;
				case 11: // Save
					String name = widget.getText(0);
					String uri = widget.getText(1);
					String address = widget.getText(3);
					String port = widget.getText(4);
					String iconPath = favourite.iconPath;
					String user = widget.getText(5);
					byte[] password = widget.getText(6).getBytes();
					String errMsg = validate(name, address, port, uri);
					if (errMsg != null) {

						// Slot 2 is the message item added between the URI and Address fields.
						widget.setText(2, errMsg);
					} else {

						try {

							// currentIndex is -1 when the form was opened with New.
							if (currentIndex >= 0) {

								int recordId = recordIds[currentIndex];
								updateRecord(store, recordId, name, address, port, iconPath, user, password, uri, EMPTY);
							} else {

								favourite.user = user;
								favourite.address = address;
								favourite.port = port;
								favourite.password = password;
								addRecord(store, name, favourite, uri);
							}
						} catch (RecordStoreException e) {

						}

						showFavourites();
					}

					break;

				}
				break;

			// About screen.
			case 300:
				switch (actionId) {

				case 7: // Help
					showHelp(true);
					break;
				case 12: // Exit
					Engine.instance.shutDown();
					break;
				case 10: // Ok
					showFavourites();
					break;
				}

				break;

			// Problem dialog.
			case 400:
				// The flag is set when the dialog is shown.
				if (exitOnDismiss) {

					notifyDestroyed();
				} else {

					showFavourites();
				}

				break;

			// Help screen.
			case 500:
				switch (actionId) {

				case 1: // About
					showAbout(true);
					break;
				case 12: // Exit
					Engine.instance.shutDown();
					break;
				case 10: // Ok
					showFavourites();
					break;
				}

				break;
			case 700:
				switch (actionId) {

				case 10: // Ok
					Cache.instance.save(false);
					login(pendingUri, pendingOffline);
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

	public void runTask(Task task, String url, String category, Object description) {

		// Run asynchronously.
		new TaskThread(task, url, category, description).start();
	}
}
