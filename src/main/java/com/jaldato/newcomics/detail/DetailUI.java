/*
 * Drives the comic detail screen for a DetailActivity: it binds its views, builds a three-page
 * ViewPager (intro, section list, comments) and keeps the tab strip, bottom bar and comment input
 * in step with the selected page. Tab index 3 is a second form of page 1 meaning descending
 * section order, and the static flags isDescOrder and isRankTab carry that choice between listener
 * calls. It also fills a reward-user grid and a recommendation block, each from the network or
 * from cached JSON, and inflates the recommendation layouts into the intro page. setupViews must
 * run first, since it binds the views every other method touches.
 */
package com.jaldato.newcomics.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cf.xinmanhua.model.ComicItem;
import com.cf.xinmanhua.model.RecommendData;
import com.cf.xinmanhua.model.RewardUser;
import com.cf.xinmanhua.model.UserManager;
import com.cf.xinmanhua.comment.DetailCommentManager;
import com.cf.xinmanhua.util.CommentRules;
import com.cf.xinmanhua.reward.RewardDialog;
import com.cf.xinmanhua.login.UserLoginActivity;
import com.sdjfhbd.dfd.R;
import com.jaldato.newcomics.ImageOptions;
import com.jaldato.newcomics.config.AppConfig;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.common.CommonDialogs;
import com.jaldato.newcomics.common.ToastBuilder;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.util.RewardBanner;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情页界面
 * 
 *
 */
public class DetailUI {
    /**
     * Static, so shared by every DetailUI and kept across screens. switchTab(3) sets it and
     * switchTab(1) clears it. It maps page 1 to tab 3 on swipes and clicks.
     */
    public static boolean isDescOrder = false;  // 切换正排/倒排
    /**
     * True while tab 1 or 3 is showing. When it is already true, switchTab skips replaying the
     * bottom-bar animation, and a click on tab 1 updates the rank icon.
     */
    public static boolean isRankTab = false;  // 排序按钮

    /**
     * Read only by showPreviewTab, so it must be set before the section tab is shown to take
     * effect.
     */
    private boolean previewEnabled;
    protected DetailCommentManager commentHelper;

    DetailActivity activity;
    public ViewPager viewPager;

    private LinearLayout commentInputLayout;
    private RelativeLayout bottomLayout;
    /**
     * Index 0 intro, 1 section list, 2 comments; filled by initTabs and bindTabClicks.
     */
    private TabHolder[] tabHolders = new TabHolder[3];
    private View introView, commentView;
    private GridView rewardGrid;

    private ImageView subscribeButton, rewardButton;
    private View shareButton, previewButton, sectionListSpace, batchDownloadButton;
    private View dividerLine;
    private ImageView rankButton;

    // 奖励
    Dialog loadingDialog = null;
    RewardAdapter rewardAdapter;
    ArrayList<RewardUser> rewardUsers;

    // 推荐
    RecommendData recommendData;

    // 奖励区
    RelativeLayout rewardLayout;

    // 推荐区
    View recommendLayout;

    private ListView xmhSectionList;

    public DetailUI(DetailActivity act) {
        this.activity = act;
    }

    public DetailActivity getActivity() {
        return this.activity;
    }

    /**
     * Order matters. setupViewPager ends with switchTab, which needs the bound views and tab
     * holders. commentHelper is created last, so that first switchTab skips hideInput.
     */
    public void setupViews() {
        bindViews();
        setupTabs(R.id.stickynavlayout_indicator);
        setupViewPager();
        // The comment manager gets this UI and the comic id; refreshComments forwards to it.
        commentHelper = new DetailCommentManager(this, activity.comicId);
    }

