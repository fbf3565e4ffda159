/*
 * Defines a RecordStoreException subtype that has only a no-argument constructor and carries no
 * message.
 */
package recordstore;

public class RecordStoreOpenException extends RecordStoreException{
    public RecordStoreOpenException() {
    }
}
