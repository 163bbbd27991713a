/*
 * Forwards the MIDlet lifecycle to Dialogs: the first startApp, seen as no current displayable,
 * initializes when Display2 has no instance and then starts; later calls unpause and resume
 * Display2.
 */
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class iWinMidlet extends MIDlet {

	protected void destroyApp(final boolean unconditional) {
		Dialogs.destroy();
	}

	protected void pauseApp() {
		Dialogs.pause();
	}

	protected void startApp() {
		if (Display.getDisplay(this).getCurrent() == null) {
			if (Display2.instance == null) {
				try {
					Dialogs.init(this);
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
			Dialogs.start();
		} else {
			Display2.paused = false;
			Display2.instance.resume();
		}
	}

}
