/*
 * Binds RowItem entries to grid cells, each cell showing the item's image resource and text.
 * Recycled cells keep their child views in a holder stored as the view tag, so view lookups run
 * only when a cell is first inflated.
 */
package com.drasaza;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class Class_GridCustomerAdapter extends ArrayAdapter<RowItem> {
    Context context;

    public Class_GridCustomerAdapter(Context context, int resourceId, List<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /**
     * Caches a cell's image and text views so a recycled cell can skip findViewById.
     */
    private class ViewHolder {
        ImageView img;
        TextView name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RowItem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder attached as the tag; otherwise the tag already holds the holder made when that
        // cell was created.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.grid_dashboard, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img_dashboard);
            holder.name = (TextView) convertView.findViewById(R.id.tv_dasboard);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on both paths, so a recycled cell always shows the current position's data
        // rather than the item it last displayed.
        holder.img.setImageResource(rowItem.ImageId);
        holder.name.setText(rowItem.ProjectName);
        return convertView;
    }
}
