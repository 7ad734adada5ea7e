/*
 * Keeps one gallery in the container: a fresh start puts in the offline one, and each button
 * replaces whatever is shown with a new instance of its gallery.
 */
package lanrobex.com.dressingtabledesign.activites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import lanrobex.com.dressingtabledesign.Fargment.Offlinefargment;
import lanrobex.com.dressingtabledesign.Fargment.OnlineFargment;
import lanrobex.com.dressingtabledesign.R;

/**
 * The launcher: R.id.farmlayout holds the offline gallery first, and two buttons switch it
 * between the offline and the online gallery.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a restart the fragment manager brings back the earlier gallery, which a new
        // offline one would otherwise replace.
        if (savedInstanceState == null) {
            show(new Offlinefargment());
        }
        findViewById(R.id.btn_offline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new Offlinefargment());
            }
        });
        findViewById(R.id.btn_online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new OnlineFargment());
            }
        });
    }

    void show(Fragment fragment) {
        // commit takes effect later on the main looper, not before this returns.
        getFragmentManager().beginTransaction().replace(R.id.farmlayout, fragment).commit();
    }
}
