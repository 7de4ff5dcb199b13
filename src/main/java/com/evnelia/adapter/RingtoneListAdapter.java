package com.evnelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalridex.R;
import com.pojo.RingtoneDetails;

import java.util.ArrayList;

/**
 * The drawer's category rows; each row is a RelativeLayout with the category's TextView as child 0,
 * which RingtoneList reads on a tap.
 */
public class RingtoneListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RingtoneDetails> navDrawerItems;

    public RingtoneListAdapter(Context context, ArrayList<RingtoneDetails> navDrawerItems) {
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.drawer_list_item, null);
        }
        TextView txtTitle = convertView.findViewById(R.id.title);
        txtTitle.setText(navDrawerItems.get(position).getCategory());
        return convertView;
    }
}
