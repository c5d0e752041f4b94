/*
 * Builds a list of the apps without the system flag, with label and icon, sorted with
 * AppDAta.AppSort, and binds each to a row whose check box writes straight into the matching
 * AppDAta. The Uninstall control then walks that list and starts one system delete request per
 * checked app; the system's own prompt does the removal.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import velmebex.onelife2care.com.filemanager.model.AppDAta;

/**
 * Lists the installed apps by name, each with a check box, and asks the system to uninstall the
 * checked ones.
 */
public class UnInstalledApps extends Activity {
    /**
     * Source of both the rows and the uninstall pass; check state lives in these objects, not in
     * the row views.
     */
    List<AppDAta> apps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_installed_apps);
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("Installed Apps");
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());

        PackageManager pm = getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // Apps whose flags include FLAG_SYSTEM are left out of the list.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(new AppDAta(info.packageName, info.loadLabel(pm).toString(), info.loadIcon(pm), false));
            }
        }
        Collections.sort(apps, new AppDAta.AppSort());

        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<AppDAta>(this, R.layout.app_row, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.app_row, parent, false);
                AppDAta app = getItem(position);
                ImageView icon = view.findViewById(R.id.AppIcon);
                icon.setImageDrawable(app.getDrawable());
                TextView name = view.findViewById(R.id.AppName);
                name.setText(app.getAppname());
                CheckBox check = view.findViewById(R.id.AppCheck);
                // The listener is cleared before setChecked so that, on a recycled row, setting
                // the new state does not fire the old listener and change the previous app's
                // check.
                check.setOnCheckedChangeListener(null);
                check.setChecked(app.isCheckvalue());
                check.setOnCheckedChangeListener((button, checked) -> app.setCheckvalue(checked));
                return view;
            }
        });

        findViewById(R.id.Uninstall).setOnClickListener(v -> {
            boolean any = false;
            for (AppDAta app : apps) {
                if (app.isCheckvalue()) {
                    any = true;
                    // One delete request is started per checked app, e.g. three checks start three
                    // prompts.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())));
                }
            }
            // With nothing checked no request is sent and a toast asks for a selection.
            if (!any) {
                Toast.makeText(this, "Please select an app to uninstall", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
