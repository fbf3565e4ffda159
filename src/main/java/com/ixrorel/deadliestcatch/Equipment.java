/*
 * Holds a static catalog of equipment read from text. Each group is a name line, a category line
 * and four values (type, quantity, level, maxSalesLevel) parsed by getInd. Both levels are stored
 * minus one, so a file value of 0 becomes -1, and isAvailable treats -1 as never unlocked by that
 * route. A per-item active flag marks the current selection. The queries count or collect active
 * items and bait fish kinds, while takeAndDeactivate sums non-bait quantities and clears every
 * flag. Three standard items sit outside the catalog and are rebuilt by clear.
 */
package com.ixrorel.deadliestcatch;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Equipment {
	public static Equipment[] equipment;
	public static int NUM_EQUIPMENT = 0;

	public String name;
	public String category;
	public String[] categories;
	public int type;
	public int quantity;
	public int level;
	public int maxSalesLevel;
	public boolean active;
	public int typeOfFish;
	public int equipmentInd;

	/**
	 * -1 until loadSavedValues finds this item by name.
	 */
	public int saved;

	public static final int BAIT = 0;
	public static final int CRANE = 1;
	public static final int WINCH = 2;
	public static final int POTS = 3;

	/**
	 * Fish kinds are matched from a bait item's name.
	 */
	public static final int COD = 0;
	public static final int HERRING = 1;
	public static final int SARDINE = 2;
	public static final int SALMON = 3;

	public Equipment() {
		equipmentInd = -1;
	}

	public Equipment(String n, String category, int t, int q, int l, int msl) {
		name = n;
		this.category = category;
		type = t;
		quantity = q;
		level = l - 1;
		maxSalesLevel = msl - 1;
		saved = -1;

		// Non-bait items, and bait with any other name, keep -1, so isActiveOfKind never matches
		// them.
		typeOfFish = -1;
		if (type == BAIT) {
			if (name.equals("COD"))
				typeOfFish = COD;
			else if (name.equals("HERRING"))
				typeOfFish = HERRING;
			else if (name.equals("SARDINE"))
				typeOfFish = SARDINE;
			else if (name.equals("SALMON"))
				typeOfFish = SALMON;
		}
	}

	/**
	 * The standard items have both levels at -1, so isAvailable is false for them, and because
	 * they are not in the equipment array, findByName never returns them.
	 */
	public static Equipment standardCrane = new Equipment("STANDARD CRANE", "",
			CRANE, 0, 0, 0);
	public static Equipment standardWinch = new Equipment("STANDARD WINCH", "",
			WINCH, 0, 0, 0);
	public static Equipment standardPots = new Equipment("STANDARD POTS", "",
			POTS, 0, 0, 0);

	public static int getInd(String s) {
		if (s.equals("BAIT"))
			return BAIT;
		if (s.equals("CRANE"))
			return CRANE;
		if (s.equals("WINCH"))
			return WINCH;
		if (s.equals("POTS"))
			return POTS;
		// BOAT and EXTRA map to 4 and 5, which have no named constant; any other text is parsed as
		// an integer.
		if (s.equals("BOAT"))
			return 4;
		if (s.equals("EXTRA"))
			return 5;

		return Integer.parseInt(s);
	}

	/**
	 * Removes only the first occurrence; for example, ("CAPTAIN'S POTS", "'") gives "CAPTAINS
	 * POTS".
	 */
	public static String removeSubstring(String str, String sub) {
		int ind = str.indexOf(sub);
		if (ind == -1)
			return str;

		String first = str.substring(0, ind);
		if (ind != str.length())
			first += str.substring(ind + sub.length());

		return first;
	}

	public static void clear() {
		equipment = null;
		Equipment.NUM_EQUIPMENT = 0;

		standardCrane = new Equipment("STANDARD CRANE", "", CRANE, 0, 0, 0);
		standardWinch = new Equipment("STANDARD WINCH", "", WINCH, 0, 0, 0);
		standardPots = new Equipment("STANDARD POTS", "", POTS, 0, 0, 0);
	}

	public static void loadSavedValues(DataInputStream dis) {
		try {
			int n = dis.readInt();
			for (int i = 0; i < n; i++) {
				String name = dis.readUTF();
				int val = dis.readInt();

				// The first ten characters of each name are dropped and underscores become spaces.
				// findByName then compares against catalog names with their first apostrophe
				// removed.
				Equipment e = findByName(name.substring(10).replace('_', ' '));
				if (e != null)
					e.saved = val;
			}
		} catch (IOException e) {
		}
	}

	public static void load(InputStream is) {
		Equipment tmpArr[] = new Equipment[8];

		int[] nums = null;
		int ind = 0, tmpArrInd = 0;
		boolean finishedEquipmentReading = false;
		String equipmentName = null;
		String[] equipmentCategory = null;

		StringBuffer sb;
		try {
			sb = TextReader.readLine(is);
			while (true) {
				if (sb.length() != 0) {
					String s = sb.toString();
					if (!s.startsWith("//")) {
						if (!finishedEquipmentReading) {
							equipmentName = TextReader.parseName(s);
							// The category is read from the line straight after the name line.
							sb = TextReader.readLine(is);
							equipmentCategory = new String[] { TextReader
									.parseName(sb.toString()) };
							finishedEquipmentReading = true;
							nums = new int[4];
							ind = 0;
						} else {
							// Values in order: type, quantity, level, maxSalesLevel; the type may
							// be a keyword such as BAIT.
							nums[ind] = getInd(TextReader.parseValue(s));
							if (++ind >= nums.length) {
								finishedEquipmentReading = false;

								// create new equipment
								Equipment e = new Equipment(equipmentName,
										equipmentCategory[0], nums[0], nums[1],
										nums[2], nums[3]);
								if (tmpArrInd == tmpArr.length) {
									Equipment arr2[] = new Equipment[tmpArr.length + 8];
									System.arraycopy(tmpArr, 0, arr2, 0,
											tmpArr.length);
									tmpArr = arr2;
								}

								tmpArr[tmpArrInd++] = e;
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

		equipment = new Equipment[tmpArrInd];
		System.arraycopy(tmpArr, 0, equipment, 0, tmpArrInd);
		Equipment.NUM_EQUIPMENT = tmpArrInd;

		for (int i = 0; i < equipment.length; i++)
			equipment[i].equipmentInd = i;
	}

	public static boolean isActiveOfKind(int kind) {
		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].active && equipment[i].type == BAIT
					&& equipment[i].typeOfFish == kind)
				return true;

		return false;
	}

	public static int totalCountScaled(int s) {
		int total = 0;
		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].active && equipment[i].type == BAIT)
				total += equipment[i].quantity * s;

		return total;
	}

	public static Equipment findByName(String name) {
		for (int i = 0; i < equipment.length; i++)
			// compare ignoring the first apostrophe in the name
			if (Equipment.removeSubstring(equipment[i].name, "'")
					.equals(name))
				return equipment[i];

		return null;
	}

	public static Equipment[] activeItems() {
		int cnt = 0;
		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].active)
				cnt++;

		Equipment[] ret = new Equipment[cnt];
		int retInd = 0;
		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].active)
				ret[retInd++] = equipment[i];

		return ret;
	}

	public static Equipment[] availableFor(int gameLevel, int salesLevel) {
		int n = 0;
		// The count uses NUM_EQUIPMENT and the fill uses equipment.length; both are equal after
		// load, which keeps the array exactly filled.
		for (int i = 0; i < NUM_EQUIPMENT; i++)
			n += equipment[i].isAvailable(gameLevel, salesLevel) ? 1 : 0;

		Equipment[] ret = new Equipment[n];
		int ind = 0;

		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].isAvailable(gameLevel, salesLevel))
				ret[ind++] = equipment[i];

		return ret;
	}

	public static int takeAndDeactivate() {
		int output = 0;

		for (int i = 0; i < equipment.length; i++) {
			if (equipment[i].active) {
				// Bait is left out of the sum but is still deactivated on the next line, like
				// every other item.
				if (equipment[i].type != BAIT)
					output += equipment[i].quantity;
			}

			equipment[i].active = false;
		}

		return output;
	}

	public static int countActiveBait() {
		int c = 0;
		for (int i = 0; i < equipment.length; i++)
			if (equipment[i].active && equipment[i].type == BAIT)
				c++;

		return c;
	}

	public boolean isAvailable(int gameLevel, int salesLevel) {
		// && binds tighter than ||, so either route can unlock an item. For example, with level 2
		// and maxSalesLevel -1, gameLevel 2 gives true and gameLevel 1 gives false whatever
		// salesLevel is.
		return level != -1 && level <= gameLevel
				|| maxSalesLevel != -1 && maxSalesLevel <= salesLevel;
	}
}
