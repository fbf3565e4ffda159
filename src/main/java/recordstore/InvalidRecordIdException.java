package recordstore;

public class InvalidRecordIdException extends RecordStoreNotFoundException{
    public InvalidRecordIdException() {
    }
}
