/*
 * Drives a two-column MatrixMenu over a shared ItemList through key and pointer calls, then reads
 * back its highlight index and the list's selected index, where Integer.MIN_VALUE stands for none.
 * Key codes -1 to -4 move up, down, left and right, and -5 fires.
 */
package ui.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.list.Item;
import app.list.ItemList;

/**
 * The grid's navigation (5 entries in 2 columns): left/right wrap at the ends, up/down step by
 * row and wrap, nothing moves before a highlight; fire, number keys and a pointer press with
 * release select; a new model keeps the highlight only where it still has an item.
 */
public class MatrixMenuTest {
	private final List<MenuItem> items = new ArrayList<MenuItem>();
	private final ItemList list = new ItemList();

	/**
	 * Every menu entry becomes a 10 by 10 item and is recorded in items, so tests can aim pointer
	 * presses at entries and check their focus.
	 */
	private final MenuStyle style = new MenuStyle() {
		public MenuItem createComponent(Item item) {
			MenuItem m = new MenuItem(0, 0) {
			};
			m.setRowHeight(10);
			m.setWidth(10);
			items.add(m);
			return m;
		}
	};

	/**
	 * Appends to the shared list rather than replacing it, so a second grid in one test also sees
	 * the earlier entries.
	 */
	private MatrixMenu grid(int entries) {
		for (int i = 0; i < entries; i++) {
			list.addItem(new Item("entry " + i, 0, i));
		}
		MatrixMenu menu = new MatrixMenu(20, 100, 2, style);
		menu.setModel(list);
		return menu;
	}

	/** Highlights from, presses the key and returns the highlight. */
	private static int move(MatrixMenu menu, int from, int key) {
		menu.setHighlighted(from);
		menu.keyPressed(key);
		return menu.getHighlightIndex();
	}

	@Test
	public void nothingMovesOrIsSelectedBeforeAHighlight() {
		MatrixMenu menu = grid(5);
		menu.enableWrap(true);
		for (int key : new int[] {-1, -2, -3, -4, -5}) {
			menu.keyPressed(key);
		}
		assertEquals(Integer.MIN_VALUE, menu.getHighlightIndex());
		assertEquals(Integer.MIN_VALUE, list.getIndex());
	}

	@Test
	public void arrowsStepByEntryAndRowAndWrap() {
		MatrixMenu menu = grid(5);
		assertEquals("left at the first goes to the last", 4, move(menu, 0, -3));
		assertEquals("right at the last goes to the first", 0, move(menu, 4, -4));
		assertEquals(2, move(menu, 1, -4));
		assertEquals(1, move(menu, 2, -3));
		menu.enableWrap(true);
		assertEquals(4, move(menu, 2, -2));
		assertEquals(0, move(menu, 2, -1));
		// Five entries in two columns give the rows {0,1}, {2,3} and {4}. Up from 1 finds no entry
		// in column 1 of the last row, so it stops at 3.
		assertEquals("up from column 0 to the last row", 4, move(menu, 0, -1));
		assertEquals("up from column 1 to the last full row", 3, move(menu, 1, -1));
		assertEquals("down from the short last row to the first", 0, move(menu, 4, -2));
		// Down from 3 finds nothing below in column 1, so it wraps to 1 at the top of that column.
		assertEquals("down past the short last row to the first", 1, move(menu, 3, -2));
	}

	@Test
	public void fireAndNumberKeysSelect() {
		MatrixMenu menu = grid(5);
		menu.enableWrap(true);
		menu.setHighlighted(3);
		menu.keyPressed(-5);
		assertEquals(3, list.getIndex());
		menu.enableNumericKeys(true);
		menu.keyPressed('2');
		assertEquals(1, menu.getHighlightIndex());
		assertEquals(1, list.getIndex());
		menu.keyPressed('*');
		assertEquals("a key past the entries is ignored", 1, menu.getHighlightIndex());
		assertEquals(1, list.getIndex());

		// Number keys run 1 to 9, then '*', '0' and '#', so with 12 entries those three keys reach
		// indices 9, 10 and 11.
		MatrixMenu full = grid(7); // the list now holds 12 entries
		full.enableNumericKeys(true);
		full.keyPressed('*');
		assertEquals(9, list.getIndex());
		full.keyPressed('0');
		assertEquals(10, list.getIndex());
		full.keyPressed('#');
		assertEquals(11, list.getIndex());
	}

	@Test
	public void aNewModelKeepsAHighlightInRangeAndDropsOnePastItsEnd() {
		MatrixMenu menu = grid(5);
		menu.setHighlighted(4);
		ItemList fewer = new ItemList();
		fewer.addItem(new Item("a", 0, 7));
		fewer.addItem(new Item("b", 0, 8));
		// The highlight 4 is past the two new items, so it is dropped.
		menu.setModel(fewer);
		menu.keyPressed(-5);
		assertEquals("fire selects nothing", Integer.MIN_VALUE, fewer.getIndex());
		fewer.setIndex(2);
		assertEquals("an index past the end has no rank", Integer.MIN_VALUE, fewer.getCurrentRank());

		menu.setHighlighted(1);
		items.clear();
		menu.setModel(list);
		// Rebuilding the items for list must focus the item at the kept highlight 1.
		assertTrue("the highlight is drawn on the new item", items.get(1).isFocused());
	}

	@Test
	public void pointerPressAndReleaseOnAnEntrySelectsIt() {
		MatrixMenu menu = grid(5);
		MenuItem third = items.get(2);
		MenuItem fourth = items.get(3);
		menu.setHighlighted(1);
		menu.pointerReleased(third.getX() + 1, third.getY() + 1);
		assertEquals("a release without a press selects nothing", Integer.MIN_VALUE, list.getIndex());
		// The point (+9,+9) is the entry's last pixel inside its 10-pixel square.
		menu.pointerPressed(fourth.getX() + 9, fourth.getY() + 9);
		menu.pointerReleased(fourth.getX() + 9, fourth.getY() + 9);
		assertEquals(3, list.getIndex());
	}
}