    private void bindViews() {
        bottomLayout = (RelativeLayout) activity.findViewById(R.id.detail_bottom_layout);
        commentInputLayout = (LinearLayout) activity.findViewById(R.id.layout_sendComment);
        shareButton = activity.findViewById(R.id.btn_share);
        batchDownloadButton = activity.findViewById(R.id.btn_batch_download);
        previewButton = activity.findViewById(R.id.preview);
        sectionListSpace = activity.findViewById(R.id.list);
        subscribeButton = (ImageView) activity.findViewById(R.id.subcribe);
        dividerLine = activity.findViewById(R.id.line2);
        rewardButton = (ImageView) activity.findViewById(R.id.reward);
        // The first call to getIntroView inflates the intro page here. The reward and
        // recommendation views therefore belong to the same instance the pager shows later.
        rewardGrid = (GridView) getIntroView().findViewById(R.id.reward_usersview);
        rewardLayout = (RelativeLayout) getIntroView().findViewById(R.id.reward_layout);
        recommendLayout = getIntroView().findViewById(R.id.recommend_layout);
        View indicatorView = activity.findViewById(R.id.stickynavlayout_indicator);
        // The rank button sits inside the tab indicator, not in the bottom bar.
        rankButton = (ImageView) indicatorView.findViewById(R.id.btn_rank);

        // Accessibility labels are set only when the config flag enables them.
        if (AppConfig.contentDescriptionEnabled) {
            shareButton.setContentDescription("btn_share_detailspage");
            rewardButton.setContentDescription("btn_playtour_detailspage");
            previewButton.setContentDescription("btn_preview_detailspage");
            subscribeButton.setContentDescription("btn_signedup_detailspage");
        }
    }

    public void setupTabs(int viewId) {
        initTabs();
        bindTabClicks(viewId);
    }

    private void initTabs() {
        for (int i = 0; i < tabHolders.length; i++) {
            tabHolders[i] = new TabHolder();
        }
    }

    /**
     * The three holders are filled in tab order, and each title gets a listener carrying its own
     * index.
     */
    private void bindTabClicks(int viewId) {
        LinearLayout indicatorLayout = (LinearLayout) activity.findViewById(viewId);
        tabHolders[0].titleView = (TextView) indicatorLayout.findViewById(R.id.tab_title_introwithcomment);
        tabHolders[0].markView = indicatorLayout.findViewById(R.id.tab_mark_introwithcomment);

        tabHolders[1].titleView = (TextView) indicatorLayout.findViewById(R.id.tab_title_sectionlist);
        tabHolders[1].markView = indicatorLayout.findViewById(R.id.tab_mark_sectionlist);

        tabHolders[2].titleView = (TextView) indicatorLayout.findViewById(R.id.tab_title_comments);
        tabHolders[2].markView = indicatorLayout.findViewById(R.id.tab_mark_comments);

        tabHolders[0].titleView.setOnClickListener(new TabClickListener(0));
        tabHolders[1].titleView.setOnClickListener(new TabClickListener(1));
        tabHolders[2].titleView.setOnClickListener(new TabClickListener(2));
    }

    public void setupViewPager() {
        // 获得viewPager
        viewPager = (ViewPager) activity.findViewById(R.id.stickynavlayout_viewpager);
        DetailPagerAdapter adapter = new DetailPagerAdapter();
        viewPager.setAdapter(adapter);
        // Pages are added to the pager directly instead of waiting for instantiateItem. The
        // adapter's parent check then keeps them from being added twice.
        viewPager.removeAllViews();
        viewPager.addView(getIntroView());
        viewPager.addView(getSectionListView());
        viewPager.addView(getCommentView());

        // A limit of 2 keeps all three pages alive. destroyItem never removes them either.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        int tab = activity.getIntent().getIntExtra("start_index", 1);
        // start_index defaults to 1. A value of 3 opens page 1 while switchTab(3) still applies
        // descending order; for example, start_index 3 shows the section list with isDescOrder
        // true.
        viewPager.setCurrentItem(tab == 3 ? 1 : tab);
        switchTab(tab);
    }

    /**
     * Inflated once with no parent and reused. bindViews, the pager and every recommendation
     * binder look up views inside this same instance.
     */
    public View getIntroView() {
        if (introView == null) {
            introView = LayoutInflater.from(activity).inflate(R.layout.fragment_introwithcomment, null);
        }
        return introView;
    }

    public View getSectionListView() {
        // Created once with a fixed id, 1px divider and no overscroll; later calls return the same
        // list.
        if (xmhSectionList == null) {
                xmhSectionList = new ListView(activity);
                xmhSectionList.setId(R.id.stickynavlayout_innerscrollview);
                xmhSectionList.setDivider(activity.getResources().getDrawable(R.color.xmh_shallowgray));
                xmhSectionList.setDividerHeight(1);
                xmhSectionList.setOverScrollMode(AbsListView.OVER_SCROLL_NEVER);
                xmhSectionList.setVerticalScrollBarEnabled(false);

        }
        return xmhSectionList;
    }

