/*
 * Shows a settings screen listing the fish the user may tune, plus entries offering add-on packs
 * not yet bought, and saves each slider change to preferences. SetupFishList builds the list from
 * GetItemList and attaches a listener. Its onSeekRange maps the fish's display name to numbered
 * preference keys, saves the value, then calls Class_Settings.ReloadPrefs so the stored values are
 * read back. Static flags on Class_Settings carry state: this screen raises re-init flags after
 * changes, and onResume consumes bSettingsRefreshRequired by rebuilding the list. A toolbar action
 * writes defaults for all twenty fish and restarts the screen.
 */
package fendania.aquarium3d;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class Activity_FishSettings extends AppCompatActivity {
    /**
     * Adapter over the current name array; SetupFishList replaces it with a new instance each time
     * the list is rebuilt, so it only holds a value after onCreate has run.
     */
    ArrayAdapter<String> adapter = null;

    /**
     * The layout is set before any findViewById call, since both the toolbar and the list are
     * looked up in it; the list is then built once here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settingsfish);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // When the layout has no toolbar view, both the action bar setup and the title change are
        // skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Fish Options");
        }

        SetupFishList();
    }

    /**
     * Builds the list from scratch: it computes the current names, wraps them in a new adapter
     * using the listitem_fish row layout, and attaches a fresh action listener. It is called from
     * onCreate and again from onResume, so each call must be able to replace the previous adapter
     * and listener.
     */
    private void SetupFishList() {
        ActionSlideExpandableListView list = (ActionSlideExpandableListView) findViewById(R.id.fishList);
        // The same array feeds both the adapter and the second argument of setAdapter, so the two
        // always agree on the names and their order.
        String[] values = GetItemList();

        adapter = new ArrayAdapter<>(getApplicationContext(),
                R.layout.listitem_fish, R.id.text, values);

        // onSeekRange identifies a fish only by a display name string, which the switch blocks
        // below must match exactly, bracketed pack prefix included.
        list.setAdapter(adapter, values);
        list.setItemActionListener(new ActionSlideExpandableListView.OnActionClickListener() {
            // Row clicks, collapse, expand and the two tank callbacks need no work on this screen
            // and are left empty; only seek changes and fish purchases act.
            @Override
            public void onClick(View listView, View buttonview, int position) {

            }

            @Override
            public void onCollapse(View listView, int position) {
            }

            // Handles a slider change on a row. The slider's view id picks which setting changed
            // (count, size or speed range), and the fish name picks the numbered key. Numbering
            // runs Stock 1–5, Undead 6–10, Tropical 11–15 and HD 16–20, in case order within each
            // pack. For example, moving the size slider on "[HD] Haze" saves value under
            // iFishSize18. Whatever the slider, the method ends with the shared ReloadPrefs call.
            @Override
            public void onSeekRange(View listView, RangeSeekBar<?> seekBar, int position, Integer minval, Integer value, String sFishName) {
                if (seekBar.getId() == R.id.seekBarCount) {
                    // Signals through Class_Settings that fish counts changed. A count is a single
                    // number, so only value is stored and minval is not used in this branch.
                    Class_Settings.bFishReInitRequired = true;
                    String strFishCountNumber = "bad";
                    // The match is on the full display string, so renaming an entry in the string
                    // arrays means renaming it in all three switches here as well.
                    switch (sFishName) {
                        case "[Stock] Gold Fish":
                            strFishCountNumber = "iFishCount1";
                            break;
                        case "[Stock] Clownfish":
                            strFishCountNumber = "iFishCount2";
                            break;
                        case "[Stock] Bluetang":
                            strFishCountNumber = "iFishCount3";
                            break;
                        case "[Stock] Clowntrigger":
                            strFishCountNumber = "iFishCount4";
                            break;
                        case "[Stock] Piranha":
                            strFishCountNumber = "iFishCount5";
                            break;

                        case "[Undead] Skel 1":
                            strFishCountNumber = "iFishCount6";
                            break;
                        case "[Undead] Skel 2":
                            strFishCountNumber = "iFishCount7";
                            break;
                        case "[Undead] Skel 3":
                            strFishCountNumber = "iFishCount8";
                            break;
                        case "[Undead] Skel 4":
                            strFishCountNumber = "iFishCount9";
                            break;
                        case "[Undead] Skel 5":
                            strFishCountNumber = "iFishCount10";
                            break;

                        case "[Tropical] Guppy":
                            strFishCountNumber = "iFishCount11";
                            break;
                        case "[Tropical] Kumanomi":
                            strFishCountNumber = "iFishCount12";
                            break;
                        case "[Tropical] Red Betta":
                            strFishCountNumber = "iFishCount13";
                            break;
                        case "[Tropical] Siamese Tiger":
                            strFishCountNumber = "iFishCount14";
                            break;
                        case "[Tropical] Turquoise Discus":
                            strFishCountNumber = "iFishCount15";
                            break;

                        case "[HD] Asia Arowana":
                            strFishCountNumber = "iFishCount16";
                            break;
                        case "[HD] Demekin":
                            strFishCountNumber = "iFishCount17";
                            break;
                        case "[HD] Haze":
                            strFishCountNumber = "iFishCount18";
                            break;
                        case "[HD] Kelp Bass":
                            strFishCountNumber = "iFishCount19";
                            break;
                        case "[HD] Rantyu":
                            strFishCountNumber = "iFishCount20";
                            break;
                    }

                    // Stores the slider's single value under the chosen key; for example, setting
                    // "[Stock] Clownfish" to 4 writes iFishCount2 = 4.
                    Tools.SavePrefInt(strFishCountNumber, value, getApplicationContext());
                } else if (seekBar.getId() == R.id.seekBarSize) {
                    // Size changes raise their own flag, separate from the count flag, so a
                    // size-only change can be told apart from a change in the number of fish.
                    Class_Settings.bFishSizeReInitRequired = true;
                    String strFishSizeNumber = "bad";
//Save setting to store - then reload
                    switch (sFishName) {
                        case "[Stock] Gold Fish":
                            strFishSizeNumber = "iFishSize1";
                            break;
                        case "[Stock] Clownfish":
                            strFishSizeNumber = "iFishSize2";
                            break;
                        case "[Stock] Bluetang":
                            strFishSizeNumber = "iFishSize3";
                            break;
                        case "[Stock] Clowntrigger":
                            strFishSizeNumber = "iFishSize4";
                            break;
                        case "[Stock] Piranha":
                            strFishSizeNumber = "iFishSize5";
                            break;

                        case "[Undead] Skel 1":
                            strFishSizeNumber = "iFishSize6";
                            break;
                        case "[Undead] Skel 2":
                            strFishSizeNumber = "iFishSize7";
                            break;
                        case "[Undead] Skel 3":
                            strFishSizeNumber = "iFishSize8";
                            break;
                        case "[Undead] Skel 4":
                            strFishSizeNumber = "iFishSize9";
                            break;
                        case "[Undead] Skel 5":
                            strFishSizeNumber = "iFishSize10";
                            break;

                        case "[Tropical] Guppy":
                            strFishSizeNumber = "iFishSize11";
                            break;
                        case "[Tropical] Kumanomi":
                            strFishSizeNumber = "iFishSize12";
                            break;
                        case "[Tropical] Red Betta":
                            strFishSizeNumber = "iFishSize13";
                            break;
                        case "[Tropical] Siamese Tiger":
                            strFishSizeNumber = "iFishSize14";
                            break;
                        case "[Tropical] Turquoise Discus":
                            strFishSizeNumber = "iFishSize15";
                            break;

                        case "[HD] Asia Arowana":
                            strFishSizeNumber = "iFishSize16";
                            break;
                        case "[HD] Demekin":
                            strFishSizeNumber = "iFishSize17";
                            break;
                        case "[HD] Haze":
                            strFishSizeNumber = "iFishSize18";
                            break;
                        case "[HD] Kelp Bass":
                            strFishSizeNumber = "iFishSize19";
                            break;
                        case "[HD] Rantyu":
                            strFishSizeNumber = "iFishSize20";
                            break;
                    }

                    // Same single-value save as the count branch, into the iFishSize series; for
                    // example, "[Undead] Skel 3" at 45 writes iFishSize8 = 45.
                    Tools.SavePrefInt(strFishSizeNumber, value, getApplicationContext());
                } else if (seekBar.getId() == R.id.seekBarSpeed) {
                    // Speed is a range, so each fish has a Min key and a Max key sharing the same
                    // number, and every case sets both variables together.
                    String strFishSpeedMinNumber = "bad";
                    String strFishSpeedMaxNumber = "bad";

                    switch (sFishName) {
                        case "[Stock] Gold Fish":
                            strFishSpeedMinNumber = "iFishSpeedMin1";
                            strFishSpeedMaxNumber = "iFishSpeedMax1";
                            break;
                        case "[Stock] Clownfish":
                            strFishSpeedMinNumber = "iFishSpeedMin2";
                            strFishSpeedMaxNumber = "iFishSpeedMax2";
                            break;
                        case "[Stock] Bluetang":
                            strFishSpeedMinNumber = "iFishSpeedMin3";
                            strFishSpeedMaxNumber = "iFishSpeedMax3";
                            break;
                        case "[Stock] Clowntrigger":
                            strFishSpeedMinNumber = "iFishSpeedMin4";
                            strFishSpeedMaxNumber = "iFishSpeedMax4";
                            break;
                        case "[Stock] Piranha":
                            strFishSpeedMinNumber = "iFishSpeedMin5";
                            strFishSpeedMaxNumber = "iFishSpeedMax5";
                            break;

                        case "[Undead] Skel 1":
                            strFishSpeedMinNumber = "iFishSpeedMin6";
                            strFishSpeedMaxNumber = "iFishSpeedMax6";
                            break;
                        case "[Undead] Skel 2":
                            strFishSpeedMinNumber = "iFishSpeedMin7";
                            strFishSpeedMaxNumber = "iFishSpeedMax7";
                            break;
                        case "[Undead] Skel 3":
                            strFishSpeedMinNumber = "iFishSpeedMin8";
                            strFishSpeedMaxNumber = "iFishSpeedMax8";
                            break;
                        case "[Undead] Skel 4":
                            strFishSpeedMinNumber = "iFishSpeedMin9";
                            strFishSpeedMaxNumber = "iFishSpeedMax9";
                            break;
                        case "[Undead] Skel 5":
                            strFishSpeedMinNumber = "iFishSpeedMin10";
                            strFishSpeedMaxNumber = "iFishSpeedMax10";
                            break;

                        case "[Tropical] Guppy":
                            strFishSpeedMinNumber = "iFishSpeedMin11";
                            strFishSpeedMaxNumber = "iFishSpeedMax11";
                            break;
                        case "[Tropical] Kumanomi":
                            strFishSpeedMinNumber = "iFishSpeedMin12";
                            strFishSpeedMaxNumber = "iFishSpeedMax12";
                            break;
                        case "[Tropical] Red Betta":
                            strFishSpeedMinNumber = "iFishSpeedMin13";
                            strFishSpeedMaxNumber = "iFishSpeedMax13";
                            break;
                        case "[Tropical] Siamese Tiger":
                            strFishSpeedMinNumber = "iFishSpeedMin14";
                            strFishSpeedMaxNumber = "iFishSpeedMax14";
                            break;
                        case "[Tropical] Turquoise Discus":
                            strFishSpeedMinNumber = "iFishSpeedMin15";
                            strFishSpeedMaxNumber = "iFishSpeedMax15";
                            break;

                        case "[HD] Asia Arowana":
                            strFishSpeedMinNumber = "iFishSpeedMin16";
                            strFishSpeedMaxNumber = "iFishSpeedMax16";
                            break;
                        case "[HD] Demekin":
                            strFishSpeedMinNumber = "iFishSpeedMin17";
                            strFishSpeedMaxNumber = "iFishSpeedMax17";
                            break;
                        case "[HD] Haze":
                            strFishSpeedMinNumber = "iFishSpeedMin18";
                            strFishSpeedMaxNumber = "iFishSpeedMax18";
                            break;
                        case "[HD] Kelp Bass":
                            strFishSpeedMinNumber = "iFishSpeedMin19";
                            strFishSpeedMaxNumber = "iFishSpeedMax19";
                            break;
                        case "[HD] Rantyu":
                            strFishSpeedMinNumber = "iFishSpeedMin20";
                            strFishSpeedMaxNumber = "iFishSpeedMax20";
                            break;
                    }

                    // minval goes to the Min key and value to the Max key; for example,
                    // "[Tropical] Red Betta" set to 4–12 writes iFishSpeedMin13 = 4 and
                    // iFishSpeedMax13 = 12.
                    Tools.SavePrefInt(strFishSpeedMinNumber, minval, getApplicationContext());
                    Tools.SavePrefInt(strFishSpeedMaxNumber, value, getApplicationContext());
                }

//Reload the settings
                Class_Settings.ReloadPrefs(getApplicationContext());
            }

            // Opens the purchase screen for the tapped pack, passing its id as the integer extra
            // "PurchasePackId". This screen is not finished, so it stays on the back stack and
            // onResume runs when the user returns.
            @Override
            public void onFishPurchase(int iPurchasePackId) {
                Intent intentPurchase = new Intent(getApplicationContext(), Activity_Purchase.class);
                intentPurchase.putExtra("PurchasePackId", iPurchasePackId);
                startActivity(intentPurchase);
            }

            @Override
            public void onTankApply(String newTank) {

            }

            @Override
            public void onTankPurchase(String tankPurchase) {

            }

            @Override
            public void onExpand(View listView, int position, String fishName) {

            }
        });

    }

    /**
     * Assembles names in display order. The stock pack always comes first, then Undead, Tropical
     * and HD fish for each pack the static purchase flags mark as bought, then placeholder entries
     * for packs not bought. Each step reassigns values to the concatenation result. For example,
     * with only Tropical bought, the result is the stock names, the tropical names, "Add On Pack
     * [HD]" and "Add On Pack [Undead]".
     */
    private String[] GetItemList() {
        String[] values = getResources().getStringArray(R.array.arrayStockFishPack);

        if (Class_Purchases.bFish_SkelPackPurchased) {
            Tools.stat("fish settings", "Adding skel fish");
            values = AddFishPack(values, getResources().getStringArray(R.array.arrayUndeadFishPack));
        }
        if (Class_Purchases.bFish_TropicalPackPurchased) {
            Tools.stat("fish settings", "Adding tropical fish");
            values = AddFishPack(values, getResources().getStringArray(R.array.arrayTropicalFishPack));
        }
        if (Class_Purchases.bFish_HDPackPurchased) {
            Tools.stat("fish settings", "Adding hd fish");
            values = AddFishPack(values, getResources().getStringArray(R.array.arrayHDFishPack));
        }
        values = AddPurchasableFishPacks(values);

        return values;
    }

    /**
     * Appends one placeholder per pack not yet bought, in the order Tropical, HD, Undead. This
     * differs from the order GetItemList lists owned packs in. With all three bought, values comes
     * back unchanged.
     */
    private String[] AddPurchasableFishPacks(String[] values) {
        if (!Class_Purchases.bFish_TropicalPackPurchased)
            values = Class_ArrayTools.concatStrings(values, new String[]{"Add On Pack [Tropical]"});

        if (!Class_Purchases.bFish_HDPackPurchased)
            values = Class_ArrayTools.concatStrings(values, new String[]{"Add On Pack [HD]"});

        if (!Class_Purchases.bFish_SkelPackPurchased)
            values = Class_ArrayTools.concatStrings(values, new String[]{"Add On Pack [Undead]"});

        return values;
    }

    private String[] AddFishPack(String[] values, String[] arrayToAdd) {
        return Class_ArrayTools.concatStrings(values, arrayToAdd);
    }

    /**
     * Adds one menu item that resets every fish's count, size and speed range to defaults.
     * setOnMenuItemClickListener returns the item itself, which lets setIcon be chained onto it.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem mResetAllFish = menu.add("Reset All Fish");
        mResetAllFish.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

//Update settings to default before reloading activity - so its read real updated data
                Tools.SavePrefInt("iFishCount1", 1, getApplicationContext());
                // Defaults leave one Gold Fish, three Clownfish and two Bluetang (keys 1–3) and
                // zero of every other fish, so add-on fish drop to zero after a reset until the
                // user raises their counts again.
                Tools.SavePrefInt("iFishCount2", 3, getApplicationContext());
                Tools.SavePrefInt("iFishCount3", 2, getApplicationContext());
                Tools.SavePrefInt("iFishCount4", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount5", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount6", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount7", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount8", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount9", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount10", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount11", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount12", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount13", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount14", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount15", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount16", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount17", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount18", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount19", 0, getApplicationContext());
                Tools.SavePrefInt("iFishCount20", 0, getApplicationContext());
                // Default sizes are 20 for Gold Fish, 10 for Clownfish, 50 for Bluetang and 30 for
                // fish 4 through 20.
                Tools.SavePrefInt("iFishSize1", 20, getApplicationContext());
                Tools.SavePrefInt("iFishSize2", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSize3", 50, getApplicationContext());
                Tools.SavePrefInt("iFishSize4", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize5", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize6", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize7", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize8", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize9", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize10", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize11", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize12", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize13", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize14", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize15", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize16", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize17", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize18", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize19", 30, getApplicationContext());
                Tools.SavePrefInt("iFishSize20", 30, getApplicationContext());
                // Every fish gets the same default speed range, 6 to 10, written as Min and Max
                // pairs with matching numbers.
                Tools.SavePrefInt("iFishSpeedMin1", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax1", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin2", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax2", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin3", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax3", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin4", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax4", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin5", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax5", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin6", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax6", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin7", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax7", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin8", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax8", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin9", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax9", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin10", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax10", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin11", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax11", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin12", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax12", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin13", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax13", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin14", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax14", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin15", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax15", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin16", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax16", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin17", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax17", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin18", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax18", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin19", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax19", 10, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMin20", 6, getApplicationContext());
                Tools.SavePrefInt("iFishSpeedMax20", 10, getApplicationContext());
                // ReloadPrefs runs only after all sixty writes, so Class_Settings reads the whole
                // default set at once. The count flag is then raised because counts changed.
                Class_Settings.ReloadPrefs(getApplicationContext());
                Class_Settings.bFishReInitRequired = true;

                // Starting a fresh copy of this screen and finishing the current one rebuilds the
                // whole list and its rows from scratch after the reset.
                Intent intentForceRefresh = new Intent(getApplicationContext(), Activity_FishSettings.class);
                startActivity(intentForceRefresh);

                finish();

                // Returning false leaves the click unconsumed, so Android still passes it on to
                // the activity's normal menu handling.
                return false;
            }
        })
                .setIcon(R.drawable.ic_restore_white_48dp);
        // SHOW_AS_ACTION_ALWAYS places the reset icon directly on the toolbar rather than in the
        // overflow menu.
        MenuItemCompat.setShowAsAction(mResetAllFish, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the list when Class_Settings.bSettingsRefreshRequired is set. The flag is cleared
     * first so one request yields one rebuild. onCreate already builds the list, so on first start
     * nothing more happens unless the flag was already raised.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Class_Settings.bSettingsRefreshRequired)
        {
            Class_Settings.bSettingsRefreshRequired = false;
            SetupFishList();
        }

    }


}
