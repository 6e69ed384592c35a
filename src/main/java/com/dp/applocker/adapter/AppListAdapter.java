/*
 * Binds a list of AppInfor to rows with an icon, a name and a check box. Ticking the box writes
 * straight into that AppInfor's locked flag, so the caller reads the user's choices back from the
 * list it passed in. The list is held by reference, so callers change it themselves and then call
 * notifyDataSetChanged.
 */
package com.dp.applocker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.applocker.R;
import com.dp.applocker.dao.AppInfor;

import java.util.List;

/**
 * Shows apps, each with its icon, its name and a check box that tells whether it is locked.
 */
public class AppListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<AppInfor> mApps;

    public AppListAdapter(Context context, List<AppInfor> apps) {
        mInflater = LayoutInflater.from(context);
        // Not copied: later changes the caller makes to this list show up after
        // notifyDataSetChanged.
        mApps = apps;
    }

    @Override
    public int getCount() {
        return mApps.size();
    }

    @Override
    public AppInfor getItem(int position) {
        return mApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a missing view is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_app, parent, false);
        }
        // Final so the listener below captures the app of this row, not of whatever row the view
        // showed before.
        final AppInfor app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.row_icon)).setImageDrawable(app.getIconDrawable());
        ((TextView) convertView.findViewById(R.id.row_name)).setText(app.getAppName());

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.row_check);
        // A recycled row still carries the previous app's listener. Without this, setChecked would
        // fire that listener and write this row's state into the wrong AppInfor.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(app.isLocked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setLocked(isChecked);
            }
        });
        return convertView;
    }
}
