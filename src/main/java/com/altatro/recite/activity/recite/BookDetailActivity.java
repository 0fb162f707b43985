/*
 * Book detail screen. It shows a book's description, learning counts, a 30-day progress chart and
 * its download state, and starts review, sharing, syncing and downloads. Background work reports
 * back through ActivityHandler, which holds the activity weakly and routes messages to
 * handleDownloadMessage; download service events arrive through downloadObserver, and payment or
 * custom-download results through payHandler. The flags payCancelled and payStopped are shared
 * with the download callbacks: cancelling a progress dialog sets both, and a finished regular
 * download clears them. Online books skip the download status, stored chart data, card list and
 * refresh parts.
 */
package com.altatro.recite.activity.recite;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.altatro.recite.R;
import com.altatro.recite.R.array;
import com.altatro.recite.R.drawable;
import com.altatro.recite.R.id;
import com.altatro.recite.R.layout;
import com.altatro.recite.R.string;
import com.altatro.recite.R.style;
import com.altatro.recite.ReciteApplication;
import com.altatro.recite.activity.BaseFragmentActivity;
import com.altatro.recite.activity.user.LoginActivity;
import com.altatro.recite.support.BookManager;
import com.altatro.recite.support.entities.BookEntity;
import com.altatro.recite.support.entities.BookLearningInfoEntity;
import com.altatro.recite.support.service.download.DownloadListener;
import com.altatro.recite.support.service.download.DownloadService;
import com.altatro.recite.support.service.download.DownloadTask;
import com.altatro.recite.support.sync.SyncManager;
import com.altatro.recite.util.AppPreferences;
import com.altatro.recite.util.BookDownloader;
import com.altatro.recite.util.BookUtils;
import com.altatro.recite.util.CustomBookDownloader;
import com.altatro.recite.util.DialogCallback;
import com.altatro.recite.util.DialogUtils;
import com.altatro.recite.util.PaymentUtils;
import com.altatro.recite.util.ShareHelper;
import com.altatro.recite.util.async.task.BackgroundTaskRunner;
import com.altatro.recite.util.async.task.TaskManager;
import com.altatro.recite.view.CustomMarkerView;
import com.altatro.recite.view.DoubleTapView;
import com.altatro.recite.view.TextViewWithCircleProgress;
import com.altatro.recite.view.dialog.TipDialog;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.Random;

