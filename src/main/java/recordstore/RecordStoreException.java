/*
 * Checked base type for record store errors; it carries no message.
 */
package recordstore;

public class RecordStoreException extends Exception{
    public RecordStoreException() {
    }
}
