/*
 * Shows the user's deposit records in an ExpandableListView, with one expanded group per calendar
 * month. onCreate shows the loading page and sends message 1, which handleMessage turns into
 * loadRecords. loadRecords reads the response that JsonResponseParser holds under
 * "depositorderhistory" into records, then shows them, requests fresh ones or shows a failed page.
 * refreshList sorts records newest first, cuts them into month runs with groupByMonth, and builds
 * TradeRecord.Group objects for DepositRecordAdapter in buildGroups. These steps share records,
 * the date formats and today, so they must run in that order.
 */
package com.cf.xinmanhua.user;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UserDepositRecordActivity extends Activity implements Handler.Callback {
	/**
	 * Filled by JsonResponseParser.parseRecords and read by the grouping steps. It is
	 * package-visible, so listeners given this activity can reach it.
	 */
	ArrayList<TradeRecord> records = new ArrayList<TradeRecord>();
	private int recordType;
	private ExpandableListView recordList;
	private ImageView noRecordView;
	private TextView titleView;
	private List<String> months;
	private List<String> days;
	/**
	 * One list per month, each holding the date-time strings of that month's records in sorted
	 * order; buildGroups walks it in step with records.
	 */
	private ArrayList<List> groupedItems;
	private SimpleDateFormat dateTimeFormat;
	private SimpleDateFormat monthFormat;
	private SimpleDateFormat dayFormat;
	/**
	 * The current user's server date, which decides which records count as this month and today.
	 */
	private Date today;
	private TradeRecord.Group[] groups;
	private DepositRecordAdapter adapter;
	LinearLayout loadingPage;
	ImageView loadingImage;
	TextView loadingText;
	/**
	 * Set to false on each path that posts DepositDelayedRetryTask; nothing in this class sets it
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
		setContentView(R.layout.activity_user_deposit_records);
		ViewUtil.initActivity(this);
		// getServerDate is turned into text and read back with the pattern yyyyMMdd, so it has to
		// be an eight-digit date number.
		today = DateUtil.parseCalendar(
				String.valueOf(UserManager.getCurrentUser().getServerDate()),
				"yyyyMMdd").getTime();
		// Defaults to 1 when the extra is missing; the same value goes to every parse and fetch
		// call in this class.
		recordType = getIntent().getIntExtra("recordtype", 1);
		recordList = (ExpandableListView) findViewById(R.id.user_deposit_record_list);
		noRecordView = (ImageView) findViewById(R.id.user_record_none);
		titleView = (TextView) findViewById(R.id.recordtitle);
		titleView.setText(getString(R.string.usersetting_depositrecord));
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener(this));
		loadingPage = (LinearLayout) findViewById(R.id.loadingpage);
		loadingText = (TextView) loadingPage.findViewById(R.id.loading_text);
		loadingImage = (ImageView) loadingPage.findViewById(R.id.loading);
		loadingImage.setOnClickListener(new DepositReloadClickListener(this));
		LoadingHelper.showLoading(this, loadingPage, loadingImage, loadingText,
				loadingAnimation);
		loadingPage.setVisibility(View.VISIBLE);
		messageSender = new ActivityHelper(this);
		if (messageSender != null) {
			// Loading does not start here but from handleMessage; message 1 is the only message it
			// acts on.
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
			// dateTimeFormat must exist before the three steps below, because all of them parse
			// record times with it. Record times are expected as yyyy-MM-dd HH:mm. groupByMonth
			// also creates the dayFormat that buildGroups needs.
			dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sortRecords();
			groupByMonth();
			buildGroups();
			// Each refresh builds a new adapter from the groups array, not from records.
			adapter = new DepositRecordAdapter(this, groups);
			recordList.setAdapter(adapter);
			for (int i = 0; i < groups.length; i++) {
				recordList.expandGroup(i);
			}

		} else {
			recordList.setVisibility(View.GONE);
			noRecordView.setVisibility(View.VISIBLE);
			noRecordView.setImageResource(R.drawable.record_norecharge);
		}
	}

	/**
	 * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array.
	 * Example: a Sunday gives 1, which is index 0, "周日". The date is read in the default time
	 * zone.
	 */
	public static String getWeekdayName(Date date) {
		String[] weekName = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		return weekName[cal.get(Calendar.DAY_OF_WEEK) - 1];

	}

	/**
	 * Exchange sort with O(n²) comparisons. Whenever record i is earlier than a record j after it,
	 * the two swap places, which leaves the list newest first. A pair whose times fail to parse is
	 * left where it is.
	 */
	public void sortRecords() {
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
	 * Walks the sorted records once and cuts them into runs that share a yyyy-MM month. months
	 * only ever holds the month of the run being built, and days holds that run's date-time
	 * strings. A run is stored when the month changes or at the last record. Example with months
	 * A, A, B: j=0 opens run A with d0, j=1 adds d1, and j=2 is the last record in a new month, so
	 * [d0, d1] and then [d2] are stored, giving two groups.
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
				// currentDay keeps the full yyyy-MM-dd HH:mm text, because buildGroups parses
				// these strings back with dateTimeFormat.
				currentDay = dateTimeFormat.format(dateTimeFormat
						.parse(records.get(j).time));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			if (j == 0) {
				// A lone record becomes its group at once, so months is never needed.
				if (1 == records.size()) {
					days.add(currentDay);
					groupedItems.add(new ArrayList<String>(days));
				} else {
					months.add(currentMonth);
					days.add(currentDay);
				}
			} else if (j == records.size() - 1) {

				// The last record either joins the open run, which is then stored, or the open run
				// is stored and the record gets a group of its own.
				if (months.contains(currentMonth)) {

					days.add(currentDay);

					groupedItems.add(new ArrayList<String>(days));
				} else {

					groupedItems.add(new ArrayList<String>(days));

					days.clear();

					days.add(currentDay);
					groupedItems.add(new ArrayList<String>(days));
				}
			} else {
				if (months.contains(currentMonth)) {

					days.add(currentDay);
				} else {
					// The month changed in mid-list: store the finished run and open a new one
					// that starts with this record.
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
	 * Turns each month run into a Group whose title and item labels compare the record's date with
	 * today. k walks records in the same order as the flattened runs, so the n-th date string and
	 * records[n] must describe the same record. A date that fails to parse gets no item and does
	 * not advance k.
	 */
	public void buildGroups() {
		groups = new TradeRecord.Group[groupedItems.size()];
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		// today is split into zero-padded year, month and day text, so the parts compare as
		// strings with the record's parts.
		String todayText = dayFormat.format(today);
		String todayYear = todayText.split("-")[0];
		String todayMonth = todayText.split("-")[1];
		String todayDay = todayText.split("-")[2];
		TradeRecord tradeRecord = new TradeRecord();
		int k = 0;
		for (int groupIndex = 0; groupIndex < groupedItems.size(); groupIndex++) {
			// Group and Item are inner classes, so they are created through one TradeRecord
			// instance.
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
					String weekDay = getWeekdayName(parseDate);
					// Title rules: the same year and month as today gives "本月", the same year only
					// gives "MM月", and any other year gives "yyyy年MM月". Every item of a run writes
					// the same title, because a run holds a single month. Label rules: a record
					// from today shows "今天" with its HH:mm time, and any other record shows its
					// weekday and MM-dd.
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
					// Copies the amount and status fields of the matching record; the guard keeps
					// k inside records.
					if (k < records.size()) {
						child.money = records.get(k).money;
						child.coins = records.get(k).coins;
						child.name = records.get(k).name;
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
	 * With a network, records found by getResponse are shown at once and a fresh fetch follows. If
	 * none are found, a fresh fetch is made and DepositDelayedRetryTask is posted to run after
	 * 2000 ms. Without a network, only the stored response is used.
	 */
	protected void loadRecords() {
		if (NetworkUtil.isNetworkAvailable(this)) {
			JSONObject response = JsonResponseParser
					.getResponse("depositorderhistory");
			boolean hasRecords = JsonResponseParser.parseRecords(records,
					recordType, response, false, null);
			if (hasRecords) {
				loadingPage.setVisibility(View.GONE);
				refreshList();
				reloadRecords(recordType);
			} else {
				requestRecords(recordType);
				answered = false;
				delaySender.postDelayedTask(new DepositDelayedRetryTask(this), 2000L);
			}
		} else {
			showCachedRecords(recordType);
		}
	}

	/**
	 * Shows the stored response if it yields records. Otherwise the loading page stays visible in
	 * its failed state, and a click on its image goes to DepositReloadClickListener.
	 */
	protected void showCachedRecords(int type) {
		JSONObject response = JsonResponseParser
				.getResponse("depositorderhistory");
		boolean hasRecords = JsonResponseParser.parseRecords(records,
				type, response, false, null);
		if (hasRecords) {
			loadingPage.setVisibility(View.GONE);
			refreshList();
		} else {
			loadingPage.setVisibility(View.VISIBLE);
			LoadingHelper.showLoadFailed(this, loadingPage, loadingImage, loadingText);
		}
	}

	protected void requestRecords(int type) {
		// The retry task is passed as the third argument here, while reloadRecords passes null.
		ApiClient.fetchRecords(type, new DepositRecordsResponseListener(this,
				type), new DepositDelayedRetryTask(this));
	}

	protected void reloadRecords(int type) {
		// records is emptied before the fetch. The list on screen is not affected, because the
		// adapter holds the groups array built earlier.
		records.clear();
		ApiClient.fetchRecords(type, new DepositRecordsResponseListener(this,
				type), null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messageSender.clear(null);
		delaySender.clear(null);
	}
}