public class BookDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static int MAX_LEVEL_TEN = 10;
	private static int MAX_LEVEL_FIVE = 5;
	private static int LEVEL_ONE = 1;
	/**
	 * LEVEL_TWO is the download type used when review starts for an online book that is not yet
	 * downloaded; type 2 opens the recite screen after success.
	 */
	private static int LEVEL_TWO = 2;
	private static int LEVEL_THREE = 3;
	/**
	 * Also used as the preference key that records that the share tip has been shown.
	 */
	private static final String TAG = BookDetailActivity.class.getSimpleName();
	/**
	 * Created in initViews before the status task is queued. sendDownloadStatus and learning info
	 * requests post their messages through it.
	 */
	ActivityHandler handler;
	/**
	 * Read from the intent extras; the download and pay callbacks use its id, name and price.
	 */
	BookEntity book;
	private TextViewWithCircleProgress unitText;
	private TextViewWithCircleProgress todayReciteText;
	private TextViewWithCircleProgress totalLearnText;
	private TextViewWithCircleProgress matureText;
	private LineChart lineChart;
	/**
	 * Package-visible so the download listener's UI step can write progress into it. It stays null
	 * until a status message is handled.
	 */
	TextView downloadingProgressText;
	private TextView downloadingTitleText;
	/**
	 * Read by the download listener to send progress to the dialog and to close the dialog when
	 * the task finishes.
	 */
	boolean isSyncing;
	/**
	 * Read by the regular downloader through isPayCancelled. It is set when a download progress
	 * dialog is cancelled and cleared when a regular download finishes.
	 */
	boolean payCancelled;
	/**
	 * While true, startWithPurchaseCheck returns without doing anything. It is set and cleared
	 * together with payCancelled.
	 */
	boolean payStopped;
	private boolean unusedFlag;
	private TipDialog shareTipDialog;
	private Observer syncObserver;
	/**
	 * Registered in onCreate for the image-finished broadcast and unregistered in onDestroy.
	 */
	private BroadcastReceiver imageFinishReceiver = new BookDetailActivity$1(this);

	/**
	 * Added to DownloadService in onCreate and removed in onDestroy, so download events stop after
	 * the screen is destroyed.
	 */
	private DownloadListener downloadObserver = new BookDetailActivity$10(this);

	/**
	 * Shared by payment and custom book downloads; see BookDetailActivity$8 for how each message
	 * is handled.
	 */
	Handler payHandler = new BookDetailActivity$8(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout.activity_book_detail);
		// Paired with removeActivity in onDestroy.
		ReciteApplication.addActivity(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(imageFinishReceiver,
				new IntentFilter("com.altatro.book.download.image_finish"));
		// initViews can finish the screen early for an invalid book, but the observer below is
		// still registered and is removed again in onDestroy.
		initViews();
		DownloadService.getInstance().addObserver(downloadObserver);
	}

	@Override
	public final void initViews() {
		// The intent must carry an extras bundle; without one, getExtras returns null and this
		// line throws.
		book = getIntent().getExtras()
				.getParcelable("show_book_entity");
		// A null book, an empty id or the id "-" closes the screen before any view is set up.
		if (book == null || TextUtils.isEmpty(book.id)
				|| TextUtils.equals("-", book.id)) {
			finish();
			return;
		}
		setTopTitle(book.name);
		ExpandableTextView descText = (ExpandableTextView) findViewById(id.expand_text_view);
		descText.setText(book.desc);

		unitText = (TextViewWithCircleProgress) findViewById(id.book_detail_unit_text);
		todayReciteText = (TextViewWithCircleProgress) findViewById(id.book_detail_today_learn_text);
		totalLearnText = (TextViewWithCircleProgress) findViewById(id.book_detail_total_learn_text);
		matureText = (TextViewWithCircleProgress) findViewById(id.book_detail_mature_text);

		findViewById(id.book_start_review_layout).setVisibility(View.VISIBLE);
		findViewById(id.book_start_review_layout).setOnClickListener(this);

        ((DoubleTapView) findViewById(id.book_detail_desc_layout))
                .setOnDoubleTapListener(new DoubleTapView.OnDoubleTapListener() {
                    @Override
                    public final void onDoubleTap() {
                        // A double tap on the description area opens the full text in a popup, but
                        // only when the book has a description.
                        if (book != null && !TextUtils.isEmpty(book.desc)) {
                            showPopupText(book.desc);
                        }
                    }
                });
		ImageView imageView = (ImageView) this
				.findViewById(id.book_detail_bt_img);
		TextView textView = (TextView) this
				.findViewById(id.book_detail_bt_text);
		// Local books get the menu button, a share action on the main button and a one-time share
		// tip. Online books get the default top bar and a start-review action.
		if (!book.isOnline) {
			BookManager.getInstance().loadBook(book.id);
			setRightLayout(layout.book_detail_right_layout, this);
			imageView.setImageDrawable(getResources().getDrawable(
					drawable.book_detail_share));
			textView.setText(getString(string.book_detail_share));
			// Because the key is TAG and not tied to a book, the tip appears only the first time
			// any local book's detail screen opens.
			if (!AppPreferences.getInstance().getBoolean(TAG)) {
				shareTipDialog = new TipDialog(this);
				shareTipDialog.showTip();
				AppPreferences.getInstance().putBoolean(TAG, true);
			}
		} else {
			setupDefaultTopBar();
			imageView.setImageDrawable(getResources().getDrawable(
					drawable.main_bt_left_icon));
			textView.setText(getString(string.main_start_review));
		}
		this.lineChart = (LineChart) findViewById(id.book_detail_line_chart);
		this.lineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		this.lineChart.setStartAtZero(true);
		this.lineChart.setDrawYValues(false);
		this.lineChart.setDrawBorder(true);
		this.lineChart
				.setBorderPositions(new BarLineChartBase.BorderPosition[] {
						BarLineChartBase.BorderPosition.BOTTOM, BarLineChartBase.BorderPosition.TOP,
						BarLineChartBase.BorderPosition.LEFT, BarLineChartBase.BorderPosition.RIGHT });

		this.lineChart.setDescription("");
		this.lineChart.setNoDataTextDescription("");
		this.lineChart.setDrawGridBackground(false);
		this.lineChart.setHighlightEnabled(true);
		this.lineChart.setTouchEnabled(true);
		this.lineChart.setDragEnabled(true);
		this.lineChart.setScaleEnabled(true);
		this.lineChart.setPinchZoom(true);

		YLabels yl = this.lineChart.getYLabels();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(6);
		this.lineChart.getXLabels().setTextColor(Color.WHITE);

		CustomMarkerView mv = new CustomMarkerView(this,
				layout.custom_marker_view);
		// Negative offsets of half the width and the full height place the marker centred above
		// the touched point.
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		this.lineChart.setMarkerView(mv);

		this.lineChart.setHighlightIndicatorEnabled(false);
		String legendLable = getString(string.book_detail_line_lable);
		ArrayList<Entry> defaultValuesY = new ArrayList<>();
		ArrayList<String> defaultValuesX = new ArrayList<>();
		// The x labels "1" to "30" give a fixed 30-step axis. The empty y list shows an empty
		// chart until stored entries load.
		for (int i = 0; i < 30; i++) {
			defaultValuesX.add("" + (i + 1));
		}
		LineDataSet defaultLineDataSet = new LineDataSet(defaultValuesY,
				legendLable);
		LineData defaultLineData = new LineData(defaultValuesX,
				defaultLineDataSet);
		setChartData(defaultLineData);
		Legend l = this.lineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextColor(Color.LTGRAY);
		// Only local books load stored chart entries in the background. The task reuses these same
		// default lists as its fallback.
		if (!book.isOnline) {
			TaskManager.getInstance().execute(new BackgroundTaskRunner(
					new BookDetailActivity$16(this, legendLable, defaultValuesY, defaultValuesX)));
		}
		// The handler must exist before the status task below posts to it.
		handler = new ActivityHandler(this);
		TaskManager.getInstance().execute(new BackgroundTaskRunner(
				new BookDetailActivity$14(this)));
		// A local book whose files are not downloaded offers to download now or later; confirming
		// runs the purchase check with type 1.
		if (!book.isOnline && !BookUtils.isBookDownloaded(book.id)) {
			DialogUtils.showConfirmDialog(this,
					getString(string.exception_loadfile_error_title),
					getString(string.exception_loadfile_error_msg),
					getString(string.dialog_bt_download),
					getString(string.dialog_bt_latter),
					new BookDetailActivity$15(this));
		}
		findViewById(id.book_detail_showCardList_layout).setOnClickListener(
				this);
		// Online books hide the card list, refresh and download resource areas and return here, so
		// the refresh click is wired only for local books.
		if (book.isOnline) {
			findViewById(id.book_detail_showCardList_layout).setVisibility(
					View.GONE);
			findViewById(id.book_detail_refresh_layout).setVisibility(
					View.GONE);
			findViewById(id.refresh_layout).setVisibility(
					View.GONE);
			findViewById(id.book_download_res_layout).setVisibility(View.GONE);
			return;
		}
		findViewById(id.book_detail_refresh_layout).setVisibility(
				View.VISIBLE);
		findViewById(id.refresh_layout).setVisibility(
				View.VISIBLE);
		findViewById(id.book_detail_refresh_layout).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		// This local id hides the imported R.id class, so the constants below are written as R.id.
		int id = v.getId();
		if (id == R.id.book_detail_showCardList_layout) {
			// If the book is not downloaded, it is downloaded first with type 3, and the card list
			// opens after success.
			if (!BookUtils.isBookDownloaded(book.id)) {
				startWithPurchaseCheck(3);
			} else {
				DialogUtils.showCardList(this, book.id,
						((TextView) findViewById(R.id.top_center_view))
								.getText().toString());
			}
		} else if (id == R.id.book_start_review_layout) {
			if (book.isOnline) {
				// A downloaded customised book still goes through downloadCustomBook, which leads
				// to the recite screen once its download message arrives.
				if (!BookUtils.isBookDownloaded(book.id)) {
					startWithPurchaseCheck(LEVEL_TWO);
				} else if(book.isCustomnizeBook()){
					downloadCustomBook();
				} else{
					openRecite();
				}
			} else {
				// For local books this button shares progress; the listener set below handles the
				// daily share reward.
				ShareHelper shareHelper = ShareHelper
						.getInstance(this);
				String shareTitle = getString(string.app_name);
				String shareContent = getShareContent();
				shareHelper.setShareContent(shareTitle,
						shareContent, shareContent,
						getString(string.app_download_url), null);
				shareHelper.configPlatforms();
				shareHelper.setPostListener(new BookDetailActivity$13(this));
				shareHelper.openShare();
			}
		} else if (id == R.id.book_detail_right_rootview) {
			DialogUtils.showBookMenu(this);
		} else if (id == R.id.book_detail_refresh_layout) {
			// Sync needs a login; otherwise the login screen opens. The observer is created once
			// and reused on later refreshes.
			if (AppPreferences.isLoggedIn()) {
				showProgressDialog(this, getString(string.sync_msg), null);
				if (syncObserver == null) {
                    syncObserver = new BookDetailActivity$12(this);
				}

				BookManager.getInstance().sync(SyncManager.SyncType.SYNC_MANUAL,
						syncObserver);
				// Customised books are also fetched again with no handler, so that download's
				// result is not reported on this screen.
				if(book.isCustomnizeBook()){
					new CustomBookDownloader().download(book.id, null);
				}
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		}
	}

	/**
	 * Same branching as the review button for online books.
	 */
	private void startReview() {
		if (!BookUtils.isBookDownloaded(book.id)) {
			startWithPurchaseCheck(2);
		} else if(book.isCustomnizeBook()){
			downloadCustomBook();
		} else{
			openRecite();
		}
	}

	/**
	 * Same steps as the refresh button in onClick.
	 */
	private void syncBook() {
		if (AppPreferences.isLoggedIn()) {
			showProgressDialog(this, getString(string.sync_msg), null);
			if (syncObserver == null) {
                syncObserver = new BookDetailActivity$12(this);
			}

			BookManager.getInstance().sync(SyncManager.SyncType.SYNC_MANUAL,
					syncObserver);
			if(book.isCustomnizeBook()){
				new CustomBookDownloader().download(book.id, null);
			}
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Builds the share text in three tiers: a default text when there is no book, a book-name text
	 * when any stat is missing, and otherwise a random template filled with stats. Failures fall
	 * back to the book info text or the default text.
	 */
	public final String getShareContent() {
		String shareContent = null;
		String unitStr = null;
		try {
			String todayStr = null;
			String totalStr = null;
			if (this.unitText != null) {
				unitStr = this.unitText.getValueText();
			}
			if (this.totalLearnText != null) {
				totalStr = this.totalLearnText.getValueText();
			}
			if (this.todayReciteText != null) {
				todayStr = this.todayReciteText.getValueText();
			}
			if (this.book == null) {
				shareContent = String.format(
						getString(string.share_content_default),
						getString(string.app_name));
				return shareContent;
			} else if (TextUtils.isEmpty(unitStr)
					|| TextUtils.isEmpty(todayStr)
					|| TextUtils.isEmpty(totalStr)) {
				// Any empty stat, for example before learning info has arrived, falls back to this
				// text with only the book name.
				shareContent = String.format(
						getString(string.share_content_book),
						this.book.name);
				return shareContent;
			} else {
				List<String> shareContentCandies = Arrays
						.asList(getResources().getStringArray(
								array.share_content_book_info_candies));
				// Picks one template at random. Indexes 0 to 5 each have their own argument order;
				// an array with more entries lets higher indexes fall through to the book info
				// text below.
				int randomIndex = new Random().nextInt(shareContentCandies
						.size());
				String candy = shareContentCandies.get(randomIndex);
				String score = "" + AppPreferences.getInstance().getUserScore();
				try {
					switch (randomIndex) {
					case 0:
						// Stat values look like "120/800", and only the part before the slash is
						// used, here 120.
						return String.format(candy,
								getString(string.app_name), score,
								totalStr.split("/")[0],
								getString(string.app_download_url));
					case 1:
						return String.format(candy,
								todayStr.split("/")[0],
								getString(string.app_name), score,
								getString(string.app_download_url));
					case 2:
						return String.format(candy,
								getString(string.app_name), score,
								totalStr.split("/")[0],
								getString(string.app_download_url));
					case 3:
						return String.format(candy,
								getString(string.app_name),
								totalStr.split("/")[0], score,
								getString(string.app_download_url));
					case 4:
						return String.format(candy,
								getString(string.app_name), score,
								todayStr.split("/")[0],
								getString(string.app_download_url));
					case 5:
						return String.format(candy,
								getString(string.app_name),
								todayStr.split("/")[0], score,
								getString(string.app_download_url));
					default:
						break;
					}
				} catch (Exception e) {
					// A template that fails to format falls through to the book info text below.
					e.printStackTrace();
				}
				return String.format(
						getString(string.share_content_book_info),
						this.book.name, unitStr, totalStr);
			}
		} catch (Exception e2) {
			// Any other failure, such as a missing resource, gives the default text.
			e2.printStackTrace();
			shareContent = String.format(
					getString(string.share_content_default),
					getString(string.app_name));
		}
		return shareContent;
	}

	/**
	 * Same steps as the share branch in onClick.
	 */
	private void shareBook() {
		ShareHelper shareHelper = ShareHelper
				.getInstance(this);
		String shareTitle = getString(string.app_name);
		String shareContent = getShareContent();
		shareHelper.setShareContent(shareTitle, shareContent,
				shareContent, getString(string.app_download_url), null);
		shareHelper.configPlatforms();
		shareHelper.setPostListener(new BookDetailActivity$13(this));
		shareHelper.openShare();
	}

	/**
	 * Same steps as the end of initViews: create the handler, queue the status task, and prompt
	 * for a missing download.
	 */
	private void initHandler() {
		handler = new ActivityHandler(this);

		TaskManager.getInstance().execute(new BackgroundTaskRunner(
				new BookDetailActivity$14(this)));
		if (!book.isOnline && !BookUtils.isBookDownloaded(book.id)) {
			DialogUtils.showConfirmDialog(this,
					getString(string.exception_loadfile_error_title),
					getString(string.exception_loadfile_error_msg),
					getString(string.dialog_bt_download),
					getString(string.dialog_bt_latter),
					new BookDetailActivity$15(this));
		}
	}

	/**
	 * Same default chart data and background load as in initViews, without the chart styling.
	 */
	private void setupChartData() {
		ArrayList<Entry> defaultValuesY = new ArrayList<>();
		ArrayList<String> defaultValuesX = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			defaultValuesX.add("" + (i + 1));
		}
		String legendLable = getString(string.book_detail_line_lable);
		LineDataSet defaultLineDataSet = new LineDataSet(defaultValuesY,
				legendLable);
		setChartData(new LineData(defaultValuesX, defaultLineDataSet));
		Legend l = this.lineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextColor(Color.LTGRAY);
		if (!book.isOnline) {
			TaskManager.getInstance().execute(new BackgroundTaskRunner(
					new BookDetailActivity$16(this, legendLable, defaultValuesY, defaultValuesX)));
		}
	}

	/**
	 * Same chart styling and data setup as in initViews.
	 */
	private void setupChart() {
		this.lineChart = (LineChart) findViewById(id.book_detail_line_chart);
		this.lineChart.getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
		this.lineChart.setStartAtZero(true);
		this.lineChart.setDrawYValues(false);
		this.lineChart.setDrawBorder(true);
		this.lineChart
				.setBorderPositions(new BarLineChartBase.BorderPosition[] {
						BarLineChartBase.BorderPosition.BOTTOM, BarLineChartBase.BorderPosition.TOP,
						BarLineChartBase.BorderPosition.LEFT, BarLineChartBase.BorderPosition.RIGHT });

		this.lineChart.setDescription("");
		this.lineChart.setNoDataTextDescription("");
		this.lineChart.setDrawGridBackground(false);
		this.lineChart.setHighlightEnabled(true);
		this.lineChart.setTouchEnabled(true);
		this.lineChart.setDragEnabled(true);
		this.lineChart.setScaleEnabled(true);
		this.lineChart.setPinchZoom(true);

		YLabels yl = this.lineChart.getYLabels();
		yl.setTextColor(Color.WHITE);
		yl.setLabelCount(6);
		this.lineChart.getXLabels().setTextColor(Color.WHITE);

		CustomMarkerView mv = new CustomMarkerView(this,
				layout.custom_marker_view);
		mv.setOffsets(-mv.getMeasuredWidth() / 2, -mv.getMeasuredHeight());
		this.lineChart.setMarkerView(mv);

		this.lineChart.setHighlightIndicatorEnabled(false);
		String legendLable = getString(string.book_detail_line_lable);
		ArrayList<Entry> defaultValuesY = new ArrayList<>();
		ArrayList<String> defaultValuesX = new ArrayList<>();
		for (int i = 0; i < 30; i++) {
			defaultValuesX.add("" + (i + 1));
		}
		LineDataSet defaultLineDataSet = new LineDataSet(defaultValuesY,
				legendLable);
		LineData defaultLineData = new LineData(defaultValuesX,
				defaultLineDataSet);
		setChartData(defaultLineData);
		Legend l = this.lineChart.getLegend();
		l.setForm(Legend.LegendForm.LINE);
		l.setTextColor(Color.LTGRAY);
		if (!book.isOnline) {
			TaskManager.getInstance().execute(new BackgroundTaskRunner(
					new BookDetailActivity$16(this, legendLable, defaultValuesY, defaultValuesX)));
		}
	}

	/**
	 * Callers may be on any thread; the update is posted to the UI thread.
	 */
	public final void setChartData(final LineData data) {
		runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				try {
					// Skipped after onDestroy has cleared lineChart or while the activity is
					// finishing.
					if (lineChart != null && !isFinishing()) {
						lineChart.setData(data);
						lineChart.invalidate();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	void sendDownloadStatus(BookEntity entity) {// 改变进度显示
		try {
			// Runs on background threads. Message 5 carries the status in arg1 and the book in obj
			// to handleDownloadMessage.
			int status = BookUtils.getDownloadStatus(entity.id);
			Message m = handler.obtainMessage();
			m.what = 5;
			m.arg1 = status;
			m.obj = entity;
			m.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
	 * activity in memory; messages that arrive after the activity has been collected are dropped.
	 */
	static final class ActivityHandler extends Handler {
		private final WeakReference<BookDetailActivity> activityRef;

		public ActivityHandler(BookDetailActivity activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public final void handleMessage(Message msg) {
			BookDetailActivity activity = this.activityRef
					.get();
			if (activity != null && msg != null) {
				activity.handleDownloadMessage(msg);
			}
		}
	}

	private void showPopupText(String content) {
		final Dialog dialog = new Dialog(this, style.dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		View layout = LayoutInflater.from(this).inflate(R.layout.poptext,
				null);
		dialog.setContentView(layout);
		TextView popupText = (TextView) layout.findViewById(id.poptext);
		WindowManager.LayoutParams params = dialog.getWindow()
				.getAttributes();
		// The popup is a fixed 280dp high and spans the screen width minus 15dp on each side.
		params.height = DialogUtils.dpToPx(this, 280.0d);
		params.width = DialogUtils.getScreenWidth(this) - (DialogUtils.dpToPx(this,
				15.0d) * 2);
		params.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(params);
		popupText.setText(content);
		// A newly built dialog is not showing yet, so in practice this shows it unless the
		// activity is finishing.
		if (isFinishing() || dialog.isShowing()) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} else {
			dialog.show();
		}
	}

	/**
	 * Handles message 5 for download status and MSG_LEARNING_INFO for learning counts. Any
	 * exception, such as a missing view, is printed and that message is dropped.
	 */
	private void handleDownloadMessage(Message msg) {
		try {
			TextView titleTextView;
			TextView descTextView;
			switch (msg.what) {
			case 5:
				// Online books have no download area, so status messages are ignored for them.
				if (book.isOnline) {
					return;
				}
				int status = msg.arg1;
				View downloadLayout = findViewById(id.book_detail_download_layout);// 下载按钮
				View downloadingLayout = findViewById(id.book_detail_downloading_layout);// 下载中布局
				View downloadedLayout = findViewById(id.book_detail_downloaded_layout);// 已下载
				View downloadResLayout = findViewById(id.book_download_res_layout);
				// Every status first shows the download areas, looks up the progress and title
				// views, and disables the button; each case then turns on what applies to it.
				findViewById(id.download_layout).setVisibility(View.VISIBLE);
				downloadResLayout.setVisibility(View.VISIBLE);
				downloadingProgressText = (TextView) findViewById(id.book_detail_downloading_progress_tx);
				this.downloadingTitleText = (TextView) findViewById(id.book_detail_downloading_title_tx);
				this.downloadingTitleText
						.setText(getText(string.download_status_loading));
				ImageButton downloadBt = (ImageButton) findViewById(id.book_detail_download_bt);//下载按钮
				downloadBt.setClickable(false);
				downloadBt.setOnClickListener(null);
				switch (status) {
					case 0:
						// Status 0 with no book hides the whole download area. With a book, the
						// button and the download layout share one click listener that starts the
						// download.
						if (msg.obj == null) {
							findViewById(id.download_layout)
									.setVisibility(View.GONE);
							downloadResLayout.setVisibility(View.GONE);
							downloadBt.setVisibility(View.GONE);
							break;
						}
						findViewById(id.download_layout).setVisibility(
								View.VISIBLE);
						downloadResLayout.setVisibility(View.VISIBLE);
						downloadLayout.setVisibility(View.VISIBLE);
						BookEntity entity = (BookEntity) msg.obj;
						BookDetailActivity$2 downloadListener = new BookDetailActivity$2(this,
								entity, downloadLayout, downloadingLayout);
						downloadBt.setClickable(true);
						downloadLayout.setClickable(true);
						downloadLayout.setOnClickListener(downloadListener);
						downloadingLayout.setVisibility(View.GONE);
						downloadedLayout.setVisibility(View.GONE);
						downloadBt.setVisibility(View.VISIBLE);
						downloadBt.setOnClickListener(downloadListener);
						break;
					// Waiting and downloading both show only the downloading layout; progress text
					// is filled in by the download listener.
					case DownloadTask.STATUS_WAITING:
						downloadingLayout.setVisibility(View.VISIBLE);
						downloadLayout.setVisibility(View.GONE);
						downloadedLayout.setVisibility(View.GONE);
						break;
					case DownloadTask.STATUS_DOWNLOADING:
						downloadingLayout.setVisibility(View.VISIBLE);
						downloadLayout.setVisibility(View.GONE);
						downloadedLayout.setVisibility(View.GONE);
						break;
					// Done shows the cache description for the book and makes the downloaded
					// layout clickable.
					case DownloadTask.STATUS_DONE:
						BookEntity downloadedBook = (BookEntity) msg.obj;
						titleTextView = (TextView) findViewById(id.book_detail_downloaded_title_txt);
						descTextView = (TextView) findViewById(id.book_detail_downloaded_desc_txt);
						titleTextView.setText(getString(string.bookdetail_cachemange));
						descTextView.setText(BookUtils
								.getCacheDesc(downloadedBook.id));
						downloadedLayout.setVisibility(View.VISIBLE);
						downloadLayout.setVisibility(View.GONE);
						downloadingLayout.setVisibility(View.GONE);
						downloadedLayout.setClickable(true);
						downloadedLayout.setOnClickListener(new BookDetailActivity$3(this));
						break;
					default:
						break;
				}
				break;
			case BookManager.MSG_LEARNING_INFO:
				// Counts are shown as done/total, so 120 learning cards out of 800 gives
				// "120/800"; getShareContent later uses the part before the slash.
				BookLearningInfoEntity info = (BookLearningInfoEntity) msg.obj;
				this.todayReciteText.setValueText(String.format("%d",
						info.todayReciteCardCount));
				this.totalLearnText.setValueText(String.format("%d/%s",
						info.learningCardCount, this.book.getStringTotalCards()));
				this.matureText.setValueText(String.format("%d/%s", info.matureCardCount,
						this.book.getStringTotalCards()));
				this.unitText.setValueText(String.format("%d/%s",
						info.lastUnit, this.book.getStringTotalUnits()));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void openRecite() {// 开始复习
		// Stores the book as the current one and broadcasts the change before opening the recite
		// screen.
		AppPreferences.getInstance().setCurrentBookId(this.book.id);
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.altatro.book.change"));
        ReciteApplication.getInstance();
		startActivity(new Intent(this, ReciteActivity.class));
	}

    /**
     * Entry point for every download. The download type (1, 2 or 3) is carried to the success
     * step, but only for non-customised books. It does nothing while payStopped is set. Customised
     * books go to downloadCustomBook, after a confirm dialog if they need purchase. Other paid
     * books need PaymentUtils.canPay, or else get the login dialog. Free books download directly.
     */
    void startWithPurchaseCheck(final int downloadType) {
        if(!payStopped){
            if(book.isCustomnizeBook()){
                if(book.needPurchase()){
                    DialogUtils.showConfirmDialog(
                            this,
                            getString(string.buy_book_conform_title),
                            getString(string.buy_book_conform_msg),
                            new DialogCallback() {
                                @Override
                                public final void onConfirm() {
                                    downloadCustomBook();
                                }

                                @Override
                                public final void onCancel() {

                                }
                            });
                } else {
                    downloadCustomBook();
                }
            } else if (book.needPurchase()) {
                if (!PaymentUtils.canPay()) {
                    ReciteApplication.getInstance();
                    DialogUtils.showLogin(this);
                } else {
                    DialogUtils.showConfirmDialog(
                            this,
                            getString(string.buy_book_conform_title),
                            getString(string.buy_book_conform_msg),
                            new BookDetailActivity$5(this, downloadType));
                }
            } else {
                startDownload(downloadType);
            }
        }
    }

    final void startDownload(final int downloadType) {
        // A new downloader is made for each call; its callback releases it when the download
        // finishes.
        final BookDownloader downloader = new BookDownloader();
        downloader.download(book.id, false, new BookDetailActivity$6(this, downloadType, downloader));
    }

    private void downloadCustomBook() {
        final CustomBookDownloader downloader = new CustomBookDownloader();
        // This call only prepares the download; BookDetailActivity$7 starts the actual download
        // after a successful prepare.
        downloader.prepare(book.id, new BookDetailActivity$7(this, downloader));
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the first-visit share tip when the screen pauses and drops the reference, so it
		// is not dismissed twice.
		if (shareTipDialog != null) {
			shareTipDialog.dismissTip();
			shareTipDialog = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels every task on the TaskManager instance, including pending chart and status tasks
		// for this screen.
		TaskManager.getInstance().cancelAll();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refreshes the download status off the UI thread, as at start-up; the result reaches the
		// screen through handler.
		new Thread(new Runnable() {
			@Override
			public final void run() {
				sendDownloadStatus(book);
			}
		}).start();
		// Passes the result on so the share flow can finish after returning from another app.
		ShareHelper.getInstance(this).onActivityResult(requestCode,
				resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        ReciteApplication.removeActivity(this);
		// Removes the observers and receiver registered in onCreate, so no callbacks reach this
		// destroyed activity.
		DownloadService.getInstance().deleteObserver(downloadObserver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imageFinishReceiver);
		// The chart is not set up when the activity finishes early for an invalid book.
		if (this.lineChart != null) {
			this.lineChart.setData(null);
			this.lineChart = null;
		}
	}

}
