/*
 * Binds a comment's replies to rows holding a nickname line and the content, and reuses rows
 * through a view holder kept in each row's tag. The nickname line reads "name 回复 target:", with
 * each name red for anonymous or author users and blue otherwise.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData.ReplyItem;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.util.TextHighlighter;

import java.util.List;

/**
 * 评论回复列表的适配器
 *
 */
public class CommentReplyAdapter extends BaseAdapter {
	private Context context;

	private List<ReplyItem> items;

	public CommentReplyAdapter(Context context, List<ReplyItem> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Does not notify the list, so callers must call notifyDataSetChanged after swapping the
	 * items.
	 */
	public void setItems(List<ReplyItem> items) {
		this.items = items;
	}

	public class ReplyViewHolder {
		TextView nicknameView;
		TextView contentView;
	}

	public int getCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyViewHolder holder;

		// A new row gets its two text views looked up once and stored in its tag, so a recycled
		// row skips the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_commentreply, null);

			holder = new ReplyViewHolder();
			holder.nicknameView = (TextView) convertView.findViewById(R.id.txt_replyNickname);
			holder.contentView = (TextView) convertView.findViewById(R.id.txt_replyContent);
			convertView.setTag(holder);
		} else {
			holder = (ReplyViewHolder)convertView.getTag();
		}

		ReplyItem item = (ReplyItem)getItem(position);
	    String authorBlue = "#55afff", authorRed = "#F43334", wordGray = "#323232";
		// A flag equal to 1 for either anonymous or author turns the name red. Anonymous names are
		// shown as AppConfig.anonymousName.
		String nicknameColor  = (item.anonymous == 1 || item.isAuthor == 1) ? authorRed : authorBlue;
		String targetNicknameColor = (item.targetAnonymous == 1 || item.targetIsAuthor == 1) ? authorRed : authorBlue;
		// The array alternates text and color: the replier's name, then " 回复 " in gray, then the
		// target's name with a colon.
		String[] replyStrs = {(item.anonymous == 1 ? AppConfig.anonymousName : item.nickname), nicknameColor, " 回复 ", wordGray, (item.targetAnonymous == 1 ? AppConfig.anonymousName : item.targetNickname) + ":", targetNicknameColor};
		TextHighlighter.highlight(holder.nicknameView, replyStrs);
		holder.contentView.setText(item.content);
		return convertView;
	}
}
