package Jason.Beetle.Model;

/**
 * One choosable ring sound: its shown name and the value a clock stores for it, either a raw
 * resource id as text or a "file://" path.
 */
public class Sound {
	private String name;
	private String sound;

	public Sound(String name, int rawId) {
		this(name, String.valueOf(rawId));
	}

	public Sound(String name, String path) {
		this.name = name;
		this.sound = path;
	}

	public String getName() {
		return name;
	}

	public String getSound() {
		return sound;
	}
}
