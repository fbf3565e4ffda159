package recordstore;

public class RecordStoreFullException extends RecordStoreNotFoundException{
    public RecordStoreFullException() {
    }
}
