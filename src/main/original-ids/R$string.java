/*
 * Holds string ids as int constants, with the uppercase UM names declared first and the rest in
 * name order, while the values follow their own order, so adjacent lines rarely hold adjacent
 * values. The values lie from jianceshezhi at 2131230720 to UMDialog_InstallAPK at 2131230906, yet
 * no value can be worked out from a name; each is read from its own constant. As compile-time
 * constants they are inlined into callers, which see a changed value only after recompiling.
 */
package com.dorvevan.taixinyi;

public final class R$string {
    /**
     * The thirteen UM entries hold 2131230894 to 2131230906 with no gaps, UMBreak_Network lowest
     * and UMDialog_InstallAPK highest; they are declared first because uppercase letters precede
     * lowercase ones in character order.
     */
    public static final int UMAppUpdate = 2131230902;
    public static final int UMBreak_Network = 2131230894;
    public static final int UMDialog_InstallAPK = 2131230906;
    public static final int UMGprsCondition = 2131230900;
    public static final int UMIgnore = 2131230904;
    public static final int UMNewVersion = 2131230896;
    public static final int UMNotNow = 2131230903;
    public static final int UMTargetSize = 2131230899;
    public static final int UMToast_IsUpdating = 2131230905;
    public static final int UMUpdateContent = 2131230897;
    public static final int UMUpdateNow = 2131230901;
    public static final int UMUpdateSize = 2131230898;
    public static final int UMUpdateTitle = 2131230895;
    public static final int aboutdoctorreg = 2131230878;
    public static final int aboutme = 2131230805;
    public static final int address = 2131230846;
    public static final int againluzhi = 2131230745;
    public static final int announcement = 2131230831;
    public static final int app_description = 2131230725;
    public static final int app_name = 2131230728;
    public static final int app_name_test = 2131230729;
    public static final int back = 2131230746;
    public static final int bangding = 2131230809;
    public static final int bangdingtaixinyi = 2131230784;
    public static final int baocun = 2131230797;
    public static final int baocunjilu = 2131230817;
    /**
     * begin, countdown, begintime, jilu, jilutext, zero, zidongwancheng, kaiqihou, dialog and
     * okcancel take 2131230735 to 2131230744 in that order, unlike their name order, so a value
     * cannot be inferred from its neighbours in the list.
     */
    public static final int begin = 2131230735;
    public static final int begintime = 2131230737;
    public static final int bendijilu = 2131230815;
    public static final int bianji = 2131230840;
    public static final int britaday = 2131230789;
    public static final int cancel = 2131230734;
    public static final int cancledialogprompt = 2131230750;
    public static final int ceshiday = 2131230822;
    /**
     * The name chanp电话 mixes ASCII and CJK letters, which Java allows in identifiers; javac has to
     * read this source in the encoding it is saved in, for example with -encoding UTF-8, or the
     * identifier may be misread. Its value, 2131230849, lies between chanpin at 2131230848 and
     * chanpintel at 2131230850.
     */
    public static final int chanp电话 = 2131230849;
    public static final int chanpin = 2131230848;
    public static final int chanpintel = 2131230850;
    public static final int chashoumima = 2131230775;
    public static final int checkupdate = 2131230830;
    public static final int chixu = 2131230865;
    public static final int chongshangshiji = 2131230861;
    public static final int chongxinlianjie = 2131230733;
    public static final int chunwei = 2131230858;
    public static final int complete = 2131230748;
    public static final int completedialogprompt = 2131230749;
    public static final int completes = 2131230825;
    public static final int copyright_cn = 2131230832;
    public static final int copyright_en = 2131230833;
    public static final int countdown = 2131230736;
    public static final int cstgongsuoyali = 2131230880;
    public static final int day = 2131230786;
    public static final int denglujiem = 2131230778;
    public static final int dengluzhuce = 2131230777;
    /**
     * dialog here is 2131230743 and R$style.dialog is 2131296267; the same name in two classes
     * gives two unrelated ids.
     */
    public static final int dialog = 2131230743;
    public static final int fanhui = 2131230780;
    public static final int fanwei = 2131230864;
    public static final int fasong = 2131230781;
    public static final int fasongjhm = 2131230771;
    public static final int flow = 2131230829;
    public static final int function = 2131230828;
    public static final int functionpage = 2131230726;
    public static final int gereninfomation = 2131230799;
    public static final int guanyuwomen = 2131230723;
    public static final int guanyuwomenwomen = 2131230722;
    public static final int hello = 2131230727;
    public static final int huanyou = 2131230787;
    public static final int huiyuanzuodao = 2131230876;
    public static final int huodejhm = 2131230770;
    public static final int jiance = 2131230730;
    public static final int jiancecishu = 2131230785;
    public static final int jianceshezhi = 2131230720;
    public static final int jihuoma = 2131230769;
    public static final int jilu = 2131230738;
    public static final int jilutext = 2131230739;
    public static final int jingbaoshezhi = 2131230721;
    public static final int jinxing = 2131230821;
    public static final int jishucanshu = 2131230868;
    public static final int kaiqihou = 2131230742;
    public static final int keyide = 2131230855;
    public static final int lijiyudingbtn = 2131230851;
    public static final int liyong = 2131230866;
    public static final int mfmweixiubaoyang = 2131230881;
    public static final int mianzetiaokuan = 2131230879;
    /**
     * mima (2131230755) and mimaa (2131230756) are separate adjacent entries that differ by one
     * letter; yuanmima, xinmima and queding follow at 2131230757 to 2131230759.
     */
    public static final int mima = 2131230755;
    public static final int mimaa = 2131230756;
    public static final int mimaback = 2131230760;
    public static final int mimachongzhi = 2131230766;
    public static final int mimazhaohuiwzc = 2131230763;
    public static final int name = 2131230788;
    public static final int nobangding = 2131230808;
    public static final int okcancel = 2131230744;
    public static final int phototchuan = 2131230823;
    public static final int pleseshuru = 2131230810;
    public static final int queding = 2131230759;
    public static final int querenbangding = 2131230761;
    public static final int querenbendidelete = 2131230835;
    public static final int querenjiebang = 2131230794;
    public static final int querenxinmima = 2131230765;
    public static final int querenxiugai = 2131230764;
    public static final int querenyunduan = 2131230839;
    public static final int quxiao = 2131230752;
    /**
     * recordloacl, spelled as it stands, is 2131230731 and recordincloud 2131230732, with jiance
     * just below at 2131230730.
     */
    public static final int recordincloud = 2131230732;
    public static final int recordloacl = 2131230731;
    public static final int restart_jhm = 2131230772;
    public static final int savejilu = 2131230820;
    public static final int shanchu = 2131230816;
    public static final int shangchuan = 2131230842;
    public static final int shangchuanMB = 2131230836;
    public static final int shezhi = 2131230798;
    public static final int shiyongfangfa = 2131230856;
    public static final int shiyongfanwei = 2131230873;
    public static final int shiyonghelp = 2131230841;
    public static final int shouhou = 2131230870;
    public static final int shoujihao = 2131230767;
    public static final int shurunum = 2131230824;
    public static final int systeminfomation = 2131230800;
    public static final int taixinbianhuan = 2131230863;
    public static final int taixinyi = 2131230802;
    public static final int taixinyibangding = 2131230811;
    public static final int taiyin = 2131230837;
    public static final int tantou = 2131230859;
    public static final int tel = 2131230779;
    public static final int textone = 2131230812;
    public static final int textthree = 2131230814;
    public static final int texttwo = 2131230813;
    public static final int tiaoguo = 2131230792;
    public static final int tiaokuan = 2131230774;
    public static final int tijiao = 2131230773;
    public static final int tijiaoyuding = 2131230844;
    public static final int tishi = 2131230847;
    public static final int touxiang = 2131230793;
    public static final int tuichu = 2131230807;
    public static final int tuxiang = 2131230838;
    /**
     * The twelve umeng_common_ entries fill 2131230882 to 2131230893, and the UM entries continue
     * from 2131230894, so together they form one unbroken run of 25 values at the top of the
     * range.
     */
    public static final int umeng_common_action_cancel = 2131230886;
    public static final int umeng_common_action_continue = 2131230885;
    public static final int umeng_common_action_info_exist = 2131230882;
    public static final int umeng_common_action_pause = 2131230884;
    public static final int umeng_common_download_failed = 2131230891;
    public static final int umeng_common_download_finish = 2131230892;
    public static final int umeng_common_download_notification_prefix = 2131230887;
    public static final int umeng_common_info_interrupt = 2131230883;
    public static final int umeng_common_network_break_alert = 2131230890;
    public static final int umeng_common_patch_finish = 2131230893;
    public static final int umeng_common_start_download_notification = 2131230888;
    public static final int umeng_common_start_patch_notification = 2131230889;
    public static final int usehelp = 2131230804;
    public static final int version = 2131230724;
    public static final int wangjimima = 2131230776;
    public static final int wanshanziliao = 2131230791;
    public static final int weihu = 2131230869;
    public static final int weitaidenglu = 2131230783;
    public static final int weitaijianyi = 2131230782;
    public static final int welcome = 2131230827;
    public static final int wenhao = 2131230843;
    public static final int wenyisheng = 2131230852;
    public static final int wenyisheng1 = 2131230853;
    public static final int xiangcexuance = 2131230826;
    public static final int xiangjipai = 2131230834;
    public static final int xiangxi = 2131230845;
    public static final int xiaoxi = 2131230801;
    public static final int xiazai = 2131230854;
    /**
     * xinlv is 2131230871 and xinlv_danwei 2131230872; R$color.xinlv (2131099653) and R$id.xinlv
     * (2131361907) carry the same name with unrelated values.
     */
    public static final int xinlv = 2131230871;
    public static final int xinlv_danwei = 2131230872;
    public static final int xinmima = 2131230758;
    public static final int xinxipilu = 2131230875;
    public static final int xinxishiyong = 2131230874;
    public static final int xiugaipass = 2131230803;
    public static final int yijiancall = 2131230806;
    public static final int youshijie = 2131230860;
    public static final int yuanmima = 2131230757;
    public static final int yuchanqi = 2131230790;
    public static final int yunname = 2131230819;
    public static final int zcfanhuidenglu = 2131230795;
    public static final int zcjixuzhuce = 2131230753;
    public static final int zcshoujicunzai = 2131230762;
    public static final int zero = 2131230740;
    public static final int zhengcexiugai = 2131230877;
    public static final int zhengquetai = 2131230857;
    public static final int zhmmchongtian = 2131230754;
    public static final int zhmmquzhuce = 2131230796;
    /**
     * zhuce (2131230751), quxiao (2131230752) and zcjixuzhuce (2131230753) are consecutive
     * although the names sit far apart in the list.
     */
    public static final int zhuce = 2131230751;
    public static final int zhuyichunwei = 2131230862;
    public static final int zhuyishixiang = 2131230867;
    public static final int zidongkaiqi = 2131230747;
    public static final int zidongwancheng = 2131230741;
    public static final int ziliaotishi = 2131230768;
    public static final int zuijinjiance = 2131230818;
}
