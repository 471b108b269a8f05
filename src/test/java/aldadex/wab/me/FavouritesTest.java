/*
 * Drives the midlet through its favourites screens by pressing commands, typing into form items
 * and waiting for screens, then checks the list and the server log. The first run starts with two
 * favourites and logs in to Demo by itself.
 */
package aldadex.wab.me;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/**
 * The favourites: first run, the list and its screens.
 */
public class FavouritesTest extends Phone {

	@Test
	public void firstRunSeedsTheFavouritesAndLogsInToDemo() throws Exception {

		waitForPage("Demo");
		assertArrayEquals(new String[] { "Hello bob!", "Welcome to the Wave demo." }, lines());
		press("Favourites");
		waitForScreen("Wave Applications");
		List list = (List) current();
		assertEquals(2, list.size());
		assertEquals("Demo", list.getString(0));
		assertEquals("Demo offline", list.getString(1));
	}

	@Test
	public void detailsFormValidatesSavesCancelsAndDeletes() throws Exception {

		favourites();
		press("New");
		waitForScreen("Application Details");
		press("Save");
		// Item 2 of the details form holds the validation message; the name is checked before the
		// server address and port.
		assertEquals("Name required for this favourite!", item(2));
		type(0, "Mine");
		press("Save");
		assertEquals("Server address and port required!", item(2));
		type(3, "localhost");
		type(4, "8765");
		press("Save");
		waitForScreen("Wave Applications");
		select("Mine");
		press("Edit");
		waitForScreen("Application Details");
		assertEquals("localhost", item(3));
		press("Cancel");
		waitForScreen("Wave Applications");
		// Cancel keeps the saved favourite, so the list holds the two first-run entries plus Mine.
		assertEquals(3, ((List) current()).size());
		select("Mine");
		press("Delete");
		// The size is polled until it drops back to 2 rather than checked once.
		waitFor("Mine to go", () -> ((List) current()).size() == 2);
	}

	@Test
	public void threeNewFavouritesInOneRunEachReachTheList() throws Exception {

		favourites();
		for (int i = 1; i <= 3; i++) {

			press("New");
			waitForScreen("Application Details");
			type(0, "New " + i);
			type(3, "localhost");
			type(4, "8765");
			press("Save");
			waitForScreen("Wave Applications");
			// Each pass adds one entry to the two first-run ones, giving 3, 4 and 5.
			assertEquals(2 + i, ((List) current()).size());
		}
	}

	@Test
	public void helpAndAboutLeadToEachOtherAndBackToTheList() throws Exception {

		favourites();
		press("Help");
		waitForScreen("Help");
		press("Ok");
		waitForScreen("Wave Applications");
		press("About");
		waitForScreen("About");
		press("Ok");
		waitForScreen("Wave Applications");
		// Called with true, the About screen offers Help, and Help then leads to About.
		midlet.showAbout(true);
		waitForScreen("About");
		press("Help");
		waitForScreen("Help");
		press("About");
		waitForScreen("About");
	}

	@Test
	public void exitOnTheListEndsTheMidlet() throws Exception {

		favourites();
		press("Exit");
		waitFor("the MIDlet to end", this::ended);
	}

	@Test
	public void loginOnAListedFavouriteLogsInAgain() throws Exception {

		favourites();
		select("Demo");
		press("Login");
		waitForPage("Demo");
		// The log must end with bob's login to wave:/Demo/ and status 0, the code Engine.receive
		// takes as a logged-in session.
		assertTrue(log(), log().endsWith("login bob wave:/Demo/ status 0"));
	}
}
