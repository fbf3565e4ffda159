package recordstore;

public class RecordStoreNotFoundException extends Exception{
    public RecordStoreNotFoundException() {
    }
}
