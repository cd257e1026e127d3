/*
 * Home screen with a toolbar, a side drawer and a column of buttons. Home buttons 1 to 5 each open
 * a confirm dialog. Confirming shows a toast at once and schedules a one-off task on the shared
 * timer. After 1.5 to 4 seconds the task switches to the UI thread and either starts the next
 * screen or, for the tools button, opens a web address. Drawer buttons open info screens directly,
 * open an update dialog or only show a toast. Every builder, intent and task field serves a single
 * button and is reused on each click.
 */
package com.zalnorex.nmx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Zhuye1Activity extends AppCompatActivity {

	
	/**
	 * One Timer thread serves every delayed jump. Its tasks run off the UI thread, so each one
	 * posts back through runOnUiThread before it touches an intent or the activity. onDestroy cancels
	 * it, so no jump is left pending once this screen is gone.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Kept as fields because onBackPressed reads the drawer long after setup has finished.
	 */
	private Toolbar _toolbar;
	private DrawerLayout _drawer;
	
	/**
	 * Views from the main layout; the scroll view and its inner layout are looked up but get no
	 * handler here.
	 */
	private ScrollView zuyest1;
	private LinearLayout zuyest2;
	private Button homeButton1;
	private Button homeButton2;
	private Button homeButton3;
	private Button homeButton4;
	private Button homeButton5;
	private Button homeButton6;
	private Button homeButton7;
	
	/**
	 * Views inside the drawer panel, found through the nav view rather than from the activity
	 * root.
	 */
	private ScrollView _drawer_zuyefst1;
	private LinearLayout _drawer_zuyefst2;
	private Button _drawer_zuyefan1;
	private Button _drawer_zuyefan2;
	private Button _drawer_zuyefan3;
	private Button _drawer_zuyefan4;
	private Button _drawer_zuyefan5;
	private Button _drawer_zuyefan6;
	
	/**
	 * One builder per dialog. Each click sets the title, message and buttons again before
	 * create(), so the new listeners replace those from the previous click instead of piling up.
	 */
	private AlertDialog.Builder zalnorex;
	private AlertDialog.Builder updateDialogBuilder;
	private AlertDialog.Builder tempChatDialogBuilder;
	private AlertDialog.Builder novelDialogBuilder;
	private AlertDialog.Builder videoDialogBuilder;
	private AlertDialog.Builder examDialogBuilder;
	private AlertDialog.Builder toolsDialogBuilder;
	
	/**
	 * Each Intent is made once and reused on every click. setClass, or setAction with setData,
	 * overwrites the target each time, so a repeated click sends the same request again.
	 */
	private Intent zzjjIntent = new Intent();
	private Intent yjjjIntent = new Intent();
	private Intent zzlxfsIntent = new Intent();
	private Intent updateIntent = new Intent();
	private Intent sin = new Intent();
	private Intent tempChatIntent = new Intent();
	private Intent novelIntent = new Intent();
	private Intent videoIntent = new Intent();
	private Intent downloadIntent = new Intent();
	private Intent examIntent = new Intent();
	private Intent homeIntent = new Intent();
	
	/**
	 * Holds the latest pending jump per button, so a second confirmation can cancel the first for
	 * that button. Tasks for different buttons are separate fields, so jumps from two buttons can
	 * be pending at the same time.
	 */
	private TimerTask tempChatTimerTask;
	private TimerTask novelTimerTask;
	private TimerTask videoTimerTask;
	private TimerTask downloadTimerTask;
	private TimerTask examTimerTask;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		// The layout must be set before initialize runs, since every findViewById there reads from
		// it.
		setContentView(R.layout.zhuye1);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toggle built just below is given this toolbar, and it sets its own navigation
		// listener, replacing this one. The icon therefore opens and closes the drawer rather than
		// calling onBackPressed.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() { public void onClick(View v){ onBackPressed(); } });
		
		_drawer = findViewById(R.id._drawer);
		ActionBarDrawerToggle _toggle = new ActionBarDrawerToggle(Zhuye1Activity.this, _drawer, _toolbar, R.string.app_name, R.string.app_name);
		_drawer.addDrawerListener(_toggle);
		// syncState matches the icon to the drawer's current open or closed state; the drawer
		// listener added above keeps it in step afterwards.
		_toggle.syncState();
		
		LinearLayout _nav_view = findViewById(R.id._nav_view);
		
		zuyest1 = findViewById(R.id.zuyest1);
		zuyest2 = findViewById(R.id.zuyest2);
		homeButton1 = findViewById(R.id.zuyean1);
		homeButton2 = findViewById(R.id.zuyean2);
		homeButton3 = findViewById(R.id.zuyean3);
		homeButton4 = findViewById(R.id.zuyean4);
		homeButton5 = findViewById(R.id.zuyean5);
		homeButton6 = findViewById(R.id.zuyean6);
		homeButton7 = findViewById(R.id.zuyean7);
		
		// Searching from the nav view limits the lookup to the drawer's own subtree.
		_drawer_zuyefst1 = _nav_view.findViewById(R.id.zuyefst1);
		_drawer_zuyefst2 = _nav_view.findViewById(R.id.zuyefst2);
		_drawer_zuyefan1 = _nav_view.findViewById(R.id.zuyefan1);
		_drawer_zuyefan2 = _nav_view.findViewById(R.id.zuyefan2);
		_drawer_zuyefan3 = _nav_view.findViewById(R.id.zuyefan3);
		_drawer_zuyefan4 = _nav_view.findViewById(R.id.zuyefan4);
		_drawer_zuyefan5 = _nav_view.findViewById(R.id.zuyefan5);
		_drawer_zuyefan6 = _nav_view.findViewById(R.id.zuyefan6);
		zalnorex = new AlertDialog.Builder(this);
		updateDialogBuilder = new AlertDialog.Builder(this);
		tempChatDialogBuilder = new AlertDialog.Builder(this);
		novelDialogBuilder = new AlertDialog.Builder(this);
		videoDialogBuilder = new AlertDialog.Builder(this);
		examDialogBuilder = new AlertDialog.Builder(this);
		toolsDialogBuilder = new AlertDialog.Builder(this);
		
		homeButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				tempChatDialogBuilder.setTitle("内容简介");
				tempChatDialogBuilder.setMessage("需要对方的QQ号开通网上在线咨询，才能与对方聊天，否则不能发信息给对方，看完以后点击“确定”进入");
				tempChatDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// The toast appears at once while the jump waits 4000 ms, so the message
						// covers the delay.
						SketchwareUtil.showMessage(getApplicationContext(), "加载中请稍后。。。");
						// A new task is made per confirmation, and the field keeps only the latest
						// one. Reopening the dialog and confirming again before the delay ends
						// cancels the earlier task, so only one jump is made.
						if (tempChatTimerTask != null) tempChatTimerTask.cancel();
						tempChatTimerTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tempChatIntent.setClass(getApplicationContext(), QqlsltActivity.class);
										startActivity(tempChatIntent);
										// finish drops this screen from the back stack, so
										// pressing back on the chat screen does not return here.
										finish();
									}
								});
							}
						};
						// schedule(task, delay) runs the task once, with the delay given in
						// milliseconds.
						_timer.schedule(tempChatTimerTask, 4000);
					}
				});
				tempChatDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "已取消去临时聊天");
					}
				});
				tempChatDialogBuilder.create().show();
			}
		});
		
		homeButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				novelDialogBuilder.setTitle("内容简介");
				novelDialogBuilder.setMessage("集合了一些付费或免费的漫画网站和小说网站，看完以后，点击【前往修仙】进入");
				novelDialogBuilder.setPositiveButton("前往修仙", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "正在赶往修仙的路上••••");
						if (novelTimerTask != null) novelTimerTask.cancel();
						novelTimerTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										novelIntent.setClass(getApplicationContext(), MhxslActivity.class);
										startActivity(novelIntent);
										finish();
									}
								});
							}
						};
						// This button waits 3000 ms, against 4000 for the chat, media and study
						// buttons.
						_timer.schedule(novelTimerTask, 3000);
					}
				});
				novelDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "已取消前往");
					}
				});
				novelDialogBuilder.create().show();
			}
		});
		
		homeButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				videoDialogBuilder.setTitle("内容简介");
				videoDialogBuilder.setMessage("免费听任意音乐及下载，免费看各种视频及下载");
				videoDialogBuilder.setPositiveButton("进入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "正在加载中，请稍后");
						if (videoTimerTask != null) videoTimerTask.cancel();
						videoTimerTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										videoIntent.setClass(getApplicationContext(), YysplActivity.class);
										startActivity(videoIntent);
										finish();
									}
								});
							}
						};
						_timer.schedule(videoTimerTask, 4000);
					}
				});
				videoDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "已取消进入");
					}
				});
				videoDialogBuilder.create().show();
				
			}
		});
		
		homeButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				toolsDialogBuilder.setTitle("玩机必备工具");
				toolsDialogBuilder.setMessage("游戏修改器，加速器，去水印工具，和平精英辅助等");
				toolsDialogBuilder.setPositiveButton("进入下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "加载中，请稍后");
						if (downloadTimerTask != null) downloadTimerTask.cancel();
						downloadTimerTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Viewing a URI hands it to whichever app handles
										// ACTION_VIEW for it. Unlike the other jumps there is no
										// finish here, so this screen stays under the opened page.
										downloadIntent.setAction(Intent.ACTION_VIEW);
										downloadIntent.setData(Uri.parse("https://files.example/tools"));
										startActivity(downloadIntent);
									}
								});
							}
						};
						_timer.schedule(downloadTimerTask, 1500);
					}
				});
				toolsDialogBuilder.setNegativeButton("返回首页", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "返回成功");
						// Starts a fresh instance of this same activity and finishes the current
						// one, so the home screen is rebuilt from scratch. The old instance's
						// timer, with any task still pending on it, is cancelled when that
						// instance's onDestroy runs.
						homeIntent.setClass(getApplicationContext(), Zhuye1Activity.class);
						startActivity(homeIntent);
						finish();
					}
				});
				toolsDialogBuilder.create().show();
				
			}
		});
		
		homeButton5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				examDialogBuilder.setTitle("内容简介");
				examDialogBuilder.setMessage("包含了语文、英语作文，试卷网，答案解析等");
				examDialogBuilder.setPositiveButton("进入", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "加载中，请稍后");
						if (examTimerTask != null) examTimerTask.cancel();
						examTimerTask = new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										examIntent.setClass(getApplicationContext(), XxlActivity.class);
										startActivity(examIntent);
										finish();
									}
								});
							}
						};
						_timer.schedule(examTimerTask, 4000);
					}
				});
				examDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "已取消进入");
					}
				});
				examDialogBuilder.create().show();
				
			}
		});
		
		// Buttons 6 and 7, and drawer buttons 1 and 2, only show this toast and lead nowhere.
		homeButton6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "新版本制作中");
			}
		});
		
		homeButton7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "新版本制作中");
			}
		});
		
		_drawer_zuyefan1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "新版本制作中");
			}
		});
		
		_drawer_zuyefan2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				SketchwareUtil.showMessage(getApplicationContext(), "新版本制作中");
			}
		});
		
		_drawer_zuyefan3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				updateDialogBuilder.setTitle("提示");
				updateDialogBuilder.setMessage("留心一下，看有没有更新版本");
				updateDialogBuilder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// Opens the update address in an outside app; this screen and the drawer
						// stay as they are.
						updateIntent.setAction(Intent.ACTION_VIEW);
						updateIntent.setData(Uri.parse("https://files.example/update"));
						startActivity(updateIntent);
					}
				});
				updateDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "已取消更新");
					}
				});
				// The neutral and negative buttons differ only in their toast. Neither does
				// anything beyond closing the dialog.
				updateDialogBuilder.setNeutralButton("暂不更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						SketchwareUtil.showMessage(getApplicationContext(), "使用旧版本");
					}
				});
				updateDialogBuilder.create().show();
				
			}
		});
		
		_drawer_zuyefan4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The drawer's info screens open on top of this one without finish, so back
				// returns here.
				yjjjIntent.setClass(getApplicationContext(), YjjjActivity.class);
				startActivity(yjjjIntent);
			}
		});
		
		_drawer_zuyefan5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				zzjjIntent.setClass(getApplicationContext(), ZzjjActivity.class);
				startActivity(zzjjIntent);
			}
		});
		
		_drawer_zuyefan6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				zzlxfsIntent.setClass(getApplicationContext(), ZzlxfsActivity.class);
				startActivity(zzlxfsIntent);
			}
		});
	}
	
	private void initializeLogic() {
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Timer.cancel also ends the timer's background thread, which would otherwise outlive this
		// activity.
		_timer.cancel();
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first, and only leaves the screen when the drawer is already
		// closed.
		if(_drawer.isDrawerOpen(GravityCompat.START)) {_drawer.closeDrawer(GravityCompat.START);}
		else {
			super.onBackPressed();
		}
	}
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast does not hold a reference to this activity;
		// it shows with LENGTH_SHORT.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		// getLocationInWindow fills the array with x then y, measured from the window's origin
		// rather than the screen's; index 0 is x.
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		// Same lookup as getLocationX, but returns index 1, the y offset within the window.
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		// Both ends are inclusive. With min 3 and max 5, nextInt(3) gives 0 to 2, and adding 3
		// gives 3 to 5. If max is below min the bound is zero or negative and nextInt throws
		// IllegalArgumentException. A span too wide for an int overflows the bound the same way.
		return new Random().nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can keep entries with the value false for positions that were checked
		// and later unchecked, so each value is tested. For example, {1:true, 4:false, 6:true}
		// yields [1.0, 6.0], in ascending key order.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density: an input of 16 at density 2.0 returns
		// 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Reads the width in pixels from the display metrics held by this activity's resources.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		// Reads the height in pixels from the same display metrics as the width.
		return getResources().getDisplayMetrics().heightPixels;
	}
}
