/*
 * Lets code step through a store's records, getting either each record's bytes or its id.
 */
package recordstore;

public interface RecordIterator {

    public int numRecords();

    public byte[] nextRecord() throws InvalidRecordIdException;

    public int nextRecordId() throws InvalidRecordIdException;

    public boolean hasNextElement();

    public void destroy();
}
