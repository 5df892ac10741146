/*
 * Shows an expandable list of tank types, read from the arrayTanks string resource, under a
 * toolbar titled "Tank Options", and responds to the list's row callbacks. Expanding a row builds
 * a looping frame animation of that tank's preview, and collapsing the row clears it. Applying a
 * tank writes its constant into the static Class_Settings.iTankSelected, passes it to
 * Tools.SavePrefInt under "intTankType", raises Class_Settings.bTankRecreateRequired and closes
 * the activity; purchasing maps the name to a pack id and opens Activity_Purchase. Every callback
 * picks its case by comparing the row name with literal strings, so the resource array's names
 * must match those literals exactly. On resume the list is rebuilt once whenever
 * Class_Settings.bSettingsRefreshRequired is set.
 */
package fendania.aquarium3d;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * Activity with the tank options
 * Displays the list of tank types and applies or purchases the one the user selects
 */
public class Activity_TankSettings extends AppCompatActivity {

    /**
     * Adapter for the tank list; SetupTankList replaces it with a fresh one on every call, so it
     * always belongs to the most recent build of the list.
     */
    ArrayAdapter<String> adapter = null;

    /**
     * Duration given to every frame of the preview animations. Each tank's sequence has 18 frames,
     * so one full back-and-forth cycle lasts 18 × 100 = 1800 ms, and changing this value changes
     * the speed of all five previews together.
     */
    protected static final int ANIM_MS = 100;//ms per animation frame

