/*
 * Walks a fixed array of records taken when the enumerator is made, using one cursor that starts
 * before the first element. nextRecord and nextRecordId both advance that cursor, so mixing them
 * skips records. Ids come back as position plus one, matching RecordStore's 1-based getRecord.
 */
package recordstore;

final class RecordEnumerator implements RecordIterator{

    private int index = -1;
    private Object[] records;

    RecordEnumerator(RecordStore recordStore, Object[] recordsArray) {
        records = recordsArray;
    }

    @Override
    public final synchronized int numRecords() {
        return records.length;
    }

    @Override
    public final synchronized byte[] nextRecord()
    throws InvalidRecordIdException {
        index++;
        if (index >= records.length) throw new InvalidRecordIdException();
        return (byte[]) records[index];
    }

    @Override
    public final synchronized int nextRecordId()
    throws InvalidRecordIdException {
        index++;
        if (index >= records.length) throw new InvalidRecordIdException();
        return index + 1;
    }

    @Override
    public final boolean hasNextElement() {
        return index < records.length - 1;
    }

    @Override
    public final synchronized void destroy() {
    }
}
