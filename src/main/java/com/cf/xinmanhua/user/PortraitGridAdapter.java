/*
 * Feeds a grid of portrait images. setPortraits supplies the list plus one trailing null, and
 * getView shows each portrait through ImageDisplayer and turns the last cell into an add button.
 * Clicks go to PortraitClickListener or AddPortraitClickListener, and both reach
 * ModifyPortraitActivity through this adapter's context field. Cell views are recycled, with a
 * ViewHolder kept in each view's tag.
 */
package com.cf.xinmanhua.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.PortraitData.Portrait;
import com.jaldato.newcomics.image.ImageDisplayer;

import java.util.List;

// 头像GridView的Adapter
public class PortraitGridAdapter extends BaseAdapter {
	/**
	 * Package-visible so the click listeners can cast it to ModifyPortraitActivity; any other
	 * Context makes those casts throw ClassCastException on the first click.
	 */
	Context context;
	private List<Portrait> portraits;

	public PortraitGridAdapter(Context context) {
		this.context = context;
	}

	/* 设置网格数据 */
	public void setPortraits(List<Portrait> portraits) {
		// The null is appended to the caller's own list, not to a copy, so the list must be
		// non-null and must allow add. That null is the slot getView draws as the add button.
		// Example: three portraits give a count of 4, and position 3 is the add cell.
		this.portraits = portraits;
		this.portraits.add(null);
	}

	@Override
	public int getCount() {
		// Before setPortraits is called the grid has no cells at all, not even the add cell.
		return this.portraits == null ? 0 : this.portraits.size();
	}

	@Override
	public Object getItem(int position) {
		return this.portraits == null ? null : this.portraits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_grid_portrait, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.img_portraitPic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last cell is always the add button, and every earlier cell holds a portrait. A
		// reused cell drops what the other kind set: the add cell its portrait, a portrait cell
		// the add background.
		if (position == getCount() - 1) {
			ImageDisplayer.display(holder.image, null);
			holder.image.setBackgroundResource(R.drawable.btn_portrait_add_selector);
			holder.image.setOnClickListener(new AddPortraitClickListener(this));
		
		} else {
			Portrait portrait = (Portrait) getItem(position);
			holder.image.setBackgroundResource(0);
			ImageDisplayer.display(holder.image, portrait.url);
			holder.image.setOnClickListener(new PortraitClickListener(this, portrait));
		
		}
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}
}
