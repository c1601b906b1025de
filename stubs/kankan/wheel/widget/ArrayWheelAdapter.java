package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library: the items of an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		if (index < 0 || index >= items.length)
			return null;
		return items[index].toString();
	}
}
