/*
 * Checks the game's data classes with no Android runtime. Small boat, crew and equipment text
 * files are built in memory and loaded after GameReset.reset, so every test starts from fresh
 * static tables. The tests cover the line and value parsing in TextReader, the lookups by name and
 * index, and the rank and pay rules. They also check the active flags and their bulk operations,
 * and restoring saved values from a DataInputStream written as count, name, value. The last test
 * checks that reset clears everything again.
 */
package com.ixrorel.deadliestcatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;

public class GameDataTest {

	static InputStream text(String s) {
		// getBytes uses the platform charset; all the input here is ASCII, so the bytes match the
		// characters.
		return new ByteArrayInputStream(s.getBytes());
	}

	/**
	 * Builds one "value: n" line per argument, the form the loaders read their numbers from.
	 */
	static String values(String... v) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length; i++)
			sb.append("value: ").append(v[i]).append('\n');
		return sb.toString();
	}

	@Before
	public void load() {
		// Resetting first keeps tables loaded by another test from leaking into this one.
		GameReset.reset();
		// Covers a comment line, a blank line, a name padded with spaces and ending in CRLF, and a
		// labelled "price: 20" line; SKUA's tenth value, 10, becomes its price.
		Boat.load(text("// boats\n\nSKUA\n" + values("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
				+ "  PETREL  \r\n" + values("11", "12", "13", "14", "15", "16", "17", "18", "19")
				+ "price: 20"));
		// ANNA's rank is given by name and BO's as the digit 1; ANNA's ninth value, 50, becomes
		// her skill.
		CrewMember.load(text("// crew\nANNA\nPETREL\n" + values("CAPTAIN", "1", "2", "3", "4", "5", "6", "7", "50", "9")
				+ "\nBO\nSKUA\n" + values("1", "1", "2", "3", "4", "5", "6", "7", "0", "9")));
		// The "// a crane" comment line is skipped, so BIG CRANE is still the second entry.
		Equipment.load(text("COD\nBAIT\n" + values("BAIT", "10", "1", "0")
				+ "// a crane\nBIG CRANE\nCRANE\n" + values("CRANE", "2", "3", "2")
				+ "HERRING\nBAIT\n" + values("0", "5", "0", "3") + "SKIPPER'S POTS\nPOTS\n" + values("POTS", "30", "0", "1")));
	}

	@Test
	public void loadersReadTheWrittenData() {
		assertEquals(2, Boat.NUM_BOATS);
		Boat petrel = Boat.findByName("PETREL");
		// boatInd is the boat's position in load order.
		assertEquals(1, petrel.boatInd);
		assertEquals(11, petrel.speed);
		assertEquals(20, petrel.price);
		assertEquals(10, Boat.boats[0].price);

		assertEquals(2, CrewMember.NUM_CREW);
		CrewMember anna = CrewMember.findByName("ANNA");
		assertSame(petrel, anna.boat);
		assertEquals(CrewMember.CAPTAIN, anna.rank);
		assertEquals(CrewMember.DECKHAND, CrewMember.findByName("BO").rank);
		assertEquals(50, anna.skill);
		// Counts the crew whose boat has index 1, PETREL, which is only ANNA.
		assertEquals(1, CrewMember.countOnBoat(1));

		assertEquals(4, Equipment.NUM_EQUIPMENT);
		Equipment crane = Equipment.findByName("BIG CRANE");
		assertEquals("CRANE", crane.category);
		assertEquals(Equipment.CRANE, crane.type);
		assertEquals(2, crane.quantity);
		assertEquals(Equipment.COD, Equipment.equipment[0].typeOfFish);
	}

	@Test
	public void lineReading() throws IOException {
		// Covers a CRLF ending, an empty line and a leading space; readLine returns null only once
		// the stream is exhausted.
		InputStream is = text("a: 1\r\n\n last");
		assertEquals("a: 1", TextReader.readLine(is).toString());
		assertEquals("", TextReader.readLine(is).toString());
		assertEquals(" last", TextReader.readLine(is).toString());
		assertNull(TextReader.readLine(is));
		// parseInt reads the number after the colon and ignores the spaces around it.
		assertEquals(12, TextReader.parseInt(" fuel :  12 "));
		assertEquals("SEA DOG", TextReader.parseName("  SEA DOG "));
	}

	/** saved values as the game writes them: a count, then a name and a value each */
	static DataInputStream saved(String prefix, Object... nameAndValue) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(nameAndValue.length / 2);
		for (int i = 0; i < nameAndValue.length; i += 2) {
			out.writeUTF(prefix + nameAndValue[i]);
			out.writeInt((Integer) nameAndValue[i + 1]);
		}
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	static CrewMember member(int rank, int skill) {
		// A member with no boat, where only rank and skill vary, for the pay checks.
		return new CrewMember("X", null, rank, 0, 0, 0, 0, 0, 0, 0, skill, 0);
	}

	@Test
	public void crewRules() throws IOException {
		String[] ranks = { "GREENHORN", "DECKHAND", "ENGINEER", "DECKBOSS", "CAPTAIN" };
		for (int r = 0; r < ranks.length; r++) {
			assertEquals(r, CrewMember.getRank(ranks[r]));
			// getRank accepts either the rank name or its number written as text.
			assertEquals(r, CrewMember.getRank("" + r));
		}
		float[] rates = { 2f, 4.5f, 8f, 8f, 12.5f };
		for (int r = 0; r < rates.length; r++)
			assertEquals(ranks[r], rates[r], member(r, 50).payRate(), 0.001f);
		// A captain's rate rises from 10 at skill 0 to 12.5 at skill 50, so skill counts toward
		// pay.
		assertEquals(10f, member(CrewMember.CAPTAIN, 0).payRate(), 0.001f);
		// At a rate of 12.5, paymentAmount(1000) gives 125, that is 12.5 percent of the amount.
		assertEquals(125, member(CrewMember.CAPTAIN, 50).paymentAmount(1000));

		CrewMember anna = CrewMember.findByName("ANNA"), bo = CrewMember.findByName("BO");
		assertEquals(0, CrewMember.countActive());
		assertEquals(null, CrewMember.findActiveCaptain());
		bo.inCrew = true;
		// An active deckhand alone is not a captain, so findActiveCaptain still returns null.
		assertEquals(null, CrewMember.findActiveCaptain());
		anna.inCrew = true;
		assertArrayEquals(new CrewMember[] { anna, bo }, CrewMember.activeMembersSorted());
		assertSame(anna, CrewMember.findActiveCaptain());
		assertEquals(2, CrewMember.countActive());
		CrewMember.deactivateAll();
		assertEquals(0, CrewMember.activeMembersSorted().length);

		// The flag picks the field: false fills saved1 and true fills saved2; NOBODY matches no
		// member and is ignored.
		CrewMember.loadSavedValues(saved("crew_", "ANNA", 7, "NOBODY", 8), false);
		CrewMember.loadSavedValues(saved("crew_", "BO", 9), true);
		assertEquals(7, anna.saved1);
		// A member missing from a stream gets -1 in that field.
		assertEquals(-1, anna.saved2);
		assertEquals(9, bo.saved2);
		assertEquals(-1, bo.saved1);
	}

	@Test
	public void equipmentRules() throws IOException {
		Equipment cod = Equipment.findByName("COD"), crane = Equipment.findByName("BIG CRANE");
		// The lookup ignores the apostrophe, so "SKIPPERS POTS" finds the entry while the exact
		// stored name does not.
		Equipment herring = Equipment.equipment[2], pots = Equipment.findByName("SKIPPERS POTS");
		assertEquals("SKIPPER'S POTS", pots.name);
		assertEquals(null, Equipment.findByName("SKIPPER'S POTS"));
		assertEquals(Equipment.HERRING, herring.typeOfFish);

		cod.active = true;
		crane.active = true;
		pots.active = true;
		assertTrue(Equipment.isActiveOfKind(Equipment.COD));
		assertFalse(Equipment.isActiveOfKind(Equipment.HERRING));
		assertEquals(1, Equipment.countActiveBait());
		assertEquals(30, Equipment.totalCountScaled(3));
		assertArrayEquals(new Equipment[] { cod, crane, pots }, Equipment.activeItems());
		// takeAndDeactivate returns 32 and clears every active flag.
		assertEquals(32, Equipment.takeAndDeactivate());
		assertEquals(0, Equipment.activeItems().length);

		// by game level (level - 1) or by sales level (sales level - 1)
		assertArrayEquals(new Equipment[] { cod, pots }, Equipment.availableFor(0, 0));
		assertArrayEquals(new Equipment[] { cod, crane, pots }, Equipment.availableFor(2, 0));
		assertArrayEquals(new Equipment[] { crane, herring, pots }, Equipment.availableFor(-1, 2));

		// Saved keys spell names with underscores for spaces and with no apostrophe.
		Equipment.loadSavedValues(saved("equipment_", "SKIPPERS_POTS", 4, "BIG_CRANE", 5));
		assertEquals(4, pots.saved);
		assertEquals(5, crane.saved);
		assertEquals(-1, cod.saved);
	}

	@Test
	public void boatRules() {
		// wrapIndex wraps into the two loaded boats: -1 becomes 1 and 4 becomes 0, and nameAt(3)
		// reads index 1.
		assertEquals(1, Boat.wrapIndex(-1));
		assertEquals(0, Boat.wrapIndex(4));
		assertEquals("PETREL", Boat.nameAt(3));
		assertEquals(null, Boat.findByName("ALBATROSS"));
		Boat b = new Boat();
		// copyFromIndex wraps too, so -2 copies boat 0, SKUA, with its index and price.
		b.copyFromIndex(-2);
		assertEquals("SKUA", b.name);
		assertEquals(0, b.boatInd);
		assertEquals(10, b.price);
		// The expected yield over 2 days is written as 6 * 2 * 24, which is 288.
		assertEquals(6 * 2 * 24, b.yieldOverDays(2));
	}

	@Test
	public void gameResetPutsTheGameBack() {
		// Sets state away from its defaults so the reset has something to undo.
		TextReader.selectedBoat = 1;
		GameController.paused = true;
		GameReset.reset();
		assertNull(Boat.boats);
		assertNull(CrewMember.crew);
		assertNull(Equipment.equipment);
		assertEquals(0, Boat.NUM_BOATS + CrewMember.NUM_CREW + Equipment.NUM_EQUIPMENT);
		assertEquals(0, TextReader.selectedBoat);
		assertFalse(GameController.paused);
	}
}
