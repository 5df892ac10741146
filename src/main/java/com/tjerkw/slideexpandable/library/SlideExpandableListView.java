package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import fendania.aquarium3d.R;

/**
 * List view whose rows open and close: a row's view with id expandable_toggle_button shows or
 * hides its view with id expandable.
 */
public class SlideExpandableListView extends ListView {
	private AbstractSlideExpandableListAdapter adapter;

	public SlideExpandableListView(Context context) {
		super(context);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = new AbstractSlideExpandableListAdapter(adapter) {
			@Override
			protected View getExpandToggleButton(View parent) {
				return parent.findViewById(R.id.expandable_toggle_button);
			}

			@Override
			protected View getExpandableView(View parent) {
				return parent.findViewById(R.id.expandable);
			}
		};
		super.setAdapter(this.adapter);
	}

	/** Must follow setAdapter, as the listener is handed to the adapter it installed. */
	public void setCollapseListener(AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
		adapter.setItemExpandCollapseListener(listener);
	}
}
