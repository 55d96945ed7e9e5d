/*
 * Base generator: subclasses fill buffer, then notify observers.
 */
import java.util.Observable;

public class SoundGenerator extends Observable {
	public byte[]	buffer;

	public void generateBytes(int size) {
	}

	public void notifyObservers() {
		// Marks the generator changed, so every call reaches the observers.
		setChanged();
		super.notifyObservers();
	}
}
