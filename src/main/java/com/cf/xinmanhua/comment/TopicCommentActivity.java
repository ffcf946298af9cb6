/*
 * Shows the comments of one topic of a work and lets the user post comments and replies and toggle
 * praise. onCreate reads the wid, topicid and commentid extras, shows the loading page, registers
 * for the send-comment broadcast and queues message 1, which handleMessage turns into
 * loadTopicComments. Loading is cache first: a cached response that parses is shown at once and
 * then refreshed from the server, a missing one is fetched with an error listener, and offline
 * only the cache is tried. Views used by later methods, such as commentAdapter, commentList,
 * commentEdit and startDetailText, exist only after initViews has run.
 */
package com.cf.xinmanhua.comment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cf.xinmanhua.data.CommentData;
import com.cf.xinmanhua.data.CommentData.CommentItem;
import com.cf.xinmanhua.data.CommentData.ReplyItem;
import com.cf.xinmanhua.model.TaskInfo;
import com.cf.xinmanhua.model.UserInfo;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.util.CommentRules;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.cf.xinmanhua.task.TaskWithH5Activity;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.util.ActivityTracker;
import com.jaldato.newcomics.util.LoadingHelper;
import com.jaldato.newcomics.util.NetworkUtil;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

/**
 * 话题评论页面
 */
public class TopicCommentActivity extends Activity implements Handler.Callback {
	/** 评论内容 */
	CommentData commentData = new CommentData();
	/** 作品id */
	int workId;
	/** 话题id */
	int topicId;
	/** 评论id */
	int commentId;
	/** 回复评论索引值 */
	int replyIndex;
	/** 回复子评论索引值 */
	int replySubIndex;
	/** 是否是子评论 */
	Boolean isSubReply;
	/** 加载中的页面 */
	LinearLayout loadingPage;
	/** 加载中的图像 */
	ImageView loadingImage;
	/** 加载中的文本 */
	TextView loadingText;
	/** 加载中的动画 */
	AnimationDrawable loadingAnimation;
	/** 加载更多文字 */
	TextView footerLoadingText;
	/** 评论列表 */
	private ListView commentList;
	/** 无评论 */
	private ImageView noCommentImage;
	/** 回复框 */
	EditText commentEdit;
	/** 查看原帖按钮 */
	TextView startDetailText;
	/** 回复评论对象昵称 */
	TextView replyNicknameText;
	/** 评论适配器 */
	CommentAdapter commentAdapter;
	/** 是否繁忙 */
	Boolean isBusy = false;
	int lastVisibleIndex = 0;
	
	/**
	 * Message 1 sent through this helper reaches handleMessage and starts loading; sendToTarget
	 * queues it, so onCreate finishes before loading begins.
	 */
	ActivityHelper messageHandler;
	ActivityHelper retryHandler;
	private ActivityHelper delayHandler;
	/**
	 * loadTopicComments clears this before it posts the delayed TopicCommentLoadingRunnable.
	 */
	boolean commentsLoaded;
	
