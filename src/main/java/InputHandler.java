/**
 * Receives the messages and resets of the game type it accepts.
 */
public interface InputHandler {
    void onEvent(Message msg);

    void onReset();

    boolean acceptsGame(byte gameType);
}
