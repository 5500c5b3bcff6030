/*
 * Static helpers that turn HTML text into a styled Spanned, or strip markup from it as plain
 * string edits. Each method works only on its argument and shares no state.
 */
package com.solvanex.zorelib.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyHtmlUtils {
    /**
     * Html-->Spanned-->CharSequence
     */
    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY separates block-level elements with blank lines, and this
        // two-argument overload needs API 24.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * 过滤掉所有标签
     */
    public static String deleteHtml(String htmlStr) {
        // 定义HTML标签的正则表达式
        String regEx = "<.*?>";
        return htmlStr.replaceAll(regEx, "");
    }

    /**
     * 去掉所有img标签
     */
    public static String deleteImg(String content) {
        String resText = content;
        // The contains check skips the regex when no lowercase "<img" occurs, and empty or null
        // content is returned as given.
        if (!TextUtils.isEmpty(content)
                && content.contains("<img")) {
            String regEx_img = "<img[^>]*src\\s*(.*?)[^>]*?>";
            Pattern p_image = Pattern.compile(regEx_img, Pattern.CASE_INSENSITIVE);
            Matcher m_image = p_image.matcher(content);
            while (m_image.find()) {
                String img = m_image.group();
                // Each matched tag text is removed everywhere it occurs in resText, so identical
                // repeated tags all go on the first match.
                resText = resText.replace(img, "");
            }
        }
        return resText;
    }
}
