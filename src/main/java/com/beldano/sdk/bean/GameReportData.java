package com.beldano.sdk.bean;

/**
 * 游戏上报数据. time and regTime are unix seconds.
 */
public class GameReportData {

    // 上报类型, e.g. entersvr
    public String reportType;
    public String nickName;
    public String serverId;
    public String roleId;
    public String level;
    public String ext;
    public long time;
    public long regTime;
}
