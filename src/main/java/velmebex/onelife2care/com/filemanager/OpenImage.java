/*
 * Image screen that only inflates activity_open_image. This class's code loads no image.
 */
package velmebex.onelife2care.com.filemanager;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

public class OpenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_image);
    }
}