	/**
	 * Registered in onCreate for the "com.cf.xinmanhua.sendcomment" action that
	 * SendCommentBroadcastListener sends, and unregistered in onDestroy.
	 */
	private BroadcastReceiver sendCommentReceiver = new TopicCommentSendReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_morecomment);
		ActivityTracker.register(this);
		
		// Missing extras default to -1, and a topicId or commentId of -1 later hides the
		// view-original button.
		workId = getIntent().getIntExtra("wid", -1);
		topicId = getIntent().getIntExtra("topicid", -1);
		commentId = getIntent().getIntExtra("commentid", -1);

		loadingPage = (LinearLayout)findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new TopicCommentRetryClickListener(this));
		LoadingHelper.showLoading(this, loadingPage, loadingImage, loadingText, loadingAnimation);
		loadingPage.setVisibility(View.VISIBLE);
		
		IntentFilter commentSendFilter = new IntentFilter();  
		commentSendFilter.addAction("com.cf.xinmanhua.sendcomment");
		registerReceiver(sendCommentReceiver, commentSendFilter);
		
		messageHandler = new ActivityHelper(this);
		retryHandler = new ActivityHelper(this);
		delayHandler = new ActivityHelper(this);
		
		if(messageHandler != null) {
			messageHandler.createMessage(1).sendToTarget();
		}
	}
	
	@Override
	public boolean handleMessage(Message message) {
		// Only what 1 has an action; any other message is still reported as handled by returning
		// true.
		switch(message.what) {
			case 1:
				loadTopicComments();
				break;
		}
		
		return true;
	}
	
	/**
	 * 请求评论
	 */
	private void requestComments() {
		TopicCommentReloadListener successListener = new TopicCommentReloadListener(this);
		ApiClient.getTopicComments(workId, topicId, successListener, null);
	}

	/**
	 * 加载话题评论
	 */
	protected void loadTopicComments() {
		if(NetworkUtil.isNetworkAvailable(this)) {
			// The cache key holds workId and topicId, so each topic reads its own entry.
			JSONObject responseJson = JsonResponseParser.getResponse("gettopiccomment" + workId + "_" + topicId);
			// save is false because this data was just read from the cache.
			if(JsonResponseParser.parseComments(commentData, responseJson, false, null)) {
				loadingPage.setVisibility(View.GONE);
				
				// initViews creates the adapter and list, so it must run before setComments on the
				// next line.
				initViews();

				commentAdapter.setComments(commentData.comments);
				startDetailText.setVisibility(topicId==-1 || commentId==-1 ? View.GONE : View.VISIBLE);
				
				// The cached list stays on screen while this refresh runs; it has no error
				// listener, so a failed refresh leaves the cached comments in place.
				requestComments();
			} else {
				// With no usable cache the full request goes out with an error listener, and a
				// TopicCommentLoadingRunnable is posted 2000 ms later.
				loadCommentsFromServer();
				
				commentsLoaded = false;
				delayHandler.postDelayedTask(new TopicCommentLoadingRunnable(this),
						2000L);
			}
		} else {
			// Offline, only the cache is tried.
			loadFromCache();
		}
	}
	
	/**
	 * 初始化控件
	 */
	public void initViews() {		
		//开始看原帖按钮事件
		startDetailText = (TextView) findViewById(R.id.startdetail);
		startDetailText.setOnClickListener(new TopicCommentDetailClickListener(this));

		commentEdit = (EditText) findViewById(R.id.edt_comment);
		int maxCommentLength = CommentRules.getMaxLength();
		// LengthFilter caps the text at CommentRules.getMaxLength characters and truncates pasted
		// text as well as typed text.
		commentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCommentLength) });
		
		replyNicknameText = (TextView) findViewById(R.id.txt_replyNickname);

		// The adapter starts with a null list and shows no rows until setComments is called.
		commentAdapter = new CommentAdapter(this, null);
		commentList = (ListView) findViewById(R.id.list_comment);
		noCommentImage = (ImageView) findViewById(R.id.img_noComment);

		RelativeLayout navLayout = (RelativeLayout) findViewById(R.id.bar);
		navLayout.setOnClickListener(new TopicCommentCloseClickListener(this));
		
		//评论按钮点击事件
		TextView sendCommentText = (TextView) findViewById(R.id.txt_send);
		sendCommentText.setOnClickListener(new ReplyButtonClickListener(this));
		
		//回复按钮点击事件
		TextView sendReplyText = (TextView) findViewById(R.id.txt_replySend);
		sendReplyText.setOnClickListener(new TopicCommentSendReplyClickListener(this));
		
		//点赞、子评论点击事件
		commentAdapter.setItemListener(new TopicReplyActionListener(this));

		View footerLayout = LayoutInflater.from(this).inflate(R.layout.list_comment_footerload, null);
		footerLoadingText = (TextView) footerLayout.findViewById(R.id.txt_loading);
		// The footer is added before setAdapter; on Android versions before 4.4, addFooterView
		// throws if it is called after an adapter is set.
		commentList.addFooterView(footerLayout);
		
		commentList.setAdapter(commentAdapter);
		commentList.setOnScrollListener(new TopicCommentScrollListener(this));
		commentList.setOnTouchListener(new TopicCommentTouchListener(this));
	}
	
	/**
	 * 请求加载评论
	 */
	public void loadCommentsFromServer() {
		
		TopicCommentLoadListener successListener = new TopicCommentLoadListener(this);
				
		TopicCommentLoadErrorListener errorListener = new TopicCommentLoadErrorListener(this);

		ApiClient.getTopicComments(workId, topicId, successListener, errorListener);
	}
	
	/**
	 * 设置评论
	 * @param responseJson
	 * @param save
	 * @param cacheKey
	 */
	protected void onCommentsLoaded(JSONObject responseJson, boolean save, String cacheKey) {
		// save and cacheKey are passed straight to the parser; the cache branches of this class
		// pass false and null instead of calling this.
		boolean isParseSucceed = JsonResponseParser.parseComments(commentData, responseJson, save, cacheKey);
		
		if(isParseSucceed) {
			commentAdapter.setComments(commentData.comments);
			commentAdapter.notifyDataSetChanged();
			updateEmptyView();
		} else {
			// A failed parse still toggles the list and the empty image, based on whatever
			// commentData.comments already holds.
			updateEmptyView();
		}
	}
	
	/**
	 * Same as the cache branch of loadTopicComments but with no server refresh; on failure the
	 * load-failed page appears, and the loading image keeps the retry listener set in onCreate.
	 */
	protected void loadFromCache() {
		JSONObject responseJson = JsonResponseParser.getResponse("gettopiccomment" + workId + "_" + topicId);
		if(JsonResponseParser.parseComments(commentData, responseJson, false, null)) {
			loadingPage.setVisibility(View.GONE);
			
			initViews();

			commentAdapter.setComments(commentData.comments);
			startDetailText.setVisibility(topicId==-1 || commentId==-1 ? View.GONE : View.VISIBLE);
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingHelper.showLoadFailed(this, loadingPage, loadingImage, loadingText);
		}
	}
	
	/**
	 * 发送评论
	 * @param type 评论类型，1 为回复评论
	 */
	protected void sendComment(int type) {
		// Checks run in this order: login, permission, content, then network. A user who is not
		// logged in is sent to the login screen with wid, and nothing is posted.
		if (!UserManager.getInstance().isLoggedIn()) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("wid", workId);
			startActivity(intent);
		} else if(!CommentRules.canComment()) {
    		ToastBuilder.make(this, getString(R.string.comment_noPermission), Toast.LENGTH_SHORT)
    				.show(true, R.drawable.toast_jb);
		} else {
			String commentContent = commentEdit.getText().toString();
			// Whitespace-only input is rejected: "   " trims to length 0.
			if(commentContent != null && commentContent.length()!=0 && commentContent.trim().length()!=0) {
				// The processing toast and hideReplyInput run before the network check, so an
				// offline send still closes the input; the typed text stays in commentEdit because
				// hideReplyInput does not clear it.
				ToastBuilder.make(this, getString(R.string.comment_process), Toast.LENGTH_SHORT)
						.show(true, R.drawable.toast_jb);
				//隐藏评论输入框
				hideReplyInput();
				
				if(!NetworkUtil.isNetworkAvailable(this)) {
					ToastBuilder.make(this, getString(R.string.comment_noNet), Toast.LENGTH_SHORT)
							.show(true, R.drawable.toast_jb);
				} else {
					// For type 1, buildComment reads replyIndex, replySubIndex and isSubReply, so
					// these must be set before a reply is sent.
					CommentRequest comment = buildComment(type, commentContent);
					
					//评论成功响应
					TopicCommentPostSuccessListener postSuccess = new TopicCommentPostSuccessListener(this, type, comment);
					
					//请求评论出错
					TopicCommentTimeoutErrorListener postTimeoutError = new TopicCommentTimeoutErrorListener(this);
					
					ApiClient.postComment(comment, postSuccess, postTimeoutError);
				}
			} else {
				ToastBuilder.make(this, getString(R.string.comment_emptyContent), Toast.LENGTH_SHORT)
						.show(true, R.drawable.toast_jb);
			}
		}
	}

	/**
	 * 点赞
	 * @param index
	 */
	protected void togglePraise(int index) {
		// index is a position in commentData.comments. The change is applied and redrawn before
		// the request, and the new praised value is the one sent: praised 0 with count 9 becomes
		// praised 1 with count 10, and 1 is sent.
		CommentItem commentItem = commentData.comments.get(index);
		
		if (1 == commentItem.praised) {
			commentItem.praised = 0;
			commentItem.praiseCount--;
		} else {
			commentItem.praised = 1;
			commentItem.praiseCount++;
		}
		commentAdapter.notifyDataSetChanged();//点赞样式
		
		//响应
		TopicCommentNoopResponseListener successListener = new TopicCommentNoopResponseListener(this);
		//请求出错
		TopicCommentNoopErrorListener errorListener = new TopicCommentNoopErrorListener(this);
		
		ApiClient.praiseComment(workId, commentItem.id, commentItem.praised,
				successListener, errorListener);
	}
	
	/**
	 * 更新点赞数据
	 * @param id
	 * @param isPraise
	 */
	public void updatePraise(int id, int isPraise) {
		// Only the first comment with a matching id is changed, and an unknown id changes nothing.
		// The count moves one step in the direction of isPraise whatever the item's previous
		// praised value was.
		if(commentData.comments != null) {
			for(int i=0; i<commentData.comments.size(); i++) {
				CommentItem praiseItem = commentData.comments.get(i);
				
				if(id == praiseItem.id) {
					praiseItem.praised = isPraise;
					if(1 == isPraise) {
						praiseItem.praiseCount++;
					} else {
						praiseItem.praiseCount--;
					}
					if(commentAdapter != null) {
						commentAdapter.notifyDataSetChanged();
					}
					return;
				}
			}
		}
	}
	
	/**
	 * 创建新评论
	 * @param type 评论类型，1 为回复评论
	 * @param content
	 * @return
	 */
	private CommentRequest buildComment(int type, String content) {
		CommentRequest comment = new CommentRequest();
		
		UserInfo user = UserManager.getCurrentUser();
		// Login types 5 and 4 take the nickname as it is; other types fall back to the user name
		// when the nickname is null or empty.
		if(5 == user.getLoginType() || 4 == user.getLoginType()) {
			comment.nickname = user.getNickname();
		} else {
			if ((null == user.getNickname()) || (user.getNickname().isEmpty())) {
				comment.nickname = user.getUserName();
			} else {
				comment.nickname = user.getNickname();
			}
		}
		
		comment.type = type;
		comment.workId = workId;
		comment.userId = user.getUserId();
		comment.content = content; 
		
		// commentId is always the top-level comment. The reply target comes from the sub-reply
		// when isSubReply is set, otherwise from the comment itself, so a direct reply has replyId
		// equal to commentId.
		if(1 == type) {	
			CommentItem comItem = commentData.comments.get(replyIndex);
			comment.commentId = comItem.id;
			//子评论
			if(isSubReply) {
				ReplyItem replyItem = comItem.replies.get(replySubIndex);
				comment.replyId = replyItem.id;
				comment.replyUserId = replyItem.userId;
				comment.replyNickname = replyItem.nickname;
			} else {//评论
				comment.replyId = comItem.id;
				comment.replyUserId = comItem.userId;
				comment.replyNickname = comItem.nickname;
			}
		}
		
		return comment;
	}

	/**
	 * 隐藏输入
	 */
	public void hideReplyInput() {
		// Hides the soft keyboard and the reply bar, shows the plain send button again and drops
		// focus from the input.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
		findViewById(R.id.llayout_reply).setVisibility(View.GONE);
		findViewById(R.id.txt_send).setVisibility(View.VISIBLE);
		commentEdit.clearFocus();
	}
	
	/**
	 * 更新内容视图状态
	 */
	public void updateEmptyView() {
		// A null or empty list shows the no-comment image in place of the list.
		if (commentData.comments == null || commentData.comments.size() == 0) {
			commentList.setVisibility(View.GONE);
			noCommentImage.setVisibility(View.VISIBLE);
		} else {
			commentList.setVisibility(View.VISIBLE);
			noCommentImage.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(sendCommentReceiver);
		messageHandler.clear(null);
		
	}
	
	/**
	 * 检测评论任务
	 */
	protected void checkCommentTask() {
		if(NetworkUtil.isNetworkAvailable(this)) {
			TaskWithH5Activity taskWithH5Activity = new TaskWithH5Activity();
			// Looks for the sub-task whose action is Comment; if there is none the state stays
			// null and no award is requested.
			TaskInfo taskInfo = taskWithH5Activity.findTaskById(3);
			if (null != taskInfo.subTasks) {
				TaskInfo.TaskState commentTaskState = null;
				for (int i=0; i<taskInfo.subTasks.length; i++) {
					if (TaskInfo.TaskType.Comment == taskInfo.subTasks[i].action) {
						commentTaskState = taskInfo.subTasks[i].taskStatus;
						break;
					}
				}
				if (TaskInfo.TaskState.Incomplete == commentTaskState) {
					// A CyclicBarrier with one party runs its barrier action,
					// TopicCommentAwardTipRunnable, as soon as the first thread calls await.
					taskWithH5Activity.requestTaskAward(new CyclicBarrier(
							1, new TopicCommentAwardTipRunnable(this)), 1, 2, 0, 0);
				}
			}
		} else {
			ToastBuilder.make(this,
					getResources().getString(R.string.network_exception),
					Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
		}
	}
	
	/**
	 * Reports only when reportEnabled is 1. A type of 0 or 1 picks the report code, and any other
	 * type sends nothing.
	 */
	protected void trackCommentAction(int commentId, int type) {
		if(1 == AppConfig.reportEnabled) {
			HashMap<String, Integer> reportData = new HashMap<String, Integer>();
			// "id" carries the workId field and "pid" carries the commentId parameter, which
			// shadows the field of the same name.
			reportData.put("id", workId);
			reportData.put("pid", commentId);
						
			if(0 == type) {
				ApiClient.report(2005, reportData, null, null);
			} else if(1 == type) {
				ApiClient.report(5001, reportData, null, null);	
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls return the new intent; workId, topicId and
		// commentId are read only in onCreate, so they are not updated here.
		setIntent(intent);
		super.onNewIntent(intent);
	}
}
