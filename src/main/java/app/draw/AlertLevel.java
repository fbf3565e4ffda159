/*
 * Defines five fixed severity instances with integer codes 0 to 4. toString maps each code to a
 * display name and returns null for any other code. accepts ignores its argument and returns true
 * for codes 0 to 4 and false for any other.
 */
package app.draw;

// message severity levels
public class AlertLevel {

	public static final AlertLevel INFO = new AlertLevel(0);
	public static final AlertLevel WARNING = new AlertLevel(1);
	public static final AlertLevel ERROR = new AlertLevel(2);
	public static final AlertLevel ALARM = new AlertLevel(3);
	public static final AlertLevel CONFIRMATION = new AlertLevel(4);
	
	private int level;
	protected AlertLevel() {}
	protected AlertLevel(int level) {
		this.level = level;
	}

	public String toString() {
		String st = null;
		switch (level) {
		case 0: st = "Info"; break;
		case 1: st = "Warning"; break;
		case 2: st = "Error"; break;
		case 3: st = "Alarm"; break;
		case 4: st = "Confirmation"; break;
		}
		return st;
	}
	public boolean accepts(ScreenManager alarmManager) {
		boolean accept = false;
		switch (level) {
		case 0: accept = true; break;
		case 1: accept = true; break;
		case 2: accept = true; break;
		case 3: accept = true; break;
		case 4: accept = true; break;
		}
		return accept;	
		}
	
}
