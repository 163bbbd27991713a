/*
 * Writes queued messages to a socket client in run, in the order enqueue added them. run sends
 * everything in the queue while connected, then waits on the queue until enqueue or clearQueue
 * notifies it. An IOException from writing ends the loop, and so does finding the client
 * disconnected.
 */
import java.io.IOException;
import java.util.Vector;

final class MessageSender implements Runnable {
    private final SocketClient clientRef;
    private final Vector vQueue;

    private MessageSender(SocketClient socketclient, byte b) {
        clientRef = socketclient;
        vQueue = new Vector();
    }


    public final void enqueue(Message message) {
        synchronized (vQueue) {
            vQueue.addElement(message);
            vQueue.notifyAll();
        }
    }

    public final void run() {
        try {
            do {
                if (!clientRef.connected) {
                    break;
                }
                synchronized (vQueue) {
                    do {
                        // Sends every queued message before waiting, so nothing added before the
                        // wait is left behind.
                        if (vQueue.size() <= 0) {
                            break;
                        }
                        if (clientRef.connected) {
                            final Message message = (Message) vQueue.elementAt(0);
                            vQueue.removeElementAt(0);
                            SocketClient.writeTo(clientRef, message);
                        } else {
                            break;
                        }
                    } while (true);
                    try {
                        // Woken by enqueue or clearQueue; on waking, the outer loop checks the
                        // connection again.
                        vQueue.wait();
                    } catch (final InterruptedException ignored){
                    }
                }
            } while (true);
        } catch (final IOException ex) {
        }
    }

    /**
     * Drops unsent messages and wakes run.
     */
    public final void clearQueue() {
        synchronized (vQueue) {
            vQueue.removeAllElements();
            vQueue.notifyAll();
        }
    }

    MessageSender(SocketClient socketclient) {
        this(socketclient, (byte) 0);
    }
}
