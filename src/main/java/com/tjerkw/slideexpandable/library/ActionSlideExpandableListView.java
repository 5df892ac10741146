/*
 * Wraps a caller's adapter so that each row is set up from its label in a parallel string array.
 * Add-on pack rows show a purchase image that reports a pack number. Known fish rows preset three
 * range seek bars from Class_Settings and report seek changes. Every other label is handled as a
 * tank row, with purchase and apply buttons toggled by Class_Purchases flags. All row actions go
 * to one OnActionClickListener, and because this view registers itself as the collapse listener,
 * expand and collapse events reach that listener too. Call setItemActionListener before rows can
 * be expanded or tapped, since several paths call it without a null check.
 */
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.TextView;

import fendania.aquarium3d.Class_Purchases;
import fendania.aquarium3d.Class_Settings;
import fendania.aquarium3d.R;
import fendania.aquarium3d.RangeSeekBar;

public class ActionSlideExpandableListView extends SlideExpandableListView implements AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {

	/**
	 * Callbacks for row events. Positions are adapter row indexes, and names, where passed, are
	 * the row's label from the values array, so receivers can match on the same strings used here.
	 */
	public interface OnActionClickListener {
		public void onExpand(View listView, int position, String strItemName);
		public void onCollapse(View listView, int position);
		public void onSeekRange(View listView, RangeSeekBar<?> rangeSeekBar, int iPosition, Integer iMinVal, Integer iMaxVal, String strItemName);
		public void onTankApply(String tankName);
		public void onTankPurchase(String tankName);
		public void onFishPurchase(int iFishPack);
		
		public void onClick(View listView, View buttonview, int position);
	}
	/**
	 * The single receiver for every row callback. It is null until setItemActionListener runs, and
	 * only the seek bar and tank purchase paths check for that.
	 */
	private OnActionClickListener listener;

