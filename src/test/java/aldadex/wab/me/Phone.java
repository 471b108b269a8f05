package aldadex.wab.me;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import stubs.WaveServer;
import unnamed.RootCanvas;

/**
 * Starts the MIDlet in MicroEmulator's headless device against the stub Wave server, and works its screens.
 */
public abstract class Phone {

	/** The stub server, on the port that the JAD names. */
	static WaveServer server;

	CBaseMidlet midlet;

	@Before
	public void start() throws Exception {

		if (server == null) {

			startServer();
		}
		launch("memory");
	}

	@After
	public void stop() throws Exception {

		if (!ended()) {

			Engine.instance.shutDown();
			waitFor("the MIDlet to end", this::ended);
		}
	}

	static void startServer() throws Exception {

		server = new WaveServer(8765, "stubs/wave.txt");
		new Thread(server).start();
	}

	/** Starts the MIDlet with the JAD's properties and waits for it to run. */
	void launch(String rms) throws Exception {

		CBaseMidlet.instance = null;
		Headless.main(new String[] { "--usesystemclassloader", "--rms", rms, "--propertiesjad", "WaveViewer.jad",
				"aldadex.wab.me.CBaseMidlet" });
		waitFor("the MIDlet to run", () -> CBaseMidlet.instance != null && CBaseMidlet.instance.state == 2);
		midlet = CBaseMidlet.instance;
	}

	boolean ended() {

		return MIDletBridge.getCurrentMIDlet() != midlet;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {

		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {

			if (System.currentTimeMillis() > end) {

				fail("Timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	Displayable current() {

		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits for the screen with the title. */
	void waitForScreen(String title) throws Exception {

		waitFor(title, () -> current() != null && title.equals(current().getTitle()));
	}

	/** Waits for the canvas to show the page with the title. */
	void waitForPage(String title) throws Exception {

		waitFor("page " + title, () -> current() instanceof RootCanvas && title.equals(field(current(), "title")));
	}

	/** Waits for the Demo page, then logs out to the favourites with the canvas's Favourites command. */
	void favourites() throws Exception {

		waitForPage("Demo");
		press("Favourites");
		waitForScreen("Wave Applications");
	}

	String[] lines() throws Exception {

		return (String[]) field(current(), "lines");
	}

	String log() {

		synchronized (server.log) {

			return String.join(",", server.log);
		}
	}

	/** Gives the command with the label to the current screen's listener, as the device does. */
	void press(String label) throws Exception {

		Displayable screen = current();
		Vector commands = (Vector) call(screen, "getCommands");
		commands.addAll(((java.util.Hashtable) field(null, UiScreen.class, "commandIds")).keySet());
		for (Object command : commands) {

			if (((Command) command).getLabel().equals(label)) {

				((CommandListener) call(screen, "getCommandListener")).commandAction((Command) command, screen);
				return;
			}
		}
		fail("No " + label + " on " + screen.getTitle());
	}

	/** Selects the list entry with the name. */
	void select(String name) {

		List list = (List) current();
		for (int i = 0; i < list.size(); i++) {

			if (list.getString(i).equals(name)) {

				list.setSelectedIndex(i, true);
				return;
			}
		}
		fail("No " + name + " listed");
	}

	/** Returns the text of the form's item. */
	String item(int index) {

		Item item = ((Form) current()).get(index);
		return item instanceof TextField ? ((TextField) item).getString() : ((StringItem) item).getText();
	}

	void type(int index, String text) {

		((TextField) ((Form) current()).get(index)).setString(text);
	}

	/** Opens Edit on the favourite, sets the form's fields (index, text, ...) and saves it. */
	void edit(String name, Object... fields) throws Exception {

		select(name);
		press("Edit");
		waitForScreen("Application Details");
		for (int i = 0; i < fields.length; i += 2) {

			type((Integer) fields[i], (String) fields[i + 1]);
		}
		press("Save");
		waitForScreen("Wave Applications");
	}

	static Object field(Object target, String name) throws Exception {

		return field(target, target.getClass(), name);
	}

	static Object field(Object target, Class type, String name) throws Exception {

		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	static Object call(Object target, String name) throws Exception {

		Method method = Displayable.class.getDeclaredMethod(name);
		method.setAccessible(true);
		return method.invoke(target);
	}
}
