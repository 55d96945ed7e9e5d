/*
 * Tests the applet with repaint() overridden to count calls, so no window is needed. init is
 * checked to start the audio thread, whose buffers cause repaints; stop is checked to end the
 * thread and close its line. paint is checked to draw the latest buffer into an off-screen image.
 * The @After method stops any thread a test started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

public class filterTest {
	/**
	 * volatile because the audio thread increments it while the test thread reads it.
	 */
	volatile int repaints;
	filter applet = new filter() {
		public void repaint() {
			repaints++;
		}
	};

	@After
	public void stopAudio() throws InterruptedException {
		// The paint test never calls init, so audio_thread can be null here.
		if (applet.audio_thread != null) {
			applet.stop();
			applet.audio_thread.join(20000);
		}
	}

	@Test
	public void initStartsTheAudioThreadWhoseBuffersRepaintTheApplet() throws Exception {
		applet.init();
		// Polls up to 100 times at 50 ms, about five seconds in all.
		for (int wait = 0; wait < 100 && repaints < 2; wait++)
			Thread.sleep(50);
		assertTrue(applet.audio_thread.isAlive());
		assertTrue(repaints >= 2);
	}

	@Test
	public void stopFlushesAndClosesTheLineAndEndsTheThread() throws Exception {
		applet.init();
		Thread.sleep(500);
		applet.stop();
		applet.audio_thread.join(20000);
		assertFalse(applet.audio_thread.isAlive());
		assertFalse(applet.audio_thread.line.isOpen());
	}

	@Test
	public void paintDrawsTheLatestBufferOnceOneIsMade() {
		applet.generator = new FilterWave();
		// text stays left of x 200, so black there is the waveform's
		assertEquals(0, blackPixels(paint(), 200, 0, 256));
		applet.generator.generateBytes(1024);
		BufferedImage image = paint();
		// Sample i is expected at x = 320·i/1024 and y = 128 + sample/2, so i = 640 gives x = 200,
		// right of the text.
		for (int i = 640; i < 1024; i += 16)
			assertEquals(Color.BLACK.getRGB(), image.getRGB(320 * i / 1024, 128 + applet.generator.buffer[i] / 2));
		// A byte halved spans -64 to 63, so the waveform stays within rows 64 to 191, leaving
		// these bands white.
		assertEquals(0, blackPixels(image, 200, 0, 64) + blackPixels(image, 200, 193, 256));
		assertTrue(blackPixels(image, 0, 0, 12) > 0);
		assertTrue(blackPixels(image, 0, 228, 241) > 0);
	}

	BufferedImage paint() {
		// A white fill means any black pixel can only come from paint.
		BufferedImage image = new BufferedImage(320, 256, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 320, 256);
		applet.paint(g);
		return image;
	}

	/**
	 * Counts black pixels in the 120 columns from x0, over rows y0 up to but not including y1.
	 */
	int blackPixels(BufferedImage image, int x0, int y0, int y1) {
		int count = 0;
		for (int x = x0; x < x0 + 120; x++)
			for (int y = y0; y < y1; y++)
				if (image.getRGB(x, y) == Color.BLACK.getRGB())
					count++;
		return count;
	}
}
