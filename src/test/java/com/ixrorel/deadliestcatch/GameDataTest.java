package com.ixrorel.deadliestcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;

public class GameDataTest {

	static InputStream text(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	static String values(String... v) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length; i++)
			sb.append("value: ").append(v[i]).append('\n');
		return sb.toString();
	}

	@Before
	public void load() {
		GameReset.reset();
		Boat.load(text("// boats\n\nSKUA\n" + values("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
				+ "  PETREL  \r\n" + values("11", "12", "13", "14", "15", "16", "17", "18", "19")
				+ "price: 20"));
		CrewMember.load(text("// crew\nANNA\nPETREL\n" + values("CAPTAIN", "1", "2", "3", "4", "5", "6", "7", "50", "9")
				+ "\nBO\nSKUA\n" + values("1", "1", "2", "3", "4", "5", "6", "7", "0", "9")));
		Equipment.load(text("COD\nBAIT\n" + values("BAIT", "10", "1", "0")
				+ "// a crane\nBIG CRANE\nCRANE\n" + values("CRANE", "2", "3", "2")));
	}

	@Test
	public void loadersReadTheWrittenData() {
		assertEquals(2, Boat.NUM_BOATS);
		Boat petrel = Boat.findByName("PETREL");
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
		assertEquals(1, CrewMember.countOnBoat(1));

		assertEquals(2, Equipment.NUM_EQUIPMENT);
		Equipment crane = Equipment.findByName("BIG CRANE");
		assertEquals("CRANE", crane.category);
		assertEquals(Equipment.CRANE, crane.type);
		assertEquals(2, crane.quantity);
		assertEquals(Equipment.COD, Equipment.equipment[0].typeOfFish);
	}

	@Test
	public void lineReading() throws IOException {
		InputStream is = text("a: 1\r\n\n last");
		assertEquals("a: 1", TextReader.readLine(is).toString());
		assertEquals("", TextReader.readLine(is).toString());
		assertEquals(" last", TextReader.readLine(is).toString());
		assertNull(TextReader.readLine(is));
		assertEquals(12, TextReader.parseInt(" fuel :  12 "));
		assertEquals("SEA DOG", TextReader.parseName("  SEA DOG "));
	}
}
