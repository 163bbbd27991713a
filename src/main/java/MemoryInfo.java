/**
 * The runtime's memory figures, read again on refresh.
 */
public final class MemoryInfo {
    public long freeBytes;
    public long totalBytes;

    public MemoryInfo() {
        refresh();
    }

    public final void refresh() {
        freeBytes = Runtime.getRuntime().freeMemory();
        totalBytes = Runtime.getRuntime().totalMemory();
    }
}
