/*
 * Pins down small helper rules the screens rely on, each test feeding in one input and comparing
 * one result. Only the view test needs a Robolectric activity, for a window and the display
 * density.
 */
package com.solvanex.zorelib.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.solvanex.zorelib.bean.ClassMemberBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base library's rules that the screens rest on: view position, member order, times, HTML. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static ClassMemberBean member(String letters) {
        ClassMemberBean bean = new ClassMemberBean();
        bean.setSortLetters(letters);
        return bean;
    }

    @Test
    public void theStoredTopCarriesTheScrollOffset() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(a);
        a.setContentView(v);
        int[] location = new int[2];
        v.getLocationInWindow(location);
        // The stored tag is the view's window y plus the offset converted from dp to pixels, so
        // the third argument is in dp.
        MyViewUtil.getLocalVisibleRect(a, v, 10);
        assertEquals(location[1] + DensityTools.dp2px(a, 10), v.getTag());
    }

    @Test
    public void membersWithTheSameSortLetterAreEqual() {
        PinyinComparator comparator = new PinyinComparator();
        assertEquals(0, comparator.compare(member("#"), member("#")));
        assertEquals(0, comparator.compare(member("@"), member("@")));
        // '@' sorts before '#', and '#' after letters. These pairs give exactly -1 and 1, not a
        // difference of characters.
        assertEquals(-1, comparator.compare(member("@"), member("#")));
        assertEquals(1, comparator.compare(member("#"), member("A")));
    }

    @Test
    public void aTimeThatDoesNotMatchThePatternIsZero() {
        // Text that does not fit the pattern yields 0 instead of an exception.
        assertEquals(0L, (long) MyTimeUtils.getLongTime("yyyy-MM-dd", "明天"));
    }

    @Test
    public void onlyTheImagesAreRemovedFromContent() {
        assertEquals("<p>前</p>中间<p>后</p>",
                MyHtmlUtils.deleteImg("<p>前</p><img src=\"a.png\">中间<IMG alt=\"b\" src=\"b.png\"/><p>后</p>"));
    }
}
