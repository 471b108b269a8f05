package aldadex.wab.me;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import unnamed.EditedText;
import unnamed.Widget;
import unnamed.WidgetImage;
import unnamed.WidgetListener;

/**
 * The UiScreen class wraps an LCDUI screen (alert, form, list or text box) as
 * a widget and reports its commands to a listener.
 * 
 * @see Widget
 */

public class UiScreen implements Widget, CommandListener {

	/**
	 * These two commands are shared by every text edit box; textEdit maps them to ids 1 and 2.
	 */
	private static final Command OK_COMMAND = new Command("Ok",
			Command.OK, 1);

	private static final Command CANCEL_COMMAND = new Command("Cancel",
			Command.CANCEL, 2);

	public final int id;

	private final Screen screen;

	private WidgetListener listener;

	/**
	 * Shared by all screens and cleared whenever a screen is built. Only commands of the newest
	 * screen map to ids, so commands on older screens reach no listener.
	 */
	private static Hashtable commandIds;

	private UiScreen(int id, Screen screen) {

		this.id = id;
		this.screen = screen;
		this.screen.setCommandListener(this);
		// Because of this clear, commands must be added after construction; textEdit registers its
		// ids only after creating the screen.
		commandIds.clear();
	}

	static {
		commandIds = new Hashtable();
	}

	/**
	 * Construct UI screen.
	 *
	 * @param id the id of this screen.
	 * @param pMessageTitle the message title.
	 * @param pMessage the message content.
	 * @return the screen.
	 */
	public static UiScreen alert(int id, String pMessageTitle,
			String pMessage) {

		Alert alert;

		alert = new Alert(pMessageTitle, pMessage, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);

		return new UiScreen(id, alert);
	}

	/**
	 * Show a text box to edit the given item.
	 *
	 * @param edit the item to edit.
	 * @param pMaxSize the max size.
	 * @param pConstraints the constraints.
	 */
	public static void textEdit(EditedText edit,
			int pMaxSize, long pConstraints) {

		TextBox box;
		UiScreen edited;

		box = new TextBox("Edit", null,
				pMaxSize, (int) pConstraints);

		// The mapping for OK_COMMAND and CANCEL_COMMAND is made after this constructor clears the
		// table.
		edited = new UiScreen(0, box);
		box.addCommand(OK_COMMAND);
		box.addCommand(CANCEL_COMMAND);
		commandIds.put(OK_COMMAND, new Integer(1));
		commandIds.put(CANCEL_COMMAND, new Integer(2));
		box.setChars(edit.text, 0, edit.text.length);
		edited.setListener(edit);
		edited.show();
	}

	/**
	 * Construct UI screen.
	 *
	 * @param id the id to use.
	 * @param pTitle the title.
	 * @return the screen.
	 */
	public static UiScreen form(int id, String pTitle) {

		return new UiScreen(id, new Form(pTitle));
	}

	/**
	 * Construct UI screen.
	 *
	 * @param id the id to use.
	 * @param pTitle the title.
	 * @param pInitialData inital data.
	 * @param pInitialIcons initial icons.
	 * @return the screen.
	 */
	public static UiScreen list(int id, String pTitle, String[] pInitialData,
			WidgetImage[] pInitialIcons) {

		int iIcon;
		List list;
		Image[] images;

		// May be icons.
		images = null;
		if (pInitialIcons != null) {

			for (iIcon = 0; iIcon < pInitialIcons.length; iIcon++) {

				if (pInitialIcons[iIcon] != null) {

					if (images == null) {

						// The image array is created only when at least one icon exists; otherwise
						// the List gets null and shows text only.
						images = new Image[pInitialIcons.length];
					}
					images[iIcon] = ((UiImage) pInitialIcons[iIcon]).image;
				}
			}
		}

		list = new List(pTitle, List.IMPLICIT, pInitialData, images);

		return new UiScreen(id, list);
	}

	/**
	 * Construct UI screen.
	 *
	 * @param id the id to use.
	 * @param pMessageTitle the message title.
	 * @param pInitialContent the initial content.
	 * @param pMaxSize the max size of the content.
	 * @param pConstraint the constraint.
	 * @return the screen.
	 */
	public static UiScreen textBox(int id, String pMessageTitle,
			String pInitialContent, int pMaxSize, long pConstraint) {

		TextBox box;

		box = new TextBox(pMessageTitle, pInitialContent, pMaxSize,
				(int) pConstraint);

		return new UiScreen(id, box);
	}

