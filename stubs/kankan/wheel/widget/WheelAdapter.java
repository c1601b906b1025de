package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library, which no registry serves: the items a WheelView shows.
 */
public interface WheelAdapter {

	/** How many items the wheel holds. */
	int getItemsCount();

	/** The text shown for the item at index, or null outside the items. */
	String getItem(int index);
}
