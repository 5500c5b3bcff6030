/*
 * Orders class members by their sort letters, with "@" placed before every other letter and "#"
 * placed after. All other letters compare as plain strings.
 */
package com.solvanex.zorelib.utils;

import com.solvanex.zorelib.bean.ClassMemberBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<ClassMemberBean> {
    @Override
    public int compare(ClassMemberBean o1, ClassMemberBean o2) {
        //根据拼音排序
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
