/*
 * Binds a list of CommentItem objects to the rows of a ListView and reuses inflated rows through a
 * CommentViewHolder kept as each row's tag. Each bind styles the poster as official, author or
 * ordinary user, formats the praise count, fills the row's nested reply list through the
 * CommentReplyAdapter made with that row, and attaches new click listeners that carry the adapter
 * and the row position. Callers replace the data with setComments and must then call
 * notifyDataSetChanged, as SendCommentBroadcastListener and TopicCommentActivity do. The adapter
 * only stores itemListener and does not call it itself.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.CommentData.CommentItem;
import com.jaldato.newcomics.image.ImageDisplayer;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.util.TimeUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private List<CommentItem> comments;
	private LayoutInflater inflater;
	
	protected CommentActionListener itemListener;
	
	public CommentAdapter(Context ctx, List<CommentItem> comments) {
		context = ctx;
		this.comments = comments;
		inflater = LayoutInflater.from(ctx);
	}
	
	/**
	 * Swaps the list reference only; visible rows redraw after notifyDataSetChanged. A null list
	 * makes getCount report zero.
	 */
	public void setComments(List<CommentItem> comments) {
		this.comments = comments;
	}
	
	public void setItemListener(CommentActionListener listener) {
		itemListener = listener;
	}
		
	@Override
	public int getCount() {
		// Treating a null list as empty lets a ListView take this adapter before data arrives, as
		// TopicCommentActivity.initViews does by constructing it with null.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments == null ? null : comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row slot rather than the comment
		// when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// Views are inflated and looked up only for a fresh row; a recycled row brings its holder
		// back from the tag, which saves the findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_list_comment, null);
			holder = new CommentViewHolder();
			holder.mainBody = (LinearLayout) convertView
					.findViewById(R.id.llayout_mainBody);
			holder.portraitImage = (ImageView) convertView
					.findViewById(R.id.img_portrait);
			holder.vipImage = (ImageView) convertView
					.findViewById(R.id.img_vip);
			holder.adminImage = (ImageView) convertView
					.findViewById(R.id.img_admin);
			holder.authorImage = (ImageView) convertView
					.findViewById(R.id.img_author);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.txt_nickname);
			holder.identityImage = (ImageView) convertView
					.findViewById(R.id.img_identity);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.txt_time);
			holder.praiseLayout = convertView.findViewById(R.id.layout_praise);
			holder.praiseImage = (ImageView) convertView
					.findViewById(R.id.img_praise);
			holder.praiseCountText = (TextView) convertView
					.findViewById(R.id.txt_praise_num);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.txt_commentContent);
			holder.newCommentTag = (TextView) convertView
					.findViewById(R.id.txt_newComment);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.llayout_commentReply);
			holder.replyList = (ListView) convertView
					.findViewById(R.id.list_commentReply);
			// One reply adapter is created per inflated row, with no items; later binds fetch it
			// back with getAdapter and swap its items instead of building a new adapter.
			CommentReplyAdapter replyAdapter = new CommentReplyAdapter(
					context, null);
			holder.replyList.setAdapter(replyAdapter);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		
		CommentItem item = (CommentItem) getItem(position);
		// official is tested first, so a comment with official and author both 1 shows the admin
		// badge with the nickname and portrait from AppConfig and ignores the item's own nickname,
		// portrait and vip. Because rows are recycled, every branch sets all four badge views and
		// the nickname colour and typeface, so nothing carries over from the comment the row
		// showed before.
		if(1 == item.official) {
			holder.vipImage.setVisibility(View.GONE);
			holder.adminImage.setVisibility(View.VISIBLE);
			holder.authorImage.setVisibility(View.GONE);
			holder.identityImage.setVisibility(View.VISIBLE);
			holder.identityImage.setImageResource(R.drawable.ic_official);
			holder.nicknameText.setText(AppConfig.officialNickname);
			holder.nicknameText
					.setTextColor(context.getResources().getColor(R.color.xmh_black));
			holder.nicknameText.setTypeface(null, Typeface.BOLD);
			ImageDisplayer.display(holder.portraitImage, AppConfig.officialPortrait);
		} else if(1 == item.author) {
			holder.vipImage.setVisibility(0 == item.vip ? View.GONE : View.VISIBLE);
			holder.adminImage.setVisibility(View.GONE);
			holder.authorImage.setVisibility(View.VISIBLE);
			holder.identityImage.setVisibility(View.VISIBLE);
			holder.identityImage.setImageResource(R.drawable.ic_author_1);
			holder.nicknameText.setText(item.nickname);
			holder.nicknameText
					.setTextColor(context.getResources().getColor(R.color.xmh_black));
			holder.nicknameText.setTypeface(null, Typeface.BOLD);
			// A null or empty portrait gets the built-in image set explicitly, which also replaces
			// a portrait left behind by a recycled row.
			if(item.portrait==null || item.portrait.length()==0) {
				holder.portraitImage.setImageResource(R.drawable.ic_littleportrait);
			} else {
				ImageDisplayer.display(holder.portraitImage, item.portrait);	
			}
		} else {
			holder.vipImage.setVisibility(0 == item.vip ? View.GONE : View.VISIBLE);
			holder.adminImage.setVisibility(View.GONE);
			holder.authorImage.setVisibility(View.GONE);
			holder.identityImage.setVisibility(View.GONE);
			holder.nicknameText
					.setText(item.nickname);
			holder.nicknameText
					.setTextColor(context.getResources().getColor(R.color.xmh_gray));
			holder.nicknameText.setTypeface(null, Typeface.NORMAL);
			
			// Same fallback as the author branch, written as two separate checks.
			if(item.portrait==null) {
				holder.portraitImage.setImageResource(R.drawable.ic_littleportrait);
			} else {
				if(item.portrait.length()==0) {
					holder.portraitImage.setImageResource(R.drawable.ic_littleportrait);
				} else {
					ImageDisplayer.display(holder.portraitImage, item.portrait);	
				}
			}
		}
		holder.timeText.setText(TimeUtil.formatTime(item.time));
		holder.contentText.setText(item.content);
		holder.praiseImage.setImageResource(1 == item.praised ? R.drawable.btn_praise_h
						: R.drawable.btn_praise_n);
		// Counts of ten thousand and up are shown in units of R.string.wan with one truncated
		// decimal: 12345 gives wan 1 and thousand 2, so "1.2" plus the unit; 19999 gives "1.9";
		// 20500 gives thousand 0 and just "2" plus the unit.
		if(item.praiseCount >= 10000) {
			int wan = item.praiseCount / 10000;
			int thousand = item.praiseCount % 10000 / 1000;
			if(thousand > 0) {
				holder.praiseCountText.setText(String.valueOf(wan) + "." + String.valueOf(thousand) + context.getString(R.string.wan));
			} else {
				holder.praiseCountText.setText(String.valueOf(wan) + context.getString(R.string.wan));
			}		
		} else if(0 == item.praiseCount) {
			holder.praiseCountText.setText("");//点赞热度默认数值
		} else {
			// Counts from 1 to 9999 appear as plain digits, and so do negative counts.
			holder.praiseCountText.setText(String.valueOf(item.praiseCount));
		}
		holder.praiseCountText.setTextColor(1 == item.praised ?
				context.getResources().getColor(R.color.xmh_deepred)
				: context.getResources().getColor(R.color.xmh_puregray));

		// With no replies the nested list is only hidden; its adapter keeps the items of the last
		// comment bound to this row.
		if((null == item.replies) || (0 == item.replies.size())) {
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
						
			//子评论
			CommentReplyAdapter replyAdapter = (CommentReplyAdapter)holder.replyList.getAdapter();
			replyAdapter.setItems(item.replies);
			replyAdapter.notifyDataSetChanged();
		}
						
		// A false isNew hides the tag. The three listeners below are made new on every bind so
		// they carry this row's current position, and on a recycled row they replace the previous
		// ones.
		holder.newCommentTag.setVisibility(false == item.isNew ? View.GONE
				: View.VISIBLE);
		
		//评论点击事件
		holder.mainBody.setOnClickListener(new MainBodyClickListener(this,
				position));
		//子评论点击事件
		holder.replyList.setOnItemClickListener(new ReplyListItemClickListener(this, 
				position));
		//点赞点击事件
		holder.praiseLayout.setOnClickListener(new PraiseClickListener(this, 
				position));

		return convertView;
	}

	/**
	 * Holds the view references for one row, filled once when the row is inflated.
	 */
	public class CommentViewHolder {
		public LinearLayout mainBody;
		public ImageView portraitImage;
		public ImageView vipImage;
		public ImageView adminImage;
		public ImageView authorImage;
		public ImageView identityImage;
		public TextView nicknameText;
		public TextView timeText;
		public View praiseLayout;
		public ImageView praiseImage;
		public TextView praiseCountText;
		public TextView contentText;
		public TextView newCommentTag;
		public LinearLayout replyLayout;
		public ListView replyList;
	}
}