    public View getCommentView() {
        if (commentView == null) {
            commentView = LayoutInflater.from(activity).inflate(R.layout.fragment_detailcomment, null);
        }
        return commentView;
    }

    /**
     * Index 0 is intro, 1 section list ascending, 2 comments, 3 section list descending. Comments
     * hide the bottom bar and show the comment input. The other tabs show the bottom bar, except
     * when moving between 1 and 3 while isRankTab is already true, so the enter animation does not
     * replay.
     */
    public void switchTab(int index) {
        updateTabColors(index);

        if (index == 2) {
            hideBottomBar();
            showShareButton();
            isRankTab = false;
        } else if (index == 0) {    // 简介区
            showBottomBar();
            showRewardTab();
            showShareButton();
            isRankTab = false;
        } else if (index == 1 || index == 3) {
            if (!isRankTab) {
                showBottomBar();
            }
            if (index == 1) {
                showPreviewTab();
                // The result depends on activity.canBatchDownload at the moment of the switch.
                updateBottomBar();
                isDescOrder = false;
                isRankTab = true;
            } else if (index == 3) {
                showSectionTab();
                updateBottomBar();
                isDescOrder = true;
                isRankTab = true;
            }

        }

        // Null on the first call from setupViewPager, because commentHelper is created after it.
        if (commentHelper != null) {
            commentHelper.hideInput();
        }
        // Re-measures the pager after the bottom bar and input visibility change.
        viewPager.requestLayout();
    }

    private void showShareButton() {
        shareButton.setVisibility(View.VISIBLE);
        batchDownloadButton.setVisibility(View.GONE);
    }

    /**
     * Share is always hidden here. Batch download appears only when the activity allows it.
     */
    void updateBottomBar() {
        shareButton.setVisibility(View.GONE);
        if (activity.canBatchDownload()) {
            batchDownloadButton.setVisibility(View.VISIBLE);
        } else {
            batchDownloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * With preview enabled, the preview button and divider show and subscribe takes the
     * marginright dimension. Otherwise both are hidden and subscribe takes the right dimension.
     * The reward button and section space are hidden in both cases.
     */
    private void showPreviewTab() {
        // 是否显示预览入口
        previewButton.setVisibility(previewEnabled ? View.VISIBLE : View.GONE);
        sectionListSpace.setVisibility(View.GONE);
        rewardButton.setVisibility(View.GONE);
        if (previewEnabled) {
            dividerLine.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
            rp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_marginright);
            subscribeButton.setLayoutParams(rp);
        } else {
            dividerLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
            rp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_right);
            subscribeButton.setLayoutParams(rp);
        }
    }

    private void showSectionTab() {
        sectionListSpace.setVisibility(View.VISIBLE);
        previewButton.setVisibility(View.GONE);
        rewardButton.setVisibility(View.GONE);
    }

