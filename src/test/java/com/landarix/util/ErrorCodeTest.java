/*
 * Checks that ErrorCode picks its message table from the default locale and keeps it in a static
 * SparseArray named error, shared by all instances. Because that table outlives each instance,
 * every test and every locale switch clears it by reflection first. Otherwise the first locale
 * loaded would decide every later table message.
 */
package com.landarix.util;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTest {
    /**
     * Captured at construction, so the default locale can be put back before and after each test.
     */
    private final Locale saved = Locale.getDefault();

    @Before
    @After
    public void emptyTheSharedTable() {
        Locale.setDefault(saved);
        ReflectionHelpers.<SparseArray<String>>getStaticField(ErrorCode.class, "error").clear();
    }

    /**
     * Sets the locale, empties the shared table and builds a fresh ErrorCode, which then reads the
     * table for that locale. It returns the texts for codes 111, 249 and 6.
     */
    private static String[] messagesUnder(Locale locale) {
        Locale.setDefault(locale);
        ReflectionHelpers.<SparseArray<String>>getStaticField(ErrorCode.class, "error").clear();
        ErrorCode ec = new ErrorCode();
        return new String[] {ec.getMessage(111), ec.getMessage(249), ec.getMessage(6)};
    }

    @Test
    public void eachLanguageHasItsTableAndFallback() {
        String[] en = messagesUnder(Locale.US);
        assertEquals("We were unable to validate your password. Please try again.", en[0]);
        assertEquals("User Not Found", en[1]);
        // Code 6 gives the generic fallback text; the last test shows it follows the current
        // locale rather than the stored table.
        assertEquals("There was a problem processing your information. Please try again.", en[2]);

        String[] ko = messagesUnder(Locale.KOREA);
        assertEquals("비밀번호 유효성을 검사할 수 없었습니다. 다시 시도하십시오.", ko[0]);
        assertEquals("귀하의 정보를 처리하는 중에 문제가 발생했습니다. 다시 시도하십시오.", ko[2]);

        String[] tw = messagesUnder(Locale.TAIWAN);
        assertEquals("無法驗證您的密碼，請重試。", tw[0]);
        assertEquals("處理資訊時發生問題，請重試。", tw[2]);

        String[] cn = messagesUnder(Locale.CHINA);
        assertEquals("无法验证您的密码, 请重试。", cn[0]);
        assertEquals("处理信息时发生问题。请重试。", cn[2]);

        // Any other Chinese locale reads the Traditional table; other languages the English one.
        assertEquals(tw[0], messagesUnder(new Locale("zh"))[0]);
        assertEquals(en[0], messagesUnder(Locale.FRANCE)[0]);
    }

    @Test
    public void firstTableStaysWhileTheFallbackFollowsTheLocale() {
        // The Korean table is now in the shared array, and the locale is switched without clearing
        // it. So code 111 stays Korean for a new instance, while fallback code 6 comes out in
        // English.
        String korean = messagesUnder(Locale.KOREA)[0];
        Locale.setDefault(Locale.US);
        ErrorCode later = new ErrorCode();
        assertEquals(korean, later.getMessage(111));
        assertEquals("There was a problem processing your information. Please try again.", later.getMessage(6));
    }
}
