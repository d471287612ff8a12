/*
 * Plain holder for one place result: name, district, coordinates, address, id, phone and a long
 * time value. isSearch starts as "2" unless set.
 */
package com.ralrera.shundaolahuo.bean;

public class TipInfo {
    public String username;
    /**
     * 调用POI搜索方式：
     * 0	输入类型为空搜索（表示对象信息来源于用户搜索信息）
     * 1	由城市和输入提示词进行POI搜索
     * 2	由城市和位置坐标进行周边搜索
     */
    public String isSearch = "2";
    public String name;
    public String district;//区域名
    public String lng;
    public String lat;
    public String address;//长地址
    public String poiID;
    public String tel;
    public long time;
}
