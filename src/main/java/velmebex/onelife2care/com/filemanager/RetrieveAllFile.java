/*
 * Reads every row of DatabaseHelper's table in id order into name and size pairs, closes the
 * database, then shows them in a simple list with a generic file icon. The ad, stop-ads and cross
 * controls of the shared layout are hidden on this screen.
 */
package velmebex.onelife2care.com.filemanager;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files that the last scan stored in DatabaseHelper's table: name and size.
 */
public class RetrieveAllFile extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video_list);
        TextView headerText = findViewById(R.id.HeaderText);
        headerText.setText("All Files");
        findViewById(R.id.BackHomeImg).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.StopAdsImg).setVisibility(View.GONE);
        findViewById(R.id.cross).setVisibility(View.GONE);
        findViewById(R.id.adView).setVisibility(View.GONE);
        // The "different" control acts as a second back button.
        findViewById(R.id.different).setOnClickListener(v -> onBackPressed());

        List<NameSize> files = new ArrayList<>();
        // All rows are read into memory before the cursor and database are closed, so the adapter
        // never touches the database.
        SQLiteDatabase database = new DatabaseHelper(this).getReadableDatabase();
        Cursor cursor = database.query(DatabaseHelper.tablename, new String[]{DatabaseHelper.filename, DatabaseHelper.size},
                null, null, null, null, DatabaseHelper.id);
        while (cursor.moveToNext()) {
            files.add(new NameSize(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        database.close();

        ListView list = findViewById(R.id.list);
        LinearLayout ll0 = findViewById(R.id.ll0);
        // With no rows the ll0 panel stays visible with "No items found !" and the list is hidden;
        // otherwise the panel is hidden.
        if (files.isEmpty()) {
            TextView back = findViewById(R.id.back);
            back.setText("No items found !");
            list.setVisibility(View.GONE);
        } else {
            ll0.setVisibility(View.GONE);
        }
        list.setAdapter(new ArrayAdapter<NameSize>(this, R.layout.video, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list offers one and inflates a new one only
                // otherwise.
                View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.video, parent, false);
                ImageView img = view.findViewById(R.id.img);
                img.setImageResource(R.drawable.file);
                TextView tv = view.findViewById(R.id.tv);
                // The size is shown exactly as stored, with no unit conversion.
                tv.setText(getItem(position).getName() + "\nSize in bytes " + getItem(position).getSize());
                return view;
            }
        });
    }
}
