/*
 * Holds 172 drawable ids declared in name order, and here the values also rise by exactly one per
 * line, from alertbgbottom at 2130837504 to zhengzhuang at 2130837675. An entry's value is
 * therefore the first value plus its distance from the top line: logo, 87 lines below
 * alertbgbottom, is 2130837504 + 87 = 2130837591. As static final ints with constant initialisers,
 * the values can serve as switch case labels, and they are inlined into callers, which see a
 * changed value only after being recompiled.
 */
package com.dorvevan.taixinyi;

public final class R$drawable {
    /**
     * The three alertbg entries run 2130837504 to 2130837506 in bottom, middle, top name order, so
     * their values follow the alphabet, not the position the names suggest.
     */
    public static final int alertbgbottom = 2130837504;
    public static final int alertbgmiddle = 2130837505;
    public static final int alertbgtop = 2130837506;
    /**
     * Each alertbtn group sorts as plain, _press, then the s suffix, because '_' comes before 's'
     * in character order; alertbtn1 is 2130837507, alertbtn1_press 2130837508 and alertbtn1s
     * 2130837509.
     */
    public static final int alertbtn1 = 2130837507;
    public static final int alertbtn1_press = 2130837508;
    public static final int alertbtn1s = 2130837509;
    public static final int alertbtn2 = 2130837510;
    public static final int alertbtn2_press = 2130837511;
    public static final int alertbtn2s = 2130837512;
    public static final int alertbtn3 = 2130837513;
    public static final int alertbtn3_press = 2130837514;
    public static final int alertbtn3s = 2130837515;
    public static final int allbg = 2130837516;
    public static final int area2 = 2130837517;
    public static final int area2_1 = 2130837518;
    public static final int area3 = 2130837519;
    public static final int areabkg1 = 2130837520;
    public static final int areag1 = 2130837521;
    public static final int areatitle1 = 2130837522;
    public static final int areatitle2 = 2130837523;
    public static final int areatitle3 = 2130837524;
    public static final int arrow = 2130837525;
    public static final int bar1 = 2130837526;
    public static final int bar1_press = 2130837527;
    public static final int bar2 = 2130837528;
    public static final int bar2_press = 2130837529;
    public static final int bar3 = 2130837530;
    public static final int bar3_press = 2130837531;
    public static final int bar4 = 2130837532;
    public static final int bar4_press = 2130837533;
    public static final int bendi = 2130837534;
    public static final int bendi_press = 2130837535;
    public static final int bg = 2130837536;
    public static final int btn_green = 2130837537;
    public static final int btn_green_press = 2130837538;
    /**
     * btn_green_presss is its own entry at 2130837539, one above btn_green_press at 2130837538;
     * the names differ by one letter but refer to different resources.
     */
    public static final int btn_green_presss = 2130837539;
    public static final int btn_grey = 2130837540;
    public static final int btn_grey_press = 2130837541;
    public static final int btn_purple = 2130837542;
    public static final int btn_purple_press = 2130837543;
    public static final int btn_red = 2130837544;
    public static final int btn_red_press = 2130837545;
    public static final int circle_corner = 2130837546;
    public static final int clock = 2130837547;
    public static final int denglu = 2130837548;
    public static final int denglu_press = 2130837549;
    public static final int dian_jihuo = 2130837550;
    public static final int dian_moren = 2130837551;
    public static final int enter = 2130837552;
    public static final int enter_ok = 2130837553;
    public static final int enter_press = 2130837554;
    public static final int fasong = 2130837555;
    public static final int fasong_press = 2130837556;
    public static final int fengeshi = 2130837557;
    public static final int hearticonbig = 2130837558;
    public static final int hearticonnormal = 2130837559;
    public static final int icon = 2130837560;
    public static final int icontest = 2130837561;
    public static final int jihuom = 2130837562;
    public static final int jihuom_grey = 2130837563;
    public static final int jihuom_press = 2130837564;
    public static final int jihuomamima = 2130837565;
    public static final int jihuomamima1 = 2130837566;
    public static final int jilluhome = 2130837567;
    public static final int jilubtn1 = 2130837568;
    public static final int jilubtn1_press = 2130837569;
    public static final int jilubtn2 = 2130837570;
    public static final int jilubtn2_press = 2130837571;
    public static final int jilubtn_grey = 2130837572;
    public static final int jiluliebiaobg = 2130837573;
    public static final int jilupicbg = 2130837574;
    public static final int jindutiao = 2130837575;
    public static final int lianjie = 2130837576;
    public static final int lianjieshibai = 2130837577;
    /**
     * lianjiezhong and its numbered variants take 2130837578 to 2130837590, but the numbers follow
     * text order 1, 10, 11, 12, 2 and on to 9, so lianjiezhong2 is 2130837583, above
     * lianjiezhong12 at 2130837582. Adding a frame number to lianjiezhong1 therefore lands on the
     * wrong entry past the first; each frame has to be referenced by its own name. The same name
     * lianjiezhong also exists in R$anim and R$id with other values.
     */
    public static final int lianjiezhong = 2130837578;
    public static final int lianjiezhong1 = 2130837579;
    public static final int lianjiezhong10 = 2130837580;
    public static final int lianjiezhong11 = 2130837581;
    public static final int lianjiezhong12 = 2130837582;
    public static final int lianjiezhong2 = 2130837583;
    public static final int lianjiezhong3 = 2130837584;
    public static final int lianjiezhong4 = 2130837585;
    public static final int lianjiezhong5 = 2130837586;
    public static final int lianjiezhong6 = 2130837587;
    public static final int lianjiezhong7 = 2130837588;
    public static final int lianjiezhong8 = 2130837589;
    public static final int lianjiezhong9 = 2130837590;
    /**
     * logo also names entries in R$id (2131361881) and R$layout (2130903079), so the class prefix
     * decides which resource a reference means.
     */
    public static final int logo = 2130837591;
    public static final int miaobian1 = 2130837592;
    public static final int miaobian2 = 2130837593;
    public static final int navbg = 2130837594;
    /**
     * pause, play and stop are not adjacent here: pause is 2130837595, then photo, photoedit and
     * pic1 to pic5 come between it and play at 2130837603, with stop at 2130837604.
     */
    public static final int pause = 2130837595;
    public static final int photo = 2130837596;
    public static final int photoedit = 2130837597;
    /**
     * pic1 to pic5 are consecutive, 2130837598 to 2130837602, so pic1 + n − 1 equals the pic entry
     * numbered n for n from 1 to 5 with these values.
     */
    public static final int pic1 = 2130837598;
    public static final int pic2 = 2130837599;
    public static final int pic3 = 2130837600;
    public static final int pic4 = 2130837601;
    public static final int pic5 = 2130837602;
    public static final int play = 2130837603;
    public static final int stop = 2130837604;
    public static final int taidongbtn = 2130837605;
    public static final int taidongbtn_press = 2130837606;
    public static final int taidongbtnbg = 2130837607;
    public static final int taidongbtns = 2130837608;
    public static final int tanchubg = 2130837609;
    public static final int text_backgroudstyle = 2130837610;
    public static final int text_backgroudwhite = 2130837611;
    public static final int tingbtn = 2130837612;
    public static final int tingbtn_press = 2130837613;
    public static final int titlebg = 2130837614;
    public static final int topbtnleft = 2130837615;
    public static final int topbtnleft_press = 2130837616;
    public static final int topbtnlefts = 2130837617;
    public static final int topbtnright = 2130837618;
    public static final int topbtnright_press = 2130837619;
    public static final int topbtnrights = 2130837620;
    /**
     * The seventeen umeng_ entries form one run, 2130837621 to 2130837637, between topbtnrights at
     * 2130837620 and wanchengs at 2130837638.
     */
    public static final int umeng_common_gradient_green = 2130837621;
    public static final int umeng_common_gradient_orange = 2130837622;
    public static final int umeng_common_gradient_red = 2130837623;
    public static final int umeng_update_button_cancel_bg_focused = 2130837624;
    public static final int umeng_update_button_cancel_bg_normal = 2130837625;
    public static final int umeng_update_button_cancel_bg_selector = 2130837626;
    public static final int umeng_update_button_cancel_bg_tap = 2130837627;
    public static final int umeng_update_button_close_bg_selector = 2130837628;
    public static final int umeng_update_button_ok_bg_focused = 2130837629;
    public static final int umeng_update_button_ok_bg_normal = 2130837630;
    public static final int umeng_update_button_ok_bg_selector = 2130837631;
    public static final int umeng_update_button_ok_bg_tap = 2130837632;
    public static final int umeng_update_close_bg_normal = 2130837633;
    public static final int umeng_update_close_bg_tap = 2130837634;
    public static final int umeng_update_dialog_bg = 2130837635;
    public static final int umeng_update_title_bg = 2130837636;
    public static final int umeng_update_wifi_disable = 2130837637;
    public static final int wanchengs = 2130837638;
    /**
     * welcome1 to welcome5 run 2130837639 to 2130837643, one apart in number order, since single
     * digits sort the same as text and as numbers.
     */
    public static final int welcome1 = 2130837639;
    public static final int welcome2 = 2130837640;
    public static final int welcome3 = 2130837641;
    public static final int welcome4 = 2130837642;
    public static final int welcome5 = 2130837643;
    public static final int xiaoxi = 2130837644;
    public static final int xiaoxi_press = 2130837645;
    public static final int xiaoxizhankai = 2130837646;
    public static final int xintishi = 2130837647;
    /**
     * The seventeen xml_ entries run 2130837648 to 2130837664, from xml_bendi to
     * xml_ziseshangchuan.
     */
    public static final int xml_bendi = 2130837648;
    public static final int xml_denglu = 2130837649;
    public static final int xml_fanhui = 2130837650;
    public static final int xml_fasong = 2130837651;
    public static final int xml_huise = 2130837652;
    public static final int xml_jihuo = 2130837653;
    public static final int xml_jihuomima = 2130837654;
    public static final int xml_lvseshangchuan = 2130837655;
    public static final int xml_purple = 2130837656;
    public static final int xml_shouyedenglu = 2130837657;
    public static final int xml_tingyiting = 2130837658;
    public static final int xml_tuichu = 2130837659;
    public static final int xml_xuanze = 2130837660;
    public static final int xml_yunduan = 2130837661;
    public static final int xml_zhuce = 2130837662;
    public static final int xml_zise = 2130837663;
    public static final int xml_ziseshangchuan = 2130837664;
    public static final int xuanzhe1 = 2130837665;
    public static final int xuanzhe2 = 2130837666;
    /**
     * yibangding (2130837667) and yinbangding (2130837668) differ by one letter and are separate
     * entries; R$id.yibangding, at 2131362030, is a third, unrelated value.
     */
    public static final int yibangding = 2130837667;
    public static final int yinbangding = 2130837668;
    public static final int yuding = 2130837669;
    public static final int yuding_ok = 2130837670;
    public static final int yuding_press = 2130837671;
    public static final int yunduan = 2130837672;
    public static final int yunduan_press = 2130837673;
    public static final int yunfu = 2130837674;
    /**
     * zhengzhuang holds the highest value, 2130837675, so the 172 entries span 2130837675 −
     * 2130837504 + 1 = 172 values with none skipped.
     */
    public static final int zhengzhuang = 2130837675;
}
