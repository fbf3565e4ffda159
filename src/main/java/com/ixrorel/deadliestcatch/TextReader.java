/*
 * Loads the boat, crew and equipment lists when shown, draws the selected boat's stats and the
 * crew assigned to it, and steps the selection with keys or touches. selectedBoat is static, so it
 * is shared across instances and survives until reset sets it to zero. The readLine and parse
 * helpers turn data-file lines into names, strings and ints.
 */
package com.ixrorel.deadliestcatch;

import java.io.IOException;
import java.io.InputStream;

import activity.AppContext;
import activity.GameActivity;
import app.draw.GlCanvas;
import gameloop.GameLoopBase;

/**
 * The game screen: shows the selected boat with its crew, and reads the lines
 * of the game's data files for Boat, CrewMember and Equipment.
 */
public class TextReader extends GameLoopBase {

	// pay-rate bounds of each rank, in percent of a catch's sale
	public static int greenhornMin = 1;
	public static int greenhornMax = 3;
	public static int deckhandMin = 3;
	public static int deckhandMax = 6;
	public static int seniorMin = 6;
	public static int seniorMax = 10;
	public static int captainMin = 10;
	public static int captainMax = 15;

	public static int selectedBoat = 0;

	public AppContext context;

	public TextReader() {
		super(false);
	}

	public static void reset() {
		selectedBoat = 0;
	}

	/**
	 * the next line without its line end, null at the end of the stream
	 */
	public static StringBuffer readLine(InputStream is) throws IOException {
		// Reading the first byte before allocating lets an exhausted stream return null while an
		// empty line returns an empty buffer.
		int c = is.read();
		if (c == -1)
			return null;

		StringBuffer sb = new StringBuffer();
		while (c != -1 && c != '\n') {
			// Dropping '\r' gives CRLF and LF files the same text, and a last line with no '\n' is
			// still returned.
			if (c != '\r')
				sb.append((char) c);
			c = is.read();
		}
		return sb;
	}

	public static String parseName(String s) {
		return s.trim();
	}

	/**
	 * the value of a "key: value" line
	 */
	public static String parseValue(String s) {
		// With no colon indexOf gives -1, so the whole trimmed line comes back; "Speed: 12" gives
		// "12".
		return s.substring(s.indexOf(':') + 1).trim();
	}

	public static int parseInt(String s) {
		// Throws NumberFormatException when the value after the colon is not a whole number.
		return Integer.parseInt(parseValue(s));
	}

	public void show() {
		// Loading only while Boat.boats is null stops repeated show calls from reloading the
		// files.
		if (Boat.boats == null) {
			Boat.load(GameActivity.openRawStream("/boats.txt"));
			CrewMember.load(GameActivity.openRawStream("/crew.txt"));
			Equipment.load(GameActivity.openRawStream("/equipment.txt"));
		}
		GameController.paused = false;
	}

	public void update() {
		if (!GameController.paused)
			redraw();
	}

	public void pause() {
		GameController.paused = true;
	}

	public void release() {
		Boat.clear();
		CrewMember.clear();
		Equipment.clear();
	}

	private void selectBoat(int i) {
		selectedBoat = Boat.wrapIndex(i);
		redraw();
	}

	@Override
	protected void onKeyPressed(int key) {
		int action = keyToAction(key);
		// Action 2 steps to the previous boat and action 5 to the next; other actions do nothing.
		if (action == 2)
			selectBoat(selectedBoat - 1);
		else if (action == 5)
			selectBoat(selectedBoat + 1);
	}

	@Override
	protected void onTouchUp(int x, int y) {
		// With a width of 320, a touch at x=100 is left of 160 and selects the previous boat.
		selectBoat(x < (getWidth() >> 1) ? selectedBoat - 1 : selectedBoat + 1);
	}

	@Override
	public void onDraw(GlCanvas g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		// The screen is cleared to white before this check, so it is blank until the boats load.
		if (Boat.boats == null)
			return;

		Boat b = Boat.boats[selectedBoat];
		int h = g.getFont().getHeight();
		int y = 2;
		g.drawString("< " + b.name + " >", getWidth() >> 1, y, 17);
		y += h + 4;
		String[] lines = { "Speed: " + b.speed, "Storage: " + b.storage,
				"Fuel: " + b.fuel, "Crew: " + b.crewMax, "Price: $" + b.price };
		for (int i = 0; i < lines.length; i++, y += h)
			g.drawString(lines[i], 4, y, 20);

		y += 4;
		g.drawLine(0, y, getWidth(), y);
		CrewMember[] crew = CrewMember.membersOnBoat(b);
		for (int i = 0; i < crew.length; i++, y += h) {
			g.drawString(crew[i].name, 4, y, 20);
			g.drawString(crew[i].payRate() + "%", getWidth() - 4, y, 24);
		}
	}
}
