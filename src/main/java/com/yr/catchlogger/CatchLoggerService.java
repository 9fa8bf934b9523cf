/*
 * Runs a floating overlay window that lists log entries delivered to it as intents and can save
 * them to files. onStartCommand dispatches on an integer operation. Start creates two writers and
 * begins a once-a-second poll that hides the window while the app is in the background, and close
 * stops that poll. Receive adds an entry to the list adapter and, when recording is on, also
 * writes it through the buffer writer. Button listeners share the service's package-visible fields
 * to change the filter level, collapse or expand the window and export entries.
 */
package com.yr.catchlogger;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.yr.log.LogWriter;
import com.yr.log.level.LogLevel;
import com.yr.util.SettingsStore;
import com.yr.res.LayoutIds;
import com.yr.res.ViewIds;

/**
 * 以浮动窗口展示日志的服务
 * 
 */
public class CatchLoggerService extends Service {
	final static LogLevel consoleLevel = LogLevel.verbose;
	private static final LogLevel bufferLevel = LogLevel.verbose;

	// 视图窗口管理类
	WindowManager windowManager;
	// 窗口布局的属性
	WindowManager.LayoutParams layoutParams;
	// 窗口是否显示
	boolean windowShown;
	// 根视图
	LinearLayout rootLayout;
	// toolbar
	private HorizontalScrollView toolbar;
	// 日志列表的adapter
	LogAdapter logAdapter;
	// 日志列表
	private ListView logList;
	// 单击展开或收起窗口
	private Button dragHandle;
	// 展示当前的日志级别
	Button levelButton;
	// 保存日志至本地的按钮
	private Button saveButton;
	Button recordButton;
	// 当前的日志操作级别
	LogLevel filterLevel;

	// 保存日志时使用的写入器
	LogWriter consoleWriter;
	// 记录接收到的日志的写入器
	LogWriter bufferWriter;
	// 是否将接收到的日志写入本地文件
	boolean remoteLoggingEnabled;
	private Handler pollHandler;

	public CatchLoggerService() {
		windowShown = false;
		logAdapter = null;
		logList = null;

		//日志过滤级别置为 special
		filterLevel = LogLevel.special;

		consoleWriter = null;

		bufferWriter = null;

		remoteLoggingEnabled = false;
		// Handler's no-argument constructor binds it to the looper of the thread that constructs
		// the service.
		pollHandler = new PollHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		//无需重写此方法，但子类必须实现
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		rootLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.loggerWindow, null);
		// 日志级别工具栏
		toolbar = (HorizontalScrollView) rootLayout.findViewById(ViewIds.toolbarScroll);
		// 日志列表
		logList = (ListView) rootLayout.findViewById(ViewIds.logList);

		// 工具按钮
		dragHandle = (Button) rootLayout.findViewById(ViewIds.dragButton);
		levelButton = (Button) rootLayout.findViewById(ViewIds.levelButton);
		saveButton = (Button) rootLayout.findViewById(ViewIds.saveButton);
		recordButton = (Button) rootLayout.findViewById(ViewIds.clearButton);
		// setWindowExpanded, called just below, reads these buttons, the toolbar, layoutParams and
		// windowManager, so all of them must be assigned before that call.
		layoutParams = new WindowManager.LayoutParams();
		windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
		// 按状态决定是展开，还是收拢
		setWindowExpanded(SettingsStore.getBoolean("setting", "remote_log_window_status"));

		// 日志数据源
		logAdapter = new LogAdapter(this);
		// 以当前的过滤级别过滤
		logAdapter.setFilterLevel(filterLevel);
		logList.setAdapter(logAdapter);
		// 列表宽度为屏幕宽度的三倍
		ViewGroup.LayoutParams params = logList.getLayoutParams();
		// On a 1080-pixel-wide display the list becomes 3240 pixels wide.
		params.width = windowManager.getDefaultDisplay().getWidth() * 3;
		logList.setLayoutParams(params);

		// layout 设置窗口的类型
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		//窗口无法获得焦点，不阻塞Touch事件的传递
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		dragHandle.setOnTouchListener(new DragTouchListener(this));
		dragHandle.setOnClickListener(new WindowToggleListener(this));
		levelButton.setOnClickListener(new LevelButtonListener(this));
		saveButton.setOnClickListener(new ExportClickListener(this));
		recordButton.setOnClickListener(new RecordToggleListener(this));

		// The window is added visible, so windowShown starts true and the poll only acts once the
		// foreground state changes.
		windowManager.addView(rootLayout, layoutParams);
		windowShown = true;
	}

	@Override
	public void onDestroy() {
		windowManager.removeView(rootLayout);
		// bufferWriter stays null if no start operation arrived, and then the final flush is
		// skipped.
		if(bufferWriter != null) {
			bufferWriter.flush();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent does nothing, and the service asks not to be restarted if it is killed.
		if(intent == null) {
			return START_NOT_STICKY;
		}

		// A missing operation extra defaults to 100, so an intent without it is treated as the
		// start operation.
		switch(intent.getIntExtra("operation", 100)) {
			case 100: //START_SERVICE
				String path = intent.getStringExtra("logger_path");
				consoleWriter = new LogWriter(path, "remotelog_c_");
				bufferWriter = new LogWriter(path, "remotelog_be_");
				consoleWriter.setLevel(consoleLevel);
				bufferWriter.setLevel(bufferLevel);
				// Pending poll messages are removed before one is sent, so a repeated start does
				// not run two polling loops.
				pollHandler.removeMessages(200);
				pollHandler.sendEmptyMessage(200);
				break;
			case 101: //CLOSE_SERVICE
				pollHandler.removeMessages(200);
				break;
			case 102: //RECEIVE_LOG
				String level = intent.getStringExtra("loginfo_level");
				String time = intent.getStringExtra("loginfo_time");
				String tag = intent.getStringExtra("loginfo_tag");
				String message = intent.getStringExtra("loginfo_message");
				LogEntry logInfo = new LogEntry(level, time, tag, message);
				logAdapter.addEntry(logInfo);

				//开启记录时将日志写到本地的文件中
				if(remoteLoggingEnabled) {
					bufferWriter.write(LogLevel.fromLabel(logInfo.getLevel()), logInfo.getTime(),
						logInfo.getTag(), logInfo.getMessage());
				}
				break;
		}
		// START_REDELIVER_INTENT asks the system to restart the service and resend the last intent
		// if the service is killed.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Expanded, the window takes the full display width and half its height, so a 1080 by 1920
	 * display gives 1080 by 960. Collapsed, it wraps its content and hides the level, save and
	 * record buttons and the toolbar. Only layoutParams is changed here, so a window that is
	 * already added needs updateViewLayout afterward.
	 */
	final void setWindowExpanded(boolean expanded) {

		if(!expanded) {
			// 收起
			layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		} else {
			layoutParams.width = windowManager.getDefaultDisplay().getWidth();
			layoutParams.height = windowManager.getDefaultDisplay().getHeight() / 2;
		}

		// 收起时隐藏按钮
		boolean hideButtons = !expanded;
		levelButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
		saveButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
		recordButton.setVisibility(hideButtons ? View.GONE : View.VISIBLE);

		toolbar.setVisibility(hideButtons ? View.GONE : View.VISIBLE);
	}

}
