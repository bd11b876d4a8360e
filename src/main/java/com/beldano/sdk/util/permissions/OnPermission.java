package com.beldano.sdk.util.permissions;

import java.util.List;

/**
 * 权限请求结果，每次请求只回调其中一个方法。
 */
public interface OnPermission {

    /**
     * 全部已授予（all 为 true）
     */
    void hasPermission(List<String> granted, boolean all);

    /**
     * 有权限被拒绝；never 为 true 表示其中有被“不再询问”的权限
     */
    void noPermission(List<String> denied, boolean never);
}
