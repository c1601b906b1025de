package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget library: told when the user starts and ends dragging a wheel.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
