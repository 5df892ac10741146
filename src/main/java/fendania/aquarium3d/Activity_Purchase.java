/*
 * Shows one store item picked by the "PurchasePackId" intent extra and buys it through the
 * inherited billing flow. onCreate fills the name, description and preview images from the pack
 * id. Once billing setup succeeds, the button is wired to request the matching SKU. A successful
 * purchase sets the matching static flag in Class_Purchases and marks settings for refresh before
 * closing the screen. The id-to-text, id-to-SKU and SKU-to-flag switches must be kept aligned,
 * since each lists the same seven items.
 */
package fendania.aquarium3d;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.PurchaseActivity;

public class Activity_Purchase extends PurchaseActivity
{
	/**
	 * Stays -1 until onCreate reads the extra; ids 1 to 7 are the known items, and any other value
	 * falls into the default branches.
	 */
	int iPurchasePackId = -1;
	Button btnPurchase = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        
        // Bundle.getInt returns 0 when the key is absent, so a missing id shows the ERROR text;
        // the intent must still carry extras, or getExtras() returns null and this line throws.
        iPurchasePackId = getIntent().getExtras().getInt("PurchasePackId");
        
        TextView tvItemName = (TextView)findViewById(R.id.tvItemName);
        TextView tvItemDescription = (TextView)findViewById(R.id.tvItemDescription);
        ImageView ivItemPreview = (ImageView)findViewById(R.id.ivPreview);
        ImageView ivPreview2 = (ImageView)findViewById(R.id.ivPreview2);
        // Hidden by default so the tank items (4 to 7) show a single preview; only the three fish
        // packs (1 to 3) turn it back on.
        ivPreview2.setVisibility(View.GONE);
        btnPurchase = (Button)findViewById(R.id.btnPurchase);
                
