/*
 * Drives the menu screens through the real activity: key and touch events go to the activity, and
 * frames are drawn into an offscreen bitmap the way the host would draw them. The tests cover
 * selection-following scroll in a long list form, a timed dialog that hands the screen back, focus
 * and selection rules in item lists by mode, and a soft-key bar whose group menu reports choices.
 * The shared callback records each Choice it receives, so assertions can check both the order and
 * the number of events.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.ixrorel.deadliestcatch.GameController;
import com.ixrorel.deadliestcatch.xyzApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

	private Activity activity;
	private final ArrayList<Choice> events = new ArrayList<Choice>();
	/**
	 * Collects every choice a screen reports, in order; the tests check its size to tell when a
	 * callback did or did not fire.
	 */
	private final Callback callback = new Callback() {
		public void onEvent(Choice choice, BaseMenu owner) {
			events.add(choice);
		}
	};

	@Before
	public void start() {
		Thread.currentThread().setName("main");
		activity = Robolectric.buildActivity(xyzApplication.class).setup().get();
	}

	private void show(BaseMenu menu) {
		// The screen is set through GameController.screen, but the tests read it back through
		// ScreenManager.screen, so both must refer to the same shown screen.
		GameController.screen.setScreen(menu);
		frame();
	}

	/** draws a frame of the screen shown, as the host would */
	private void frame() {
		// Drawing is what moves scrolling and layout on, so the tests call this after input to see
		// its effect.
		ScreenManager.screen.getView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
	}

	private void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		// A frame follows each key so the screen can update its layout before the caller asserts.
		frame();
	}

	/**
	 * Unlike key, tap draws no frame, so any layout the tap needs must already exist.
	 */
	private void tap(int x, int y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void formScrollsWithTheSelection() {
		ListMenu form = new ListMenu();
		for (int i = 0; i < 20; i++) {
			StringItem item = new StringItem(null, "Line " + i);
			item.style = 1;
			form.addItem(i, item);
		}
		show(form);
		// Nothing is selected at first (-1), and the content is taller than the visible area, so
		// scrolling is required.
		assertEquals(-1, form.selected);
		assertTrue(form.contentHeight > form.getContentHeight());

		int last = -1;
		// Each DOWN press must select a strictly later item until the last one, 19, is reached.
		while (form.selected < 19) {
			key(KeyEvent.KEYCODE_DPAD_DOWN);
			assertTrue(form.selected > last);
			last = form.selected;
			assertSelectionInView(form);
		}
		// Reaching item 19 of 20 must have scrolled the content down.
		assertTrue(form.scrollOffset > 0);

		while (form.selected > 0) {
			key(KeyEvent.KEYCODE_DPAD_UP);
			assertTrue(form.selected < last);
			last = form.selected;
			assertSelectionInView(form);
		}
		// Walking back to item 0 must bring the scroll back to the top or above it.
		assertTrue(form.scrollOffset <= 0);
	}

	/** lets the form scroll for a few frames, then checks that its selected item is in view */
	private void assertSelectionInView(ListMenu form) {
		for (int i = 0; i < 10; i++)
			frame();
		int[] rect = form.getItem(form.selected).rect;
		// Entries 1 and 3 of the item's rect must lie within 0 and the visible content height.
		assertTrue(rect[1] >= 0 && rect[3] <= form.getContentHeight());
	}

	@Test
	public void dialogReturnsToItsParentWhenItsTimeIsUp() throws InterruptedException {
		BaseMenu game = ScreenManager.screen;
		TimedDialog dialog = new TimedDialog();
		dialog.setString("The crab season opens");
		dialog.timeoutMs = 300;
		show(dialog);
		assertSame(dialog, ScreenManager.screen);
		assertEquals(1, dialog.size());

		// Polls for up to 50 times 100 ms, 5 seconds, for the 300 ms timeout to hand the screen
		// back, since it expires on another thread.
		for (int i = 0; i < 50 && ScreenManager.screen != game; i++)
			Thread.sleep(100);
		assertSame(game, ScreenManager.screen);
		frame();
		// Returning to the parent also puts its view back as the first child of the activity's
		// content view.
		assertSame(game.getView(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertFalse(dialog.isOpen());

		// Setting a null screen clears ScreenManager.screen and leaves the previous screen closed.
		GameController.screen.setScreen(null);
		assertNull(ScreenManager.screen);
		assertFalse(game.isOpen());
	}

	/**
	 * Builds three labelled items in the given mode, wires the recording callback as the select
	 * handler and shows the list.
	 */
	private ItemListScreen list(int mode) {
		ItemListScreen list = new ItemListScreen();
		list.mode = mode;
		for (int i = 0; i < 3; i++) {
			ListItem item = new ListItem();
			item.label = "Pot " + i;
			item.font = TextStyle.defaultStyle();
			list.listItems.add(item);
		}
		list.selectHandler = callback;
		show(list);
		return list;
	}

	@Test
	public void listsMoveTheFocusRoundAndSelectByMode() {
		ItemListScreen exclusive = list(1);
		// In mode 1 the focus starts on item 0, so CENTER selects it.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(0, exclusive.getSelectedIndex());
		// UP from the first item wraps to the last, moving the focus from 0 to 2.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(exclusive.itemAt(2).focused);
		assertFalse(exclusive.itemAt(0).focused);
		// Two DOWN presses go from 2 round to 0, then to 1.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(exclusive.itemAt(1).focused);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, exclusive.getSelectedIndex());
		// Selecting item 1 in mode 1 deselects item 0, so at most one item stays selected.
		assertFalse(exclusive.itemAt(0).selected);

		ItemListScreen multiple = list(2);
		// Mode 2 toggles each item: CENTER selects 0, DOWN then CENTER selects 1 as well, and a
		// third CENTER deselects 1.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(multiple.itemAt(0).selected && multiple.itemAt(1).selected);
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertFalse(multiple.itemAt(1).selected);
		// Neither mode 1 nor mode 2 sent anything to the select handler.
		assertTrue(events.isEmpty());

		list(3);
		// Mode 3 reports a press to the handler at once, using the shared
		// ItemListScreen.SELECT_ITEM choice.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, events.size());
		assertSame(ItemListScreen.SELECT_ITEM, events.get(0));
	}

	@Test
	public void softKeyMenuOpensItsGroupAndCallsBack() {
		ItemListScreen list = list(3);
		Choice back = new Choice("Back", 2, 1);
		Choice haul = new Choice("Haul", 3, 2);
		Choice exit = new Choice("Exit", 7, 3);
		Choice ok = new Choice("OK", 4, 1);
		list.addItem(back);
		list.addItem(haul);
		list.addItem(exit);
		list.addItem(ok);
		frame();
		// Both soft keys sit in a bar one item height tall at the bottom of the screen, so h - ih
		// / 2 is the bar's vertical middle.
		int h = list.getHeight(), ih = list.itemHeight;

		// Tapping the left end of the bar opens group 0 and changes its label to "Close menu"
		// without reporting any choice.
		tap(10, h - ih / 2);
		assertEquals("Close menu", list.getGroupLabel(0));
		assertTrue(events.isEmpty());
		ArrayList group = list.groups[0];
		// The open group's rows stack upward from the bar; with h=480, ih=40 and three entries,
		// top = 480 - 40 - 120 = 320, and the tap at 380 hits the middle of the second row.
		int top = h - ih - group.size() * ih;
		tap(10, top + ih + ih / 2);
		assertEquals(1, events.size());
		assertSame(group.get(1), events.get(0));
		// Choosing an entry reports it and closes the group, so its label goes back to "More...".
		assertEquals("More...", list.getGroupLabel(0));

		// Tapping the right end of the bar reports ok directly, without opening a group.
		tap(list.getWidth() - 10, h - ih / 2);
		assertEquals(2, events.size());
		assertSame(ok, events.get(1));
	}
}
