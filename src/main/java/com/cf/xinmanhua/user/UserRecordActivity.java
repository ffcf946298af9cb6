/*
 * Shows the user's records of type 2 or 3, taken from the intent, in an ExpandableListView with
 * one expanded group per month. The type picks the title, the response key, the empty image and
 * the UserRecordAdapter mode. Loading goes from onCreate to message 1, then handleMessage and
 * loadRecords, which shows the records from getResponse, fetches fresh ones or shows a failed
 * page. refreshList sorts records newest first, cuts them into month runs and builds
 * TradeRecord.Group items holding name, chapter, cost and status. These steps share records, the
 * formats and today, so they must run in that order.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.data.TradeRecord;
import com.cf.xinmanhua.model.UserManager;
import com.jaldato.newcomics.common.ActivityHelper;
import com.jaldato.newcomics.net.ApiClient;
import com.jaldato.newcomics.net.JsonResponseParser;
import com.jaldato.newcomics.util.DateUtil;
import com.jaldato.newcomics.util.LoadingHelper;
import com.jaldato.newcomics.util.NetworkUtil;
import com.jaldato.newcomics.util.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UserRecordActivity extends Activity implements Handler.Callback {
	/**
	 * Filled by JsonResponseParser.parseRecords and read by the grouping steps. It is
	 * package-visible, so RecordResponseListener, which is given this activity, can reach it.
	 */
	ArrayList<TradeRecord> records = new ArrayList<TradeRecord>();
	/**
	 * Only 2 and 3 have a title, a response key and an empty image. The default of 1 keeps the
	 * layout's title and makes loadRecords pass a null response to parseRecords.
	 */
	int recordType;
	private ExpandableListView recordList;
	private ImageView noRecordView;
	private TextView titleView;
	private List<String> months;
	private List<String> days;
	/**
	 * One list per month holding that month's date-time strings in sorted order; buildGroups walks
	 * it in step with records.
	 */
	private ArrayList<List> groupedItems;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat monthFormat;
	private SimpleDateFormat dayFormat;
	/**
	 * The current user's server date, read as yyyyMMdd, which decides which records count as this
	 * month and today.
	 */
	private Date today;
	private TradeRecord.Group[] groups;
	private UserRecordAdapter adapter;
	LinearLayout loadingPage;
	ImageView loadingImage;
	TextView loadingText;
	/**
	 * Set to false on each path that posts RecordDelayedRetryTask; nothing in this class sets it
	 * to true.
	 */
	boolean answered;
	AnimationDrawable loadingAnimation;
	ActivityHelper messageSender;
	ActivityHelper delaySender = new ActivityHelper();
	/**
	 * Scratch values that groupByMonth rewrites for each record; when a time fails to parse, they
	 * keep the previous record's values.
	 */
	private String currentMonth = null;
	private String currentDay = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_records);
		ViewUtil.initActivity(this);
		today = DateUtil.parseCalendar(
				String.valueOf(UserManager.getCurrentUser().getServerDate()),
				"yyyyMMdd").getTime();
		recordType = getIntent().getIntExtra("recordtype", 1);
		recordList = (ExpandableListView) findViewById(R.id.user_record_list);
		noRecordView = (ImageView) findViewById(R.id.user_record_none);
		titleView = (TextView) findViewById(R.id.recordtitle);
		// Any other type keeps whatever title the layout defines.
		if (2 == recordType) {
			titleView.setText(getString(R.string.usersetting_paymentrecord));
		} else if (3 == recordType) {
			titleView.setText(getString(R.string.usersetting_rewardrecord));
		}
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener(this));
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new RecordReloadClickListener(this));
		LoadingHelper.showLoading(this, loadingPage, loadingImage, loadingText,
				loadingAnimation);
		loadingPage.setVisibility(View.VISIBLE);
		messageSender = new ActivityHelper(this);
		if (messageSender != null) {
			// Loading does not start here but from handleMessage, which acts only on message 1.
			messageSender.createMessage(1).sendToTarget();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			loadRecords();
			break;
		}
		return true;
	}

	protected void refreshList() {
		if (records.size() > 0 && records != null) {
			recordList.setVisibility(View.VISIBLE);
			noRecordView.setVisibility(View.GONE);
			recordList.setCacheColorHint(0);
			recordList.setGroupIndicator(null);
			recordList.setFocusable(false);
			recordList.setOnGroupClickListener(new RecordGroupClickListener(
					this));
			// Must be set before the three steps below, because they all parse record times as
			// yyyy-MM-dd HH:mm. groupByMonth then creates the dayFormat that buildGroups uses.
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sortRecords();
			groupByMonth();
			buildGroups();
			// The adapter is rebuilt on every refresh from groups, not from records, and also
			// receives the type.
			adapter = new UserRecordAdapter(this, groups, recordType);
			recordList.setAdapter(adapter);
			for (int i = 0; i < groups.length; i++) {
				recordList.expandGroup(i);
			}
		} else {
			recordList.setVisibility(View.GONE);
			noRecordView.setVisibility(View.VISIBLE);
			// For types other than 2 and 3 no image is set, so the view keeps what it already
			// shows.
			if (2 == recordType) {
				noRecordView.setImageResource(R.drawable.record_nopay);
			} else if (3 == recordType) {
				noRecordView.setImageResource(R.drawable.record_noreward);
			}
		}
	}

	/**
	 * Exchange sort: whenever record i is earlier than a record j after it, the two swap, which
	 * leaves the list newest first. A pair whose times fail to parse stays as it is.
	 */
	public void sortRecords() {
		// 排序
		Log.d("sampleuser1222", "sortorder");
		TradeRecord temp = new TradeRecord();
		for (int i = 0; i < records.size(); i++) {
			for (int j = i + 1; j < records.size(); j++) {
				try {
					if (dateTimeFormat.parse(records.get(i).time).before(
							dateTimeFormat.parse(records.get(j).time))) {
						temp = records.get(i);
						records.set(i, records.get(j));
						records.set(j, temp);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Splits the sorted records into runs that share a yyyy-MM month. months holds only the open
	 * run's month, and days holds its strings. Example with months A, B, C: j=0 opens A with d0.
	 * At j=1, B is new, so [d0] is stored and a run B opens with d1. At j=2, the last record, C is
	 * new, so [d1] and then [d2] are stored, giving three groups.
	 */
	public void groupByMonth() {
		dayFormat = new SimpleDateFormat("yyyy-MM-dd");
		monthFormat = new SimpleDateFormat("yyyy-MM");
		groupedItems = new ArrayList<List>();
		months = new ArrayList<String>();
		days = new ArrayList<String>();
		for (int j = 0; j < records.size(); j++) {
			try {
				currentMonth = monthFormat.format(dateTimeFormat
						.parse(records.get(j).time));

				// The full date-time text is kept, because buildGroups parses these strings back
				// with dateTimeFormat.
				currentDay = dateTimeFormat.format(dateTimeFormat
						.parse(records.get(j).time));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (j == 0) {// 第一个
				if (1 == records.size()) {

					// A lone record becomes its group at once.
					days.add(currentDay);

					groupedItems.add(new ArrayList<String>(days));
				} else {
					months.add(currentMonth);
					days.add(currentDay);
				}

			} else if (j == records.size() - 1) {// 最后一个
				// 最后月份及组都没加
				if (months.contains(currentMonth)) {

					// The last record is in the open month, so it joins that run and the run is
					// stored.
					days.add(currentDay);

					groupedItems.add(new ArrayList<String>(days));
				} else {
					// 加新组（组内数组），日期结构
					groupedItems.add(new ArrayList<String>(days));

					// After the open run is stored, the last record, being in a new month, gets a
					// one-item group.
					days.clear();

					days.add(currentDay);

					groupedItems.add(new ArrayList<String>(days));
				}
			} else {
				if (months.contains(currentMonth)) {

					days.add(currentDay);
				} else {
					// The month changed in mid-list: store the finished run and open a new one
					// with this record.
					groupedItems.add(new ArrayList<String>(days));

					months.clear();

					months.add(currentMonth);

					days.clear();

					days.add(currentDay);
				}

			}

		}
	}

	/**
	 * Builds one Group per month run. k walks records in the same order as the flattened runs, so
	 * the n-th date string and records[n] must be the same record. A date that fails to parse adds
	 * no item and does not advance k.
	 */
	public void buildGroups() {
		groups = new TradeRecord.Group[groupedItems.size()];

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		// Zero-padded year, month and day text, so the parts compare as strings with each record's
		// parts.
		String todayText = dayFormat.format(today);
		String todayYear = todayText.split("-")[0];
		String todayMonth = todayText.split("-")[1];
		String todayDay = todayText.split("-")[2];
		TradeRecord tradeRecord = new TradeRecord();
		int k = 0;
		for (int groupIndex = 0; groupIndex < groupedItems.size(); groupIndex++) {
			TradeRecord.Group group = tradeRecord.new Group();

			for (int childIndex = 0; childIndex < groupedItems.get(groupIndex)
					.size(); childIndex++) {
				TradeRecord.Item child = tradeRecord.new Item();
				try {
					String dateResult = dayFormat.format(dateTimeFormat
							.parse(groupedItems.get(groupIndex)
									.get(childIndex).toString()));
					String currentYear = dateResult.split("-")[0];
					String currentMonth = dateResult.split("-")[1];
					String currentDay = dateResult.split("-")[2];
					Date parseDate = dateTimeFormat.parse(groupedItems
							.get(groupIndex).get(childIndex).toString());
					String weekDay = UserDepositRecordActivity
							.getWeekdayName(parseDate);
					// The same year and month as today gives "本月", the same year only gives "MM月",
					// and any other year gives "yyyy年MM月". All items of a run write the same
					// title. A record from today is labelled "今天" with its HH:mm time, and any
					// other record with its weekday and MM-dd.
					if (todayYear.equals(currentYear)) {
						if (todayMonth.equals(currentMonth)) {
							group.title = "本月";
							if (todayDay.equals(currentDay)) {
								String currentTime = timeFormat.format(parseDate);
								child.dayLabel = "今天";
								child.dateText = currentTime;
							} else {
								child.dayLabel = weekDay;
								child.dateText = currentMonth + "-" + currentDay;
							}
						} else {
							group.title = currentMonth + "月";
							child.dayLabel = weekDay;
							child.dateText = currentMonth + "-" + currentDay;
						}
					} else {
						group.title = currentYear + "年" + currentMonth + "月";
						child.dayLabel = weekDay;
						child.dateText = currentMonth + "-" + currentDay;
					}
					// Copies the purchase fields of the matching record; the guard keeps k inside
					// records.
					if (k < records.size()) {
						child.name = records.get(k).name;
						child.chapter = records.get(k).chapter;
						child.cost = records.get(k).cost;
						child.status = records.get(k).status;

						group.items.add(child);
						k++;
					}
				} catch (ParseException e) {

					e.printStackTrace();
				}

			}
			groups[groupIndex] = group;

		}

	}

	/**
	 * With a network, records found by getResponse are shown and a fresh fetch follows. If none
	 * are found, a fresh fetch starts and RecordDelayedRetryTask is posted to run after 2000 ms.
	 * Without a network, only the stored response is used.
	 */
	protected void loadRecords() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			JSONObject jsonResult = null;
			if (2 == recordType) {
				jsonResult = JsonResponseParser
						.getResponse("depositorderhistpurchase");
			} else if (3 == recordType) {
				jsonResult = JsonResponseParser
						.getResponse("depositorderhistreward");
			}

			boolean hasRecords = JsonResponseParser.parseRecords(records,
					recordType, jsonResult, false, null);

			if (hasRecords) {
				loadingPage.setVisibility(View.GONE);
				refreshList();
				reloadRecords(recordType);
			} else {
				requestRecords(recordType);
				answered = false;
				delaySender.postDelayedTask(new RecordDelayedRetryTask(this), 2000L);
			}
		} else {
			showCachedRecords(recordType);
		}
	}

	protected void showCachedRecords(int type) {
		JSONObject jsonResult = null;
		// Type 2 reads the "depositorderhistpurchase" response and type 3 reads
		// "depositorderhistreward"; any other type passes null to parseRecords.
		if (2 == type) {
			jsonResult = JsonResponseParser
					.getResponse("depositorderhistpurchase");
		} else if (3 == type) {
			jsonResult = JsonResponseParser
					.getResponse("depositorderhistreward");
		}
		boolean hasRecords = JsonResponseParser.parseRecords(records,
				type, jsonResult, false, null);

		// If no records are found, the loading page stays visible in its failed state, and a click
		// on its image goes to RecordReloadClickListener.
		if (hasRecords) {
			loadingPage.setVisibility(View.GONE);
			refreshList();
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingHelper.showLoadFailed(this, loadingPage, loadingImage, loadingText);
		}
	}

	protected void requestRecords(int type) {
		// The retry task is passed as the third argument, which reloadRecords leaves null.
		ApiClient
				.fetchRecords(type, new RecordResponseListener(this, type),
						new RecordDelayedRetryTask(this));
	}

	protected void reloadRecords(int type) {
		// records is emptied before the fetch. The list on screen is not affected, because the
		// adapter holds the groups array built earlier.
		records.clear();
		ApiClient.fetchRecords(type, new RecordResponseListener(this, type),
				null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messageSender.clear(null);
		delaySender.clear(null);
	}
}
