/**
 * Receives messages, resets, and key codes given as single bytes.
 */
public interface InputHandler {
    void onEvent(Message msg);

    void onReset();

    boolean acceptsKey(byte keyCode);
}
