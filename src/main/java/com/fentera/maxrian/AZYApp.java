/*
 * Application singleton that sets up shared services when the process starts and runs the app's
 * background timers. onCreate builds the HTTP client, the analytics and share SDKs, the image
 * loader and settings, then starts a statistics upload timer, a polling thread and a local
 * service. The polling thread watches whether the app is in the background and posts codes 10001
 * and 10002 to messageHandler, which stops the five-minute use-state poll or resumes music on the
 * main thread. That poll fetches the account's use state and, through the same handler, picks a
 * category of background music to play, lowering musicManager's volume while the clip runs. It
 * also caches the current user, session token, channel code and a few flags read by other screens.
 */
package com.fentera.maxrian;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;

import cn.sharesdk.framework.ShareSDK;

import com.fentera.maxrian.api.AsyncRequestCallback;
import com.fentera.maxrian.api.json.account.UseStateJson;
import com.fentera.maxrian.api.json.system.StatisticsJson;
import com.fentera.maxrian.api.request.AccountRequest;
import com.fentera.maxrian.api.request.SystemRequest;
import com.fentera.maxrian.database.UserDao;
import com.fentera.maxrian.model.ParentControlModel;
import com.fentera.maxrian.model.account.UseState;
import com.fentera.maxrian.model.account.User;
import com.fentera.maxrian.model.system.SystemUrl;
import com.fentera.maxrian.service.AZYLocalService;
import com.fentera.maxrian.service.SharedPrefsHelper;
import com.fentera.maxrian.utils.AesCrypto;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.MusicConstData;
import com.fentera.maxrian.utils.MusicConstData.musicCategory;
import com.fentera.maxrian.utils.StatisticsManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AZYApp extends Application {

	/**
	 * Set in initServices during onCreate and returned by getInstance; it is null before then, so
	 * the polling thread and timers are started only after it is assigned.
	 */
	private static AZYApp instance;

	private SharedPrefsHelper settings;
	/**
	 * Minutes between statistics uploads; it is read once when startStatisticsTimer schedules its
	 * timer, and later overwritten from the server reply, where values of zero or less are
	 * replaced by 1.
	 */
	private int statisticInterval = 1;

	private Timer timer;
	/**
	 * Set on the first startTimer call and never cleared, so startTimer creates the use-state
	 * timer at most once and resumeTimer rebuilds it only after that first start.
	 */
	private boolean timerInitialized = false;
	/**
	 * Volatile because the polling thread reads it while stopTimer on the main thread and the
	 * timer methods change it.
	 */
	private volatile boolean timerRunning = false;
	/**
	 * Set by other code to ask for background music to be resumed; the polling thread consumes it
	 * only while the app is in the background, turning it into a 10002 message.
	 */
	public volatile boolean volumeRestorePending = false;

	public SharedPrefsHelper getSettings() {
		return settings;
	}

	private MusicManager musicManager;

	private User user;
	private int taskCount;// 任务状态
	private int messageCount = 0;
	private boolean completePlan;

	private OkHttpClient httpClient;

	private StatisticsManager statisticsCache;

	public StatisticsManager getStatisticsCache() {
		return statisticsCache;
	}

	public SystemUrl getSystemUrl() {
		return systemUrl;
	}

	public void setSystemUrl(SystemUrl systemUrl) {
		this.systemUrl = systemUrl;
	}

	private SystemUrl systemUrl;

	/*
	 * 这里初始化一些全局基础组件，如SharedPrefsHelper，以及服务等
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Maps the TD_CHANNEL_ID meta-data value to the numeric channel code returned by
		// getChannelId; it must be filled before getChannelId is first called.
		channelIds = new HashMap<String, String>();
		channelIds.put("fentera", "1001");
		channelIds.put("qihoo360", "1002");
		channelIds.put("baidu", "1003");
		channelIds.put("yinyongbao", "1004");
		channelIds.put("xiaomi", "1005");
		channelIds.put("meizu", "1006");
		channelIds.put("huawei", "1007");
		channelIds.put("oppo", "1008");
		channelIds.put("vivo", "1009");
		channelIds.put("wdj", "1010");
		channelIds.put("pp", "1011");
		channelIds.put("az", "1012");
		channelIds.put("lenovo", "1013");
		channelIds.put("sg", "1014");
		channelIds.put("jf", "1015");
		channelIds.put("yyh", "1016");
		channelIds.put("mmy", "1017");
		channelIds.put("yys", "1018");
		channelIds.put("cunicom", "1019");
		channelIds.put("tgandroid", "1020");
		channelIds.put("gionee", "1021");
		channelIds.put("cmobile", "1022");
		channelIds.put("ctelecom", "1023");
		channelIds.put("lqsj", "1024");
		channelIds.put("mpt", "1025");
		channelIds.put("xzb", "1026");
		channelIds.put("nd", "1027");
		channelIds.put("tompda", "1028");
		channelIds.put("ff", "1029");
		channelIds.put("cphone", "1030");
		channelIds.put("cool", "1031");
		channelIds.put("bkr", "1032");
		channelIds.put("xixi", "1033");
		channelIds.put("wx", "1034");
		channelIds.put("yqxz", "1035");
		channelIds.put("wl", "1036");
		channelIds.put("af", "1037");
		channelIds.put("anpark", "1038");
		channelIds.put("yybone", "1039");

		// Shared through getHttpClient: 10 s to connect, 20 s each to read and write.
		httpClient = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(20, TimeUnit.SECONDS)
				.writeTimeout(20, TimeUnit.SECONDS).build();
		statisticsCache = StatisticsManager.getInstance(this);
		TCAgent.LOG_ON = true;
		// The analytics agent is tagged with the same TD_CHANNEL_ID meta-data value that
		// getChannelId maps to a code.
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", readTdChannelId());
		TCAgent.setReportUncaughtExceptions(true);

		// 初始化分享sdk
		ShareSDK.initSDK(this);
		// Order matters: initServices sets instance, settings and musicManager, which the timers
		// and the polling thread started below all read.
		initServices();
		startStatisticsTimer();
		startKeepAliveThread();

		// 启动本地服务
		try {
			// A failure to start the service is only printed, so application start-up continues
			// without it.
			startService(new Intent(this, AZYLocalService.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes outside the main dex
		// can load during start-up.
		MultiDex.install(this);
	}

	/**
	 * Returns an empty string when the package lookup fails; otherwise whatever the manifest
	 * meta-data holds for TD_CHANNEL_ID.
	 */
	private String readTdChannelId() {
		ApplicationInfo info = null;
		String channelID = "";
		try {
			info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			channelID = info.metaData.getString("TD_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelID;
	}

	private Map<String, String> channelIds;

	public String getChannelId() {
		ApplicationInfo info = null;
		String channelID = "";
		try {
			info = getPackageManager().getApplicationInfo(this.getPackageName(),
					PackageManager.GET_META_DATA);
			channelID = info.metaData.getString("TD_CHANNEL_ID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.e("channelID",channelID);
		// A meta-data value that is not a key of channelIds yields null rather than a code.
		return channelIds.get(channelID);
	}

	private void startKeepAliveThread() {
		// Loops forever at about ten passes a second (100 ms sleep) and does nothing while the app
		// is in the foreground.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					synchronized (this) {
						if (CommonUtils.isAppInBackground(AZYApp.getInstance())) {
							// Each background pass makes sure a reminder time is stored; once one
							// is set, later passes leave it alone.
							scheduleAlarmIfUnset();
							// Message 10001 makes the main thread stop the use-state timer;
							// several may be posted before the first is handled, which stopTimer
							// tolerates because it checks timerRunning first.
							if (timerRunning) {
								Message messge = new Message();
								messge.what = 10001;
								messageHandler.sendMessage(messge);
							}
							if (volumeRestorePending) {
								// The flag is cleared just before posting, so a request made after
								// this point is seen on the next pass and leads to a resume.
								volumeRestorePending = false;
								Message messge = new Message();
								messge.what = 10002;
								messageHandler.sendMessage(messge);
							}
						}
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	private void initServices() {
		instance = this;

		// Created before anything reads settings; getSessionToken, the user cache and the alarm
		// methods all go through it.
		settings = new SharedPrefsHelper(this);
		musicManager = MusicManager.getInstance(this);
		// 配置Universal-Image-Loader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(480, 800)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(4 * 1024 * 1024))
				.memoryCacheSize(4 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.discCache(
						new UnlimitedDiskCache(CommonUtils.getDiskCacheDir(this,
								"AzyImageCache")))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// Configuration: 480x800 maximum in-memory decode size, 4 MB memory cache, three worker
		// threads below normal priority, newest requests first, MD5-named files under the
		// AzyImageCache directory, and 5 s connect and 30 s read timeouts for downloads.
		ImageLoader.getInstance().init(config);
	}

	// 消息系统每五分钟一次
	public void startTimer() {
		// The guard makes repeat calls no-ops; the first call schedules the poll with a
		// five-minute delay and period (5 * 60 * 1000 = 300000 ms).
		if (!timerInitialized) {
			timerInitialized = true;
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					AccountRequest accountRequest = new AccountRequest(
							AZYApp.this);
					// Polls only when a user id is stored and a session token exists; otherwise
					// the tick does nothing.
					if (settings.getInt("id", 0) != 0
							&& CommonUtils.isNotEmpty(AZYApp.getInstance()
									.getSessionToken())) {
						accountRequest
								.getUseState(new AsyncRequestCallback<UseStateJson>() {
									@Override
									public void onSuccess(UseStateJson result) {
										// 通过Handler传递使用状态
										sendUseState(result);
									}

									public void sendUseState(UseStateJson obj) {
										Message message = new Message();
										// What 1 tells messageHandler to read the UseState from
										// the "state" key and choose music on the main thread.
										message.what = 1;
										Bundle bundle = new Bundle();
										bundle.putSerializable("state", obj.getResult());
										message.setData(bundle);
										messageHandler.sendMessage(message);
										Log.e("State", "state_error:");
									}

									@Override
									public void onError(Integer code,
											String error) {
										Log.e("State", "state_error:" + error);
									}
								});
					}

				}
			}, 5 * 60 * 1000, 5 * 60 * 1000);
			// Marked running so stopTimer can cancel it and the polling thread knows to post
			// 10001.
			timerRunning = true;
		}
	}

	// 启动数据统计定时器
	public void startStatisticsTimer() {
		// Uses its own Timer, separate from the use-state timer, so stopTimer does not touch it;
		// delay and period are computed once at scheduling, e.g. the default of 1 gives 60000 ms.
		Timer statisticeTimer = new Timer();
		statisticeTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Uploads only when entries are queued; the cache is cleared only in onSuccess, so
				// after an error the same entries go out again on the next tick.
				if (statisticsCache.count() > 0) {
					String ssData = statisticsCache.toJson();
					SystemRequest systemRequest = new SystemRequest(AZYApp.this);
					systemRequest
							.putDataStatistic(
									new AsyncRequestCallback<StatisticsJson>() {
										@Override
										public void onSuccess(
												StatisticsJson result) {
											handleStatistics(result);
										}

										public void handleStatistics(
												StatisticsJson obj) {
											// A non-positive interval from the server is forced to
											// 1 before being stored.
											if (obj.getResult()
													.getStatisticInterval() <= 0) {
												obj.getResult()
														.setStatisticInterval(
																1);
											}
											statisticInterval = obj.getResult()
													.getStatisticInterval();
											Log.e("数据统计：",
													"" + obj.getResult()
															.getStatisticInterval());
											statisticsCache.clear();
										}

										@Override
										public void onError(Integer code,
												String error) {
											Log.e("数据统计出错", error);
										}
									}, ssData);
				}
			}

		}, statisticInterval * 1000 * 60, statisticInterval * 1000 * 60);
	}

	/*
	 * 播放背景音乐,传入音乐的类别
	 */
	public void playMusic(final musicCategory musicCategory,
			final int musicIndex, final OnCompletionListener listener) {

		// Each call starts a new thread and replaces mediaPlayer and musicThread, so these fields
		// refer only to the latest player.
		musicThread = new Thread(new Runnable() {
			@Override
			public void run() {
				mediaPlayer = MediaPlayer.create(AZYApp.this,
						MusicConstData.getSoundResId(musicCategory, musicIndex));
				mediaPlayer.setVolume(1.0f, 1.0f);
				// Halves the music manager's volume while the clip plays; the default completion
				// listener doubles it back and releases the player, so a caller passing its own
				// listener must do both itself.
				musicManager.setVolume(musicManager.getVolume() / 2);
				mediaPlayer.start();
				if (listener != null) {
					mediaPlayer.setOnCompletionListener(listener);
				} else {
					mediaPlayer
							.setOnCompletionListener(new OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									mp.release();
									musicManager.setVolume(musicManager.getVolume() * 2);
								}
							});
				}
			}
		});
		musicThread.start();

	}

	/**
	 * Created while the application object is constructed on the main thread, so handleMessage
	 * runs there; it dispatches 1 (use state to music), 10001 (stop the poll) and 10002 (resume
	 * music).
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// 从账户状态获取状态码
				Bundle bundle = msg.getData();
				UseState useState = (UseState) bundle.getSerializable("state");
				handleUseState(useState);
			} else if (msg.what == 10001) {
				stopTimer();
			} else if (msg.what == 10002) {
				// 恢复背景音乐
				musicManager.resumeMusic();
			}
			super.handleMessage(msg);
		}

	};

	private MediaPlayer mediaPlayer;
	private Thread musicThread;

	/**
	 * Priority order: unfinished training wins over hunger, so a use state with training 0 and
	 * feed 0 plays SUPERVISE; LEISURE plays only when both flags are non-zero.
	 */
	private void handleUseState(UseState useState) {
		musicCategory mCate;
		// 根据useState判断状态码，进而确定随机播放哪一类音乐
		if (useState.getTodayTrainingFinish() == 0) {
			// 未完成训练
			mCate = musicCategory.SUPERVISE;
		} else if (useState.getFeedGoldFull() == 0) {
			// 饥饿
			mCate = musicCategory.HUNGER;
		} else {
			// 幸福
			mCate = musicCategory.LEISURE;
		}
		playMusic(mCate, MusicConstData.getRandomIndex(mCate), null);
	}

	public void stopTimer() {
		// Does nothing unless the timer is running; cancelling discards the Timer, so resumeTimer
		// has to build a fresh one.
		if (timerRunning) {
			if (timer != null) {
				timer.cancel();
				timerRunning = false;
				timer = null;
			}
		}
	}

	public void resumeTimer() {
		// Rebuilds the poll only after startTimer has run once and while the poll is stopped; its
		// task matches startTimer's apart from logging.
		if (!timerRunning) {
			if (timerInitialized) {
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (settings.getInt("id", 0) != 0
								&& CommonUtils.isNotEmpty(AZYApp.getInstance()
										.getSessionToken())) {
							AccountRequest accountRequest = new AccountRequest(
									AZYApp.this);
							accountRequest
									.getUseState(new AsyncRequestCallback<UseStateJson>() {
										@Override
										public void onSuccess(UseStateJson result) {
											// 通过Handler传递使用状态
											sendUseState(result);
										}

										public void sendUseState(UseStateJson obj) {
											Message message = new Message();
											message.what = 1;
											Bundle bundle = new Bundle();
											bundle.putSerializable("state", obj.getResult());
											message.setData(bundle);
											messageHandler.sendMessage(message);
										}

										@Override
										public void onError(Integer code,
												String error) {
										}
									});

						}

					}
				}, 5 * 60 * 1000, 5 * 60 * 1000);
				timerRunning = true;
			}
		}
	}

	public MusicManager getMusicManager() {
		return musicManager;
	}

	public static synchronized AZYApp getInstance() {
		return instance;
	}

	public User getCurrentUser() {
		// Reloads from UserDao when nothing is cached or the cached id no longer matches the
		// stored user id; if the database has no row, an empty User is cached, so this never
		// returns null.
		if (user == null || user.getId() != settings.getUserId()) {
			final UserDao userDao = new UserDao(this);
			user = userDao.getById(settings.getUserId());
			if (null == user) {
				user = new User();
			}
		}
		return user;
	}

	/**
	 * Returns the field as it stands, without the reload check, so the result can be null or
	 * belong to a previous user.
	 */
	public User getCachedUser() {
		return user;
	}

	private static class InstanceHolder {
		/**
		 * Created lazily on the first getCrypto call, through class initialisation of the
		 * holder.
		 */
		private static AesCrypto instance = new AesCrypto();
	}

	public static AesCrypto getCrypto() {
		return InstanceHolder.instance;
	}

	public OkHttpClient getHttpClient() {
		return httpClient;
	}

	public String getSessionToken() {
		// Read from settings on each call rather than cached here; both poll timers check it
		// before requesting.
		return settings.getToken();
	}
	public void setUser(User user) {
		this.user = user;
	}

	public void scheduleAlarmIfUnset() {
		// A stored 0 means no reminder is pending; any other value is an absolute time in epoch
		// milliseconds.
		long lastTime = settings.getLong("localAlarmTime", 0L);

		if (lastTime == 0L) {
			scheduleAlarm();
		}
	}

	public void scheduleAlarm() {
		// Three days: 3600 * 1000 * 24 * 3 = 259200000 ms, small enough for int arithmetic before
		// widening to long.
		long delay = 3600 * 1000 * 24 * 3; // 3天后提示用户
		long now = System.currentTimeMillis();
		long time = now + delay;

		settings.putLong("localAlarmTime", time);
	}

	public void cancelAlarm() {
		// Resetting to 0 lets the next background pass of the polling thread schedule a new
		// reminder.
		settings.putLong("localAlarmTime", 0L);
	}

	public boolean isCompletePlan() {
		return completePlan;
	}

	public void setCompletePlan(boolean completePlan) {
		this.completePlan = completePlan;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public void setTaskCount(int taskCount) {
		this.taskCount = taskCount;
	}

	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	/**
	 * Plan control settings held for other screens; set and read only through the two accessors
	 * below.
	 */
	private ParentControlModel parentControl;

	public void setParentControl(ParentControlModel planCtrl) {
		parentControl = planCtrl;
	}

	public ParentControlModel getParentControl() {
		return parentControl;
	}

}
