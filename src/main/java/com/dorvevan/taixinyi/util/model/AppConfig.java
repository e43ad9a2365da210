package com.dorvevan.taixinyi.util.model;

import com.dorvevan.taixinyi.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {
    //服务器访问地址
    public static String serverHost = "http://primary.example";

    public static int retryCount = 3;

    public static long lastTime = 0L;

    public static  List cachedList = new ArrayList();

    public static int configV;

    public static int configF;
    public static int configG;
    public static int configH;
    public static int configI;

    public static int configJ;

    public static int configK;

    public static String configA;
    public static String configB;
    public static String configC;
    public static String configD;
    public static String configE;
    public static String configY;

    public static String configQ;
    public static String configR;

    public static RecordWrapper currentWrapper;

    public static String configO;

    public static String configM;

    public static List configL;

    public static List configN;

    public static String configP;

    public static String configS = null;

    //当前信息
    public static FormData currentInfo;

    public static String configZ;


    //密钥
    public static String secretKey = "YOUR_SECRET_KEY";

    public static  int configAm;

    public static String configAp;

    public static  String configQ2;

    public static String configR1;

    public static String appDir = StorageUtil.getSdCardPath() + "/taixinyi/";
    
    
    public static String pathSuffix = "";

    public static String uploadUrl = serverHost+"/BabyheartServer/upload/";

    public static boolean configAd = false;

    public static boolean configAe = true;

    public static int configAf = 2;

    public static int configAg = 0;
    public static int configAh = 0;

    public static int configAk;

    public static List configT = new ArrayList();
    public static List<String> configU = new ArrayList<String>();
    public static List configO2 = new ArrayList();

    public static int networkState;

    public static  String configS2;

	public static String configB2;

	public static String configC2;
	public static String configE2;
	public static String configG2;
	public static String configH2;
	public static String configI2;
	public static String configK2;
	public static String configL2;
	public static String configM2;
	public static String configN2;
	public static String configP2;
	public static String configT2;
	public static String configU2;
	public static String configV2;
	public static String configW2;
	public static String configX2;
	public static String configY2;
	public static String configZ2;
	
	//post data
    public static String addRecordsUrl = AppConfig.serverHost
    										+ "/BabyheartServer/user/addrecords";

	
	
	public static String configAa;
	
	public static boolean configAo = false;
	
}
