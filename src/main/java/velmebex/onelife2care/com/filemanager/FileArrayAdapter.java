/*
 * Binds a list of Item objects to rows of a layout chosen by the caller, filling an icon looked up
 * by drawable name and three text fields.
 */
package velmebex.onelife2care.com.filemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class FileArrayAdapter extends ArrayAdapter<Item>{

	public Context c;
	public int id;
	/**
	 * The caller's list is also handed to ArrayAdapter, so getItem and getView index the same
	 * list.
	 */
	public List<Item>items;
	
	public FileArrayAdapter(Context context, int textViewResourceId, List<Item> objects) {
		super(context, textViewResourceId, objects);

		c = context;
		id = textViewResourceId;
		items = objects;
	}
	@Override
	public Item getItem(int i)
	 {
		 return items.get(i);
	 }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows are reused; only a null convertView is inflated from the layout id.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(id, null);
		}
		final Item o = items.get(position);
		if (o != null) {
			TextView t1=v.findViewById(R.id.TextView01);
			TextView t2=v.findViewById(R.id.TextView02);
			TextView t3=v.findViewById(R.id.TextViewDate);
			ImageView    imageView1  = v.findViewById (R.id.fd_Icon1);

			// The icon is resolved by name, e.g. getImage() "folder" looks up drawable/folder; an
			// unknown name gives id 0, and getDrawable then throws.
			String     uri         = "drawable/"+o.getImage();
			int        imageResource = c.getResources().getIdentifier(uri, null, c.getPackageName());
			Drawable   image         = c.getResources().getDrawable(imageResource);
			imageView1.setImageDrawable(image);
			
			// Text views are optional, so layouts without them still bind.
			if(t1!=null)
				t1.setText(o.getName());
            if(t2!=null)
				t2.setText(o.getData());
            if(t3!=null)
            	t3.setText(o.getDate());
            }
		// A null item leaves the row as it was inflated or recycled.
		return v;
	}

}
