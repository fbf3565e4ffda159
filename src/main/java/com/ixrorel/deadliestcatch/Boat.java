/*
 * Keeps a static catalog of boats read from a text stream, and lets single instances copy one
 * catalog entry. load reads non-comment lines in groups of eleven: a name line, then ten integer
 * lines. Each complete group becomes one Boat, and each boat's array position is stored as its
 * boatInd. nameAt and copyFromIndex wrap their index into range before reading boats, so load must
 * run first. clear drops the catalog.
 */
package com.ixrorel.deadliestcatch;

import java.io.IOException;
import java.io.InputStream;

public class Boat {
	public String name;
	public int boatInd;
	public int speed;
	public int storage;
	public int hull;
	public int fuel;
	public int repairCost;
	public int fishCarry;
	public int crewMax;
	public int sturdiness;
	public int depth;
	public int price;

	public Boat() {
		// -1 marks a boat that was not taken from the catalog.
		this.boatInd = -1;
	}

	// static members
	public static Boat boats[];
	public static int NUM_BOATS = 0;

	public Boat(int i) {
		// Because the index is wrapped, Boat(-1) copies the last loaded boat.
		copyFromIndex(i);
	}

	/**
	 * The parameter order matches the ten numbers in load: speed, storage, hull, fuel, repairCost,
	 * fishCarry, crewMax, sturdiness, depth, price.
	 */
	public Boat(String n, int s, int st, int h, int f, int r, int fc, int cm,
			int si, int d, int p) {
		name = n;
		speed = s;
		storage = st;
		hull = h;
		fuel = f;
		repairCost = r;
		fishCarry = fc;
		crewMax = cm;
		sturdiness = si;
		depth = d;
		price = p;
	}

	public static Boat findByName(String name) {
		for (int i = 0; i < boats.length; i++)
			if (boats[i].name.equals(name))
				return boats[i];

		return null;
	}

	public static void clear() {
		boats = null;
		Boat.NUM_BOATS = 0;
	}

	public static void load(InputStream is) {
		// Starts with eight slots and grows by eight whenever it is full; it is trimmed to the
		// exact count after reading.
		Boat tmpArr[] = new Boat[8];
		int[] nums = null;

		int ind = 0, tmpArrInd = 0;
		boolean finishedBoatReading = false;
		String boatName = null;

		StringBuffer sb;
		try {
			sb = TextReader.readLine(is);
			while (true) {
				if (sb.length() != 0) {
					String s = sb.toString();
					if (!s.startsWith("//")) {
						if (!finishedBoatReading) {
							boatName = TextReader.parseName(s);
							finishedBoatReading = true;
							nums = new int[10];
							ind = 0;
						} else {
							nums[ind] = TextReader.parseInt(s);
							// The tenth number completes a group. A group left incomplete at the
							// end of the stream is dropped.
							if (++ind >= nums.length) {
								finishedBoatReading = false;

								// create new boat
								Boat b = new Boat(boatName, nums[0], nums[1],
										nums[2], nums[3], nums[4], nums[5],
										nums[6], nums[7], nums[8], nums[9]);
								if (tmpArrInd == tmpArr.length) {
									Boat arr2[] = new Boat[tmpArr.length + 8];
									System.arraycopy(tmpArr, 0, arr2, 0,
											tmpArr.length);
									tmpArr = arr2;
								}

								tmpArr[tmpArrInd++] = b;
							}
						}
					}
				}

				sb = TextReader.readLine(is);
				// A null line ends the stream. An IOException also ends reading, and the boats
				// read so far are kept.
				if (sb == null) {
					is.close();
					break;
				}
			}
		} catch (IOException e) {
		}

		boats = new Boat[tmpArrInd];
		System.arraycopy(tmpArr, 0, boats, 0, tmpArrInd);
		Boat.NUM_BOATS = tmpArrInd;

		// boatInd equals the array position, and CrewMember uses it to index countPerBoat.
		for (int i = 0; i < boats.length; i++)
			boats[i].boatInd = i;
	}

	public static String nameAt(int i) {
		return boats[wrapIndex(i)].name;
	}

	/**
	 * ensures boat index is between 0 and NUM_BOATS-1
	 */
	public static int wrapIndex(int i) {
		// Expects a loaded, non-empty catalog. For example, with NUM_BOATS 3, i=7 becomes 4 and
		// then 1, and i=-2 becomes 1.
		while (i >= Boat.NUM_BOATS)
			i -= Boat.NUM_BOATS;
		while (i < 0)
			i += Boat.NUM_BOATS;

		return i;
	}

	public void copyFromIndex(int i) {
		i = wrapIndex(i);
		copyFrom(boats[i]);
	}

	public void copyFrom(Boat b) {
		name = b.name;
		speed = b.speed;
		storage = b.storage;
		hull = b.hull;
		fuel = b.fuel;
		repairCost = b.repairCost;
		fishCarry = b.fishCarry;
		crewMax = b.crewMax;
		sturdiness = b.sturdiness;
		depth = b.depth;
		price = b.price;
		// boatInd is copied too, so the copy still identifies its catalog slot.
		boatInd = b.boatInd;
	}

	public int yieldOverDays(int nDays) {
		// fishCarry is multiplied by 24 for each day; for example, fishCarry 5 over 2 days gives
		// 5*48=240.
		return fishCarry * (nDays * 24);
	}
}
