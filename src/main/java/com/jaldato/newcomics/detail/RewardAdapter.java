/*
 * Adapter over the caller's RewardUser list. It stores that list object and makes no copy, so the
 * owner changes the list and calls notifyDataSetChanged to redraw.
 */
package com.jaldato.newcomics.detail;

import java.util.ArrayList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.xinmanhua.model.RewardUser;

/**
 * The grid of users who rewarded the comic: each cell shows the user's nickname.
 */
class RewardAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<RewardUser> users;

    RewardAdapter(Context context, ArrayList<RewardUser> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast to TextView, so the grid must hold only views this adapter made.
        // A new cell gets a plain TextView with default styling.
        TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
        view.setText(users.get(position).nickname);
        return view;
    }
}
