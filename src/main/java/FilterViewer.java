import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Does the applet viewer's part, since no applet host runs here: shows the applet filter in a
 * window, calls init() then start(), and when the window closes calls stop() and destroy() and
 * ends the VM, as an applet viewer did when its last window closed.
 */
public class FilterViewer {
	public static void main(String[] args) {
		final filter applet = new filter();
		final Frame frame = new Frame("filter");
		// 320 by 256 is the size the paint test draws into, and pack() takes the window's size
		// from it.
		applet.setPreferredSize(new Dimension(320, 256));
		frame.add(applet);
		frame.pack();
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// stop() comes before destroy(), the same order an applet host uses.
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		// init() and start() run before the window shows, so the first paint already has the
		// applet set up.
		applet.init();
		applet.start();
		frame.setVisible(true);
	}
}
