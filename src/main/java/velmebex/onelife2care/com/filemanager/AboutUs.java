/*
 * Fills the about screen once when it is created: a fixed header, the app name from resources and
 * the installed version read from the package manager, while the back image behaves like the
 * system back key.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the app's name and its version.
 */
public class AboutUs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("About");
        TextView appName = findViewById(R.id.AppName);
        appName.setText(getString(R.string.app_name));
        TextView version = findViewById(R.id.Version);
        try {
            // Looks up this app's own package, so the lookup is expected to succeed; if it throws,
            // the trace is printed and the version view keeps whatever text the layout gives it.
            version.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
    }
}
