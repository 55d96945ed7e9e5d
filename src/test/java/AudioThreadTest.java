/*
 * Tests the audio thread that plays FilterWave output. The first test checks the opened line's
 * format and buffer size, runs the thread for two seconds and counts observer notifications. The
 * second wraps the line in a proxy that always reports no free room, so the thread stays blocked
 * waiting, and checks that an interrupt still ends it and closes the line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.SourceDataLine;

import org.junit.Test;

public class AudioThreadTest {
	@Test
	public void playsSigned8BitMonoAt22050PacedByTheLine() throws Exception {
		FilterWave generator = new FilterWave();
		// A one-element array lets the lambda increment the count, since a captured local must be
		// effectively final.
		final int buffers[] = {0};
		generator.addObserver((observable, obj) -> buffers[0]++);
		AudioThread audio = new AudioThread(generator);
		AudioFormat format = audio.line.getFormat();
		assertEquals(22050, format.getSampleRate(), 0);
		assertEquals(8, format.getSampleSizeInBits());
		assertEquals(1, format.getChannels());
		assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
		assertFalse(format.isBigEndian());
		// At 22050 one-byte samples a second, 512 bytes is about 23 ms of sound.
		assertEquals(512, audio.line.getBufferSize());
		audio.start();
		Thread.sleep(2000);
		audio.interrupt();
		// The join has a timeout so a hung thread fails the assert below instead of hanging the
		// build.
		audio.join(20000);
		assertFalse(audio.isAlive());
		assertFalse(audio.line.isOpen());
		// With 1024-byte buffers, two seconds at 22050 bytes a second gives about 43 buffers; the
		// wide bounds allow for startup.
		assertEquals(1024, generator.buffer.length);
		// the line takes 22050 bytes a second once its buffer and the stand-in's pipe are full
		assertTrue("buffers: " + buffers[0], buffers[0] > 2 && buffers[0] < 300);
	}

	@Test
	public void interruptWhileWaitingForRoomInTheLineEndsTheThread() throws Exception {
		AudioThread audio = new AudioThread(new FilterWave());
		// The real line is kept so the proxy can forward every call except available() to it, and
		// so it can be checked for closing afterwards.
		SourceDataLine line = audio.line;
		// a line whose buffer stays full, as on a sound card right after a write
		audio.line = (SourceDataLine) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {SourceDataLine.class},
				(proxy, method, args) -> method.getName().equals("available") ? 0 : method.invoke(line, args));
		audio.start();
		Thread.sleep(500);
		audio.interrupt();
		audio.join(20000);
		assertFalse(audio.isAlive());
		assertFalse(line.isOpen());
	}
}
