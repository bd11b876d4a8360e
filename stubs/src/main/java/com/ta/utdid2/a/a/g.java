// Stand-in for the UTDID library's string helper g (not available here): the one member that
// com.ta.utdid2.b.a.c calls, with its name kept.
package com.ta.utdid2.a.a;

public class g {

    /** 是否为空：null 或长度为 0 */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}
