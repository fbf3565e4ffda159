package recordstore;

public class RecordStoreFullException extends RecordStoreException{
    public RecordStoreFullException() {
    }
}
