/*
 * Returns every static game catalog and controller field to its unloaded default.
 */
package com.ixrorel.deadliestcatch;

public class GameReset {

	public static void reset() {
		GameController.resetState();
		Boat.clear();
		CrewMember.clear();
		Equipment.clear();
		TextReader.reset();
	}
}