	/**
	 * Add command.
	 *
	 * @param id the command id.
	 * @param pLabel the label.
	 * @param type the type.
	 * @param pPriority the priority.
	 */
	public void addCommand(int id, String pLabel, int type, int pPriority) {

		Command com;

		com = new Command(pLabel, type, pPriority);
		commandIds.put(com, new Integer(id));
		screen.addCommand(com);

		// Enable one click access to the selected option if the item may be
		// selected.
		if (type == Command.ITEM && pPriority == 1) {

			if (screen instanceof List) {

				((List) screen).setSelectCommand(com);
			}
		}
	}

	/**
	 * Add message content as a separate item.
	 *
	 * @param pMessage the message.
	 */
	public void addMessage(String pMessage) {

		Form form;
		StringItem string;

		if (screen instanceof Form) {

			form = (Form) screen;
			if (pMessage != null) {

				form.append(pMessage);
			} else {

				// Add an empty item so that the following items keep their index.
				string = new StringItem(null, pMessage);
				form.append(string);
			}
		}
	}

	/**
	 * Add a text field to the form.
	 *
	 * @param label the field label.
	 * @param initialData the initial data.
	 * @param maxSize the max size.
	 * @param constraints the constraints.
	 */
	public void addTextField(String label, String initialData, int maxSize,
			long constraints) {

		Form form;

		if (screen instanceof Form) {

			form = (Form) screen;
			form.append(new TextField(label, initialData, maxSize, (int) constraints));
		}
	}

	/**
	 * Display the screen.
	 */
	public void show() {

		Display.getDisplay(CBaseMidlet.instance).setCurrent(screen);
	}

	/**
	 * Get "other" data associated with the UI widget.
	 *
	 * @param widgetIndex the widget to get data from.
	 * @return the data.
	 */
	public String getText(int widgetIndex) {

		String data;
		Form form;
		TextField text;
		Item item;

		data = null;
		if (screen instanceof Form) {

			form = (Form) screen;
			// Returns null when the index is out of range or the item is not a text field. Form
			// text is trimmed, TextBox text is not.
			if (widgetIndex < form.size()) {

				item = form.get(widgetIndex);
				if (item instanceof TextField) {

					text = (TextField) item;
					data = text.getString().trim();
				}
			}
		} else if (screen instanceof TextBox) {

			data = ((TextBox) screen).getString();
		}

		return data;
	}

	/**
	 * Get the id associated with this screen.
	 *
	 * @return the screen id.
	 */
	public int getId() {

		return id;
	}

	/**
	 * Get the selected index only shoud be called for a list
	 * or similar.
	 *
	 * @return the index.
	 */
	public int getSelectedIndex() {

		int index;

		index = -1;
		if (screen instanceof List) {

			index = ((List) screen).getSelectedIndex();
		}

		return index;
	}

	/**
	 * Set "other data" which is associated with the given componentId.
	 *
	 * @param widgetIndex the component id.
	 * @param pOtherData the "other data".
	 */
	public void setText(int widgetIndex, String pOtherData) {

		Item item;
		Form form;
		TextField text;
		StringItem label;

		if (screen instanceof Form) {

			form = (Form) screen;
			// Only TextField and StringItem items are updated; other items and out-of-range
			// indices are ignored.
			if (widgetIndex < form.size()) {

				item = form.get(widgetIndex);
				if (item instanceof TextField) {

					text = (TextField) item;
					text.setString(pOtherData);
				} else if (item instanceof StringItem) {

					label = (StringItem) item;
					label.setText(pOtherData);
				}
			}
		}
	}

	/**
	 * Set the listener.
	 *
	 * @param pListener the listener.
	 */
	public void setListener(WidgetListener pListener) {

		listener = pListener;
	}

	/**
	 * Handle actions from this widget.
	 *
	 * @param command the command.
	 * @param d the displayable.
	 */
	public void commandAction(Command command, Displayable d) {

		Integer id;

		// Without a listener, all commands are ignored.
		if (listener != null) {

			id = (Integer) commandIds.get(command);
			// Commands of every type, on an alert too, reach the listener if they were added
			// through this class.
			if (id != null) {

				listener.widgetAction(this, id.intValue());
			}
		}
	}
}
