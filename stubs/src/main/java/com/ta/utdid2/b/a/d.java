// Stand-in for the UTDID library's store directory d (not available here): opens the file-backed
// stores b that com.ta.utdid2.b.a.c uses, one file per name in the given directory.
package com.ta.utdid2.b.a;

import java.io.File;

public class d {
    private final File dir;

    public d(String dirPath) {
        dir = new File(dirPath);
    }

    /**
     * 打开名为 name 的存储
     * @param mode 只有私有模式，不区分
     */
    public b a(String name, int mode) {
        return new b(new File(dir, name + ".dat"));
    }
}
