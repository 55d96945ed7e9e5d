/**
 * Produces a square-wave arpeggio passed through a two-pole resonant filter whose cutoff sweeps up
 * and down. Each generateBytes call computes coefficients from the current cutoff with reso and
 * fills a fresh buffer sample by sample. The note advances every 1764 samples. At the end of each
 * call the cutoff moves and observers are notified. filter_in and filter_out keep the filter
 * history across calls, so the output stays continuous between buffers.
 */
public class FilterWave extends SoundGenerator {
	//filters
	double filter_in[] = new double[2];
	double filter_out[] = new double[2];
	double newvalue = 0;
	double phase = 12;

	double square(double phase) {
		// One period spans 1000 phase units, with a value of 100 in its upper half and -100
		// otherwise.
		return (int) phase % 1000 > 500 ? 100 : -100;
	}
	public double filter_a[] = new double[3];
	public double filter_b[] = new double[3];

	public double cutoff = 5000;
	double cutoffpos = 0;
	int note;
	int tick = 0;
	// arpeggio, as semitone offsets from 220 Hz
	int notes[] = {0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7, 10, 0, 3, 7,
			10, 5, 12, 16, 21, 5, 12, 16, 21, 5, 12, 16, 21, 5, 12, 16, 21, 5, 12, 16, 21, 5, 12, 16, 21, 5, 12, 16, 21,
			5, 12, 16, 21};

	public void generateBytes(int size) {
		buffer = new byte[size];
		double fa[][] = reso(cutoff, 100);
		double fa_a[] = fa[0];
		double fa_b[] = fa[1];
		filter_a = fa_a;
		filter_b = fa_b;
		// 1.05946309 is about the twelfth root of two, so each step is a semitone; an offset of 7
		// gives about 329.6 Hz.
		double frequency = 220 * Math.pow(1.05946309, notes[note % notes.length]);
		for (int i = 0; i < size; i++) {
			tick++;
			// 1764 samples at 22050 Hz is 0.08 s per note.
			if (tick > 1764) {
				tick -= 1764;
				note++;
				frequency = 220 * Math.pow(1.05946309, notes[note % notes.length]);
			}
			// At 220 Hz, phase grows by about 4.99 per sample, so one square period lasts about
			// 200 samples.
			phase = phase + frequency / 44.1;
			// reso leaves fa_a[1] and fa_a[2] at zero, so only the current input and the two
			// previous outputs shape the result.
			newvalue = fa_a[0] * square(phase) + fa_a[1] * filter_in[0] + fa_a[2] * filter_in[1] + fa_b[0] * filter_out[0] + fa_b[1] * filter_out[1];
			// The value is clamped before it is fed back and before the byte cast, so the cast
			// never wraps.
			if (newvalue > 127)
				newvalue = 127;
			if (newvalue < -127)
				newvalue = -127;
			filter_out[1] = filter_out[0];
			filter_out[0] = newvalue;
			filter_in[1] = filter_in[0];
			filter_in[0] = square(phase);
			buffer[i] = (byte) newvalue;
		}
		cutoffpos += 0.05;
		// sin stays in [-1, 1], so the cutoff sweeps between 100 and 10000 Hz, one full cycle
		// taking about 126 calls.
		cutoff = 1000 * Math.pow(10, Math.sin(cutoffpos));
		notifyObservers();
	}
	public final static double PI = Math.PI;
	public final static double PI2 = PI * 2;

	double[][] bandpass(double fl, double fh) {
		double fa_a[] = new double[3];
		double fa_b[] = new double[2];
		// 2nd order Resonator i.e. BPF
		double cw = Math.cos(PI2 * fh);
		double r = 1 - 3 * fl;
		double k = (1 - 2 * r * cw + r * r) / 2 - 2 * cw;
		// b0 = 1 - k
		double b0 = 1 - k;
		// b1 = 2 * (k-r) * cw
		double b1 = 2 * (k - r) * cw;
		// b2 = r * r - k
		double b2 = r * r - k;
		// -a1 = 2 * r * cw
		double a1 = 2 * r * cw;
		// -a2 = -r * r
		double a2 = -r * r;
		fa_a[0] = b0;
		fa_a[1] = b1;
		fa_a[2] = b2;
		fa_b[0] = a1;
		fa_b[1] = a2;
		return new double[][]{fa_a, fa_b};
	}
	double[][] reso(double fc, double res) {
		double fa_a[] = new double[3];
		double fa_b[] = new double[2];
		double Fs = AudioThread.SAMPLE_RATE;
		// With res = 100, r = 10^(-0.9375), about 0.1155.
		double r = Math.pow(10, -(0.1875 * res) / 20);
		double mfc = fc * (6.28318530716 / Fs);
		double an = (1 - 2 * r) * mfc;
		if (an > 2) {
			an = 2;
		}
		double dp = (2 * r - an) / mfc;
		double bn = Math.pow(1 / mfc, 2);
		double nk = 1 / (1 + dp + bn);
		// The feedback coefficients are added with a positive sign in generateBytes.
		double anm = (dp + bn + bn) / (1 + dp + bn);
		double anmm = - bn / (1 + dp + bn);
		fa_a[0] = nk;
		fa_a[1] = 0;
		fa_a[2] = 0;
		fa_b[0] = anm;
		fa_b[1] = anmm;
		return new double[][]{fa_a, fa_b};
	}
	double[][] LPResonant(double cf, double sr, double q) {
		double fa_a[] = new double[3];
		double fa_b[] = new double[2];
		double c = 1 / Math.tan(PI * (cf / sr));
		double a = c * c;
		double b = Math.pow(10, -q * 0.1);
		double d = Math.sqrt(2) * b;
		//an
		double a0 = 1 / (1 + d * c + a);
		double a1 = 2 * a0;
		double a2 = a0;
		//bn
		double b1 = 2 * a0 * (1 - a);
		double b2 = a0 * (1 - d * c + a);
		fa_a[0] = a0;
		fa_a[1] = a1;
		fa_a[2] = a2;
		fa_b[0] = b1;
		fa_b[1] = b2;
		return new double[][]{fa_a, fa_b};
	}
}
