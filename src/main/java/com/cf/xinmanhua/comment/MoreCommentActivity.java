/*
 * Shows the comments for one work and lets the user post comments, reply to comments and toggle
 * praise. onCreate shows the loading page, builds the views and posts message 1, which
 * handleMessage turns into refreshData. refreshData shows cached data when both cached responses
 * parse, and otherwise requests from the network with a 5000 ms timeout task. Recommended comments
 * are put at the head of commentData before the list reaches the adapter, so list positions count
 * them too. Network results and user events go through listener objects that hold this activity.
 * The reply fields must be set before a reply is sent, because buildCommentRequest reads them.
 */
package com.cf.xinmanhua.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.data.CommentData;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.cf.xinmanhua.util.CommentRules;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.util.LoadingHelper;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.util.ViewUtil;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

public class MoreCommentActivity extends Activity implements Handler.Callback {

	/**
	 * Comes from the "wid" extra, with -1 if absent. It is part of both cache keys and of every
	 * request and report.
	 */
	int workId;
	// 读取出来的所有评论
	CommentData commentData = new CommentData();
	// 推荐评论
	CommentData recommendData = new CommentData();
	Boolean isLoading = false;
	int lastVisibleIndex = 0;

	// 评论列表
	private ListView commentList;
	CommentAdapter adapter;
	EditText commentInput;
	// 回复对象昵称
	TextView replyNickname;
	// 评论列表无评论时显示图标
	private ImageView emptyView;
	/**
	 * Index into commentData.comments of the comment being replied to; replySubPosition indexes
	 * that comment's replies and is read only when isSubReply is true.
	 */
	int replyPosition;
	int replySubPosition;
	/**
	 * A boxed Boolean that is unboxed when a reply is built, so it must be set before any type 1
	 * send.
	 */
	Boolean isSubReply;
	TextView loadingFooterText;

