/*
 * Keeps each named string in its own RMS record store as UTF-8 bytes in a single record. The first
 * write adds that record and later writes overwrite it. A read opens the store, creating it if
 * absent, and returns null when the store is empty or any step throws. The int helpers go through
 * the decimal string form.
 */
import javax.microedition.rms.RecordStore;

/**
 * Named values in RMS: one record store per name, holding one record.
 */
public final class Storage {
    public static String read(String name) {
        byte[] data = readBytes(name);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static Integer readInt(String name) {
        String value = read(name);
        // A stored value that is not a decimal int makes Integer.valueOf throw
        // NumberFormatException, which is not caught here.
        return value == null ? null : Integer.valueOf(value);
    }

    public static void writeInt(String name, int value) {
        write(name, String.valueOf(value));
    }

    public static void write(String name, String value) {
        try {
            byte[] data = value.getBytes("UTF-8");
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // RMS numbers records from 1, and only one record is ever added, so record 1 is
                // the stored value.
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private static byte[] readBytes(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }
}
