import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Observable;
import java.util.Observer;

public class filter extends Applet implements Observer {
	AudioThread	audio_thread;
	FilterWave	generator;

	public void init() {
		generator = new FilterWave();
		audio_thread = new AudioThread(generator);
		generator.addObserver(this);
		// Start the audio thread.
		audio_thread.start();
	}

	public void stop() {
		// Interrupt the thread. This works because the thread loop actively checks isInterrupted().
		audio_thread.interrupt();
	}

	/**
	 * Runs on the audio thread once per buffer; repaint only queues a paint on the AWT thread.
	 */
	public void update(Observable observable, Object obj) {
		repaint();
	}

	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		// no waveform until the audio thread has produced its first buffer
		if (generator.buffer != null) {
			// Spreads every sample across 320 pixels and halves its amplitude around y 128.
			int polyx[] = new int[generator.buffer.length], polyy[] = new int[generator.buffer.length];
			for (int loop = 0; loop < polyx.length; loop++) {
				polyx[loop] = 320 * loop / polyx.length;
				polyy[loop] = 128 + generator.buffer[loop] / 2;
			}
			g.drawPolyline(polyx, polyy, polyx.length);
		}
		int y = 10;
		// Reads arrays that generateBytes replaces on another thread, so values may come from
		// different buffers.
		for (double i : generator.filter_a) {
				g.drawString("" + i, 0, y);
				y += 12;
		}
		y += 12;
		for (double i : generator.filter_b) {
				g.drawString("" + i, 0, y);
				y += 12;
		}
		g.drawString("cutoff:" + generator.cutoff, 0, 240);
	}
}