    private void showRewardTab() {
        previewButton.setVisibility(View.GONE);
        sectionListSpace.setVisibility(View.GONE);
        // 是否显示奖励入口
        if (activity.isRewardAvailable()) {
            rewardButton.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);

            RewardBanner.show(activity, "rewardcourse", R.id.course, R.drawable.course_reward);

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
            rp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_marginright);
            subscribeButton.setLayoutParams(rp);
        } else {
            rewardButton.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) subscribeButton.getLayoutParams();
            rp.rightMargin = (int) activity.getResources().getDimension(R.dimen.bottomlayout_subsBtn_right);
            subscribeButton.setLayoutParams(rp);
        }

    }

    /**
     * Slides the bottom bar in and the comment input out, and stops the window from resizing for
     * the soft keyboard.
     */
    private void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_enter));

        commentInputLayout.setVisibility(View.GONE);
        commentInputLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_exit));

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
        bottomLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_exit));

        commentInputLayout.setVisibility(View.VISIBLE);
        commentInputLayout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_bottom_enter));

        // Adjust-resize lets the window shrink for the keyboard, so the comment input stays above
        // it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * All three tabs are reset to light gray with their marks hidden, then only the selected one
     * is darkened. Index 3 highlights tab 1, since both show the same page.
     */
    private void updateTabColors(int index) {
        int darkgray = 0xff323232;
        int shallowgray = 0xff787878;
        for (int j = 0; j < 3; j++) {
            tabHolders[j].titleView.setTextColor(shallowgray);
            tabHolders[j].markView.setVisibility(View.INVISIBLE);
        }

        if (index == 3) {
            tabHolders[1].titleView.setTextColor(darkgray);
            tabHolders[1].markView.setVisibility(View.VISIBLE);
        } else {
            tabHolders[index].titleView.setTextColor(darkgray);
            tabHolders[index].markView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters. The list and adapter must exist before loadRewardList, because the cache path
     * fills the list and notifies the adapter synchronously.
     */
    public void setupReward(int rewardStatus) {
        createRewardAdapter();
        loadRewardList();
        setRewardAdapter();
        setRewardClickListener();
    }

    public void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
    }

    private void setRewardClickListener() {
        rewardButton.setOnClickListener(new RewardClickListener());
    }

    class RewardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reacts only to clicks whose id is the reward button.
            if (v.getId() == R.id.reward) {
                if (checkRewardEligible()) {

                    // showLoadingDialog only builds the dialog. It is then passed to
                    // RewardDialog.create together with the reward list.
                    showLoadingDialog();
                    showRewardDialog();

                }
            }
        }
    }

    private void setRewardAdapter() {
        rewardGrid.setAdapter(rewardAdapter);
        rewardGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    private void loadRewardList() {
        // Online fetches the list from the API; offline falls back to the cached JSON.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchRewardList();
        } else {
            loadRewardCache();
        }
    }

    private void loadRewardCache() {
        // The key is "rewardlist" followed by the comic id; for example, comic 42 reads
        // "rewardlist42".
        String cacheKey = "rewardlist" + activity.comicId;
        JSONObject cache = JsonResponseParser.getResponse(cacheKey);
        if (cache != null) {
            // Parses into the existing rewardUsers list, which the adapter shares, then refreshes
            // the grid.
            JsonResponseParser.parseRewardUsers(rewardUsers, cache, false, null);
            rewardAdapter.notifyDataSetChanged();
        }
    }

    private void fetchRewardList() {
        ApiClient.getRewardList(activity.comicId, new RewardListSuccessListener(this), null);
    }

    private void createRewardAdapter() {
        rewardUsers = new ArrayList<RewardUser>();
        // The adapter holds this same list object, so filling it in place and notifying is enough
        // to refresh the grid.
        rewardAdapter = new RewardAdapter(activity, rewardUsers);
    }

    public void refreshComments() {
        commentHelper.initAndLoad();
    }

    private void showLoadingDialog() {
        loadingDialog = new Dialog(activity, R.style.xmhDialog);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.popupwin_loading);
        TextView titleTip = (TextView) loadingDialog.findViewById(R.id.textView1);
        titleTip.setText(activity.getString(R.string.reward_generating));
        View bg = loadingDialog.findViewById(R.id.bglayout);
        bg.setClickable(true);
        // A tap on the dialog background goes to LoadingCancelListener with this UI.
        bg.setOnClickListener(new LoadingCancelListener(this));
    }

    private void showNoNetworkToast() {
        ToastBuilder.make(activity, activity.getString(R.string.reward_nonetwork), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }

    private void showGroupDisabledToast() {
        ToastBuilder.make(activity, activity.getString(R.string.reward_groupdisable), Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
    }

    /**
     * Cancels the loading dialog first. It then shows a tip when offline, or a long toast when the
     * error text contains "TimeoutError"; any other error shows nothing.
     */
    void handleRewardError(VolleyError error) {
        loadingDialog.cancel();
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            CommonDialogs.showTip(activity, null, activity.getString(R.string.reward_nonetwork));
        } else if (error.toString().contains("TimeoutError")) {
            ToastBuilder.make(activity, activity.getString(R.string.reward_timeout), Toast.LENGTH_LONG).show(true, R.drawable.toast_jb);
        }
    }

    private void openLogin() {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // Passes the comic id as "wid", the extra BaseDetailActivityForDlBinder reads.
        intent.putExtra("wid", activity.comicId);
        activity.startActivity(intent);
    }

    private void showRewardDialog() {
        // RewardDialog gets the loading dialog, comic id and current reward list, plus success and
        // error listeners bound to this UI.
        RewardDialog.create(activity, this.loadingDialog, activity.comicId, this.rewardUsers, new RewardSuccessListener(this), new RewardErrorListener(this)).show();
    }

    void showServerMessage(JSONObject response) {
        try {
            // Shows the server's "msg" field. If that field is missing, the exception is only
            // printed and no dialog appears.
            CommonDialogs.showTip(activity, null, response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure: no sign-in opens login, then the
     * comment group rule, then connectivity. True is returned only when all three pass.
     */
    private boolean checkRewardEligible() {
        if (!UserManager.getInstance().isLoggedIn()) {
            openLogin();
        } else if (!CommentRules.canComment()) {
            showGroupDisabledToast();
        } else if (!NetworkUtil.isNetworkAvailable(activity)) {
            showNoNetworkToast();
        } else {
            return true;
        }
        return false;
    }

    final void logRewardEvent() {
        // Sent only when reportEnabled is 1. The coin count is read from RewardDialog's static
        // field at call time.
        if (1 == AppConfig.reportEnabled) {
            HashMap<String, Integer> mapJson = new HashMap<String, Integer>();
            mapJson.put("id", activity.comicId);
            mapJson.put("coins", RewardDialog.coins);
            ApiClient.report(2007, mapJson, null, null);
        }

    }

    final void showRewardThanks() {
        CommonDialogs.showTip(activity, null, activity.getString(R.string.reward_appreciate));
    }

    /**
     * The page count is fixed at 3, and pages are the cached views from the getters. destroyItem
     * does nothing, so pages stay attached once added.
     */
    public class DetailPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            if (position == 0) {
                view = getIntroView();

                // setupViewPager already added the page. The parent check avoids adding it again,
                // which would throw because a view can have only one parent.
                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view);
                }

            } else if (position == 1) {
                view = getSectionListView();

                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view);
                }
            } else if (position == 2) {
                view = getCommentView();

                if (view.getParent() == null) {
                    ((ViewPager) container).addView(view);
                }
            } else {
                view = LayoutInflater.from(container.getContext()).inflate(R.layout.banner_imager, null);

                ((ViewPager) container).addView(view);
            }

            return view;
        }

    }

    class TabHolder {
        TextView titleView;
        View markView;
    }

    private class PageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // nothing
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping to page 1 keeps descending order if it was last chosen, by switching to tab
            // 3.
            switchTab(position == 1 && isDescOrder ? 3 : position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            // Clicking tab 1 while the section list is already showing refreshes the rank icon: a
            // checked rank shows btn_rank_b, otherwise btn_rank_a.
            if (1 == tabIndex && isRankTab) {
                boolean ascOrder = activity.isRankChecked();
                rankButton.setImageResource(ascOrder ? R.drawable.btn_rank_b : R.drawable.btn_rank_a);
            }
            viewPager.setCurrentItem(tabIndex);
            // Uses the same page-1-to-tab-3 mapping as a swipe.
            switchTab(tabIndex == 1 && isDescOrder ? 3 : tabIndex);
        }
    }

    // 推荐
    ///////////////////////////////////////////////////////////////////////////////////////////////////
    public void loadRecommend() {
        // Online fetches from the API with success and error listeners; offline reads the cache.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            fetchRecommend();
        } else {
            loadRecommendFromCache();
        }
    }

    private void fetchRecommend() {
        ApiClient.getRecommend("detail", activity.comicId, new RecommendSuccessListener(this), new RecommendErrorListener(this));
    }

    final void loadRecommendFromCache() {
        // The key is "recommenddetail" followed by the comic id.
        JSONObject cache = JsonResponseParser.getResponse("recommenddetail" + activity.comicId);
        if (cache != null) {
            if (recommendData == null) {
                // A single recommendData object is reused across loads; a new one is created only
                // when none exists yet.
                recommendData = new RecommendData();
            }
            // The block becomes visible and is bound only when parsing succeeds.
            if (JsonResponseParser.parse(recommendData, cache, false, null)) {
                recommendData.setFromCache(false);
                recommendLayout.setVisibility(View.VISIBLE);
                bindRecommend(recommendData);
            }
        }

    }

    // 绑定推荐内容
    private void bindRecommend(RecommendData data) {
        // type selects the layout: 7 a horizontal slider, 2 a two-column grid, 3 a three-column
        // grid, 1 a single-column list. Any other value binds nothing, not even the header.
        if (7 == data.type) {
            bindMoreColumn(data);
        } else if (2 == data.type) {
            bindTwoColumns(data);
        } else if (3 == data.type) {
            bindThreeColumns(data);
        } else if (1 == data.type) {
            bindOneColumn(data);
        }

    }

    private void bindRecommendHeader(RecommendData data) {
        ImageView imageView = (ImageView) getIntroView().findViewById(R.id.comicdomain_coin);
        TextView title = (TextView) getIntroView().findViewById(R.id.comicdomain_title);
        // The header cover and title come from data.header.
        ImageOptions.imageLoader.displayImage(data.header.coverUrl, imageView, ImageOptions.defaultOptions);
        title.setText(data.header.title);
    }

    // 绑定多漫根横向滑动型推荐
    private void bindMoreColumn(RecommendData recommendData) {
        if (null == recommendData) {
            return;
        }
        // The header is bound before the items check, so a block with no items still shows its
        // header.
        bindRecommendHeader(recommendData);

        if (null == recommendData.items) {
            return;
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_morecolumn, null, false);

        ViewGroup parent = (ViewGroup) getIntroView().findViewById(R.id.llayout_intro);
        // Each call appends a new block to the intro layout rather than replacing an earlier one.
        parent.addView(view);

        LinearLayout container = (LinearLayout) view.findViewById(R.id.sliderview);
        container.removeAllViews();
        // Shows the smaller of displayCount and items.length; for example, displayCount 6 with 4
        // items shows 4.
        int maxNum = recommendData.displayCount < recommendData.items.length ? recommendData.displayCount : recommendData.items.length;
        for (int i = 0; i < maxNum; i++) {
            view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_morecolumn_item, null, false);
            bindComicItem(view, recommendData.items[i], true);
            container.addView(view);
        }
    }

    // 绑定2格（4格）型推荐
    private void bindTwoColumns(RecommendData recommendData) {
        if (null == recommendData) {
            return;
        }
        bindRecommendHeader(recommendData);

        if (null == recommendData.items) {
            return;
        }

        // Horizontal orientation fills each row left to right and wraps every 2 columns.
        GridLayout layout = new GridLayout(activity);
        layout.setOrientation(GridLayout.HORIZONTAL);
        layout.setColumnCount(2);

        ViewGroup parent = (ViewGroup) getIntroView().findViewById(R.id.llayout_intro);
        parent.addView(layout);

        View view = null;
        final int COLUMNS = 2; // 直接定义
        int maxNum = recommendData.displayCount < recommendData.items.length ? recommendData.displayCount : recommendData.items.length;

        int width_2 = (int) activity.getResources().getDimension(R.dimen.home_comic_2column_width);
        int height_2 = (int) activity.getResources().getDimension(R.dimen.home_comic_2column_height);
        int comicMargin = (int) activity.getResources().getDimension(R.dimen.home_comic_margin);
        for (int i = 0; i < maxNum; i++) {
            view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_2column, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_comic_cover);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Screen width minus a margin on both sides of each column, split evenly. For example,
            // a 720px screen with a 10px margin gives (720-40)/2 = 340.
            lp.width = (activity.screenWidth - comicMargin * (COLUMNS * 2)) / COLUMNS;
            // Keeps the two-column dimension ratio; for example, width 340 with dimensions 160x200
            // gives 340*200/160 = 425.
            lp.height = lp.width * height_2 / width_2;
            imageView.setLayoutParams(lp);

            bindComicItem(view, recommendData.items[i], true);
            layout.addView(view);

            // 绑定底部横线
            if ((i & 1) == 1) { // 判断是否为双数序号的View，是则添加底部横线
                if (i < maxNum - 1) { // 判断是否为最后一个View，若是，则不添加底部横线
                    view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_divider, null, false);
                    // The divider spans every column, so it occupies a row of its own.
                    GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                            GridLayout.spec(GridLayout.UNDEFINED, COLUMNS));
                    view.setLayoutParams(p);
                    layout.addView(view);
                }
            }
        }
    }

    // 绑定3格（6格）型推荐
    private void bindThreeColumns(RecommendData recommendData) {
        if (null == recommendData) {
            return;
        }
        bindRecommendHeader(recommendData);

        if (null == recommendData.items) {
            return;
        }

        GridLayout layout = new GridLayout(activity);
        layout.setOrientation(GridLayout.HORIZONTAL);
        layout.setColumnCount(3);

        ViewGroup parent = (ViewGroup) getIntroView().findViewById(R.id.llayout_intro);
        parent.addView(layout);

        View view = null;
        final int COLUMNS = 3; // 直接定义
        int maxNum = recommendData.displayCount < recommendData.items.length ? recommendData.displayCount : recommendData.items.length;

        int width_3 = (int) activity.getResources().getDimension(R.dimen.home_comic_3column_width);
        int height_3 = (int) activity.getResources().getDimension(R.dimen.home_comic_3column_height);
        int comicMargin = (int) activity.getResources().getDimension(R.dimen.home_comic_margin);
        for (int i = 0; i < maxNum; i++) {
            view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_3column, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_comic_cover);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // Same split with three columns; for example, (720-60)/3 = 220 on a 720px screen with
            // a 10px margin.
            lp.width = (activity.screenWidth - comicMargin * (COLUMNS * 2)) / COLUMNS;
            lp.height = lp.width * height_3 / width_3;
            imageView.setLayoutParams(lp);

            bindComicItem(view, recommendData.items[i], true);
            layout.addView(view);

            // 绑定底部横线
            if ((i % COLUMNS) == COLUMNS - 1) {
                if (i < maxNum - 1) {
                    view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_divider, null, false);
                    GridLayout.LayoutParams p = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                            GridLayout.spec(GridLayout.UNDEFINED, COLUMNS));
                    view.setLayoutParams(p);
                    layout.addView(view);
                }
            }
        }
    }

    // 绑定1格（2格）型推荐
    private void bindOneColumn(RecommendData recommendData) {
        if (null == recommendData) {
            return;
        }
        bindRecommendHeader(recommendData);

        if (null == recommendData.items) {
            return;
        }

        View view = null;
        int maxNum = recommendData.displayCount < recommendData.items.length ? recommendData.displayCount : recommendData.items.length;
        ViewGroup parent = (ViewGroup) getIntroView().findViewById(R.id.llayout_intro);
        // Items go straight into the intro layout, one per row, with the large rectangular cover.
        for (int i = 0; i < maxNum; i++) {
            view = LayoutInflater.from(activity).inflate(R.layout.hotpage_recyclerview_1column, null, false);
            bindComicItem(view, recommendData.items[i], false);
            parent.addView(view);
        }
    }

    // 绑定一本漫画
    private void bindComicItem(View view, ComicItem item, boolean isSquare) {
        if (null == view) {
            return;
        }
        ImageView coverView = (ImageView) view.findViewById(R.id.img_comic_cover);
        TextView title = (TextView) view.findViewById(R.id.name);
        TextView updateInfo = (TextView) view.findViewById(R.id.comic_update_info);
        ImageView leftTagView = (ImageView) view.findViewById(R.id.img_tag_left);
        ImageView rightTagView = (ImageView) view.findViewById(R.id.img_tag_right);
        ImageView updateImageView = (ImageView) view.findViewById(R.id.img_comic_update);

        // The item is stored as the view's tag, and each item view gets its own
        // ComicItemClickListener bound to this UI.
        view.setTag(item);
        view.setOnClickListener(new ComicItemClickListener(this));

        if (isSquare) {
            ImageOptions.imageLoader.displayImage(item.coverUrl, coverView, ImageOptions.smallCoverOptions); // 正方形封面
        } else {
            ImageOptions.imageLoader.displayImage(item.coverUrl, coverView, ImageOptions.largeCoverOptions); // 长方形封面
        }
        title.setText(item.title);
        // Status 1 shows the finished string and hides the update icon. Any other status shows
        // updateInfo and the icon.
        if (1 == item.status) {
            updateInfo.setText(R.string.comic_finish);
            updateImageView.setVisibility(View.GONE);
        } else {
            updateInfo.setText(item.updateInfo);
            updateImageView.setVisibility(View.VISIBLE);
        }
        // Both tag images are loaded with defaultOptions from the item's tag URLs.
        ImageOptions.imageLoader.displayImage(item.leftTag, leftTagView, ImageOptions.defaultOptions);
        ImageOptions.imageLoader.displayImage(item.rightTag, rightTagView, ImageOptions.defaultOptions);
    }

}
