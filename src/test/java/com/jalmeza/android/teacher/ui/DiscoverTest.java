/*
 * Exercises the lesson plan library and the search opened from it, against the stub server, on a
 * tall screen. Every test starts with library(), which logs in, opens the library from home and
 * lets it draw. The category, age and theory menus open as popup windows, read as the
 * application's latest popup. Each choice is checked through the header text and through which
 * plan titles the screen shows. The last test stops and restarts the server between scrolls to
 * check that a failed page load is requested again.
 */
package com.jalmeza.android.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalmeza.android.teacher.AppRun;
import com.jalmeza.android.teacher.R;
import com.jalmeza.android.teacher.ui.category.CategorySearchActivity;
import com.jalmeza.android.teacher.ui.tools.ObserverDiscoversActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The lesson plan library, from the home screen's "教案库": its theories, categories and age
 * filter, a lesson plan's detail, and the search with its recent keywords.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class DiscoverTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Starts the server itself, so a test that calls it does not start one again.
     */
    private static Activity library() throws Exception {
        AppRun.startServer();
        Activity home = AppRun.login("13800138000", "abc123");
        AppRun.tap(home.getWindow().getDecorView(), "教案库");
        Activity library = AppRun.next();
        assertEquals(ObserverDiscoversActivity.class, library.getClass());
        AppRun.frames(library, 100);
        return library;
    }

    private static PopupWindow popup() {
        // The application shadow keeps only the latest popup, so this is read right after the
        // click that opens the wanted menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void browsesCategoriesAndTheoriesAndFiltersByAge() throws Exception {
        Activity library = library();
        String screen = AppRun.screen(library);
        assertTrue(screen, screen.contains("蒙特梭利") && screen.contains("日常生活") && screen.contains("学习穿脱外套"));

        // A category from the menu: "穿衣" of "日常生活" holds two of its plans.
        AppRun.click(library, R.id.rl_discover_category);
        // Entries are looked up inside the popup's content view, because the menu is not part of
        // the activity's window.
        AppRun.tap(popup().getContentView(), "穿衣");
        AppRun.frames(library, 100);
        assertEquals("穿衣", ((TextView) library.findViewById(R.id.tv_category_check)).getText().toString());
        screen = AppRun.screen(library);
        assertTrue(screen, screen.contains("学习穿脱外套") && screen.contains("扣纽扣") && !screen.contains("七步洗手法"));

        // The age bar runs from 1 to 6 in half years; the left thumb dragged six steps gives 4 to 6,
        // which keeps the category and leaves out its plan for 3 to 4.
        AppRun.click(library, R.id.rl_discover_mid);
        View bar = popup().getContentView().findViewById(R.id.rangebar_age);
        // The thumb radius is taken as 10 dp, and the track between the end thumbs is cut into 10
        // half-year steps from 1 to 6. Example: a 400 px bar at density 2 gives a radius of 20 and
        // a step of (400 - 40) / 10 = 36, so the drag ends at 20 + 216 = 236.
        float radius = 10 * library.getResources().getDisplayMetrics().density;
        float step = (bar.getWidth() - 2 * radius) / 10;
        // All three events share the down time t, with later event times, so the bar sees them as
        // one drag.
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, radius, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, radius + 6 * step, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, radius + 6 * step, bar.getHeight() / 2f, 0));
        // The range takes effect only when the popup's confirm button is pressed.
        AppRun.click(popup().getContentView().findViewById(R.id.btn_ensure_select));
        AppRun.frames(library, 100);
        // Six half-year steps from 1 give 4.0, and the untouched right thumb stays at 6.0.
        assertEquals("4.0至6.0岁", ((TextView) library.findViewById(R.id.tv_discover_mid)).getText().toString());
        screen = AppRun.screen(library);
        assertTrue(screen, screen.contains("扣纽扣") && !screen.contains("学习穿脱外套"));

        // The theory menu opens from the header's middle title, and choosing another theory
        // changes which plans are listed.
        AppRun.click(library, R.id.tv_head_middle);
        AppRun.tap(popup().getContentView(), "意大利蒙特梭利");
        AppRun.frames(library, 100);
        assertEquals("意大利蒙特梭利", ((TextView) library.findViewById(R.id.tv_head_middle)).getText().toString());
        screen = AppRun.screen(library);
        assertTrue(screen, screen.contains("能独立系好鞋带") && !screen.contains("扣纽扣"));
    }

    @Test
    public void lessonPlanDetailShowsItsPagesQuestionsAndObservationPoints() throws Exception {
        Activity library = library();
        AppRun.tap(library.getWindow().getDecorView(), "能独立穿脱外套并整理好");
        Activity detail = AppRun.next();
        // CategoryDetailActivity is in this test's own package, which is why it needs no import.
        assertEquals(CategoryDetailActivity.class, detail.getClass());
        AppRun.frames(detail, 100);
        String screen = AppRun.screen(detail);
        // The strings cover the title, age, source, section headings and observation entries of
        // the chosen plan.
        for (String shown : Arrays.asList("学习穿脱外套", "3-4岁", "来源：教研组", "教学目标", "操作过程",
                "穿衣：能在提示下完成", "1.能独立完成学习穿脱外套", "需要帮助")) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }
        // One process photo, one page.
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pic_view_pager)).getAdapter().getCount());
    }

    @Test
    public void searchShowsResultsAndTheFiveRecentKeywords() throws Exception {
        Activity library = library();
        AppRun.click(library, R.id.iv_head_right_one);
        Activity search = AppRun.next();
        assertEquals(CategorySearchActivity.class, search.getClass());
        AppRun.click(search, R.id.tv_head_right_one);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        // Six searches run in turn, and only the first one's results are checked. The other five
        // fill the history so that the oldest keyword, 粉红塔, falls out of the five kept.
        for (String keyword : Arrays.asList("粉红塔", "数棒", "洗手", "故事", "鞋带", "穿")) {
            AppRun.type(search, R.id.tv_search_key, keyword);
            AppRun.click(search, R.id.tv_head_right_one);
            if (keyword.equals("粉红塔")) {
                AppRun.frames(search, 100);
                assertEquals("共找到2条结果", ((TextView) search.findViewById(R.id.tv_search_num)).getText().toString());
                String screen = AppRun.screen(search);
                assertTrue(screen, screen.contains("粉红塔的基本操作") && screen.contains("粉红塔的延伸：搭桥"));
            }
        }

        // Emptied, the box gives way to the five latest keywords, newest first; a tap searches again.
        AppRun.click(search, R.id.iv_search_del);
        AppRun.frames(search, 100);
        assertFalse(search.findViewById(R.id.ll_search_result).isShown());
        // The texts read from the history layout end with its clear-all entry, which follows the
        // five keywords.
        assertEquals(Arrays.asList("穿", "鞋带", "故事", "洗手", "数棒", "清空搜索历史"),
                AppRun.texts(search.findViewById(R.id.ll_search_history)));
        // Tapping a history entry runs that search again, and 洗手 finds a single plan.
        AppRun.tap(search.findViewById(R.id.lv_search_history), "洗手");
        AppRun.frames(search, 100);
        assertEquals("共找到1条结果", ((TextView) search.findViewById(R.id.tv_search_num)).getText().toString());
        String screen = AppRun.screen(search);
        assertTrue(screen, screen.contains("七步洗手法") && !screen.contains("学习穿脱外套"));
    }

    /** A next page that fails for want of the server is asked for again on the next scroll. */
    @Test
    @Config(qualifiers = "w411dp-h600dp")
    public void aFailedNextPageOfResultsIsAskedForAgain() throws Exception {
        // This method's 600dp-high screen overrides the class's 2000dp, so the ten results do not
        // all fit and reaching the end asks for a further page.
        Activity library = library();
        AppRun.click(library, R.id.iv_head_right_one);
        Activity search = AppRun.next();
        AppRun.type(search, R.id.tv_search_key, "能");
        AppRun.click(search, R.id.tv_head_right_one);
        AppRun.frames(search, 100);
        assertEquals("共找到10条结果", ((TextView) search.findViewById(R.id.tv_search_num)).getText().toString());
        ListView results = search.findViewById(R.id.lv_search_content);

        // The server is stopped before the scroll to the last row, so the page load that scroll
        // triggers fails.
        StubServer.stop();
        results.setSelection(results.getCount() - 1);
        AppRun.frames(search, 100);

        // After a restart, the list is scrolled to the top and then to the end again. The second
        // arrival at the end must ask again, and its answer sets the footer to 没有更多了.
        AppRun.startServer();
        results.setSelection(0);
        AppRun.frames(search, 100);
        results.setSelection(results.getCount() - 1);
        AppRun.frames(search, 100);
        assertEquals("没有更多了", ((TextView) search.findViewById(R.id.tv_load_text)).getText().toString());
    }
}
