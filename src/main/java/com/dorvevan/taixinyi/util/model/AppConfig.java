/*
 * Process-wide mutable settings and session state held in public static fields, which the rest of
 * the app reads and writes directly, with no locking or accessors. Static initializers run in
 * declaration order when the class first loads, so uploadUrl and addRecordsUrl take serverHost's
 * value at that moment and do not follow later changes. For that reason Initial.onCreate rebuilds
 * both after choosing a host. appDir likewise fixes the storage path once, from StorageUtil, at
 * load time.
 */
package com.dorvevan.taixinyi.util.model;

import com.dorvevan.taixinyi.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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
    public static String helpTopic;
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

    /**
     * Ends with a slash; Initial creates this folder and writes uploadlog.txt into it.
     */
    public static String appDir = StorageUtil.getSdCardPath() + "/taixinyi/";
    
    
    public static String pathSuffix = "";

    /**
     * Built from serverHost at class load, so it must be rebuilt whenever serverHost changes.
     */
    public static String uploadUrl = serverHost+"/BabyheartServer/upload/";

    public static boolean autoStart = false;

    public static boolean autoComplete = true;

    public static int autoCompleteTime = 2;

    public static int alertTimeIndex = 0;
    public static int thresholdIndex = 0;

    public static int configAk;

    /**
     * configT, configU and configO2 start as empty lists, while the list fields without
     * initializers start null.
     */
    public static List configT = new ArrayList();
    public static List<String> configU = new ArrayList<String>();
    public static List configO2 = new ArrayList();

    /**
     * Set by Initial from NetworkUtil.getNetworkType; there, 0 means no network and any other
     * value allows uploads.
     */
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
	

	// 登录用户的资料与会话状态
	public static String userId;
	public static String userName;
	public static String phoneNumber;
	public static String birthday;
	public static String dueDate;
	public static String pregnancyWeek;
	public static String remainingDays;
	public static String headPicName;
	public static String provinceId;
	public static String provinceName;
	public static String cityId;
	public static String cityName;
	public static String areaId;
	public static String areaName;
	public static String hospitalId;
	public static String hospitalName;
	public static String doctorId;
	public static String doctorName;
	public static String serialNum;
	public static String entryMode;
	public static String loginInfo;
	public static String askDoctorUrl;
	public static String askedTimes;
	public static String cloudRecordCount;
	public static String replyTime;
	public static String currentRecordId;
	public static String currentRecordPath;
	public static String serverFileName;
	public static String uploadedFileName;
	public static String userDetail;
	public static String sendCodeMessage;
	public static String lastPage;
	public static int launchState;
	public static int welcomeShown;
	public static int userFlag;
	public static int loginInfoFlag;
	public static int presetMode;
	public static int presetFlag;
	public static int remainingAskCount;
	public static int uploadStatus;
	public static int bindFlag;
	public static int bindState;
	public static int skipFlag;
	public static int registerFlag;
	public static int lastStatus;
	public static int recordState;
	public static int btPlayState;
	public static int userLevel;
	public static int userType;
	public static Object userInfo;
	public static Object userRecord;
	public static Object profile;
	public static List<Map<String, String>> hospitalList;
	public static List<Map<String, String>> doctorList;
	/**
	 * These lists and dataQueue start empty, whereas hospitalList and doctorList stay null until
	 * assigned.
	 */
	public static List<String> messageTitles = new ArrayList<String>();
	public static List<String> messageContents = new ArrayList<String>();
	public static List dataQueue = new ArrayList();
	/**
	 * Assigned when AppConfig loads, so this field and UploadQueue.getInstance always refer to the
	 * same queue.
	 */
	public static UploadQueue uploadQueue = UploadQueue.getInstance();
}
