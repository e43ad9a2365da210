/*
 * Holds 75 layout ids declared in name order, with values rising by exactly one per line from
 * activity_about_child at 2130903040 to zhuyishixiang at 2130903114. An entry's value is thus
 * 2130903040 plus its distance from the first line; main, 40 lines down, is 2130903080. As
 * compile-time constants the values are inlined into callers, which pick up a change only when
 * they are recompiled.
 */
package com.dorvevan.taixinyi;

public final class R$layout {
    public static final int activity_about_child = 2130903040;
    /**
     * The nine adialog_ entries are consecutive, 2130903041 to 2130903049, from
     * adialog_bendi_delete to adialog_ziliao.
     */
    public static final int adialog_bendi_delete = 2130903041;
    public static final int adialog_mimazhaohui = 2130903042;
    public static final int adialog_mmcz = 2130903043;
    public static final int adialog_photo = 2130903044;
    public static final int adialog_shangchuan = 2130903045;
    public static final int adialog_taixinyi = 2130903046;
    public static final int adialog_yunduan_delete = 2130903047;
    public static final int adialog_zhuce = 2130903048;
    public static final int adialog_ziliao = 2130903049;
    /**
     * againdialog (2130903050), canceldialog (2130903055) and completedialog (2130903060) share a
     * suffix but sit apart, because other names sort between them.
     */
    public static final int againdialog = 2130903050;
    public static final int area = 2130903051;
    public static final int area_moban = 2130903052;
    public static final int bengdijilu = 2130903053;
    public static final int bengdijilumokuai = 2130903054;
    public static final int canceldialog = 2130903055;
    public static final int chanpinanquan = 2130903056;
    public static final int chanpinyuding = 2130903057;
    public static final int city = 2130903058;
    public static final int city_moban = 2130903059;
    public static final int completedialog = 2130903060;
    public static final int denglu = 2130903061;
    public static final int doctor = 2130903062;
    public static final int expandchild = 2130903063;
    public static final int expandlist = 2130903064;
    public static final int gerenziliao = 2130903065;
    public static final int guangyuwomen = 2130903066;
    public static final int guzhangpaichu = 2130903067;
    public static final int hospital = 2130903068;
    public static final int item_about_child = 2130903069;
    public static final int jiancecomplete = 2130903070;
    public static final int jiancefragment = 2130903071;
    public static final int jianceshezhi = 2130903072;
    public static final int jiancewancgeng = 2130903073;
    public static final int jiancezhong = 2130903074;
    public static final int jilu = 2130903075;
    public static final int jingbaoshezhi = 2130903076;
    public static final int jishucanshu = 2130903077;
    public static final int lianjie = 2130903078;
    public static final int logo = 2130903079;
    /**
     * main is 2130903080 and main_bottom 2130903081; R$id.main, at 2131361810, is a different
     * value under the same name.
     */
    public static final int main = 2130903080;
    public static final int main_bottom = 2130903081;
    public static final int mimachongzhi = 2130903082;
    public static final int mimazhaohui = 2130903083;
    public static final int page_view = 2130903084;
    public static final int provinces = 2130903085;
    public static final int provinces_moban = 2130903086;
    public static final int shezhi = 2130903087;
    public static final int shiyongchangshi = 2130903088;
    public static final int shiyongfangfa = 2130903089;
    public static final int shiyonghelp = 2130903090;
    public static final int shiyongxiangqing = 2130903091;
    public static final int shouhoufuwu = 2130903092;
    /**
     * taixinyibangding is 2130903093 here, 2131362025 in R$id and 2131230811 in R$string, so the
     * class prefix picks which of the three a reference means.
     */
    public static final int taixinyibangding = 2130903093;
    public static final int taixinyibangdingshezhi = 2130903094;
    public static final int umeng_common_download_notification = 2130903095;
    public static final int umeng_update_dialog = 2130903096;
    public static final int wanshanziliao = 2130903097;
    public static final int weihubaoyang = 2130903098;
    public static final int weitaijianyi = 2130903099;
    public static final int welcome_five = 2130903100;
    public static final int wenyisheng = 2130903101;
    public static final int xitongxiaoxi = 2130903102;
    public static final int xiugaimima = 2130903103;
    public static final int yijianfangui = 2130903104;
    public static final int yinsitiaokuan = 2130903105;
    public static final int yishenghuifu = 2130903106;
    public static final int yishenghuiwu_xiugai = 2130903107;
    public static final int yuduanjilu = 2130903108;
    public static final int yuduanjilumokuai = 2130903109;
    public static final int yunduanxiangqing = 2130903110;
    /**
     * zhengquexiongzhao (2130903111) and zhengquexiongzhaonew (2130903112) are separate adjacent
     * entries.
     */
    public static final int zhengquexiongzhao = 2130903111;
    public static final int zhengquexiongzhaonew = 2130903112;
    public static final int zhuce = 2130903113;
    public static final int zhuyishixiang = 2130903114;
}
