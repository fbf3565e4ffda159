package recordstore;

public class RecordStoreException extends RecordStoreNotFoundException{
    public RecordStoreException() {
    }
}
