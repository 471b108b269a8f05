/*
 * Drives the MIDlet through Phone's helpers against the stub WaveServer, checking session
 * behaviour from screens, canvas state and the server's log. Tests that need a silent or
 * misbehaving server point the Demo favourite at their own ServerSocket on port 8766 and control
 * what the viewer receives there. Login failures come from editing the favourite's fields or the
 * engine's first cookie byte, which the stub server compares with 6.
 */
package aldadex.wab.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import unnamed.Connection;
import unnamed.PageController;
import unnamed.RootCanvas;

/**
 * Session life: logout, login errors, the retry, pause and resume, and the engine's end.
 */
public class SessionTest extends Phone {

	/** Logs in to Demo and expects the problem dialog with the message, whose Ok returns to the list. */
	void expectProblem(String message) throws Exception {

		select("Demo");
		press("Login");
		waitForScreen("There was a problem");
		assertEquals(message, item(0));
		press("Ok");
		waitForScreen("Wave Applications");
	}

	/** Points Demo at the test's own server on port 8766 and logs in to it. */
	Socket loginTo(ServerSocket own) throws Exception {

		favourites();
		edit("Demo", 4, "8766");
		select("Demo");
		press("Login");
		// Blocks until the viewer connects, so the caller holds the viewer's socket before it
		// writes or waits.
		return own.accept();
	}

	@Test
	public void favouritesCommandSendsTheStopFrameAndEndsTheConnection() throws Exception {

		favourites();
		waitFor("the server to see the end", () -> log().endsWith("status 0,stop,end"));
	}

	@Test
	public void loginErrorsShowTheMessageForTheServersStatus() throws Exception {

		favourites();
		// The stub answers status 1 when the account's stored password differs from the one sent.
		edit("Demo", 6, "wrong");
		expectProblem(PageController.badLoginMessage);
		// An unknown user, or one whose validity word is not "valid", gets status 2 from the stub.
		edit("Demo", 5, "nobody", 6, "secret");
		expectProblem(PageController.invalidAccountMessage);
		edit("Demo", 5, "mallory");
		expectProblem(PageController.invalidAccountMessage);
		edit("Demo", 1, "wave:/Nowhere/", 5, "bob");
		expectProblem(PageController.pageNotFoundMessage);
		edit("Demo", 1, "wave:/Demo/");
		// The stub answers status 3 for any first cookie byte other than 6; the byte is set back
		// to 6 before the next login.
		Engine.instance.cookies[0] = 5;
		expectProblem(PageController.unknownVersionMessage);
		Engine.instance.cookies[0] = 6;
		edit("Demo", 4, "1");
		expectProblem(Engine.connectionFailedMessage);
	}

	@Test
	public void unansweredLoginGivesTheNoResponseMessage() throws Exception {

		try (ServerSocket silent = new ServerSocket(8766); Socket held = loginTo(silent)) {

			// After 19 s the dialog must still be absent, yet it must appear within Phone's 30 s
			// wait.
			Thread.sleep(19000);
			assertEquals("Wave Applications", current().getTitle());
			waitForScreen("There was a problem");
			assertEquals(Engine.noResponseMessage, item(0));
		}
	}

	@Test
	public void aPageThatFailsOnItsFrameGivesTheEventErrorMessage() throws Exception {

		try (ServerSocket broken = new ServerSocket(8766); Socket held = loginTo(broken)) {

			// Two frames in the stub's framing: length 2 carrying {1, 0}, a status-0 login answer,
			// then length 1 carrying only the page type byte 2, with no page body after it.
			held.getOutputStream().write(new byte[] { 0, 2, 1, 0, 0, 1, 2 });
			waitForScreen("There was a problem");
			assertEquals(Engine.eventErrorMessage, item(0));
		}
	}

	@Test
	public void retryLogsInAgainOnceTheServerRuns() throws Exception {

		waitForPage("Demo");
		server.close();
		waitFor("the connection to be down", () -> midlet.connectionDown);
		assertEquals(Connection.disconnectedMessage, ((RootCanvas) current()).status());
		// Clears the page so the next waitForPage can only pass after a fresh login.
		midlet.rootCanvas.setPage("", new String[0]);
		startServer();
		waitForPage("Demo");
		assertFalse(midlet.connectionDown);
		assertEquals(null, ((RootCanvas) current()).status());
	}

	@Test
	public void pauseKeepsTheLoginForResumeElseResumeShowsTheProblemDialogAndLoginStillWorks() throws Exception {

		waitForPage("Demo");
		midlet.pauseApp();
		assertTrue(log().endsWith("status 0,stop,end"));
		assertFalse(midlet.connection.isOpen());
		assertTrue(midlet.pageController.isLoggedIn());
		midlet.startApp();
		waitFor("the login", () -> log().endsWith("stop,end,login bob wave:/Demo/ status 0"));
		waitForPage("Demo");
		press("Favourites");
		waitForScreen("Wave Applications");
		// Favourites logged out, so this resume has no login to restore.
		midlet.pauseApp();
		midlet.startApp();
		waitForScreen("There was a problem");
		press("Ok");
		waitForScreen("Wave Applications");
		select("Demo");
		press("Login");
		waitForPage("Demo");
	}

	@Test
	public void exitOnAboutAndOnHelpEndsTheEngine() throws Exception {

		waitForPage("Demo");
		midlet.showAbout(true);
		waitForScreen("About");
		press("Exit");
		assertEquals(-1, midlet.engine.process());
		waitFor("the MIDlet to end", this::ended);
		launch("memory");
		waitForPage("Demo");
		midlet.showHelp(true);
		waitForScreen("Help");
		press("Exit");
		waitFor("the MIDlet to end", this::ended);
	}
}
