/*
 * RecordStore calls these after adding or deleting a record, passing the record's 1-based id.
 */
package recordstore;

public interface RecordListener {

    public void recordAdded(RecordStore recordStore, int recordId);

    public void recordDeleted(RecordStore recordStore, int recordId);    
    
}
