package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library: the whole numbers from min to max, each shown through an
 * optional String.format pattern such as "%02d".
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;
	private final String format;

	public NumericWheelAdapter(int min, int max) {
		this(min, max, null);
	}

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
