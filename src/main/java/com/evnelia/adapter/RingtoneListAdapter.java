package com.evnelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalridex.R;
import com.pojo.RingtoneDetails;

import java.util.ArrayList;

/**
 * The drawer's category rows; each row is a RelativeLayout with the category's TextView as child 0,
 * which RingtoneList reads on a tap.
 */
public class RingtoneListAdapter extends ArrayAdapter<RingtoneDetails> {

    public RingtoneListAdapter(Context context, ArrayList<RingtoneDetails> navDrawerItems) {
        // getView inflates this same layout itself.
        super(context, R.layout.drawer_list_item, navDrawerItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // parent gives the row its layout params; false leaves adding it to the list.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.drawer_list_item, parent, false);
        }
        TextView txtTitle = convertView.findViewById(R.id.title);
        // The row's text is the category, not the ringtone's title.
        txtTitle.setText(getItem(position).getCategory());
        return convertView;
    }
}