    /**
     * Calls the inherited version then calls the method to setup the settings items
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //*** call the inherited onCreate()
        super.onCreate(savedInstanceState);
        //*** connect the layout for this activity
        setContentView(R.layout.activity_settingstank);
        //*** get the toolbar for this layout and add it to the layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbartank);
        // The toolbar lookup returns null if the layout has no view with that id; the activity
        // then runs without a support action bar and without the title.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar returns the toolbar installed on the line above, which is why
            // this call sits inside the null check; outside it, a missing toolbar would leave no
            // action bar to title.
            getSupportActionBar().setTitle("Tank Options");
        }
        //*** setup the list of tank types
        SetupTankList();
    }

    /**
     * Setup the list of tank options in the list view
     */
    private void SetupTankList() {
        //*** get the tank listview from the layout
        ActionSlideExpandableListView tankList = (ActionSlideExpandableListView) findViewById(R.id.tankList);
        //*** get an array of tank types from resources
        String[] values = getResources().getStringArray(R.array.arrayTanks);
        //*** set the listviews data source
        adapter = new ArrayAdapter<>(
                getApplicationContext(),
                R.layout.listitem_tank,
                R.id.text,
                values);
        // This list view's setAdapter also takes the raw values array alongside the adapter; both
        // come from the same resource array, so their order and length agree.
        tankList.setAdapter(adapter, values);
        //*** setup behaviour of the listitems when expanded
        tankList.setItemActionListener(
                new ActionSlideExpandableListView.OnActionClickListener() {
                    @Override
                    public void onClick(View listView, View buttonview, int position) {

                    }

                    /**
                     * Start a brief animation for the tank preview image when its listitem is expanded
                     * @param itemView The expanded items listitem layout
                     * @param position List index of items listitem
                     * @param strItemName The tank type name
                     */
                    @Override
                    public void onExpand(View itemView, final int position, String strItemName) {
                        // The preview ImageView is looked up inside the expanded row rather than
                        // in the activity, so each row animates its own image.
                        ImageView ivTank = (ImageView) itemView.findViewById(R.id.ivTank);

                        // A new AnimationDrawable is built on every expand, so re-expanding a row
                        // always starts its sequence from the first frame.
                        AnimationDrawable anim = new AnimationDrawable();
                        // Each case adds a ping-pong sequence of 18 frames: the numbers climb to
                        // the highest image and step back down, stopping one short of the first
                        // frame. For the original tank that is 1, 3, …, 19, 17, …, 3. Because the
                        // animation loops, 3 is followed by 1 again, so neither end frame shows
                        // twice in a row. A name matching no case adds no frames.
                        switch (strItemName) {
                            case "Original Tank":
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_1), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_3), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_5), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_7), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_17), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_19), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_17), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_7), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_5), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_original_3), ANIM_MS);
                                break;
                            // The Rock Tank sequence steps by four image numbers, except for the
                            // steps from 23 to 26 and from 26 to 31.
                            case "Rock Tank":
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_3), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_7), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_19), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_23), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_26), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_31), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_35), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_39), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_35), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_31), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_26), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_23), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_19), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_rock_7), ANIM_MS);
                                break;
                            case "Ice Tank":
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_5), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_7), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_17), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_19), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_21), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_23), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_21), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_19), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_17), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_15), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_icecave_7), ANIM_MS);
                                break;
                            case "Pyramid Tank":
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_2), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_4), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_6), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_8), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_10), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_12), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_14), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_16), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_18), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_20), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_18), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_16), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_14), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_12), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_10), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_8), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_6), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_pyramid_4), ANIM_MS);
                                break;
                            // The Hole Tank preview uses the tank_earth images, and the gaps
                            // between its frame numbers vary between one and two.
                            case "Hole Tank":
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_3), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_4), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_5), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_6), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_8), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_10), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_14), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_13), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_11), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_10), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_9), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_8), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_6), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_5), ANIM_MS);
                                anim.addFrame(getResources().getDrawable(R.drawable.tank_earth_4), ANIM_MS);
                                break;
                        }
                        // Looping instead of one-shot keeps the preview rocking back and forth for
                        // as long as the row stays expanded.
                        anim.setOneShot(false);
                        // The animation is set as the view's background; onCollapse clears that
                        // same background, so both callbacks must keep using the same slot.
                        ivTank.setBackgroundDrawable(anim);
                        // start() is called only after the drawable has been attached to the view.
                        anim.start();
                    }

                    @Override
                    public void onCollapse(View itemView, int position) {
                        ImageView ivTank = (ImageView) itemView.findViewById(R.id.ivTank);
                        // Clearing the background drops the view's reference to the animation
                        // built in onExpand, so a collapsed row keeps no preview frames attached.
                        ivTank.setBackgroundDrawable(null);
                    }

                    /**
                     * Apply the users tank type selection
                     * @param strTankType The tank type that the user has selected
                     */
                    @Override
                    public void onTankApply(String strTankType){
                        // Each case updates the in-memory selection in
                        // Class_Settings.iTankSelected and also passes the same constant to
                        // Tools.SavePrefInt with the key "intTankType". A new tank type needs a
                        // branch here and matching cases in onExpand and onTankPurchase.
                        switch (strTankType){
                            case "Original Tank":
                                Class_Settings.iTankSelected = Class_Settings.TANK_ORIGINAL;
                                Tools.SavePrefInt("intTankType",Class_Settings.TANK_ORIGINAL,getApplicationContext());
                                break;
                            case "Pyramid Tank":
                                Class_Settings.iTankSelected = Class_Settings.TANK_PYRAMID;
                                Tools.SavePrefInt("intTankType",Class_Settings.TANK_PYRAMID,getApplicationContext());
                                break;
                            case "Ice Tank":
                                Class_Settings.iTankSelected = Class_Settings.TANK_ICE;
                                Tools.SavePrefInt("intTankType",Class_Settings.TANK_ICE,getApplicationContext());
                                break;
                            case "Rock Tank":
                                Class_Settings.iTankSelected = Class_Settings.TANK_ROCK;
                                Tools.SavePrefInt("intTankType",Class_Settings.TANK_ROCK,getApplicationContext());
                                break;
                            case "Hole Tank":
                                Class_Settings.iTankSelected = Class_Settings.TANK_HOLE;
                                Tools.SavePrefInt("intTankType",Class_Settings.TANK_HOLE,getApplicationContext());
                                break;
                        }
                        // This is set after the switch whichever case matched, so even an
                        // unrecognised name raises the recreate flag while leaving the previous
                        // selection unchanged.
                        Class_Settings.bTankRecreateRequired = true;

                        // finish() ends this activity once the selection is stored, so applying a
                        // tank always leaves the tank options screen.
                        finish();
                    }

                    /**
                     * Launch the purchase activity to complete the purchase of the selected tank type
                     * @param strTankType The tank type that the user has selected to purchase
                     */
                    @Override
                    public void onTankPurchase(String strTankType) {

                        // Starts at -1, so a name without a case still reaches the intent with -1
                        // as its pack id. "Original Tank" has no purchase branch and takes this
                        // path.
                        int iPurchasePackId = -1;
                        switch (strTankType) {
                            case "Rock Tank":
                                iPurchasePackId = 5;
                                break;
                            case "Ice Tank":
                                iPurchasePackId = 4;
                                break;
                            case "Pyramid Tank":
                                iPurchasePackId = 6;
                                break;
                            case "Hole Tank":
                                iPurchasePackId = 7;
                                break;
                        }
                        //*** open the purchase activity for the item
                        Intent intentPurchase = new Intent(getApplicationContext(), Activity_Purchase.class);
                        // Activity_Purchase receives the id under the extra key "PurchasePackId";
                        // with the mapping above, "Ice Tank" sends 4 and "Hole Tank" sends 7.
                        intentPurchase.putExtra("PurchasePackId", iPurchasePackId);
                        // The purchase screen is started without calling finish(), so this
                        // activity stays underneath and its onResume runs again when it returns to
                        // the foreground.
                        startActivity(intentPurchase);
                    }

                    @Override
                    public void onSeekRange(View listView, RangeSeekBar<?> clickedView, final int position, Integer iMinValue, Integer iMaxValue, final String strFishName) {

                    }

                    @Override
                    public void onFishPurchase(int iPurchasePackId) {

                    }
                }
        );
    }

    /**
     * refresh the settings list if necessary then call the inherited version of the method
     */
    @Override
    public void onResume(){
        // Nothing in this activity sets this flag to true; checking it on every resume lets a
        // change made while this screen was hidden rebuild the list.
        if(Class_Settings.bSettingsRefreshRequired){
            // The flag is cleared before rebuilding, so the list is rebuilt once per raised flag
            // rather than on every resume.
            Class_Settings.bSettingsRefreshRequired = false;
            // Rebuilding attaches a new adapter and a new action listener to the same list view.
            SetupTankList();
        }

        //*** call the inherited version of the method
        super.onResume();
    }

}
