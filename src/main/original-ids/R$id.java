/*
 * Holds id constants declared in name order while their values follow an unrelated order, so
 * neighbouring lines often hold distant values, as with aboutdoctorreg at 2131362078 and aboutlist
 * at 2131361883 just after it. No value can be worked out from a name or its numeric suffix; each
 * has to be read from its own constant. Being static final ints with constant initialisers, they
 * can serve as case labels in a switch over an id, and callers pick up a changed value only when
 * recompiled.
 */
package com.dorvevan.taixinyi;

public final class R$id {
    /**
     * aboutdoctorreglabel sits one below aboutdoctorreg, 2131362077 against 2131362078, and the
     * same label-then-entry pairing holds for huiyuanzuodao, zhengcexiugai and mianzetiaokuan,
     * whose label ids are 2131362073, 2131362075 and 2131362079.
     */
    public static final int aboutdoctorreg = 2131362078;
    public static final int aboutdoctorreglabel = 2131362077;
    public static final int aboutlist = 2131361883;
    public static final int aboutme = 2131362001;
    /**
     * announce (2131362107) and announcement (2131361892) are separate ids far apart in value;
     * tv_announcement, at 2131361893, is the one adjacent to announcement.
     */
    public static final int announce = 2131362107;
    public static final int announcement = 2131361892;
    public static final int area = 2131361851;
    public static final int areaxianshi = 2131361852;
    public static final int ask_grey = 2131362112;
    public static final int ask_purple = 2131362110;
    public static final int bangding_btn = 2131362024;
    public static final int bangdingtaixinyi = 2131362046;
    public static final int baocun = 2131361868;
    public static final int begin = 2131361924;
    /**
     * The suffixed copies of these ids form a second block after the plain ones: within 2131361800
     * to 2131361807 the order is cancelok2, cancelok, cancel, beginagain, returns, cancelok1,
     * returns1, beginagain1, so beginagain1 is 4 above beginagain, not 1.
     */
    public static final int beginagain = 2131361803;
    public static final int beginagain1 = 2131361807;
    public static final int begintime = 2131361904;
    public static final int begintimetext = 2131361903;
    /**
     * bendijilu (2131361941) and bengdijilu (2131361811) differ by one letter and hold unrelated
     * values; bengdijilu matches an R$layout name and bendijilu an R$string name.
     */
    public static final int bendijilu = 2131361941;
    public static final int bengdijilu = 2131361811;
    public static final int bianji = 2131361815;
    public static final int body1 = 2131361902;
    public static final int body2 = 2131361908;
    public static final int bottom = 2131361909;
    /**
     * btn1 to btn4 are consecutive at 2131361972 to 2131361975 and follow main_top, main_center
     * and main_down at 2131361969 to 2131361971, so this stretch steps by one in the order the
     * suffixes suggest.
     */
    public static final int btn1 = 2131361972;
    public static final int btn2 = 2131361973;
    public static final int btn3 = 2131361974;
    public static final int btn4 = 2131361975;
    public static final int btn_tijiao = 2131361855;
    public static final int btn_tuichu = 2131362004;
    public static final int btn_yuding = 2131362027;
    public static final int cancel = 2131361802;
    public static final int cancel2 = 2131361798;
    public static final int cancelok = 2131361801;
    public static final int cancelok1 = 2131361805;
    public static final int cancelok2 = 2131361800;
    public static final int chanpingn = 2131362069;
    public static final int chanqiView = 2131361842;
    public static final int checkupdate = 2131361890;
    public static final int chongxinjiance = 2131361930;
    public static final int city = 2131361849;
    public static final int cityxianshi = 2131361850;
    public static final int completes = 2131361901;
    public static final int content = 2131361951;
    public static final int countdown = 2131361931;
    public static final int datetime = 2131361826;
    public static final int denglutext1 = 2131361860;
    public static final int dialogbotom = 2131361797;
    public static final int dialogtop = 2131361796;
    public static final int doctor_button = 2131361853;
    public static final int doctor_view = 2131362083;
    public static final int doctorxianshi = 2131361879;
    public static final int downpress = 2131362114;
    public static final int duration = 2131361905;
    public static final int editText1 = 2131361832;
    public static final int editText2 = 2131361861;
    public static final int editTextjihuoma = 2131361983;
    public static final int expandableListView1 = 2131362065;
    public static final int fanhui = 2131361794;
    public static final int fasong = 2131362060;
    public static final int fasongtime = 2131361984;
    public static final int feigeshi = 2131361831;
    public static final int feigeshi1 = 2131362067;
    public static final int fenge = 2131361944;
    public static final int flow = 2131361888;
    public static final int forget_password = 2131361863;
    public static final int fsongchashou = 2131361985;
    public static final int function = 2131361886;
    public static final int gallery1 = 2131362049;
    public static final int gerenziliao = 2131361991;
    public static final int guangyuwo = 2131361827;
    public static final int heji = 2131362006;
    public static final int hejishi = 2131362005;
    public static final int huiyuanzuodao = 2131362074;
    public static final int huiyuanzuodaolabel = 2131362073;
    /**
     * Only imageView1 to imageView3 are consecutive (2131361933 to 2131361935); imageView4 is
     * 2131361940 and imageView5 2131361945, so adding an index to imageView1 reaches the right id
     * only for the first three.
     */
    public static final int imageView1 = 2131361933;
    public static final int imageView2 = 2131361934;
    public static final int imageView3 = 2131361935;
    public static final int imageView4 = 2131361940;
    public static final int imageView5 = 2131361945;
    public static final int imageView_enter = 2131362058;
    public static final int imageView_yuding = 2131362057;
    public static final int imageViewtingtiting = 2131362047;
    public static final int imageViewtop = 2131362048;
    public static final int imageViewxuanze = 2131362117;
    public static final int imageViewxuanze1 = 2131361818;
    public static final int imageViewyincang = 2131361865;
    public static final int image_yunfu = 2131362116;
    public static final int iv = 2131361986;
    public static final int jcz = 2131361966;
    public static final int jiance = 2131361942;
    public static final int jiancecishu = 2131362051;
    public static final int jianceday = 2131362052;
    public static final int jianceday1 = 2131362054;
    public static final int jiancedayhuanyou = 2131362053;
    public static final int jiancefragment = 2131361912;
    public static final int jianceshezhi = 2131361913;
    public static final int jianceshow = 2131361910;
    public static final int jiancetext = 2131361937;
    public static final int jiancetext2 = 2131361938;
    public static final int jiancetext3 = 2131361939;
    public static final int jiancetime = 2131361943;
    public static final int jiancezhonglayout = 2131361899;
    public static final int jianchandaifu = 2131361843;
    public static final int jianhu = 2131362071;
    public static final int jihuo = 2131361981;
    public static final int jihuogray = 2131361982;
    public static final int jilu = 2131361813;
    public static final int jindu = 2131361925;
    /**
     * jingbao and jingbaoxuanze entries alternate in value: jingbao 2131361952, jingbaoxuanze
     * 2131361953, jingbao1 2131361954, and so on up to jingbaoxuanze4 at 2131361961. The pair with
     * suffix n, counting the unsuffixed pair as 0, sits at 2131361952 + 2n and 2131361953 + 2n for
     * n from 0 to 4, a pattern held only by these current values.
     */
    public static final int jingbao = 2131361952;
    public static final int jingbao1 = 2131361954;
    public static final int jingbao2 = 2131361956;
    public static final int jingbao3 = 2131361958;
    public static final int jingbao4 = 2131361960;
    public static final int jingbao_num = 2131361999;
    public static final int jingbaoshezhi = 2131361949;
    public static final int jingbaoxuanze = 2131361953;
    public static final int jingbaoxuanze1 = 2131361955;
    public static final int jingbaoxuanze2 = 2131361957;
    public static final int jingbaoxuanze3 = 2131361959;
    public static final int jingbaoxuanze4 = 2131361961;
    public static final int key = 2131361895;
    public static final int keyi = 2131361828;
    public static final int lianjielayout = 2131361932;
    /**
     * lianjiezhong also names entries in R$anim (2130968577) and R$drawable (2130837578); this one
     * is 2131361967, with lianjiezhongto right after at 2131361968, so a reference must carry the
     * right class to mean the right resource.
     */
    public static final int lianjiezhong = 2131361967;
    public static final int lianjiezhongto = 2131361968;
    public static final int linearLayout = 2131362056;
    public static final int listView1 = 2131361816;
    public static final int listView_about_child = 2131361795;
    public static final int listView_area = 2131361808;
    public static final int listView_city = 2131361858;
    public static final int listView_doctor = 2131361864;
    public static final int listView_hospital = 2131361897;
    public static final int listView_provinces = 2131361988;
    public static final int listViewyunduan = 2131362109;
    public static final int ll_doctor_info = 2131362094;
    public static final int login_button = 2131361845;
    public static final int logo = 2131361881;
    /**
     * main here is 2131361810, while R$layout.main is 2130903080; the names match but the values
     * are not interchangeable.
     */
    public static final int main = 2131361810;
    public static final int main_center = 2131361970;
    public static final int main_down = 2131361971;
    public static final int main_progress = 2131361844;
    public static final int main_top = 2131361969;
    public static final int message_title = 2131362096;
    public static final int mianzetiaokuan = 2131362080;
    public static final int mianzetiaokuanlabel = 2131362079;
    public static final int miao = 2131361820;
    public static final int mimachongzhi = 2131361976;
    public static final int name = 2131361835;
    public static final int nexttime = 2131362119;
    /**
     * pause, play and stop share their names with R$drawable entries; here play is 2131361927,
     * pause 2131361928 and stop 2131361929, right after scrolldrawview at 2131361926.
     */
    public static final int pause = 2131361928;
    public static final int photo = 2131361822;
    public static final int play = 2131361927;
    public static final int prompt = 2131361799;
    public static final int province = 2131361847;
    public static final int provincexianshi = 2131361848;
    public static final int queding_btn = 2131361979;
    public static final int querenxinmima = 2131361978;
    public static final int quxiao = 2131361812;
    public static final int register_button = 2131361862;
    public static final int relativeLayout1 = 2131361819;
    public static final int relativeLayout2 = 2131361846;
    public static final int reply_layout = 2131362104;
    public static final int reply_view = 2131362106;
    public static final int result = 2131362105;
    public static final int returns = 2131361804;
    public static final int returns1 = 2131361806;
    public static final int root = 2131361950;
    public static final int scrolldrawview = 2131361926;
    public static final int shanchu = 2131361814;
    public static final int shangchuan = 2131361823;
    public static final int shangchuantaiyin = 2131361824;
    public static final int shengri = 2131361838;
    public static final int shengriView = 2131361872;
    public static final int shezhi = 2131361990;
    public static final int shezhiphoto = 2131361870;
    public static final int shezhiquxiao = 2131361869;
    /**
     * shiyong1 to shiyong9 are consecutive, 2131362009 to 2131362017, but after that ziliao10,
     * shiyong10, ziliao11 and shiyong11 alternate at 2131362018 to 2131362021, so shiyong10 is
     * shiyong9 + 2, not + 1.
     */
    public static final int shiyong1 = 2131362009;
    public static final int shiyong10 = 2131362019;
    public static final int shiyong11 = 2131362021;
    public static final int shiyong2 = 2131362010;
    public static final int shiyong3 = 2131362011;
    public static final int shiyong4 = 2131362012;
    public static final int shiyong5 = 2131362013;
    public static final int shiyong6 = 2131362014;
    public static final int shiyong7 = 2131362015;
    public static final int shiyong8 = 2131362016;
    public static final int shiyong9 = 2131362017;
    public static final int shiyonghelp = 2131362000;
    public static final int shouyedenglu = 2131362045;
    public static final int stop = 2131361929;
    public static final int t = 2131362081;
    /**
     * tableRow1 to tableRow4 run 2131362098 to 2131362101, followed directly by textView12 and
     * textView13 at 2131362102 and 2131362103.
     */
    public static final int tableRow1 = 2131362098;
    public static final int tableRow2 = 2131362099;
    public static final int tableRow3 = 2131362100;
    public static final int tableRow4 = 2131362101;
    public static final int taidongbtn = 2131361911;
    public static final int taier_layout = 2131362095;
    public static final int taier_view = 2131362082;
    public static final int taixinanimation = 2131361906;
    public static final int taixinyi = 2131361994;
    public static final int taixinyi_num = 2131361995;
    public static final int taixinyi_state = 2131361996;
    public static final int taixinyibangding = 2131362025;
    public static final int telView = 2131361839;
    public static final int tel_image = 2131361836;
    /**
     * The textView suffixes carry no order: textView1 is 2131361898, far below textView2 at
     * 2131362028, and textView10 at 2131362091 is higher than textView11 at 2131362088.
     */
    public static final int textView1 = 2131361898;
    public static final int textView10 = 2131362091;
    public static final int textView11 = 2131362088;
    public static final int textView12 = 2131362102;
    public static final int textView13 = 2131362103;
    public static final int textView2 = 2131362028;
    public static final int textView3 = 2131362029;
    public static final int textView4 = 2131362093;
    public static final int textView5 = 2131362085;
    public static final int textView6 = 2131362087;
    public static final int textView7 = 2131362086;
    public static final int textView8 = 2131362089;
    public static final int textView9 = 2131362090;
    public static final int textView_area = 2131361809;
    public static final int textView_citymoban = 2131361859;
    public static final int textView_moban = 2131361989;
    public static final int textView_time = 2131362084;
    public static final int textViewbangding = 2131362050;
    public static final int textViewchild = 2131361866;
    public static final int textViewlistmoban = 2131361867;
    public static final int textViewtiaokuan = 2131362118;
    public static final int textViewtouxiang = 2131361880;
    public static final int textzhuce = 2131361980;
    public static final int tiaoguo = 2131362026;
    public static final int tijiao = 2131362068;
    public static final int tishi = 2131361856;
    public static final int tishi1 = 2131361914;
    public static final int tishi2 = 2131361922;
    public static final int tishi_view = 2131361857;
    public static final int title = 2131361793;
    public static final int top = 2131361900;
    /**
     * tou, title, fanhui, listView_about_child, dialogtop, dialogbotom, cancel2 and prompt take
     * 2131361792 to 2131361799 in that order, one apart.
     */
    public static final int tou = 2131361792;
    public static final int tv = 2131361987;
    public static final int tv_announcement = 2131361893;
    public static final int tv_checkupdate = 2131361891;
    public static final int tv_copyright = 2131361894;
    public static final int tv_flow = 2131361889;
    public static final int tv_function = 2131361887;
    public static final int tv_version = 2131361882;
    public static final int tv_welcome = 2131361885;
    public static final int tzhi = 2131362022;
    /**
     * The thirteen umeng_ ids fill 2131362031 to 2131362043 in an order unlike their names:
     * umeng_common_progress_text is lowest and umeng_update_id_ignore highest, and yibangding at
     * 2131362030 sits just below the run.
     */
    public static final int umeng_common_notification = 2131362035;
    public static final int umeng_common_notification_controller = 2131362032;
    public static final int umeng_common_progress_bar = 2131362037;
    public static final int umeng_common_progress_text = 2131362031;
    public static final int umeng_common_rich_notification_cancel = 2131362034;
    public static final int umeng_common_rich_notification_continue = 2131362033;
    public static final int umeng_common_title = 2131362036;
    public static final int umeng_update_content = 2131362040;
    public static final int umeng_update_id_cancel = 2131362042;
    public static final int umeng_update_id_close = 2131362039;
    public static final int umeng_update_id_ignore = 2131362043;
    public static final int umeng_update_id_ok = 2131362041;
    public static final int umeng_update_wifi_indicator = 2131362038;
    public static final int vp = 2131362055;
    public static final int wait = 2131362111;
    public static final int wanshanziliao = 2131361830;
    public static final int weitai = 2131362044;
    public static final int welcome = 2131361884;
    public static final int wenyisheng_t1 = 2131362062;
    public static final int wenyisheng_t2 = 2131362063;
    public static final int wrap = 2131361817;
    public static final int xiangxi = 2131361854;
    public static final int xiaoxi = 2131362064;
    public static final int xiaoxi_view = 2131361993;
    public static final int xingming = 2131361834;
    public static final int xinlv = 2131361907;
    public static final int xinmima = 2131361977;
    public static final int xinxi_layout = 2131362097;
    public static final int xinxi_view = 2131362092;
    public static final int xinxipilu = 2131362072;
    public static final int xinxishiyong = 2131362070;
    public static final int xitongxiaoxi = 2131361992;
    public static final int xiugaimima = 2131361997;
    public static final int xulienum = 2131362023;
    public static final int yibangding = 2131362030;
    public static final int yihuifu = 2131362113;
    public static final int yijianback = 2131362003;
    public static final int yijianfannkui = 2131362059;
    public static final int yijianshuru = 2131362061;
    public static final int yishangchuan = 2131361825;
    public static final int yiyuan_button = 2131361876;
    public static final int yiyuanxianshi = 2131361877;
    public static final int yuanmima = 2131362066;
    /**
     * yuchanqi is 2131361841 and yuchanqi_time 2131361936; a shared prefix says nothing about how
     * close two values are.
     */
    public static final int yuchanqi = 2131361841;
    public static final int yuchanqi_time = 2131361936;
    public static final int yundaunjiance = 2131361947;
    public static final int yunduanjilu = 2131361946;
    public static final int yunduanlist = 2131362108;
    public static final int yunduantime = 2131361948;
    public static final int yunzhouqi = 2131361821;
    /**
     * yuzhi and yuzhixuanze alternate like the jingbao pairs: yuzhi 2131361962, yuzhixuanze
     * 2131361963, yuzhi1 2131361964, yuzhixuanze1 2131361965, directly after jingbaoxuanze4 at
     * 2131361961.
     */
    public static final int yuzhi = 2131361962;
    public static final int yuzhi1 = 2131361964;
    public static final int yuzhixuanze = 2131361963;
    public static final int yuzhixuanze1 = 2131361965;
    public static final int zhengcexiugai = 2131362076;
    public static final int zhengcexiugailabel = 2131362075;
    public static final int zhuanye = 2131362115;
    public static final int zhuanyede = 2131362007;
    public static final int zhuyao = 2131362008;
    /**
     * The zidong entries interleave by value: zidongkaishi 2131361915, zidongwancheng 2131361916,
     * zidongjiancexuanze 2131361917, then the forms with suffix 1 and 2 alternate up to
     * zidongjiancexuanze2 at 2131361921; tishi2 follows at 2131361922 and zidongjiluxuanze at
     * 2131361923.
     */
    public static final int zidongjiancexuanze = 2131361917;
    public static final int zidongjiancexuanze1 = 2131361919;
    public static final int zidongjiancexuanze2 = 2131361921;
    public static final int zidongjiluxuanze = 2131361923;
    public static final int zidongkaishi = 2131361915;
    public static final int zidongwancheng = 2131361916;
    public static final int zidongwancheng1 = 2131361918;
    public static final int zidongwancheng2 = 2131361920;
    /**
     * The ziliao suffixes do not track value either: ziliao is 2131361833, ziliao2 2131361837 and
     * ziliao1 2131361871, above ziliao2.
     */
    public static final int ziliao = 2131361833;
    public static final int ziliao1 = 2131361871;
    public static final int ziliao10 = 2131362018;
    public static final int ziliao11 = 2131362020;
    public static final int ziliao2 = 2131361837;
    public static final int ziliao3 = 2131361840;
    public static final int ziliao4 = 2131361873;
    public static final int ziliao5 = 2131361874;
    public static final int ziliao6 = 2131361875;
    public static final int ziliao7 = 2131361878;
    public static final int ziliao8 = 2131362002;
    public static final int ziliao9 = 2131361998;
    /**
     * zixu (2131361896) and zixun (2131361829) differ by one letter and are distinct ids.
     */
    public static final int zixu = 2131361896;
    public static final int zixun = 2131361829;
}
