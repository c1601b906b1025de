package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library: told of every change of a wheel's current item.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
