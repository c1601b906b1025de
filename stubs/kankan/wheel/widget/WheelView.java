/*
 * Draws three rows, with the current one larger, black and followed by the label, and steps the
 * current item at once, one per item height dragged; this stub has no fling or animated settling,
 * unlike the library's wheel, which scrolls on after a fling and glides to the nearest item.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel widget library, which no registry serves: a vertical picker that shows
 * its current item with the label beside it, and the items above and below in grey. Dragging up
 * or down steps the current item, one item per item height dragged.
 */
public class WheelView extends View {
	/**
	 * Fixed at three rows in this stub, unlike the library's wheel, whose number of visible items
	 * can be set.
	 */
	private static final int VISIBLE_ITEMS = 3;

	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int itemHeight;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		itemPaint.setTextSize(18 * density);
		itemPaint.setColor(Color.GRAY);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setTextSize(22 * density);
		currentPaint.setColor(Color.BLACK);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (32 * density);
		setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xDD));
		setMinimumHeight(itemHeight * VISIBLE_ITEMS);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves to the item at index and tells the changing listeners. A cyclic wheel wraps an index
	 * outside its items round to the other end; any other wheel ignores it.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			index = ((index % count) + count) % count;
		}
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging up brings the following items into the middle.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null)
			return;
		int count = adapter.getItemsCount();
		float x = getWidth() / 2f;
		float middle = getHeight() / 2f;
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			if (cyclic && count > 0)
				index = ((index % count) + count) % count;
			String text = adapter.getItem(index);
			if (text == null)
				continue;
			Paint paint = offset == 0 ? currentPaint : itemPaint;
			if (offset == 0 && label != null)
				text = text + " " + label;
			canvas.drawText(text, x, middle + offset * itemHeight - (paint.ascent() + paint.descent()) / 2, paint);
		}
	}
}
