/*
 * Holds a static roster of crew members read from text, each tied to a boat that is looked up by
 * name in the Boat catalog, so Boat.load must run first. load reads groups made of a name line, a
 * boat-name line and ten value lines parsed by getRank. It then fills countPerBoat, indexed by
 * boatInd, and gives each member its roster position and its position within its boat. The runtime
 * flag inCrew selects the active members for sorting, captain lookup and counting. payRate scales
 * skill within a rank's pay range held in TextReader.
 */
package com.ixrorel.deadliestcatch;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CrewMember {

	public String name;
	public Boat boat;
	public int crewInd;
	public int crewBoatInd;
	public int rank;
	public int basePay;
	public int maxPay;
	public int hunger;
	public int maxHunger;
	public int hungerDeg;
	public int hungerHealth;
	public int healthDeg;
	public int skill;
	public int stressDeg;
	/**
	 * saved1 and saved2 start at -1 and are set only by loadSavedValues.
	 */
	public int saved1;
	public int saved2;
	public boolean inCrew;

	public CrewMember(String n, Boat b, int r, int bp, int mp, int h, int mh,
			int hdg, int hhd, int healthd, int sk, int stre) {
		name = n;
		boat = b;
		rank = r;
		basePay = bp;
		maxPay = mp;
		hunger = h;
		maxHunger = mh;
		hungerDeg = hdg;
		hungerHealth = hhd;
		healthDeg = healthd;
		skill = sk;
		stressDeg = stre;

		saved1 = -1;
		saved2 = -1;
	}

	/**
	 * all crew members; each one is associated with a boat
	 */
	public static CrewMember crew[];
	public static int NUM_CREW = 0;

	/**
	 * countPerBoat[0] tells us the number of crewmembers on the first boat
	 */
	public static int[] countPerBoat;

	/**
	 * Higher rank values sort first in activeMembersSorted; ENGINEER (2) ranks below DECKBOSS (3).
	 */
	public static final int GREENHORN = 0;
	public static final int DECKHAND = 1;
	public static final int ENGINEER = 2;
	public static final int DECKBOSS = 3;
	public static final int CAPTAIN = 4;

	public static int getRank(String name) {
		if (name.equals("GREENHORN"))
			return GREENHORN;
		if (name.equals("DECKHAND"))
			return DECKHAND;
		if (name.equals("DECKBOSS"))
			return DECKBOSS;
		if (name.equals("ENGINEER"))
			return ENGINEER;
		if (name.equals("CAPTAIN"))
			return CAPTAIN;

		// Any text that is not a keyword is parsed as an integer, so value lines may hold plain
		// numbers. A NumberFormatException is not caught by load.
		return Integer.parseInt(name);
	}

	public static void clear() {
		crew = null;
		NUM_CREW = 0;
		countPerBoat = null;
	}

	/**
	 * Expects an int count, then that many pairs of a UTF name and an int. The first five
	 * characters of each name are dropped and underscores become spaces before matching. Unknown
	 * names are skipped, and an IOException stops reading but keeps earlier values.
	 */
	public static void loadSavedValues(DataInputStream dis, boolean secondVal) {
		try {
			int n = dis.readInt();
			for (int i = 0; i < n; i++) {
				String name = dis.readUTF();
				int saved = dis.readInt();

				CrewMember s = findByName(name.substring(5).replace('_', ' '));
				if (s != null) {
					if (secondVal)
						s.saved2 = saved;
					else
						s.saved1 = saved;
				}
			}
		} catch (IOException e) {
		}
	}

	public static void load(InputStream is) {
		CrewMember tmpArr[] = new CrewMember[32];

		int[] nums = null;
		int ind = 0, tmpArrInd = 0;
		boolean finishedCrewReading = false;
		String crewName = null;
		Boat crewBoat = null;

		StringBuffer sb;
		try {
			sb = TextReader.readLine(is);
			while (true) {
				if (sb.length() != 0) {
					String s = sb.toString();
					if (!s.startsWith("//")) {
						if (!finishedCrewReading) {
							crewName = TextReader.parseName(s);
							sb = TextReader.readLine(is);
							crewBoat = Boat.findByName(TextReader.parseName(sb
									.toString()));
							finishedCrewReading = true;
							nums = new int[10];
							ind = 0;
						} else {
							// Values in order: rank, basePay, maxPay, hunger, maxHunger,
							// hungerDeg, hungerHealth, healthDeg, skill, stressDeg.
							nums[ind] = getRank(TextReader.parseValue(s));
							if (++ind >= nums.length) {
								finishedCrewReading = false;

								CrewMember c = new CrewMember(crewName, crewBoat,
										nums[0], nums[1], nums[2], nums[3],
										nums[4], nums[5], nums[6], nums[7],
										nums[8], nums[9]);
								if (tmpArrInd == tmpArr.length) {
									CrewMember arr2[] = new CrewMember[tmpArr.length + 8];
									System.arraycopy(tmpArr, 0, arr2, 0,
											tmpArr.length);
									tmpArr = arr2;
								}
								tmpArr[tmpArrInd++] = c;
							}
						}
					}
				}

				sb = TextReader.readLine(is);
				if (sb == null) {
					is.close();
					break;
				}
			}
		} catch (IOException e) {
		}

		crew = new CrewMember[tmpArrInd];
		System.arraycopy(tmpArr, 0, crew, 0, tmpArrInd);
		NUM_CREW = tmpArrInd;
		// The array is sized from the current Boat catalog, so every crew boat must come from that
		// catalog.
		countPerBoat = new int[Boat.NUM_BOATS];

		for (int i = 0; i < crew.length; i++) {
			crew[i].crewInd = i;
			countPerBoat[crew[i].boat.boatInd]++;
		}

		// crewBoatInd is the member's position in its boat's list, in file order.
		for (int i = 0; i < Boat.NUM_BOATS; i++) {
			CrewMember[] cs = membersOnBoat(Boat.boats[i]);
			for (int j = 0; j < cs.length; j++)
				cs[j].crewBoatInd = j;
		}
	}

	public static CrewMember[] membersOnBoat(Boat b) {
		int cnt = 0;

		// A boat that is not from the catalog (-1) falls back to boat 0, matching countOnBoat.
		int boatInd = b.boatInd;
		if (boatInd == -1)
			boatInd = 0;

		// The size comes from countPerBoat, which counts the same boat.boatInd values this filter
		// tests.
		CrewMember[] ret = new CrewMember[countOnBoat(boatInd)];

		for (int i = 0; i < crew.length; i++)
			if (crew[i].boat.boatInd == boatInd)
				ret[cnt++] = crew[i];

		return ret;
	}

	public static int countOnBoat(int boatInd) {
		if (boatInd < 0)
			boatInd = 0;

		return countPerBoat[boatInd];
	}

	public static CrewMember findByName(String name) {
		for (int i = 0; i < NUM_CREW; i++)
			if (crew[i].name.equals(name))
				return crew[i];

		return null;
	}

	public static CrewMember[] activeMembersSorted() {
		int n = 0;

		for (int i = 0; i < crew.length; i++)
			if (crew[i].inCrew)
				n++;

		CrewMember[] ret = new CrewMember[n];

		int ind = 0;
		for (int i = 0; i < crew.length; i++)
			if (crew[i].inCrew)
				ret[ind++] = crew[i];

		// Bubble sort in descending rank order. The strict < comparison keeps file order among
		// members of equal rank.
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n - 1 - i; j++)
				if (ret[j].rank < ret[j + 1].rank) {
					CrewMember c = ret[j];
					ret[j] = ret[j + 1];
					ret[j + 1] = c;
				}

		return ret;
	}

	public static CrewMember findActiveCaptain() {
		// Returns the first active captain in roster order, or null.
		for (int i = 0; i < crew.length; i++)
			if (crew[i].inCrew && crew[i].rank == CAPTAIN)
				return crew[i];

		return null;
	}

	public static int countActive() {
		int c = 0;
		for (int i = 0; i < crew.length; i++)
			c += crew[i].inCrew ? 1 : 0;

		return c;
	}

	public static void deactivateAll() {
		for (int i = 0; i < crew.length; i++)
			crew[i].inCrew = false;
	}

	public int paymentAmount(int totalCashSale) {
		// payRate is a percentage. For example, a sale of 10000 at 7.5 gives 750; the cast
		// truncates any fraction.
		return (int) (totalCashSale * payRate() / 100);
	}

	public float payRate() {
		float p = 0;
		switch (rank) {
		case GREENHORN:
			// Skill 0 gives the minimum and 100 the maximum. For example, min 2, max 6 and skill
			// 50 give 4.0. Ranks outside 0-4 pay 0.
			p = skill * (TextReader.greenhornMax - TextReader.greenhornMin)
					/ 100.0f + TextReader.greenhornMin;
			break;
		case DECKHAND:
			p = skill * (TextReader.deckhandMax - TextReader.deckhandMin) / 100.0f
					+ TextReader.deckhandMin;
			break;
		case ENGINEER:
		case DECKBOSS:
			p = skill * (TextReader.seniorMax - TextReader.seniorMin) / 100.0f
					+ TextReader.seniorMin;
			break;
		case CAPTAIN:
			p = skill * (TextReader.captainMax - TextReader.captainMin) / 100.0f
					+ TextReader.captainMin;
			break;
		}
		return p;
	}
}
