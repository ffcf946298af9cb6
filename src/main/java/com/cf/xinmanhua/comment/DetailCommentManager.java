/*
 * Drives the comment tab of a comic detail screen: it owns the comment and recommended-comment
 * pages, binds them to the list, and sends comments, replies and praise. Loading fetches the
 * recommended list first and then the normal comments. mergeRecommended puts recommended entries
 * in front of commentPage.comments, so every position the list and listeners use indexes that
 * merged list. The package's listeners read and write its package-private fields directly.
 * initViews must run before any method that touches views.
 */
package com.cf.xinmanhua.comment;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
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
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.detail.DetailUI;

import java.util.HashMap;
import java.util.concurrent.CyclicBarrier;

import org.json.JSONObject;

/**
 * 漫画详情页的评论 Tab：加载、刷新、分页、发送评论/回复、点赞，
 * 以及列表的滚动、触摸、点击监听器。
 */
public class DetailCommentManager  {

    DetailUI detailUI;
    /**
     * Its getCount excludes the footer row, which the scroll listener relies on.
     */
    CommentAdapter adapter;
    /**
     * Normal comments: count is the server total, page is the last page loaded, and comments is
     * the merged list shown on screen.
     */
    CommentData commentPage = new CommentData();
    /**
     * Recommended comments, parsed and cached on their own and merged in front of
     * commentPage.comments.
     */
    CommentData recommendPage = new CommentData();
    EditText inputEdit;
    TextView replyHint;
    /**
     * Footer text under the list that shows the load-more state.
     */
    TextView loadingView;
    /**
     * True while a load-more request is running, so the scroll listener does not start a second
     * one. Both load-more listeners reset it.
     */
    Boolean loadingMore = false;
    /**
     * List position of the last visible row, footer included, updated on every scroll.
     */
    int lastVisibleIndex = 0;
    /**
     * Indexes into commentPage.comments and into that comment's replies. DetailReplyActionListener
     * sets them.
     */
    int replyCommentPos, replyItemPos;
    int workId;
    /**
     * Whether a reply targets a reply (true) or the comment itself. It is a Boolean unboxed in
     * buildCommentRequest, so DetailReplyActionListener must set it before a reply is built.
     */
    Boolean replyingToReply;

    public DetailCommentManager(DetailUI ui, int wid) {
        detailUI = ui;
        workId = wid;
    }

    private ListView commentList;

    private TextView countView;

    /**
     * Looks up the input, reply hint and count views, then builds the adapter with no comments. It
     * attaches the footer and the scroll, touch and send listeners. The footer is added before
     * setAdapter and sits at position adapter.getCount().
     */
    public void initViews() {
        inputEdit = (EditText)detailUI.getActivity().findViewById(R.id.edt_comment);
        int maxCount = CommentRules.getMaxLength();
        // Caps the typed length at CommentRules.getMaxLength().
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        replyHint = (TextView)detailUI.getActivity().findViewById(R.id.txt_replyNickname);
        countView = (TextView)detailUI.getActivity().findViewById(R.id.stickynavlayout_indicator).findViewById(R.id.comment_count);

        commentList = (ListView)detailUI.getCommentView().findViewById(R.id.stickynavlayout_innerscrollview);
        adapter = new CommentAdapter(detailUI.getActivity(), null);
        adapter.setItemListener(new DetailReplyActionListener(this));
        View footerView = LayoutInflater.from(detailUI.getActivity()).inflate(R.layout.list_comment_footerload, null);
        loadingView = (TextView)footerView.findViewById(R.id.txt_loading);
        commentList.addFooterView(footerView);
        commentList.setAdapter(adapter);
        commentList.setOnScrollListener(new CommentListScrollListener(this));
        commentList.setOnTouchListener(new CommentListTouchListener(this));

        TextView btnSend = (TextView)detailUI.getActivity().findViewById(R.id.txt_send);
        btnSend.setOnClickListener(new SendCommentClickListener(this));
        TextView btnReplySend = (TextView)detailUI.getActivity().findViewById(R.id.txt_replySend);
        btnReplySend.setOnClickListener(new SendReplyClickListener(this));

        if (AppConfig.contentDescriptionEnabled) {
            inputEdit.setContentDescription("text_comments_commentspage");
        }
    }

    //初始化评论模块
    public void initAndLoad() {
        initViews();
        refreshData();
    }

