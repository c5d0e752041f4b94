/*
 * Category selection screen that only inflates activity_choose_categories and holds no state or
 * logic.
 */
package velmebex.onelife2care.com.filemanager;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class ChooseCategories extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_categories);
    }
}
