/*
 * Checks the record store on top of the Android runtime. Records must survive closing and
 * reopening with their ids, bytes and last-modified time intact, and enumeration must walk them in
 * id order. Deleting removes the store. The refusals test expects the exact exception class for a
 * missing store, an open store being deleted, a missing record id, and calls on a closed store.
 */
package recordstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ixrorel.deadliestcatch.xyzApplication;

@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

	@Before
	public void start() {
		Thread.currentThread().setName("main");
		Robolectric.buildActivity(xyzApplication.class).setup();
	}

	@Test
	public void recordsOutliveTheStoreUntilItIsDeleted() throws Exception {
		// Ids start at 1 and count up; offset 1 and length 3 store only 1, 2, 3.
		RecordStore store = RecordStore.openStore("season", true);
		assertEquals(1, store.addRecord(new byte[] { 9, 1, 2, 3 }, 1, 3));
		assertEquals(2, store.addRecord(new byte[] { (byte) 0xFF, 0 }, 0, 2));
		long modified = store.getLastModified();
		store.closeStore();
		// The pause lets a reopen that wrongly rewrote the timestamp show up as a different value.
		Thread.sleep(20);
		assertTrue(RecordStore.exists("season"));

		store = RecordStore.openStore("season", false);
		assertEquals(2, store.getNumRecords());
		assertEquals(modified, store.getLastModified());
		assertArrayEquals(new byte[] { 1, 2, 3 }, store.getRecord(1));
		assertArrayEquals(new byte[] { (byte) 0xFF, 0 }, store.getRecord(2));
		// With no filter or comparator, records come back in id order.
		RecordIterator records = store.enumerateRecords(null, null, false);
		assertEquals(2, records.numRecords());
		assertArrayEquals(new byte[] { 1, 2, 3 }, records.nextRecord());
		assertTrue(records.hasNextElement());
		assertEquals(2, records.nextRecordId());
		assertFalse(records.hasNextElement());
		store.closeStore();

		RecordStore.deleteStore("season");
		assertFalse(RecordStore.exists("season"));
	}

	@Test
	public void refusals() throws Exception {
		try {
			RecordStore.openStore("missing", false);
			throw new AssertionError("a missing store opened");
		} catch (RecordStoreException e) {
			// Compares the class exactly, so a more general RecordStoreException would not pass.
			assertEquals(RecordStoreNotFoundException.class, e.getClass());
		}

		RecordStore store = RecordStore.openStore("open", true);
		store.addRecord(new byte[] { 1 }, 0, 1);
		store.closeStore();
		store = RecordStore.openStore("open", false);
		// Deleting fails while any handle to the store is still open.
		try {
			RecordStore.deleteStore("open");
			throw new AssertionError("an open store was deleted");
		} catch (RecordStoreOpenException e) {
			assertEquals(RecordStoreOpenException.class, e.getClass());
		}
		try {
			// The store holds only record 1, so id 2 is invalid.
			store.getRecord(2);
			throw new AssertionError("a record that is not there was read");
		} catch (InvalidRecordIdException e) {
		}

		store.closeStore();
		// After closeStore both adding and reading throw RecordStoreNotOpenException.
		try {
			store.addRecord(new byte[] { 1 }, 0, 1);
			throw new AssertionError("a closed store took a record");
		} catch (RecordStoreException e) {
			assertEquals(RecordStoreNotOpenException.class, e.getClass());
		}
		try {
			store.getRecord(1);
			throw new AssertionError("a closed store was read");
		} catch (RecordStoreNotOpenException e) {
		}
	}
}
