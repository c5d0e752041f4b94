package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows the privacy text. Opened from home's back with exitNo 2, it also offers Exit, which closes
 * the app; back returns home.
 */
public class PrivacyPolicy extends Activity {
    public static int exitNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("Privacy Policy");
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
        Button exit = findViewById(R.id.Exit);
        if (exitNo == 2) {
            exit.setOnClickListener(v -> finishAffinity());
        } else {
            exit.setVisibility(View.GONE);
        }
    }
}
