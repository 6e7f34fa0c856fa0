/*
 * Adapts two parallel arrays to list rows. The strings in web are the items that ArrayAdapter
 * counts, and imageId holds the icon resource for the same position. getView builds each row from
 * list_single, putting the text in txt and the icon in img.
 */
package br.com.lornenex.maxxapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomList extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] web;
    private final Integer[] imageId;

    public CustomList(Activity context, String[] web, Integer[] imageId) {
        // The adapter's count and items come from web alone, so imageId must be at least as long,
        // or getView throws ArrayIndexOutOfBoundsException at the later positions.
        super(context, R.layout.list_single, web);
        this.context = context;
        this.web = web;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row. With attachToRoot false, the list itself adds the row to
        // parent.
        View rowView = inflater.inflate(R.layout.list_single, parent, false);
        TextView txtTitle = rowView.findViewById(R.id.txt);
        ImageView imageView = rowView.findViewById(R.id.img);
        txtTitle.setText(web[position]);
        // A tag without an icon has a null imageId: that row shows no icon.
        if (imageId[position] != null) {
            imageView.setImageResource(imageId[position]);
        }
        return rowView;
    }
}
