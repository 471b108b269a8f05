/*
 * Logs in online to Demo, then checks what the cache kept and what offline browsing and offline
 * login show, with the server closed and across a restart. Tests that close the server start it
 * again in finally.
 */
package aldadex.wab.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.Cache;
import unnamed.RootCanvas;
import unnamed.Workspace;

/**
 * The workspace id, the cache and offline browsing.
 */
public class OfflineTest extends Phone {

	/** Waits for the online login to Demo to keep its workspace id, then shows the favourites. */
	byte[] loggedIn() throws Exception {

		waitForPage("Demo");
		// Polls until favourite 0 holds a non-empty workspace id before reading it.
		waitFor("the workspace id", () -> midlet.workspaceId(0).length > 0);
		byte[] id = midlet.workspaceId(0);
		press("Favourites");
		waitForScreen("Wave Applications");
		return id;
	}

	void browseOffline(String name) throws Exception {

		select(name);
		press("Browse Offline");
	}

	@Test
	public void onlineLoginKeepsTheWorkspaceIdAndCachesThePage() throws Exception {

		Workspace workspace = Cache.instance.get(loggedIn(), false);
		assertEquals("wave:/Demo/", workspace.uri);
		// A frame's first byte is the index of the page it goes to; 2 is the home page.
		assertEquals(2, workspace.page[0]);
	}

	@Test
	public void browseOfflineShowsTheCachedPageWithTheServerStopped() throws Exception {

		loggedIn();
		server.close();
		try {

			browseOffline("Demo");
			waitForPage("Demo");
			assertEquals("Hello bob!", lines()[0]);
			// With no engine status while offline, RootCanvas.status falls back to Offline.
			assertEquals("Offline", ((RootCanvas) current()).status());
		} finally {

			startServer();
		}
	}

	@Test
	public void loginOnAnOfflineFavouriteShowsTheCacheWithoutConnecting() throws Exception {

		loggedIn();
		// Blanking the canvas means the wait for Demo passes only once the cache shows its page
		// again.
		midlet.rootCanvas.setPage("", new String[0]);
		String before = log();
		select("Demo offline");
		press("Login");
		waitForPage("Demo");
		assertEquals("Hello bob!", lines()[0]);
		// An unchanged log shows the offline login made no connection.
		assertEquals(before, log());
	}

	@Test
	public void clearCacheLeavesNoDataAsDoesAFavouriteThatNeverLoggedIn() throws Exception {

		loggedIn();
		press("Clear Cache");
		browseOffline("Demo");
		waitForScreen("No data");
		press("Ok");
		waitForScreen("Wave Applications");
		browseOffline("Demo offline");
		// Demo offline never logged in online, so browsing it finds no data either.
		waitForScreen("No data");
	}

	@Test
	public void okOnNoDataReturnsToAListWhoseCommandsWork() throws Exception {

		loggedIn();
		browseOffline("Demo offline");
		waitForScreen("No data");
		press("Ok");
		waitForScreen("Wave Applications");
		press("About");
		waitForScreen("About");
	}

	@Test
	public void savingAFavouriteClearsItsWorkspaceId() throws Exception {

		loggedIn();
		edit("Demo");
		browseOffline("Demo");
		waitForScreen("No data");
	}

	@Test
	public void favouritesAndCacheOutlastARestart() throws Exception {

		stop();
		deleteTree(new File("target/home"));
		launch("file");
		loggedIn();
		select("Demo offline");
		press("Delete");
		stop();
		server.close();
		try {

			launch("file");
			waitForScreen("There was a problem");
			press("Ok");
			waitForScreen("Wave Applications");
			// The deletion survives the restart, leaving one favourite, after the failed login to
			// the stopped server shows the problem screen.
			assertEquals(1, ((List) current()).size());
			browseOffline("Demo");
			waitForPage("Demo");
			assertArrayEquals(new String[] { "Hello bob!", "Welcome to the Wave demo." }, lines());
		} finally {

			startServer();
		}
	}

	static void deleteTree(File file) {

		// listFiles gives null for a plain or missing file, ending the recursion; children go
		// first so directories are empty when deleted.
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {

			deleteTree(children[i]);
		}
		assertFalse(file.exists() && !file.delete());
	}
}
