/*
 * Keeps named stores of byte-array records in memory and saves each to an app-private file named
 * after the store with a .prs suffix. The file is in properties format and holds the last-modified
 * time, the access mode, the writable flag and one hex-encoded line per record. A static registry
 * lets openStore hand back the same instance for a name until closeStore saves it and marks it
 * closed. After that, the getters, addRecord, getRecord and deleteRecord throw
 * RecordStoreNotOpenException. Record ids are 1-based list positions, so deleting a record shifts
 * later ids down by one and freed ids are handed out again.
 */
package recordstore;

import activity.AppContext;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class RecordStore {

    /**
     * Each element is a byte[]; its list index plus one is its record id.
     */
    private List records;
    private List listeners;
    private String name;
    private boolean writable;
    private int authMode;
    /**
     * Set to the current time by every add or delete, and restored from the file by loadStore.
     */
    private long lastModified;
    private boolean closed;
    /**
     * Stores open in this process, searched by name in findOpen; a store is removed when it is
     * saved or closed.
     */
    private static List openStores = new ArrayList();

    private RecordStore() {
        records = new ArrayList();
        listeners = new ArrayList();
    }

    private RecordStore(String name) {
        this();
        this.name = name;
        // Registered as soon as it is created, so a later openStore for the same name finds this
        // instance.
        openStores.add(this);
    }

    public static long loadStore(RecordStore store) {
        // -1 is returned when the name cannot be read, when the file is missing or when the stored
        // time cannot be parsed.
        long modifiedTime = -1L;

        String storeName;
        try {
            storeName = store.getName();
        } catch (Exception ex) {
            return modifiedTime;
        }

        try {
            Properties properties = new Properties();
            FileInputStream inStream = AppContext.activity.openFileInput(storeName + ".prs");
            // Properties.load accepts the "key: value" lines saveStore writes, because a colon
            // separates key from value and the spaces around it are skipped.
            properties.load(inStream);

            // A missing time makes parseLong throw, which skips the rest of loading and leaves the
            // store empty.
            modifiedTime = Long.parseLong(properties.getProperty("last_modified_time"));

            store.setAccess(
                properties.getProperty("authmode", "private").equals("private") ? 0 : 1,
                properties.getProperty("writable", "true").equals("true")
            );

            // Records are read from key 1 upward and stop at the first missing number, so they
            // come back in saved order with the same ids.
            int index = 1;
            String data = properties.getProperty(index + "");
            while (data != null) {
                // A malformed hex line makes fromHex throw, ending the load with only the earlier
                // records added.
                byte[] recordData = fromHex(data);
                try {
                    store.addRecord(recordData, 0, recordData.length);
                } catch (Exception ex) { }
                data = properties.getProperty((++index) + "");
            }
            // Restored after the loop because each addRecord above sets lastModified to the
            // current time.
            store.lastModified = modifiedTime;
            
            inStream.close();
        } catch (FileNotFoundException ex) {
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        openStores.add(store);
        return modifiedTime;
    }
    
    public static RecordStore openStore(String name, boolean createIfNotExists) throws RecordStoreNotFoundException {
        // With createIfNotExists false, a missing file is an error; otherwise the open instance is
        // reused, or a new one is created and filled from its file if there is one.
        if (!createIfNotExists && !exists(name)) {
            throw new RecordStoreNotFoundException();
        }
        RecordStore rs = findOpen(name);
        if (rs == null) {
            rs = new RecordStore(name);
            RecordStore.loadStore(rs);
        }
        return rs;
    }

    private static String toHex(byte b[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Values below 0x10 get a leading zero so every byte takes exactly two lowercase
            // digits: 5 gives "05", and -1 gives "ff".
            if ((b[i] & 0xFF) < 0x10) sb.append("0");
            sb.append(Integer.toHexString(b[i] & 0xFF));
        }
        return sb.toString();
    }
    
    // writes the store as a properties file with one hex-encoded line per record
    public static void saveStore(RecordStore store, int authMode, boolean writable) {
        String storeName;
        try {
            storeName = store.getName();
        } catch (Exception ex) {
            return;
        }

        // The file is rewritten from scratch; authMode and writable come from the arguments, not
        // from the store's own fields.
        try {
            FileOutputStream outStream = AppContext.activity.openFileOutput(storeName + ".prs", AppContext.activity.MODE_PRIVATE);
            PrintWriter writer = new PrintWriter(outStream);

            writer.println("last_modified_time: " + store.getLastModified());

            String authModeName = authMode == 0 ? "private" : "any";
            writer.println("authmode: " + authModeName);
            writer.println("writable: " + (writable ? "true" : "false"));

            int index = 1;
            for (int i = 0; i < store.getNumRecords(); i++) {
            	// index is incremented inside the expression, so index - 1 is back to the key just
            	// printed; with i = 0 the line is "1: " plus the hex of record 1.
            	writer.println((index++) + ": " + toHex(store.getRecord(index - 1)));
            }

            writer.close();
            outStream.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // Runs even when writing failed, so a later openStore creates a fresh instance and reloads
        // it from the file.
        openStores.remove(store);
    }
    
    public static boolean exists(String name) {
        try {
            // Any failure to open the file, not just a missing file, counts as not existing.
            AppContext.activity.openFileInput(name + ".prs").close();
            return true;
        } catch (Exception e) { }
        return false;
    }
    
    public static void deleteFile(String name) {
        try {
            // Errors are ignored, so deleting a missing file is silent.
            AppContext.activity.deleteFile(name + ".prs");
        } catch (Exception e) { }
    }

    public static void deleteStore(String name) throws RecordStoreOpenException, RecordStoreNotFoundException {
        if (!exists(name)) throw new RecordStoreNotFoundException();
        // A store still in the open registry cannot be deleted; it must be closed first.
        RecordStore rs = findOpen(name);
        if (rs == null) {
        	deleteFile(name);
        } else {
        	throw new RecordStoreOpenException();
        }
    }
    
    private static byte[] fromHex(String str) {
        // Two characters make one byte, and an odd trailing character is ignored. "ff" decodes as
        // 255 and is cast to -1. A non-hex pair makes Integer.decode throw NumberFormatException.
        byte[] data = new byte[str.length() >> 1];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.decode("0x" + str.charAt(i << 1) + str.charAt((i << 1) + 1)).intValue();
        }
        return data;
    }
    
    private static RecordStore findOpen(String name) {
        for (Iterator iter = openStores.iterator(); iter.hasNext(); ) {
            RecordStore rs = (RecordStore) iter.next();
            if (rs.name.equals(name)) return rs;
        }
        return null;
    }

    public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreNotOpenException {
        if (closed) throw new RecordStoreNotOpenException();
        // The id is taken before the add, so a store holding two records returns 3 for the new
        // one.
        int result = getNextRecordId();
        byte[] elem = new byte[numBytes];
        // Copies the given range, so the caller may reuse its buffer; a range outside data makes
        // arraycopy throw.
        System.arraycopy(data, offset, elem, 0, numBytes);
        records.add(elem);
        for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            RecordListener l = (RecordListener) iter.next();
            l.recordAdded(this, result);
        }
        lastModified = System.currentTimeMillis(); 
        return result;
    }

    public RecordIterator enumerateRecords(RecordFilter filter, RecordComparator comparator, boolean keepUpdated) {
        // filter, comparator and keepUpdated are ignored; the enumerator walks a snapshot of the
        // records in insertion order, unaffected by later adds or deletes.
        return new RecordEnumerator(this, records.toArray());
    }
    
    public void setAccess(int authMode, boolean writable) {
        this.authMode = authMode;
        this.writable = writable;
    }
    
    public void closeStore() {
    	// Saved before closed is set, because saveStore reads the store through getters that throw
    	// once it is closed.
    	saveStore(this, authMode, writable);
        openStores.remove(this);
        closed = true;
    }

    public String getName() throws RecordStoreNotOpenException{
        if (closed) throw new RecordStoreNotOpenException();
        return name;
    }

    public byte[] getRecord(int index) throws InvalidRecordIdException, RecordStoreNotOpenException {
        if (closed) throw new RecordStoreNotOpenException();
        byte[] data = null;
        try {
            // Ids start at 1, so 0 or any id past the count falls outside the list and becomes
            // InvalidRecordIdException; the stored array itself is returned, so changing it
            // changes the record.
            data = (byte[]) records.get(index - 1);
        } catch (IndexOutOfBoundsException ex) {
            throw new InvalidRecordIdException();
        }
        return data;
    }

    public int getNumRecords() throws RecordStoreNotOpenException {
        if (closed) throw new RecordStoreNotOpenException();
        return records.size();
    }

    public long getLastModified() throws RecordStoreNotOpenException {
        if (closed) throw new RecordStoreNotOpenException();
        return lastModified;
    }

    public int getNextRecordId() throws RecordStoreNotOpenException {
        if (closed) throw new RecordStoreNotOpenException();
        // After deletes, this hands out ids that other records held earlier.
        return records.size() + 1;
    }

    public void deleteRecord(int index) throws RecordStoreNotOpenException, InvalidRecordIdException {
        if (closed) throw new RecordStoreNotOpenException();
        try {
            // Removing shifts every later record down one position, so each of their ids drops by
            // one.
            records.remove(index - 1);
        } catch (Exception e) {
            throw new InvalidRecordIdException();
        }
        for (Iterator iter = listeners.iterator(); iter.hasNext(); ) {
            RecordListener l = (RecordListener) iter.next();
            // Listeners receive the id the record had before the removal.
            l.recordDeleted(this, index);
        }
        lastModified = System.currentTimeMillis(); 
    }    

}
