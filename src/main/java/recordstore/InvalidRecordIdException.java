/*
 * Thrown when an id has no record, including when an enumerator is read past its end.
 */
package recordstore;

public class InvalidRecordIdException extends RecordStoreException{
    public InvalidRecordIdException() {
    }
}