    /**
     * Online with a cache, it shows the cached data at once and then lets fetchRecommend refresh
     * both lists and the cache. Online without a cache, it loads from the network. Offline, it
     * shows the cache if there is one and otherwise leaves the tab unchanged.
     */
    public void refreshData() {
        if (NetworkUtil.isNetworkAvailable(detailUI.getActivity())) {
            if (loadFromCache()) {
                adapter.notifyDataSetChanged();
                updateCountText();
                updateEmptyState();
                fetchRecommend();
            } else {
                fetchCommentsFromNetwork();
            }
        } else {
            if (loadFromCache()) {
                adapter.notifyDataSetChanged();
                updateCountText();
                updateEmptyState();
            }
        }
    }

    /**
     * Succeeds only if both cached responses parse, and the && skips the comment parse when the
     * recommended one fails. On success the merged list goes to the adapter, and the caller still
     * notifies it and updates the count and empty views.
     */
    protected boolean loadFromCache() {
        JSONObject recommendData = JsonResponseParser.getResponse("getrecommend" + workId);
        JSONObject commentData = JsonResponseParser.getResponse("getcomment" + workId);

        if (JsonResponseParser.parseComments(recommendPage, recommendData, false, null)
                && JsonResponseParser.parseComments(commentPage, commentData, false, null)) {
            mergeRecommended();
            adapter.setComments(commentPage.comments);
            return true;
        }
        return false;
    }

    /**
     * Background refresh: RecommendResponseListener saves the recommended list and then requests
     * the first page of comments. No error listener is given.
     */
    protected void fetchRecommend() {
        ApiClient.getRecommendList(workId,
                new RecommendResponseListener(this),
                null);
    }

    /**
     * Used when nothing is cached. It sends the same request as fetchRecommend, but with listeners
     * that also take an error.
     */
    protected void fetchCommentsFromNetwork() {
        ApiClient.getRecommendList(workId,
                new RecommendListener(this),
                new RecommendErrorListener(this));
    }

    /**
     * Reloads at least as many comments as are loaded, so pages the user scrolled to stay loaded.
     * Example with firstPageSize 20: 35 loaded gives 35, and 8 loaded or none gives 20.
     */
    public void reloadComments() {
        int size;
        if (null != commentPage.comments) {
            if (commentPage.comments.size() > MyApplication.pageConfig.firstPageSize) {
                size = commentPage.comments.size();
            } else {
                size = MyApplication.pageConfig.firstPageSize;
            }
        } else {
            size = MyApplication.pageConfig.firstPageSize;
        }
        fetchComments(size);
    }

    /**
     * Requests the recommended list first and hands size to RecommendFirstListener, which carries
     * the reload on with this manager.
     */
    final void fetchComments(int size) {
        // 先请求推荐评论
        ApiClient.getRecommendList(workId,
                new RecommendFirstListener(this, size),
                null);
    }

