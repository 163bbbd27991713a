/*
 * Lays out and draws chat messages top to bottom: a header line with the author and hour:minute,
 * then the message's lines indented. setMessages works out contentHeight and the scroll offset,
 * and paintContent subtracts that offset from every row's y. Both count lines+1 rows per message,
 * so scrolling matches what is drawn.
 */
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * The messages of one conversation: each message's author and time, then its lines. With
 * stickToBottom the last line stays in sight whenever the messages change.
 */
public class ChatView extends Widget {
    public boolean stickToBottom;
    private Vector messages = new Vector();

    public ChatView() {
        super(0, 0, Display2.width, Display2.height);
    }

    public final void setMessages(Vector messages) {
        this.messages = messages;
        int lineHeight = Fonts.chatFont.getLineHeight();
        contentHeight = 0;
        for (int i = 0; i < messages.size(); i++) {
            // Two messages of 2 and 3 lines at a 12-pixel line height give (3+4)*12 = 84.
            contentHeight += (((ChatMessage) messages.elementAt(i)).lines.length + 1) * lineHeight;
        }
        // Clamped at 0 when the content fits. With a height of 60 and content of 84, sticking
        // scrolls by 24 so the last line is in sight.
        scrollY = stickToBottom ? Math.max(0, contentHeight - height) : 0;
    }

    public void paintContent() {
        int lineHeight = Fonts.chatFont.getLineHeight();
        int top = -scrollY;
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage message = (ChatMessage) messages.elementAt(i);
            // Converts the message time to the default time zone; minutes below 10 get a leading
            // zero, as in 9:05.
            calendar.setTime(new Date(message.time));
            int minute = calendar.get(Calendar.MINUTE);
            Display2.graphics.setColor(UiPainter.colorGold);
            Fonts.chatFont.drawText(Display2.graphics, message.author + " " + calendar.get(Calendar.HOUR_OF_DAY)
                    + (minute < 10 ? ":0" : ":") + minute, 2, top, 20);
            top += lineHeight;
            Display2.graphics.setColor(UiPainter.colorWhite);
            for (int j = 0; j < message.lines.length; j++) {
                Fonts.chatFont.drawText(Display2.graphics, message.lines[j], 6, top, 20);
                top += lineHeight;
            }
        }
    }
}
