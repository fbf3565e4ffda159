package recordstore;

public class RecordStoreNotOpenException extends RecordStoreNotFoundException{
    public RecordStoreNotOpenException() {
    }
}
