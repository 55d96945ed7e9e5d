/*
 * Streams generated sound to the default audio output. The constructor opens and starts an 8-bit
 * signed mono line at 22050 Hz. run then has the generator refill its buffer with 1024 bytes and
 * writes them to the line, repeating until interrupted, and finally flushes and closes the line.
 */
import java.util.Random;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;

public class AudioThread extends Thread {
	static Random		random = new Random();
	SoundGenerator	generator;
	
	SourceDataLine	line;

	public AudioThread(SoundGenerator generator) {
		// The random suffix gives each instance its own thread name.
		super("AudioThread-"+random.nextInt());
		this.generator = generator;

		try {
			soundInit();
		} catch (Exception e) {
			// ignored
		}
	}
	void soundInit() throws Exception {
		AudioFormat format;
		DataLine.Info info;
		format = new AudioFormat(SAMPLE_RATE, 8, 1, true, false);
		info = new DataLine.Info(SourceDataLine.class, format);
		line = (SourceDataLine) AudioSystem.getLine(info);
		line.open(format, BUFFER_SIZE);
		line.start();
	}
	public void run() {
		while (!isInterrupted()) {
			generator.generateBytes(STEP_SIZE);
			// write blocks until all 1024 bytes fit into the 512-byte line buffer, which paces
			// generation to playback.
			line.write(generator.buffer, 0, STEP_SIZE);
			// Waits until the line has room for at least one more byte.
			while (line.available() < 1) {
				try {
					Thread.sleep(1);
				} catch (Exception e) {
					// sleep clears the interrupt, so set it again for the outer loop
					interrupt();
					break;
				}
			}
		}
		line.flush();
		line.close();
	}

	public final static int SAMPLE_RATE	= 22050;
	public final static int BUFFER_SIZE	= 512;
	public final static int STEP_SIZE	= 1024;
}
