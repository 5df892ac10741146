package com.tjerkw.slideexpandable.library;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter so that tapping a row's toggle view shows or hides that row's expanding
 * part. Subclasses say where both views are in a row. The open state is kept per position, so a
 * recycled row shows the state of the position it now holds.
 */
public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {

	public interface OnItemExpandCollapseListener {
		void onExpand(View itemView, int position, String strItemName);
		void onCollapse(View itemView, int position);
	}

	private final SparseBooleanArray openItems = new SparseBooleanArray();
	private OnItemExpandCollapseListener expandCollapseListener;

	public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
		super(wrapped);
	}

	public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
		expandCollapseListener = listener;
	}

	/** The view in the row that opens and closes it when tapped. */
	protected abstract View getExpandToggleButton(View parent);

	/** The part of the row that is shown or hidden; it starts hidden. */
	protected abstract View getExpandableView(View parent);

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View row = wrapped.getView(position, view, viewGroup);
		final View target = getExpandableView(row);
		target.setVisibility(openItems.get(position) ? View.VISIBLE : View.GONE);
		getExpandToggleButton(row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bOpen = !openItems.get(position);
				openItems.put(position, bOpen);
				target.setVisibility(bOpen ? View.VISIBLE : View.GONE);
				if (expandCollapseListener == null)
					return;
				if (bOpen)
					expandCollapseListener.onExpand(target, position, String.valueOf(getItem(position)));
				else
					expandCollapseListener.onCollapse(target, position);
			}
		});
		return row;
	}
}
