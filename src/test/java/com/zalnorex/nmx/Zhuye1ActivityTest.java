/*
 * Drives the app's launcher screen under Robolectric with native graphics and checks what each
 * home and drawer button does: its dialogs, toasts, delayed or immediate screen starts, and the
 * drawer and back behaviour. Every test starts from launcher(), then presses views and dialog
 * buttons through click and answer. Each press is followed by idle(), so that work posted to the
 * main looper runs before the asserts. Timer jumps run on another thread, so awaitStart polls in
 * real time, idling between sleeps, instead of moving the looper clock. Toasts and started intents
 * are read back through Robolectric shadows.
 */
package com.zalnorex.nmx;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Zhuye1ActivityTest {

	/**
	 * Paired index by index with HOME_WORDS; checkWords loops over the ids, so a shorter words
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] HOME = {R.id.zuyean1, R.id.zuyean2, R.id.zuyean3, R.id.zuyean4, R.id.zuyean5, R.id.zuyean6, R.id.zuyean7};
	private static final String[] HOME_WORDS = {"QQ临时聊天", "漫画小说", "音乐视频", "玩机必备工具", "学习", "敬请期待", "敬请期待"};
	/**
	 * Paired index by index with DRAWER_WORDS, in the same way as HOME.
	 */
	private static final int[] DRAWER = {R.id.zuyefan1, R.id.zuyefan2, R.id.zuyefan3, R.id.zuyefan4, R.id.zuyefan5, R.id.zuyefan6};
	private static final String[] DRAWER_WORDS = {"敬请期待", "敬请期待", "检查更新", "应用简介", "作者简介", "作者联系方式"};

	/** Starts the app as Android does: the manifest's MAIN/LAUNCHER entry, resolved by the package manager. */
	private static ActivityController<? extends Activity> launcher() throws Exception {
		// With no launcher entry in the manifest this intent is null, and the next line fails with
		// a NullPointerException.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zalnorex.nmx");
		// setup() runs create, start and resume and makes the window visible, so views are laid
		// out and drawing has a non-zero size.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	private static Activity launch() throws Exception {
		return launcher().get();
	}

	private static void idle() {
		// Runs the queued main-looper tasks that are due at the current clock time, without moving
		// the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Clicks a button, checks the title of the dialog it shows, and presses that dialog's button which, worded word. */
	private static void answer(Activity a, int id, String title, int which, String word) {
		click(a, id);
		// Assumes the click showed a dialog; if it did not, this is null and the next line throws.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		Button button = dialog.getButton(which);
		assertEquals(word, button.getText().toString());
		button.performClick();
		idle();
	}

	/** Waits up to ms of real time for the Timer's jump to post back, and returns the activity it started, if any. */
	private static Intent awaitStart(Activity a, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		Intent next;
		// peek leaves the intent queued, so later calls keep returning it until
		// getNextStartedActivity removes it.
		while ((next = shadowOf(a).peekNextStartedActivity()) == null && System.currentTimeMillis() < end) {
			// The sleep gives the timer thread real time to fire, and idle then runs whatever it
			// posted to the main looper.
			Thread.sleep(50);
			idle();
		}
		return next;
	}

	/** The dialog of button id: its negative button only shows cancelToast; confirming (twice here) shows toast, and delay ms later opens target once and finishes home. */
	private static void checkDelayedJump(int id, String confirm, String toast, long delay, Class<?> target, String cancelToast) throws Exception {
		Activity a = launch();
		answer(a, id, "内容简介", BUTTON_NEGATIVE, "取消");
		assertEquals(cancelToast, ShadowToast.getTextOfLatestToast());
		// The second confirm must not add a second jump: the last check allows only one start.
		answer(a, id, "内容简介", BUTTON_POSITIVE, confirm);
		answer(a, id, "内容简介", BUTTON_POSITIVE, confirm);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		// A jump that comes more than 500 ms early fails here; for example, with a 3000 ms delay
		// nothing may start within 2500 ms.
		assertNull(awaitStart(a, delay - 500));
		assertFalse(a.isFinishing());
		// Five seconds covers the last 500 ms of the delay plus slack for thread scheduling.
		Intent next = awaitStart(a, 5000);
		assertEquals(target.getName(), next.getComponent().getClassName());
		assertTrue(a.isFinishing());
		// Consumes the start, so the next wait can only see a second, unwanted start.
		shadowOf(a).getNextStartedActivity();
		assertNull(awaitStart(a, 500));
	}

	/** Lets the drawer's slide run: it advances only in draw passes while the clock moves. */
	private static void settle(Activity a) {
		View decor = a.getWindow().getDecorView();
		// createBitmap throws IllegalArgumentException for a zero width or height, so this needs
		// the layout that setup() produced.
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms give about 960 ms of clock time, each frame drawn so the slide can
		// move on.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** Checks that each button lies inside parent with its word, and prints the word. */
	private static void checkWords(ViewGroup parent, int[] ids, String[] words, String where) {
		for (int i = 0; i < ids.length; i++) {
			// Searches only under parent, so a button placed elsewhere comes back null and getText
			// throws.
			Button button = parent.findViewById(ids[i]);
			assertEquals(words[i], button.getText().toString());
			System.out.println(where + " button: " + button.getText());
		}
	}

	/** The start job; the README's start command runs it by name: prints the home screen and saves its picture. */
	@Test
	public void start() throws Exception {
		Activity a = launch();
		assertTrue(a instanceof Zhuye1Activity);
		Toolbar toolbar = a.findViewById(R.id._toolbar);
		assertEquals("NMX", toolbar.getTitle().toString());
		// A DrawerArrowDrawable as the navigation icon shows that the toolbar's drawer toggle is
		// installed.
		assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
		System.out.println("title: " + toolbar.getTitle());
		checkWords(a.findViewById(R.id.zuyest2), HOME, HOME_WORDS, "home");
		checkWords(a.findViewById(R.id._nav_view), DRAWER, DRAWER_WORDS, "drawer");
		View decor = a.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(picture));
		// The path is relative to the working directory; if target is missing, FileOutputStream
		// throws FileNotFoundException.
		try (FileOutputStream out = new FileOutputStream("target/zhuye1.png")) {
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/zhuye1.png");
	}

	@Test
	public void qqTempChat() throws Exception {
		checkDelayedJump(R.id.zuyean1, "确定", "加载中请稍后。。。", 4000, QqlsltActivity.class, "已取消去临时聊天");
	}

	@Test
	public void comicsAndNovels() throws Exception {
		checkDelayedJump(R.id.zuyean2, "前往修仙", "正在赶往修仙的路上••••", 3000, MhxslActivity.class, "已取消前往");
	}

	@Test
	public void musicAndVideo() throws Exception {
		checkDelayedJump(R.id.zuyean3, "进入", "正在加载中，请稍后", 4000, YysplActivity.class, "已取消进入");
	}

	@Test
	public void studyAndExams() throws Exception {
		checkDelayedJump(R.id.zuyean5, "进入", "加载中，请稍后", 4000, XxlActivity.class, "已取消进入");
	}

	@Test
	public void phoneTools() throws Exception {
		Activity a = launch();
		answer(a, R.id.zuyean4, "玩机必备工具", BUTTON_POSITIVE, "进入下载");
		answer(a, R.id.zuyean4, "玩机必备工具", BUTTON_POSITIVE, "进入下载");
		assertEquals("加载中，请稍后", ShadowToast.getTextOfLatestToast());
		// Nothing may open within the first second; the view intent is expected within the next
		// five.
		assertNull(awaitStart(a, 1000));
		Intent view = awaitStart(a, 5000);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://files.example/tools", view.getDataString());
		// Unlike the other delayed jumps, opening the download leaves this screen running.
		assertFalse(a.isFinishing());
		shadowOf(a).getNextStartedActivity();
		assertNull(awaitStart(a, 500));

		// A download still pending when 返回首页 finishes this screen opens nothing once it is gone.
		ActivityController<? extends Activity> controller = launcher();
		Activity home = controller.get();
		answer(home, R.id.zuyean4, "玩机必备工具", BUTTON_POSITIVE, "进入下载");
		// After a confirm has already scheduled a download, the negative button here restarts the
		// home screen rather than only showing a toast.
		answer(home, R.id.zuyean4, "玩机必备工具", BUTTON_NEGATIVE, "返回首页");
		assertEquals("返回成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Zhuye1Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Destroying the screen before the download is due is what the wait below checks against.
		controller.pause().stop().destroy();
		assertNull(awaitStart(home, 2500));
	}

	@Test
	public void notYetMade() throws Exception {
		Activity a = launch();
		int[] ids = {R.id.zuyean6, R.id.zuyean7, R.id.zuyefan1, R.id.zuyefan2};
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			// shownToastCount counts every toast since the test began, so i + 1 proves that each
			// click adds exactly one toast.
			assertEquals(i + 1, ShadowToast.shownToastCount());
			assertEquals("新版本制作中", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void updateCheck() throws Exception {
		Activity a = launch();
		answer(a, R.id.zuyefan3, "提示", BUTTON_NEGATIVE, "取消");
		assertEquals("已取消更新", ShadowToast.getTextOfLatestToast());
		answer(a, R.id.zuyefan3, "提示", BUTTON_NEUTRAL, "暂不更新");
		assertEquals("使用旧版本", ShadowToast.getTextOfLatestToast());
		// Neither cancel nor 暂不更新 starts anything.
		assertNull(shadowOf(a).peekNextStartedActivity());
		answer(a, R.id.zuyefan3, "提示", BUTTON_POSITIVE, "更新");
		// The update link opens at once, with no delay, so it is read without waiting.
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://files.example/update", view.getDataString());
		assertFalse(a.isFinishing());
	}

	@Test
	public void infoScreens() throws Exception {
		Activity a = launch();
		int[] ids = {R.id.zuyefan4, R.id.zuyefan5, R.id.zuyefan6};
		Class<?>[] screens = {YjjjActivity.class, ZzjjActivity.class, ZzlxfsActivity.class};
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			// Each start is taken off the queue, so the next pass reads only the start from its
			// own click.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertFalse(a.isFinishing());
	}

	@Test
	public void drawerAndBack() throws Exception {
		Activity a = launch();
		DrawerLayout drawer = a.findViewById(R.id._drawer);
		Toolbar toolbar = a.findViewById(R.id._toolbar);
		// The navigation button has no id, so it is found as an ImageButton child of the toolbar.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
		}
		// Opening the drawer is animated, so it reports open only after the slide has run.
		settle(a);
		assertTrue(drawer.isDrawerOpen(GravityCompat.START));
		// With the drawer open, back closes the drawer and leaves the screen running; only the
		// second back finishes it.
		a.onBackPressed();
		settle(a);
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void screenHelpers() throws Exception {
		Zhuye1Activity a = (Zhuye1Activity) launch();
		assertEquals(32.0f, a.getDip(16), 0.0f);
		for (int i = 0; i < 50; i++) {
			// Both bounds are reachable, so the check is inclusive at 3 and at 5.
			int n = a.getRandom(3, 5);
			assertTrue(n >= 3 && n <= 5);
		}
		ListView list = new ListView(a);
		list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_multiple_choice, new String[] {"a", "b", "c"}));
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setItemChecked(2, true);
		list.setItemChecked(0, true);
		// Position 0 is checked and then unchecked, so only position 2 stays checked, returned as
		// the double 2.0.
		list.setItemChecked(0, false);
		assertEquals(Arrays.asList(2.0), a.getCheckedItemPositionsToArray(list));
		a.showMessage("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}
}
