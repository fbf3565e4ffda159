/*
 * Thrown when a closed store is read or changed.
 */
package recordstore;

public class RecordStoreNotOpenException extends RecordStoreException{
    public RecordStoreNotOpenException() {
    }
}
