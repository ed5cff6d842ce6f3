package com.lantario.navicore.navi;

/**
 * 用于检测车机授权信息的对象实体
 *
 */
public class LicenseRight {
    // correspond to RightType of License
    public int type;    // license type 使用权、更新权、无效
    public String dataVendor;   // base-data 提供商名
    public int year;    // base-data 授权截止年份
    public int month;   // base-data 授权截止月份

    private LicenseRight(int type, String dataVendor, int year, int month){
        this.type = type;
        this.dataVendor = dataVendor;
        this.year = year;
        this.month = month;
    }

    @Override
    public String toString() {
        return "{type: " + this.type + "; dataVendor:" + this.dataVendor + "; year/month:" + this.year + "/" + this.month + "}";
    }
}