	public ActionSlideExpandableListView(Context context) {
		super(context);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces the receiver; rows that are already bound pick up the new one, because their
	 * callbacks read this field when they fire rather than capturing it.
	 */
	public void setItemActionListener(OnActionClickListener listener) {
		this.listener = listener;
	}

	/**
	 * values must line up with the wrapped adapter's positions, so row i is configured by
	 * values[i]. The callbacks keep the array reference, not a copy, so later edits to its entries
	 * change both future binding and the names that existing callbacks report.
	 */
	public void setAdapter(ListAdapter adapter, final String[] values) {
		WrapperListAdapterImpl wimpl = new WrapperListAdapterImpl(adapter) {

			@Override
			public View getView(final int position, View view, ViewGroup viewGroup) {
				// The wrapped adapter creates or recycles the row first, and it is then adjusted
				// in place. Every row layout must contain the three seek bars and both text views,
				// since pack and fish rows both touch the seek bars; tank rows also need the two
				// buttons.
				final View listView = wrapped.getView(position, view, viewGroup);
				
				final RangeSeekBar seekBarSize = (RangeSeekBar)listView.findViewById(R.id.seekBarSize);
				final RangeSeekBar seekBarCount = (RangeSeekBar)listView.findViewById(R.id.seekBarCount);
				final RangeSeekBar seekBarSpeed = (RangeSeekBar)listView.findViewById(R.id.seekBarSpeed);
				
				final TextView text = (TextView)listView.findViewById(R.id.text);
				final TextView textPurchase = (TextView)listView.findViewById(R.id.textPurchase);

				
				
				// Only the switch default below sets this, so pack rows and rows past the end of
				// values take the seek bar branch, not the tank branch.
				boolean bIsTankView = false;
					
						// Positions beyond values get no label-based setup and keep whatever the
						// wrapped adapter or a recycled view left on them.
						if( position < values.length ) {		 
							
							// Pack rows hide the plain text and show the purchase image instead.
							// Each branch sets both visibilities because a recycled view may come
							// from a fish or tank row with the opposite state.
							if( values[position].equals("Add On Pack [Undead]")){
								text.setVisibility(View.GONE);
								textPurchase.setVisibility(View.VISIBLE);
								textPurchase.setBackgroundResource(R.drawable.slide_addon_undead);
								
								textPurchase.setOnClickListener(new View.OnClickListener() {
									  public void onClick(View v) {
										  
										  // Pack numbers are fixed per label: Undead is 1,
										  // Tropical 2 and HD 3.
										  listener.onFishPurchase(1);
										  
									  }								});								

							} else if( values[position].equals("Add On Pack [Tropical]")){
								text.setVisibility(View.GONE);
								textPurchase.setVisibility(View.VISIBLE);
								textPurchase.setBackgroundResource(R.drawable.slide_addon_tropical);
								
								textPurchase.setOnClickListener(new View.OnClickListener() {
									  public void onClick(View v) {
										  listener.onFishPurchase(2);											
									  }								});								

							} else if( values[position].equals("Add On Pack [HD]")){
								text.setVisibility(View.GONE);
								textPurchase.setVisibility(View.VISIBLE);
								textPurchase.setBackgroundResource(R.drawable.slide_addon_hd);
								
								textPurchase.setOnClickListener(new View.OnClickListener() {
									  public void onClick(View v) {
										  listener.onFishPurchase(3);											
									  }								});								

							} else {
								// Fish and tank rows both come through here, so the text is made
								// visible again and the purchase image hidden before the label is
								// matched.
								text.setVisibility(View.VISIBLE);
								textPurchase.setVisibility(View.GONE);
								
								// based on the string being show set the range
							switch(values[position]) {
								// Each fish label maps to its own numbered group of Class_Settings
								// values. The text shows the name and count on two lines, the size
								// bar gets only a selected max, the count bar's max is the fish
								// count, and the speed bar gets both ends. For example, "[Stock]
								// Gold Fish" reads FISH_COUNT1, iFishSize1 and
								// FISH_SPEED_MIN_1/MAX_1, while "[Stock] Bluetang" uses group 3,
								// so group numbers do not follow case order.
								case "[Stock] Bluetang":
									text.setBackgroundResource(R.drawable.slide_bluetang);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT3);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize3);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT3);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_3);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_3);
								break;
								case "[Stock] Clownfish":
									text.setBackgroundResource(R.drawable.slide_clownfish);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT2);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize2);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT2);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_2);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_2);
								break;
								case "[Stock] Clowntrigger":
									text.setBackgroundResource(R.drawable.slide_clowntrigger);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT4);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize4);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT4);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_4);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_4);
								break;	
								case "[Stock] Gold Fish":
									text.setBackgroundResource(R.drawable.slide_goldfish);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT1);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize1);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT1);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_1);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_1);
								break;	
								case "[Stock] Piranha":
									text.setBackgroundResource(R.drawable.slide_piranha);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT5);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize5);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT5);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_5);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_5);
								break;
								case "[Undead] Skel 1":
									text.setBackgroundResource(R.drawable.slide_skel1);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT6);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize6);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT6);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_6);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_6);	
								break;
								case "[Undead] Skel 2":
									text.setBackgroundResource(R.drawable.slide_skel2);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT7);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize7);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT7);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_7);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_7);
								break;
								case "[Undead] Skel 3":
									text.setBackgroundResource(R.drawable.slide_skel3);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT8);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize8);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT8);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_8);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_8);
								break;
								case "[Undead] Skel 4":
									text.setBackgroundResource(R.drawable.slide_skel4);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT9);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize9);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT9);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_9);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_9);
								break;
								case "[Undead] Skel 5":
									text.setBackgroundResource(R.drawable.slide_skel5);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT10);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize10);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT10);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_10);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_10);
								break;
								case "[Tropical] Guppy":
									text.setBackgroundResource(R.drawable.slide_guppy);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT11);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize11);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT11);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_11);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_11);	
								break;
								case "[Tropical] Kumanomi":
									text.setBackgroundResource(R.drawable.slide_kumanomi);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT12);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize12);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT12);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_12);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_12);	
								break;
								case "[Tropical] Red Betta":
									text.setBackgroundResource(R.drawable.slide_redbetta);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT13);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize13);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT13);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_13);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_13);	
								break;
								case "[Tropical] Siamese Tiger":
									text.setBackgroundResource(R.drawable.slide_siamesetiger);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT14);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize14);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT14);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_14);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_14);	
								break;
								case "[Tropical] Turquoise Discus":
									text.setBackgroundResource(R.drawable.slide_turquoisediscus);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT15);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize15);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT15);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_15);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_15);
								break;
								case "[HD] Asia Arowana":
									text.setBackgroundResource(R.drawable.slide_hd1);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT16);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize16);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT16);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_16);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_16);
								break;
								case "[HD] Demekin":
									text.setBackgroundResource(R.drawable.slide_hd2);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT17);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize17);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT17);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_17);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_17);
								break;
								case "[HD] Haze":
									text.setBackgroundResource(R.drawable.slide_hd3);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT18);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize18);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT18);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_18);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_18);
								break;
								case "[HD] Kelp Bass":
									text.setBackgroundResource(R.drawable.slide_hd4);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT19);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize19);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT19);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_19);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_19);
								break;
								case "[HD] Rantyu":
									text.setBackgroundResource(R.drawable.slide_hd5);
									text.setText(values[position] + "\n" +Class_Settings.FISH_COUNT20);
									seekBarSize.setSelectedMaxValue(Class_Settings.iFishSize20);
									seekBarCount.setSelectedMaxValue(Class_Settings.FISH_COUNT20);
									seekBarSpeed.setSelectedMinValue(Class_Settings.FISH_SPEED_MIN_20);
									seekBarSpeed.setSelectedMaxValue(Class_Settings.FISH_SPEED_MAX_20);
								break;
								// Matching is exact and case-sensitive, so a fish label with any
								// spelling change lands here and is set up as a tank row.
								default:
									//setup tank views instead of fish views
									bIsTankView = true;
								break;
							}
							}
							
						}
				
				
				
				if( !bIsTankView ) 
				{				
					// Listeners are replaced on every bind, so a recycled row reports the position
					// and label it shows now, not the ones it was first created for.
					seekBarSize.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
						
						@Override
						public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
		
							// Seek changes are dropped while no receiver is set; each of the three
							// bars reports through the same onSeekRange, so the receiver tells
							// them apart by the bar argument.
							if (listener != null)
								listener.onSeekRange(listView, bar, position, minValue, maxValue,values[position]);
						}
					});
					
					
					seekBarCount.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
						
						@Override
						public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
		
							if (listener != null)
								listener.onSeekRange(listView, bar, position, minValue, maxValue,values[position]);
							
							// Keeps the caption in step with the count bar, in the same name,
							// newline, count format set above. For example, dragging the max of
							// the "[HD] Haze" row to 12 shows "[HD] Haze" over "12".
							text.setText(values[position] + "\n" +maxValue);
						}
					});
					seekBarSpeed.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
						
						@Override
						public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
		
							if (listener != null)
								listener.onSeekRange(listView, bar, position, minValue, maxValue,values[position]);
						}
					});
					
				}
				else
				{
					//setup tank view whereas purchase can be chosen or applied
					
					final Button btnTank_Purchase = (Button) listView.findViewById(R.id.btnTank_Purchase);
					// These buttons are looked up only on the tank branch, so fish and pack
					// layouts need not contain them.
					final Button btnTank_Apply = (Button) listView.findViewById(R.id.btnTank_Apply);
					
					//set the tank image; apply is shown once the tank is purchased, purchase otherwise
					if( values[position].equals("Ice Tank"))
					{
						text.setBackgroundResource(R.drawable.slide_tank_ice);
						// A purchased tank shows apply and hides purchase; an unpurchased one
						// shows the reverse. The flags are read at bind time, so a row changes
						// only when it is bound again.
						btnTank_Purchase.setVisibility(Class_Purchases.bTank_IcePurchased ? View.GONE : View.VISIBLE);
						btnTank_Apply.setVisibility(Class_Purchases.bTank_IcePurchased ? View.VISIBLE : View.GONE);
					}
					else if ( values[position].equals("Rock Tank") )
					{
						text.setBackgroundResource(R.drawable.slide_tank_rock);
						btnTank_Purchase.setVisibility(Class_Purchases.bTank_RockPurchased ? View.GONE : View.VISIBLE);
						btnTank_Apply.setVisibility(Class_Purchases.bTank_RockPurchased ? View.VISIBLE : View.GONE);
						
					}
					else if( values[position].equals("Pyramid Tank") )
					{
						text.setBackgroundResource(R.drawable.slide_tank_pyramid);
						btnTank_Purchase.setVisibility(Class_Purchases.bTank_PyramidPurchased ? View.GONE : View.VISIBLE);
						btnTank_Apply.setVisibility(Class_Purchases.bTank_PyramidPurchased ? View.VISIBLE : View.GONE);
						
					}
					else if( values[position].equals("Hole Tank") )
					{
						text.setBackgroundResource(R.drawable.slide_tank_earth);
						btnTank_Purchase.setVisibility(Class_Purchases.bTank_HolePurchased ? View.GONE : View.VISIBLE);
						btnTank_Apply.setVisibility(Class_Purchases.bTank_HolePurchased ? View.VISIBLE : View.GONE);
						
					}
					else if( values[position].equals("Original Tank" ))
					{
						// The default tank needs no purchase, so apply is always shown and
						// purchase always hidden.
						text.setBackgroundResource(R.drawable.slide_tank_default);
						btnTank_Purchase.setVisibility(View.GONE);
						btnTank_Apply.setVisibility(View.VISIBLE);
					}
					

					// A tank label matching none of the five names above keeps whatever background
					// and button visibility the recycled view had, but still gets both click
					// handlers. Apply passes the row's label, such as "Rock Tank", not a billing
					// product identifier.
					btnTank_Apply.setOnClickListener(new View.OnClickListener() {
						  public void onClick(View v) {
							  listener.onTankApply(values[position]);	
						  }
						});					
					
					btnTank_Purchase.setOnClickListener(new View.OnClickListener() {
						  public void onClick(View v) {
							  
							  // Purchase also reports the label, and the tap is ignored while no
							  // receiver is set.
							  if( listener != null ) {
								  listener.onTankPurchase(values[position]);
							  }
						  }
						});					
					
				}
				
				
				// The row returned is the wrapped adapter's own view, changed in place.
				return listView;
			}
		};
		// Hands the wrapper to the parent, then registers this view through setCollapseListener;
		// its onExpand and onCollapse below relay those events to the action listener.
		super.setAdapter(wimpl);
		super.setCollapseListener(this);
	}

	
	
	/**
	 * Relays an expand to the action listener unchanged, including the item name supplied by the
	 * caller.
	 */
	@Override
	public void onExpand(View listView, int position, String strItemName) {
		listener.onExpand(listView, position, strItemName);
	}

	/**
	 * Relays a collapse; unlike expand, no item name is passed on.
	 */
	@Override
	public void onCollapse(View listView, int position) {
		listener.onCollapse(listView, position);
	}	
}
