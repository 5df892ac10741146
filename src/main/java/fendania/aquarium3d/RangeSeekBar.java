/*
 * Draws a track with two thumbs and maps touches to values. Value and pixel conversions share one
 * formula, the thumb radius being a quarter of the height, so drawing and dragging agree. A touch
 * picks a thumb on down, then each move or up sets that thumb, keeps it on its own side of the
 * other and reports both values to the listener.
 */
package fendania.aquarium3d;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal bar with two thumbs that select a whole-number range inside the absolute range set
 * by the layout's absoluteMinValue and absoluteMaxValue attributes. Values are held as integers.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Used to turn dp sizes into pixels for the stroke and the fixed height.
	 */
	private final float density = getResources().getDisplayMetrics().density;
	private int absoluteMin = 0;
	private int absoluteMax = 100;
	private int selectedMin;
	private int selectedMax;
	private boolean bDraggingMax;
	/** True from a touch on two thumbs that sit together until the drag's direction chooses one. */
	private boolean bThumbsTogether;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(Context context) {
		this(context, null);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
			// Without attributes the range stays 0 to 100.
			absoluteMin = a.getInt(R.styleable.RangeSeekBar_absoluteMinValue, absoluteMin);
			absoluteMax = a.getInt(R.styleable.RangeSeekBar_absoluteMaxValue, absoluteMax);
			a.recycle();
		}
		// The selection starts out covering the whole absolute range.
		selectedMin = absoluteMin;
		selectedMax = absoluteMax;
		paint.setStrokeWidth(4 * density);
	}

	/** Does not call the listener. */
	public void setSelectedMinValue(T value) {
		selectedMin = clamp(value.intValue());
		invalidate();
	}

	/** Does not call the listener. */
	public void setSelectedMaxValue(T value) {
		selectedMax = clamp(value.intValue());
		invalidate();
	}

	@SuppressWarnings("unchecked")
	public T getSelectedMinValue() {
		return (T) Integer.valueOf(selectedMin);
	}

	@SuppressWarnings("unchecked")
	public T getSelectedMaxValue() {
		return (T) Integer.valueOf(selectedMax);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	private int clamp(int value) {
		return Math.max(absoluteMin, Math.min(absoluteMax, value));
	}

	private float thumbRadius() {
		return getHeight() / 4f;
	}

	private float valueToX(int value) {
		float r = thumbRadius();
		// The thumb centers run from r to width minus r. Example: height 40 gives r 10, and with
		// width 220 and range 0 to 10, value 3 maps to 10 + 200 * 3 / 10 = 70. Math.max keeps a
		// one-value range from dividing by zero.
		return r + (getWidth() - 2 * r) * (value - absoluteMin) / (float) Math.max(1, absoluteMax - absoluteMin);
	}

	private int xToValue(float x) {
		float r = thumbRadius();
		// Inverse of valueToX: x 70 gives a fraction of 0.3 and so value 3; clamping absorbs
		// touches beyond either end.
		float fraction = (x - r) / Math.max(1f, getWidth() - 2 * r);
		return clamp(absoluteMin + Math.round(fraction * (absoluteMax - absoluteMin)));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is fixed at 40 dp whatever the spec asks; width takes the spec's size.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (40 * density));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = getHeight() / 2f;
		paint.setColor(Color.GRAY);
		canvas.drawLine(thumbRadius(), y, getWidth() - thumbRadius(), y, paint);
		paint.setColor(Color.rgb(0x33, 0xB5, 0xE5));
		canvas.drawCircle(valueToX(selectedMin), y, thumbRadius(), paint);
		canvas.drawCircle(valueToX(selectedMax), y, thumbRadius(), paint);
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Nearer thumb; when both sit together, the drag's side chooses: right the max, left the min.
				float dMin = Math.abs(x - valueToX(selectedMin));
				float dMax = Math.abs(x - valueToX(selectedMax));
				// On a tie the min thumb is taken.
				bDraggingMax = dMax < dMin;
				bThumbsTogether = selectedMin == selectedMax;
				// Keeps the list from taking the drag as a scroll.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// The first position off the shared thumb decides: with both at 5 and x of 110,
				// moving to 130 picks the max thumb.
				if (bThumbsTogether && x != valueToX(selectedMax)) {
					bDraggingMax = x > valueToX(selectedMax);
					bThumbsTogether = false;
				}
				int value = xToValue(x);
				// The max never drops below the min and the min never rises above the max, so
				// dragging past the other thumb stops at it.
				if (bDraggingMax)
					selectedMax = Math.max(selectedMin, value);
				else
					selectedMin = Math.min(selectedMax, value);
				invalidate();
				if (listener != null)
					listener.onRangeSeekBarValuesChanged(this, (T) Integer.valueOf(selectedMin), (T) Integer.valueOf(selectedMax));
				return true;
		}
		// Other actions, such as cancel, get View's default handling.
		return super.onTouchEvent(event);
	}
}