        switch (iPurchasePackId)
        {
        	case 1: //SKELETAL/UNDEAD PACK
        		tvItemName.setText("UNDEAD FISH PACK");
        		tvItemDescription.setText("This fish pack makes the following fish available:");
        		ivItemPreview.setImageResource(R.drawable.preview_undead_1);
        		ivPreview2.setVisibility(View.VISIBLE);
        		ivPreview2.setImageResource(R.drawable.preview_undead_2);
        		break;
        	case 2: //TROPICAL PACK
        		tvItemName.setText("TROPICAL FISH PACK");
        		tvItemDescription.setText("This fish pack makes the following fish available:");
        		ivItemPreview.setImageResource(R.drawable.preview_tropical_1);
        		ivPreview2.setVisibility(View.VISIBLE);
        		ivPreview2.setImageResource(R.drawable.preview_tropical_2);
        		break;
        	case 3: //HIGH DEFINITION PACK
        		tvItemName.setText("HD FISH PACK");
        		tvItemDescription.setText("This fish pack makes the following fish available:");
        		ivItemPreview.setImageResource(R.drawable.preview_hd_1);
        		ivPreview2.setVisibility(View.VISIBLE);
        		ivPreview2.setImageResource(R.drawable.preview_hd_2);
        		break;
        	case 4: //ICE TANK
        		tvItemName.setText("ICE TANK");
        		tvItemDescription.setText("This will unlock the Ice tank. You can apply this tank in tank options");
        		ivItemPreview.setImageResource(R.drawable.preview_ice);
        		break;
        	case 5: //ROCK TANK
        		tvItemName.setText("ROCK TANK");
        		tvItemDescription.setText("This will unlock the Rock tank. You can apply this tank in tank options");
        		ivItemPreview.setImageResource(R.drawable.preview_rock);
        		break;
        	case 6: //PYRAMID TANK
        		tvItemName.setText("PYRAMID TANK");
        		tvItemDescription.setText("This will unlock the Pyramid tank. You can apply this tank in tank options");
        		ivItemPreview.setImageResource(R.drawable.preview_pyramid);
        		break;
        	case 7: //EARTH TANK
        		tvItemName.setText("EARTH TANK");
        		tvItemDescription.setText("This will unlock the Earth tank. You can apply this tank in tank options");
        		ivItemPreview.setImageResource(R.drawable.preview_hole);
        		break;
        	// With an unknown id the preview is cleared, and the click handler's default branch
        	// does nothing either, so the button has no effect.
        	default:
        		tvItemName.setText("ERROR");
        		tvItemDescription.setText("Unknown purchase. Please exit and try again.");
        		ivItemPreview.setImageDrawable(null);
        }
	}

	/**
	 * The button gets its listener only here, so taps before billing setup succeeds do nothing,
	 * and if setup fails the button never reacts.
	 */
	@Override
	protected void dealWithIabSetupSuccess() 
	{
		btnPurchase.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Maps the id to a SKU; for example, id 7 (Earth tank) requests
				// "fendania.aquarium3d.tank_hole", which is the same string
				// dealWithPurchaseSuccess matches. Keep this in step with onCreate's switch.
				switch (iPurchasePackId)
		        {
		        	case 1: //SKELETAL/UNDEAD PACK
		        		purchaseItem("fendania.aquarium3d.fish_skel");
		        		break;
		        	case 2: //TROPICAL PACK
		        		purchaseItem("fendania.aquarium3d.fish_tropical");
		        		break;
		        	case 3: //HIGH DEFINITION PACK
		        		purchaseItem("fendania.aquarium3d.fish_hd");
		        		break;
		        	case 4: //ICE TANK
		        		purchaseItem("fendania.aquarium3d.tank_ice");
		        		break;
		        	case 5: //ROCK TANK
		        		purchaseItem("fendania.aquarium3d.tank_rock");
		        		break;
		        	case 6: //PYRAMID TANK
		        		purchaseItem("fendania.aquarium3d.tank_pyramid");
		        		break;
		        	case 7: //EARTH TANK
		        		purchaseItem("fendania.aquarium3d.tank_hole");
		        		break;
		        	default:
		        		break;
		        }
			}
		});
	}

	@Override
	protected void dealWithIabSetupFailure() 
	{
		// The screen stays open showing the warning, and no listener is ever attached to the
		// button.
		Class_Warning.Show(this, "Your device does not support purchases", "Unable to continue");
	}
	
	@Override
	protected void dealWithPurchaseSuccess(IabResult result, Purchase info)
	{
		// The base handling runs first, before any flag is set.
		super.dealWithPurchaseSuccess(result, info);
		
		Tools.stat("PURCHASE SUCCESS", "SKU: " + info.getSku());
		
		// Switches on the SKU from the billing result rather than on iPurchasePackId, so the flag
		// follows what was actually bought; an unrecognised SKU sets nothing but still triggers
		// the refresh and closes the screen.
		switch (info.getSku())
		{
			case "fendania.aquarium3d.fish_skel":
				Class_Purchases.bFish_SkelPackPurchased = true;
				break;
			case "fendania.aquarium3d.fish_tropical":
				Class_Purchases.bFish_TropicalPackPurchased = true;
				break;
			case "fendania.aquarium3d.fish_hd":
				Class_Purchases.bFish_HDPackPurchased = true;
				break;
			case "fendania.aquarium3d.tank_ice":
				Class_Purchases.bTank_IcePurchased = true;
				break;
			case "fendania.aquarium3d.tank_rock":
				Class_Purchases.bTank_RockPurchased = true;
				break;
			case "fendania.aquarium3d.tank_pyramid":
				Class_Purchases.bTank_PyramidPurchased = true;
				break;
			case "fendania.aquarium3d.tank_hole":
				Class_Purchases.bTank_HolePurchased = true;
				break;
			default:
				break;
		}

		// Marks settings so they are reloaded and the newly unlocked content can appear.
		Class_Settings.bSettingsRefreshRequired = true;

		this.finish();
	}

	@Override
	protected void dealWithPurchaseFailed(IabResult result)
	{
		super.dealWithPurchaseFailed(result);

		// Any failed purchase returns to the previous screen without setting a flag.
		this.finish();
	}
}
