package velmebex.onelife2care.com.filemanager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * The file explorer, started with the path ("key") and the name ("key1") of a file: the user
 * browses to a folder and moves the file there.
 */
public class FileChooser extends Main {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("key");
        String name = getIntent().getStringExtra("key1");
        Button moveHere = findViewById(R.id.MoveHere);
        moveHere.setVisibility(View.VISIBLE);
        moveHere.setOnClickListener(v -> {
            try {
                FileUtils.moveFile(new File(path), new File(currentDir, name));
                Toast.makeText(this, "File moved", Toast.LENGTH_SHORT).show();
                finish();
            } catch (IOException e) {
                Toast.makeText(this, "Could not move the file: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