    /**
     * Applies a praise change made elsewhere to the matching comment: praised 1 adds one to
     * praiseCount, and any other value takes one away. Only the first entry with commentId
     * changes. Nothing happens if no entry matches or no list is loaded.
     */
    public void applyPraiseState(int commentId, int praised) {
        if(null == commentPage.comments) {
            return;
        }
        for(int i = 0; i < commentPage.comments.size(); i++) {
            CommentItem comment = commentPage.comments.get(i);
            if (commentId == comment.id) {
                comment.praised = praised;
                if (1 == praised) {
                    comment.praiseCount++;
                } else {
                    comment.praiseCount--;
                }
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Parses a comment response into commentPage, saving it under commentsCacheKey when save is
     * true. It then merges, rebinds and refreshes the views, and a failed parse shows the empty
     * state.
     */
    protected void onCommentsLoaded(JSONObject commentData, boolean save, String commentsCacheKey) {
        if (JsonResponseParser.parseComments(commentPage, commentData, save,commentsCacheKey))
        {
            mergeRecommended();
            adapter.setComments(commentPage.comments);
            adapter.notifyDataSetChanged();
            updateCountText();
            updateEmptyState();
        } else {
            showNoComment();
        }
    }

    /**
     * Puts the recommended comments in front of commentPage.comments and marks the last recommended
     * one to draw a divider. Call it once per fresh parse of commentPage, since a second call
     * inserts them again. With no normal comments, commentPage.comments becomes the recommended list
     * itself.
     */
    final void mergeRecommended() {
        if (null != recommendPage.comments && 0 < recommendPage.comments.size()) {
            if (null != commentPage.comments) {
                CommentItem item = recommendPage.comments.get(recommendPage.comments.size() - 1);
                item.showDivider = true;
                commentPage.comments.addAll(0, recommendPage.comments);
            } else {
                commentPage.comments = recommendPage.comments;
            }
        }
    }

    /**
     * 发表评论
     *
     * @param type
     *          0：评论；1：回复评论；
     */
    protected void sendComment(int type) {
        // 验证登录
        if (!UserManager.getInstance().isLoggedIn()) {
            // When the user is not logged in, it opens the login screen with the work id and sends
            // nothing; the text stays in the input.
            Intent intent = new Intent(detailUI.getActivity(), UserLoginActivity.class);
            intent.putExtra("wid", workId);
            detailUI.getActivity().startActivity(intent);
            return;
        }

        // 验证权限
        if (!CommentRules.canComment()) {
            ToastBuilder.make(detailUI.getActivity(), detailUI.getActivity().getString(R.string.comment_noPermission),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }

        // 验证内容
        String content = inputEdit.getText().toString();
        // Whitespace-only text counts as empty. Example: "   " has length 3 but trims to length 0,
        // so it is rejected.
        if (null == content || 0 == content.length() || 0 == content.trim().length()) {
            ToastBuilder.make(detailUI.getActivity(), detailUI.getActivity().getString(R.string.comment_emptyContent),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }
        ToastBuilder.make(detailUI.getActivity(), detailUI.getActivity().getString(R.string.comment_process),
                Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);

        // The keyboard and reply bar close before the network check, so they close even when the
        // post is not sent.
        hideInput();

        if (!NetworkUtil.isNetworkAvailable(detailUI.getActivity())) {
            ToastBuilder.make(detailUI.getActivity(), detailUI.getActivity().getString(R.string.comment_noNet),
                    Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
            return;
        }

        // For type 1 this reads the reply target that DetailReplyActionListener recorded.
        CommentRequest comment = buildCommentRequest(type, content);

        // Only CommentPostResponseListener clears the input, and only on success, so a failed post
        // keeps the text.
        ApiClient.postComment(comment,
                new CommentPostResponseListener(this, type),
                new CommentPostErrorListener(this));
    }

    /**
     * Flips the praise state and count locally and redraws before the request is sent. The praise
     * listeners ignore the outcome, so the local state stays as toggled. position indexes the
     * merged commentPage.comments.
     */
    protected void togglePraise(int position) {
        final CommentItem comment = commentPage.comments.get(position);
        if (1 == comment.praised) {
            comment.praised = 0;
            comment.praiseCount--;
        } else {
            comment.praised = 1;
            comment.praiseCount++;
        }
        adapter.notifyDataSetChanged();

        // 后台提交点赞请求
        ApiClient.praiseComment(workId, comment.id, comment.praised,
                new PraiseResponseListener(this),
                new PraiseErrorListener(this));

        // Tells other receivers of this action about the change, with the comment id and the new
        // praise value.
        Intent intent = new Intent();
        intent.setAction("com.cf.xinmanhua.sendcomment");
        intent.putExtra("wid", workId);
        intent.putExtra("refreshPraise", true);
        intent.putExtra("detailPraise", true);
        intent.putExtra("commentid", comment.id);
        intent.putExtra("praise", comment.praised);
        detailUI.getActivity().sendBroadcast(intent);
    }

    private CommentRequest buildCommentRequest(int type, String content) {
        CommentRequest comment = new CommentRequest();
        UserInfo user = UserManager.getCurrentUser();
        // Login types 4 and 5 use the nickname as it is. Other types fall back to the user name
        // when the nickname is null or empty.
        if(5 == user.getLoginType() || 4 == user.getLoginType()) {
            comment.nickname = user.getNickname();
        } else {
            if (null != user.getNickname() && !user.getNickname().isEmpty()) {
                comment.nickname = user.getNickname();
            } else {
                comment.nickname = user.getUserName();
            }
        }
        comment.type = type;
        comment.workId = workId;
        comment.userId = user.getUserId();
        comment.content = content;

        // 回复评论才填其他几项
        if (1 == type) {
            // replyCommentPos indexes the merged list, so it can select a recommended comment.
            CommentItem commentSel = commentPage.comments.get(replyCommentPos);		// 选中回复的评论
            comment.commentId = commentSel.id;

            if (replyingToReply) {
                ReplyItem replySel = commentSel.replies.get(replyItemPos);		// 子回复
                comment.replyId = replySel.id;
                comment.replyUserId = replySel.userId;
                comment.replyNickname = replySel.nickname;
            } else {
                // A reply to the comment itself uses the comment's own id as replyId.
                comment.replyId = commentSel.id;
                comment.replyUserId = commentSel.userId;
                comment.replyNickname = commentSel.nickname;
            }
        }
        return comment;
    }

    public void updateEmptyState() {
        // Shows the empty view when the server count is 0, or when the count is not 0 but no
        // comment is loaded.
        if (0 == commentPage.count) {
            showNoComment();
        } else {
            if (null != commentPage.comments && 0 < commentPage.comments.size()) {
                showCommentList();
            } else {
                showNoComment();
            }
        }
    }

    public void updateCountText() {
        // Counts above 233 show the comment_maxCount string instead of a number. Example: 234
        // shows comment_maxCount, 233 shows "233" and 0 shows comment_zero.
        if (233 < commentPage.count) {
            countView.setText(R.string.comment_maxCount);
        } else if (0 == commentPage.count) {
            countView.setText(R.string.comment_zero);
        } else {
            countView.setText(String.valueOf(commentPage.count));
        }
        countView.setVisibility(View.VISIBLE);
    }

    public void showNoComment() {
        // Resets the count text to zero whatever commentPage.count holds.
        countView.setText(R.string.comment_zero);
        countView.setVisibility(View.VISIBLE);
        View commentLayout=detailUI.getCommentView();
        commentLayout.findViewById(R.id.img_noComment).setVisibility(View.VISIBLE);
        commentLayout.findViewById(R.id.stickynavlayout_innerscrollview).setVisibility(View.GONE);
    }

    public void showCommentList() {
        View commentLayout=detailUI.getCommentView();
        commentLayout.findViewById(R.id.img_noComment).setVisibility(View.GONE);
        commentLayout.findViewById(R.id.stickynavlayout_innerscrollview).setVisibility(View.VISIBLE);
    }

    public void hideInput(){
        // Does nothing until initViews has set inputEdit. Besides hiding the keyboard, it swaps
        // the reply bar back for the send button, which posts a type 0 comment.
        if(inputEdit!=null) {
            InputMethodManager inputMethodManager=(InputMethodManager)detailUI.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
            detailUI.getActivity().findViewById(R.id.llayout_reply).setVisibility(View.GONE);
            detailUI.getActivity().findViewById(R.id.txt_send).setVisibility(View.VISIBLE);
            inputEdit.clearFocus();
        }
    }

    protected void showTaskTip() {
        // Looks up task 3 and its first sub-task of type Comment, and asks for the award only when
        // that sub-task is Incomplete. Any other state, or no such sub-task, shows nothing.
        if (NetworkUtil.isNetworkAvailable(detailUI.getActivity())) {
            TaskWithH5Activity taskHelper=new TaskWithH5Activity();
            TaskInfo taskInfo = taskHelper.findTaskById(3);
            TaskInfo.TaskState state = null;
            if(taskInfo.subTasks != null) {
                for (int i = 0; i < taskInfo.subTasks.length; i++) {
                    if(taskInfo.subTasks[i].action == TaskInfo.TaskType.Comment) {
                        state = taskInfo.subTasks[i].taskStatus;
                        break;
                    }
                }
            }
            if(TaskInfo.TaskState.Incomplete==state) {
                // A one-party CyclicBarrier trips on the first await call and runs
                // CommentAwardTipTask as its barrier action. requestTaskAward receives the
                // barrier.
                CyclicBarrier bar = new CyclicBarrier(1, new CommentAwardTipTask(this));
                taskHelper.requestTaskAward(bar,1,2,0,0);
            }
        } else {
            ToastBuilder.make(detailUI.getActivity(), detailUI.getActivity().getResources().getString(R.string.network_exception), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
        }
    }

    protected void reportCommentEvent(int commentId, int type) {
        // Reports only when AppConfig.reportEnabled is 1. Type 0 sends event 2005, type 1 sends
        // 5001, and other types send nothing. Each event carries the work id as id and the new
        // comment id as pid.
        if (1 == AppConfig.reportEnabled) {
            HashMap<String, Integer> params = new HashMap<>();
            params.put("id", workId);
            params.put("pid", commentId);
            if (0 == type) {
                ApiClient.report(2005, params, null, null);
            } else if (1 == type) {
                ApiClient.report(5001, params, null, null);
            }
        }
    }
}
