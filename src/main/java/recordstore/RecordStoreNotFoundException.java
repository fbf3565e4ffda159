/*
 * Thrown when a store is opened without creation, or deleted, while no file exists for it.
 */
package recordstore;

public class RecordStoreNotFoundException extends RecordStoreException{
    public RecordStoreNotFoundException() {
    }
}