	/**
	 * Carries the initial load message; retryHandler carries the delayed timeout task. onDestroy
	 * clears both.
	 */
	ActivityHelper messageHandler;
	LinearLayout loadingPage;
	ImageView loadingIcon;
	TextView loadingText;
	AnimationDrawable loadingAnimation;
	boolean commentsLoaded;
	ActivityHelper retryHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morecomment);

		ViewUtil.initActivity(this);
		// Defaults to -1 when the launching intent has no "wid" extra.
		workId = getIntent().getIntExtra("wid", -1);
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingIcon = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingIcon.setOnClickListener(new RetryClickListener(this));
		LoadingHelper.showLoading(
				this,
				loadingPage,
				loadingIcon,
				loadingText,
				loadingAnimation);
		loadingPage.setVisibility(View.VISIBLE);
		initViews();

		messageHandler = new ActivityHelper(this);
		retryHandler = new ActivityHelper(this);
		// The load is queued as message 1, the only code handleMessage acts on, instead of running
		// inside onCreate.
		if(messageHandler != null)
			messageHandler.createMessage(1).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Other message codes are ignored but still reported as handled.
		switch (msg.what) {
		case 1:
			refreshData();
			break;
		}
		return true;
	}

	protected void refreshData() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			// 有缓存时直接获取评论信息，否则先获取推荐评论
			if(loadCachedComments()) {
				requestComments();
			} else {
				// 获取推荐评论
				requestRecommend();
				// 开启超时读取控制
				commentsLoaded = false;
				Runnable timeoutTask = new MoreCommentLoadingRunnable(this);
				retryHandler.postDelayedTask(timeoutTask, 5000);
			}
		} else {
			// 加载缓存数据
			if (!loadCachedComments()) {
				// 没有网络，缓存也没有
				loadingPage.setVisibility(View.VISIBLE);
				LoadingHelper.showLoadFailed(this, loadingPage, loadingIcon, loadingText);
			}		
		}
	}
	
	/**
	 * 初始化页面对象
	 */
	public void initViews() {
		commentInput = (EditText) findViewById(R.id.edt_comment);
		int maxCharCount = CommentRules.getMaxLength();
		// Caps input at the length CommentRules allows; longer typed or pasted text is truncated.
		commentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCharCount) }); 
		replyNickname = (TextView) findViewById(R.id.txt_replyNickname);
		// Created with no data; setComments supplies the list once it has loaded.
		adapter = new CommentAdapter(this, null);
		commentList = (ListView) findViewById(R.id.list_comment);
		emptyView = (ImageView) findViewById(R.id.img_noComment);

		RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
		bar.setOnClickListener(new MoreCommentCloseClickListener(this));
		TextView sendButton = (TextView) findViewById(R.id.txt_send);
		sendButton.setOnClickListener(new MoreCommentSendClickListener(this));
		TextView sendSubButton = (TextView) findViewById(R.id.txt_replySend);
		sendSubButton.setOnClickListener(new MoreCommentSendReplyClickListener(this));

		adapter.setItemListener(new MoreCommentReplyTargetListener(this));
		
		// The footer is added before setAdapter, an order ListView required on older platform
		// versions.
		View v = LayoutInflater.from(this).inflate(R.layout.list_comment_footerload, null);
		loadingFooterText = (TextView) v.findViewById(R.id.txt_loading);
		commentList.addFooterView(v);
		commentList.setAdapter(adapter);
		commentList.setOnScrollListener(new MoreCommentScrollListener(this));
		commentList.setOnTouchListener(new MoreCommentTouchListener(this));
		
		if(AppConfig.contentDescriptionEnabled){
			bar.setContentDescription("com_btn_back_commentspage");
		}
	}

	protected void onCommentsLoaded(JSONObject data, boolean save, String cacheKey) {
		// The parser fills commentData and is told whether to save the response and under which
		// key. On success the merged list is redrawn and the empty view updated; on failure the
		// load-failed page is shown.
		boolean isLoaded = JsonResponseParser.parseComments(commentData, data, save, cacheKey);
		if (isLoaded) {
			mergeRecommendComments();
			adapter.setComments(commentData.comments);
			adapter.notifyDataSetChanged();
			updateEmptyView();
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingHelper.showLoadFailed(this, loadingPage, loadingIcon, loadingText);
		}
	}
	
	/**
	 * Prepends recommended comments and flags the last one, e.g. recommended [a, b] and comments
	 * [c, d] give [a, b, c, d] with b.showDivider set. If there are no comments, the recommended
	 * list is used as is and nothing is flagged.
	 */
	final void mergeRecommendComments() {
		if (recommendData.comments != null 
				&& recommendData.comments.size() > 0) {
			// 将推荐评论插入至普通评论列表头部
			if (commentData.comments != null) {
				recommendData.comments.get(recommendData.comments.size() - 1).showDivider = true;
				// In the else branch below, commentData takes the very same list object as
				// recommendData, so later changes to one list appear in the other.
				commentData.comments.addAll(0, recommendData.comments);
			} else {
				commentData.comments = recommendData.comments;
			}
		}
	}

	protected boolean loadCachedComments() {
		boolean success = false;
		// For workId 42 the keys are "getrecommend42" and then "getcomment42".
		String key = "getrecommend" + workId;
		JSONObject recmdData = JsonResponseParser.getResponse(key);
		key = "getcomment" + workId;
		JSONObject comData = JsonResponseParser.getResponse(key);
		// Both cached responses must parse, and the && means the comment cache is not parsed once
		// the recommended cache fails. Nothing is saved, because this only reads the cache.
		if (JsonResponseParser.parseComments(recommendData, recmdData, false, null)
				&& JsonResponseParser.parseComments(commentData, comData, false, null)) {
			// 隐藏加载页面
			loadingPage.setVisibility(View.GONE);
			mergeRecommendComments();
			adapter.setComments(commentData.comments);
			success = true;
		}
		return success;
	}

	/**
	 * Passes count through to its listener and gives no error listener, unlike requestRecommend.
	 */
	final void loadCommentPage(int count) {
		ApiClient.getRecommendList(workId, new MoreCommentRecommendListener(this, count), null);
	}

	protected void requestRecommend() {
		ApiClient.getRecommendList(workId, new CommentFetchListener(this),
				new LoadErrorListener(this));
	}

	/**
	 * Uses the same API call as requestRecommend but a different listener, and no error listener.
	 */
	protected void requestComments() {
		ApiClient.getRecommendList(workId, new RecommendFetchListener(this), null);
	}

	/**
	 * 发送评论
	 * 
	 * @param type
	 *            评论类型，1 为回复
	 */
	protected void sendComment(int type) {
		// 未登录的用户先去登录
		if (!UserManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent(MoreCommentActivity.this,
					UserLoginActivity.class);
			intent.putExtra("wid", workId);
			startActivity(intent);
		} else if (!CommentRules.canComment()) {
			ToastBuilder
					.make(this, getString(R.string.comment_noPermission),
							Toast.LENGTH_SHORT)
					.show(true, R.drawable.toast_jb);
		} else {
			String cont = commentInput.getText().toString();
			// Whitespace-only input such as "   " counts as empty.
			if (cont == null || cont.length() == 0 || 0 == cont.trim().length()) {
				ToastBuilder
						.make(this,
								getString(R.string.comment_emptyContent),
								Toast.LENGTH_SHORT)
						.show(true, R.drawable.toast_jb);
			} else {
				ToastBuilder
						.make(this, getString(R.string.comment_process),
								Toast.LENGTH_SHORT)
						.show(true, R.drawable.toast_jb);
				// The reply box is closed before the network check, so it closes even when the
				// send is refused for lack of network.
				hideReplyBox();

				if (!NetworkUtil.isNetworkAvailable(this)) {
					ToastBuilder
							.make(this, getString(R.string.comment_noNet),
									Toast.LENGTH_SHORT)
							.show(true, R.drawable.toast_jb);
				} else {
					CommentRequest data = buildCommentRequest(type, cont);
					// The success listener is given type so it can handle comments and replies
					// differently.
					ApiClient.postComment(data, new CommentPostSuccessListener(this, type),
									new MoreCommentTimeoutErrorListener(this));
				}
			}
		}
	}

	/**
	 * 添加点赞操作
	 * @param pos 
	 * 			  当前点赞的列表项位置
	 */
	protected void togglePraise(int pos) {
		// pos counts the recommended items merged at the head of the list.
		CommentData.CommentItem item = commentData.comments.get(pos);
		// Toggled locally and redrawn before the server call. For example, praised 0 with count 5
		// becomes praised 1 with count 6.
		if (1 == item.praised) {
			item.praised = 0;
			item.praiseCount--;
		} else {
			item.praised = 1;
			item.praiseCount++;
		}
		adapter.notifyDataSetChanged();
		ApiClient.praiseComment(workId, item.id, item.praised,
				new MoreCommentNoopResponseListener(this),
				new MoreCommentNoopErrorListener(this));

		// 发送广播
		Intent intent = new Intent();
		intent.setAction("com.cf.xinmanhua.sendcomment");
		intent.putExtra("wid", workId);
		intent.putExtra("refreshPraise", true);
		intent.putExtra("commentid", item.id);
		intent.putExtra("praise", item.praised);
		sendBroadcast(intent);
	}

	private CommentRequest buildCommentRequest(int type, String cont) {
		CommentRequest data = new CommentRequest();
		UserInfo user = UserManager.getCurrentUser();
		// For login types 5 and 4 the nickname is used even if empty; other users fall back to
		// their user name when the nickname is null or empty.
		if (5 == user.getLoginType() || 4 == user.getLoginType()) {
			data.nickname = user.getNickname();
		} else if (user.getNickname() != null && !user.getNickname().isEmpty()) {
			data.nickname = user.getNickname();
		} else {
			data.nickname = user.getUserName();
		}
		data.type = type;
		data.workId = workId;
		data.userId = user.getUserId();
		data.content = cont;
		// For a reply, commentId is always the top-level comment. The reply target is the chosen
		// sub-reply when isSubReply is true; otherwise it is the comment itself, so replyId equals
		// commentId.
		if (1 == type) {
			CommentData.CommentItem item = commentData.comments
					.get(replyPosition);
			data.commentId = item.id;
			if (isSubReply) {
				CommentData.ReplyItem subItem = item.replies
						.get(replySubPosition);
				data.replyId = subItem.id;
				data.replyUserId = subItem.userId;
				data.replyNickname = subItem.nickname;
			} else {
				data.replyId = item.id;
				data.replyUserId = item.userId;
				data.replyNickname = item.nickname;
			}
		}

		return data;
	}

	/**
	 * 隐藏回复box
	 */
	public void hideReplyBox() {
		// Hides the soft keyboard, swaps the reply bar back to the plain send button and drops
		// focus from the input.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
		findViewById(R.id.llayout_reply).setVisibility(View.GONE);
		findViewById(R.id.txt_send).setVisibility(View.VISIBLE);
		commentInput.clearFocus();
	}

	/**
	 * 更新评论列表为空时的显示
	 */
	public void updateEmptyView() {
		if (commentData.comments == null || commentData.comments.size() == 0) {
			commentList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			commentList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler.clear(null);
		retryHandler.clear(null);
	}

	/**
	 * 评论任务处于未完成状态时，请求任务奖励
	 */
	protected void checkCommentTask() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			TaskWithH5Activity taskHelper = new TaskWithH5Activity();
			// Task 3 is searched for its Comment item; if subTasks is null or no Comment item exists,
			// nothing is requested.
			TaskInfo task = taskHelper.findTaskById(3);
			if (null == task.subTasks) {
				return;
			}
	
			// 发表评论任务
			TaskInfo.TaskState taskState = null;
			for (int i = 0; i < task.subTasks.length; ++i) {
				if (task.subTasks[i].action == TaskInfo.TaskType.Comment) {
					taskState = task.subTasks[i].taskStatus;
					break;
				}
			}
			
			// An award is requested only when the Comment sub-task is Incomplete.
			if (TaskInfo.TaskState.Incomplete == taskState) {
				// A barrier with one party runs its action as soon as a single await arrives, so
				// the award tip runs once the request side awaits it.
				CyclicBarrier afterRequestTask = new 
						CyclicBarrier(1, 
								new MoreCommentAwardTipRunnable(this));
				taskHelper.requestTaskAward(afterRequestTask, 
						1, 2, 0, 0);
			}
		} else {
			ToastBuilder
					.make(this,
							getResources().getString(
									R.string.network_exception),
							Toast.LENGTH_SHORT)
					.show(true, R.drawable.toast_jb);
		}
	}
	
	/**
	 * 上报评论发送事件
	 * @param type 0 或 1，对应不同的上报事件
	 */
	protected void reportEvent(int commentId, int type) {
		// Reports nothing unless reportEnabled is 1. The payload is workId as "id" and commentId
		// as "pid"; type 0 and type 1 pick different event codes, and any other type sends
		// nothing.
		if (1 == AppConfig.reportEnabled) {
			HashMap<String, Integer> report = new HashMap<String, Integer>();
			report.put("id", workId);
			report.put("pid", commentId);
			if (0 == type) {
				ApiClient.report(2005, report, null, null);
			} else if (1 == type) {
				ApiClient.report(5001, report, null, null);
			}
		}
	}
}
