/*
 * Recomputes FilterWave's first buffer and compares each byte. The recomputed signal is a ±100
 * square wave with period 1000 phase units, fed through a recursive filter with coefficients from
 * reso(5000, 100) and clamped to ±127. The other tests check when the arpeggio note steps, and
 * that each generateBytes call moves the cutoff and notifies observers once.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FilterWaveTest {
	@Test
	public void generateBytesFiltersTheClampedSquareWave() {
		FilterWave generator = new FilterWave();
		double fa[][] = generator.reso(5000, 100);
		generator.generateBytes(1024);
		assertEquals(1024, generator.buffer.length);
		assertArrayEquals(fa[0], generator.filter_a, 0);
		assertArrayEquals(fa[1], generator.filter_b, 0);
		// The phase starts at 12 and both past outputs at zero, the state a new generator is
		// expected to have.
		double phase = 12, out0 = 0, out1 = 0;
		int clamped = 0;
		for (int i = 0; i < 1024; i++) {
			// 220/44.1 is about 4.99 per sample, so one 1000-unit period lasts about 200 samples,
			// high while phase mod 1000 is above 500.
			phase += 220 / 44.1;
			// out0 and out1 hold the last two clamped outputs, so the feedback uses the value
			// after the clamp.
			double value = fa[0][0] * ((int) phase % 1000 > 500 ? 100 : -100) + fa[1][0] * out0 + fa[1][1] * out1;
			if (Math.abs(value) > 127) {
				value = Math.signum(value) * 127;
				clamped++;
			}
			assertEquals("sample " + i, (byte) value, generator.buffer[i]);
			out1 = out0;
			out0 = value;
		}
		// the resonance overshoots, so the first buffer goes through the clamp
		assertEquals(11, clamped);
	}

	@Test
	public void arpeggioStepsEvery1764Samples() {
		FilterWave generator = new FilterWave();
		// After 1764 samples the note is still 0; the 1765th sample moves it to 1, and the next
		// step comes 1764 samples later.
		generator.generateBytes(1764);
		assertEquals(0, generator.note);
		generator.generateBytes(1);
		assertEquals(1, generator.note);
		generator.generateBytes(1763);
		assertEquals(1, generator.note);
		generator.generateBytes(1);
		assertEquals(2, generator.note);
	}

	@Test
	public void afterEachBufferTheCutoffMovesAndObserversAreToldOnce() {
		FilterWave generator = new FilterWave();
		final int told[] = {0};
		generator.addObserver((observable, obj) -> told[0]++);
		generator.generateBytes(16);
		double cutoff = generator.cutoff;
		// The sweep angle moves 0.05 per buffer, so the cutoff stays between 100 and 10000.
		assertEquals(1000 * Math.pow(10, Math.sin(0.05)), cutoff, 1e-9);
		generator.generateBytes(16);
		// The second buffer uses coefficients rebuilt from the cutoff set after the first.
		assertArrayEquals(generator.reso(cutoff, 100)[0], generator.filter_a, 0);
		assertEquals(1000 * Math.pow(10, Math.sin(0.1)), generator.cutoff, 1e-9);
		assertEquals(2, told[0]);
	}
}
