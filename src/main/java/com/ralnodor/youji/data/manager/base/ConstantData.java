/*
 * Holds shared constants for paging sizes, user-facing messages, file paths, and payment and
 * timing values; BaseRunner sends Empty_Data, End_Data, Error_Analysis, Error_Network and
 * UNKNOW_TYPE to callbacks.
 */
package com.ralnodor.youji.data.manager.base;

public interface ConstantData {

    /**
     * 分页定义参数
     */
    int StartPage = 1;
    int PerPage = 24;
    int PerPage_Small = 5;
    int Advance_Linear = 2;
    int Advance_Grid = 4;

    /**
     * 提示数据常量
     */
    String Empty_Data = "暂无内容哦~";
    String End_Data = "已经加载全部";
    String Error_Analysis = "数据解析失败";
    String UNKNOW_TYPE = "未知错误";
    String Empty_Event = "界面请求参数错误";
    String Empty_Address_Format = "地址信息为空";
    String Empty_Function = "暂无该模块功能";
    String Empty_Cache = "暂无缓存";
    String Empty_Action = "关键参数失效，请退出重试";
    String Error_Network = "网络连接失败";
    String Error_Fetch = "请求参数异常";
    String Error_File_Operate = "文件数据读取错误";
    String Push_Data_Key = "PushDataKey";
    String Push_Default_Data = "DefaultData";
    String ICON_NAME = "icon.jpg";
    String File_Dir = "/Youji";
    /**
     * Built on File_Dir, so changing File_Dir moves both the image and cache folders.
     */
    String File_Dir_Bitmap = File_Dir + "/Image";
    String File_Dir_Cache = File_Dir + "/Cache";
    String Not_Login = "请登录账号";
    String Empty_Bitmap = "数据为空保存图片失败";
    String Error_Share_File = "生成图片失败，请检查存储";
    /**
     * Needs one integer argument for %d when formatted.
     */
    String Format_Bitmap_Name = "youji-%d.jpg";

    long DefaultPayRestTime = 900;
    String Cancel_Pay = "支付取消";
    String Error_Pay = "支付错误";

    int WaitTimeSecond = 60;
    long BackDelayTime = 500;
    /**
     * The two money units multiply to 1, so 100 integer units equal 1.0 in float units.
     */
    int MoneyMinIntUnit = 100;
    float MoneyMinFloatUnit = 0.01F;
}
