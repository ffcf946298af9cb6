/*
 * Feeds a grid of limited-free comics, where each cell shows the item's name, either its chapter
 * title or a finished label, its cover and two optional flag images. Cells are recycled through a
 * ViewHolder kept in the view's tag. Each bind attaches a fresh ComicClickListener that opens that
 * comic's detail screen. The constructor stores the caller's list itself, so changes the caller
 * makes to it are read on the next bind.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.LimitedFreeData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.jaldato.newcomics.ImageOptions;

import java.util.ArrayList;

public class LimitedFreeAdapter extends BaseAdapter {

	private ArrayList<LimitedFreeData.Item> items;
	/**
	 * Package-visible so ComicClickListener can build its intent from it; it must be an Activity
	 * for that listener's startActivityForResult cast.
	 */
	Context context;

	public LimitedFreeAdapter(Context context, ArrayList<LimitedFreeData.Item> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}

	/**
	 * Holds the cell's child views so a recycled cell skips the findViewById lookups; it is stored
	 * in and read back from the cell's tag.
	 */
	class ViewHolder {
		LinearLayout gridView;
		ImageView cover;
		TextView chapterName;
		ImageView chapterPic;
		TextView chapterTitle;
		ImageView updateFlag;
		ImageView flag;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no cell can be reused, so one is inflated with a null parent,
		// and the layout params on its XML root are not applied against the grid.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.limitedfree_gridview_cell, null);
			holder = new ViewHolder();
			holder.gridView = (LinearLayout) convertView
					.findViewById(R.id.gridview);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.gridview_pic);
			holder.chapterName = (TextView) convertView
					.findViewById(R.id.limitedfree_chapter_name);
			holder.chapterPic = (ImageView) convertView
					.findViewById(R.id.limitedfree_chapter_pic);
			holder.chapterTitle = (TextView) convertView
					.findViewById(R.id.limitedfree_chapter_title);
			holder.updateFlag = (ImageView) convertView
					.findViewById(R.id.update_flag);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LimitedFreeData.Item item = (LimitedFreeData.Item) getItem(position);
		// A new listener is made on every bind so a recycled cell opens the item now at this
		// position, not the one it showed before.
		holder.gridView.setOnClickListener(new ComicClickListener(this, position,
				item));
		holder.chapterName.setText(item.name);

		// Status 0 shows the chapter icon and the item's chapter title; any other status hides the
		// icon and shows the finished-comic string.
		if (item.status == 0) {
			holder.chapterPic.setVisibility(View.VISIBLE);
			holder.chapterTitle.setText(item.chapterTitle);
		} else {
			holder.chapterPic.setVisibility(View.GONE);
			holder.chapterTitle.setText(R.string.comic_finish);
		}

		String imgurl = item.coverUrl;
		// Options are rebuilt on each bind: covers decode as RGB_565 with in-sample scaling, are
		// cached in memory and on disk, and show a placeholder while loading or when the URL is
		// empty.
		DisplayImageOptions dfopt = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new SimpleBitmapDisplayer())
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.shop_comicthumbload)
				.showImageForEmptyUri(R.drawable.shop_comicthumbload)
				.build();
		ImageOptions.imageLoader.displayImage(imgurl, holder.cover, dfopt);

		// Flag images are requested only when the item has a URL for them; without one a null URL
		// clears the view and cancels its earlier load, so a reused cell shows no old flag.
		if (item.updateFlagUrl != null) { // 更新
            ImageOptions.imageLoader.displayImage(item.updateFlagUrl, holder.updateFlag, ImageOptions.flagOptions);
		} else {
            ImageOptions.imageLoader.displayImage(null, holder.updateFlag, ImageOptions.flagOptions);
		}
		if (item.flagUrl != null) {
            ImageOptions.imageLoader.displayImage(item.flagUrl, holder.flag, ImageOptions.flagOptions);
		} else {
            ImageOptions.imageLoader.displayImage(null, holder.flag, ImageOptions.flagOptions);
		}
		
		return convertView;
	}

	/**
	 * Inner (non-static) class, so subclasses need an enclosing adapter instance, as
	 * ComicClickListener's adapter.super(position) supplies.
	 */
	abstract class PositionClickListener implements View.OnClickListener {
		protected int position;

		public PositionClickListener(int position) {
			this.position = position;
		}
	}
}
