/**
 * One message of a chat: its author, its lines (wrapped to the view's width) and when it came.
 */
public final class ChatMessage {
    public String author;
    public String[] lines;
    public long time;

    public ChatMessage(String author, String[] lines, long time) {
        this.author = author;
        this.lines = lines;
        this.time = time;
    }
}
