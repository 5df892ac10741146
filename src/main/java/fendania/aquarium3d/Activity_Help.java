/*
 * Help screen whose one button asks the system to open its live wallpaper picker, then closes
 * itself; if that fails, a warning tells the user to open the picker manually.
 */
package fendania.aquarium3d;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Activity_Help extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        Button btnLaunchLWPSelect = (Button) findViewById(R.id.btnLaunchLWPSelect);
        btnLaunchLWPSelect.setOnClickListener(mbtnLaunchLWPSelect);
    }

    private View.OnClickListener mbtnLaunchLWPSelect = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try{
                Intent intent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                startActivity(intent);
                finish();
            }
            catch (Exception e) {
                // When startActivity throws, finish is skipped, so the help screen stays open
                // behind the warning.
                Class_Warning.Show(Activity_Help.this,"Unable to locate your systems livewallpaper picker. Please launch it manually.","Livewallpaper launcher not found");
            }

        }
    };

}
