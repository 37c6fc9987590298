/*
 * Acts as the static front end of a game billing SDK. init decodes the bundled charge,
 * consume-code and extension XML configs, records telephony identifiers, registers a connectivity
 * receiver and queues sign-in work on the main handler. Charge requests enter through startCharge,
 * which checks a stored ro_flag_ record, per-code CMGC marks and the state field to decide between
 * a toast, a text dialog and the full charge dialog. All persisted values go through saveData and
 * loadData, which encrypt keys and values into the game_data preferences, so both need init to
 * have loaded chargeConfig first. The singleton instance holds the shared state, and destroy tears
 * it down and clears it.
 */
package cn.cmgame.billing.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import cn.cmgame.billing.api.RequestCallback;
import cn.cmgame.billing.api.SignatureParams;
import cn.cmgame.billing.model.ConsumeCodeInfo;
import cn.cmgame.billing.model.ConsumerCode;
import cn.cmgame.billing.model.DiscountInfo;
import cn.cmgame.billing.model.ExtendConfig;
import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.billing.model.GameInfo;
import cn.cmgame.billing.model.HallItem;
import cn.cmgame.billing.model.LoginInfo;
import cn.cmgame.billing.model.LoginResult;
import cn.cmgame.billing.model.Product;
import cn.cmgame.billing.model.PromotionInfo;
import cn.cmgame.billing.model.PushMessage;
import cn.cmgame.billing.response.ChargeCodeResponse;
import cn.cmgame.billing.response.ConsumerCodeListResponse;
import cn.cmgame.billing.response.GameDownloadResponse;
import cn.cmgame.billing.response.LoginResponse;
import cn.cmgame.billing.response.LowestDiscountCallback;
import cn.cmgame.billing.response.LowestDiscountResponse;
import cn.cmgame.billing.response.MessageResponse;
import cn.cmgame.billing.response.RecommendGameInfoResponse;
import cn.cmgame.billing.response.RecommendGameListResponse;
import cn.cmgame.billing.response.SubscribeAuthResponse;
import cn.cmgame.billing.response.SubscribeGamePlayerResponse;
import cn.cmgame.billing.response.SubscribeResponse;
import cn.cmgame.billing.response.UpdateVersionResponse;
import cn.cmgame.billing.response.UserTokenResponse;
import cn.cmgame.billing.state.BillingStatus;
import cn.cmgame.billing.state.LoginState;
import cn.cmgame.billing.state.Monitor;
import cn.cmgame.billing.state.SavedLogin;
import cn.cmgame.sdk.network.HttpRequest;
import cn.cmgame.sdk.network.NetworkChangeReceiver;
import cn.cmgame.sdk.schema.ProvinceList;
import cn.cmgame.sdk.schema.SchemaRegistry;
import cn.cmgame.sdk.sms.SimUtils;
import cn.cmgame.sdk.xml.BaseManager;
import cn.cmgame.sdk.xml.CryptoUtils;
import cn.cmgame.sdk.xml.NetworkType;
import cn.cmgame.sdk.xml.ResourceHelper;
import cn.cmgame.sdk.xml.Utils;
import cn.cmgame.sdk.xml.XmlPacker;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 基地管理，SDK的所需资源验证、网络配置、信息的初始化等全部由此类提供
 */
public final class BillingManager extends BaseManager
{
    /**
     * Singleton created by init and cleared by destroy; most static helpers return early, or
     * throw, while it is null.
     */
    private static BillingManager  instance;
    /**
     * Written by setEnabled and returned by isEnabled; no other method in this class reads it.
     */
    private static boolean         enabled;
    /**
     * Replaced in startCharge only on the dialog path and only by a non-null argument, so an
     * earlier callback survives calls that pass null.
     */
    private static BillingCallback callback;     // 计费完成回调
    /**
     * init installs this as the shared handler through setHandler and queues the sign-in runnable
     * on it.
     */
    private static Handler         mainHandler = new MessageHandler();  // 主消息处理
    private LoginManager           sessionInfo;  // 登录信息
    private GameInfo               chargeConfig; // 计费基地xml信息
    private ConsumeCodeInfo        consumeInfo;  // 计费码xml信息
    private ExtendConfig           extendConfig;
    private SignatureParams        dataListener; // 数据监听
    private Product                product;
    private LowestDiscountResponse lowestDiscount;
    /**
     * Filled by putSignatureParam under keys resolved through the charge config; init and destroy
     * clear it.
     */
    private Map                    pendingParams = new HashMap();  // 需要签名的参数
    private BillingStatus          status; // 执行状态
    private Monitor                monitor; 
    private String                 unityObject;  // Unity view的对象和方法
    private String                 unityMethod;
    /**
     * Maps a request mark to the millisecond time it was accepted, which gives checkRepeatRequest
     * its 30-second window.
     */
    private Map					   requestTimes = new HashMap(); // 请求时间记录
    /**
     * Taken from consumeInfo during init; init throws if it is still null or empty.
     */
    private List                   consumeCodes;  // 计费码数组
    
	/**
	 * consumeOneCount reads it: 1 allows offline charging outright, while 0 and 3 allow it only
	 * with an active ro_flag_ record; queryProduct resets it to 0 when login data is incomplete.
	 */
	private int                    state = 0;    // 主状态任务
	private boolean                finished = false;
    /**
     * Holds custom key/value pairs added by putExtra; takeExtra reads each one once.
     */
    private Map                    extras = new HashMap();

    /** 构造函数 */
    private BillingManager(Activity activity)
    {
        super(activity);
    }
    
    /** 更新逻辑运行状态 */
    public final void setState(int state)
    {
    	this.state = state;
    }
    
    /** 
     * 获取本地标记中的计数
     * @return 计数，无标记或计数为空时返回0
     */
    private static int getCounter()
    {
        // Parses the count field of the stored ro_flag_ record, so a count that is not a number
        // makes Integer.parseInt throw instead of returning 0.
        SavedLogin save = readRoFlag();
        if(save != null && !TextUtils.isEmpty(save.getCount()))
            return Integer.parseInt(save.getCount());
        return 0;
    }
    
    /** 
     * 检测扣除计数，<br/>
     * 状态为1时直接允许；状态为0或3且存在有效标识时扣除计数并允许
     * @return 是否可以断网计费（true: 可以计费，false: 不可以计费）
     */
    private static boolean consumeOneCount()
    {
    	// State 1 returns true without reading or changing any stored counter.
    	if(1 == instance.state)
    		return true;
        // hasActiveFlag already requires type "1" and a positive count, so for state 0 or 3 this
        // branch always returns true; every other state returns false.
        if((3 == instance.state || 0 == instance.state) && hasActiveFlag())
        {
	        SavedLogin save = readRoFlag();
	        if(save != null && getCounter() > 0)
	        {
	            // Writes the count minus one into the remaining field and stores the whole record
	            // again; with a count of 3, remaining becomes "2" and the count field stays "3".
	            save.setRemaining(getCounter()-1 + "");
	            saveData("ro_flag_", save.toString());
	        }
	        return true;
        }
        return false;
    }
    
    /** 构造计数摘要 */
    private static String buildCounterSummary()
    {
        // Returns null without a context, and also when there are no consume codes.
        if(getContext() == null)
            return null;
    	if(instance.consumeCodes != null && !instance.consumeCodes.isEmpty())
    	{
    		StringBuilder summary = new StringBuilder();
        	for(Object obj : instance.consumeCodes)
    		{
        		ConsumerCode code = (ConsumerCode)obj;
        		if(code != null && !TextUtils.isEmpty(code.getCode()))
        		{
        		    String value = code.getCode();
        			// The counter key uses only the last three characters of each code, so
        			// incrementCounter must get those three characters as its flag for its counts
        			// to show here. For example, code "0123456789" reads "counter_flag__789".
        			// Codes shorter than three characters make substring throw.
        			String count = loadData("counter_flag__" + 
        					                value.substring(value.length()-3));
        			// Codes with no stored count are skipped; two counted codes give something
        			// like "codeA:4|codeB:1".
        			if(!TextUtils.isEmpty(count))
        				summary.append(Utils.format(
        						"{0}:{1}|", new String[]{value, count}));
        		}
    		}
    		// Removes the "|" left after the last entry.
    		if(summary.length() > 0)
    			summary.deleteCharAt(summary.length()-1);
    		// Returns an empty string when codes exist but none has a stored count.
    		return summary.toString();
    	}
    	return null;
    }
    
    /**
     * 随机产生固定长度的数字组合
     * @return 随机数
     */
    private static String randomDigits()
    {
        // Gives six independent decimal digits as text, keeping leading zeros, e.g. "048213";
        // sendGameLog appends it to the log URL.
        Random random = new Random(); 
        StringBuffer sb = new StringBuffer(); 
        for (int i = 0; i < 6; i++) 
        { 
            sb.append(String.valueOf(random.nextInt(10))); 
        } 
        return sb.toString(); 
    }

    /** 读取本地标记文件 */
    public static SavedLogin readRoFlag() 
    {
        // The stored record is split on "-" into type, codes, count and remaining, in that order;
        // the method returns null when nothing is stored.
        String data = loadData("ro_flag_");
        if(data != null)
        {
            String[] values = data.split("-");
            if(values != null && values.length > 0)
            {
            	SavedLogin save = new SavedLogin();
                save.setType(values[0]);
                save.setCodes(values[1]);
                save.setCount(values[2]);
                save.setRemaining(values[3]);
                return save;
            }
        }
        return null;
    }

    /**
     * 获取设备ID
     * @param secureData 是否加密处理标志
     * @return 获取到的设备ID，加密处理时超过9位则返回默认值
     */
    public static String getDeviceId(boolean secureData)
    {
        // This default is returned when there is no context, when every source is empty, or when
        // any lookup throws.
        String deviceID = "@@@@@@@@@";
        if(getContext() == null)
            return deviceID;
        String mobile;
        try
        {
            // init stores the telephony id here, or this same default when the telephony id is
            // empty, so the fallbacks below run only if this field is empty.
            mobile = LoginState.deviceId;
            if(!TextUtils.isEmpty(mobile))
            {
                if(secureData)
                    mobile = Utils.encodeId(mobile);
            }
            else
            {
                // Fallbacks are tried in order: the Wi-Fi MAC with its colons removed, then the
                // hardware id, then the secure android_id setting.
                final WifiManager wifi = (WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
                final String macAddress = wifi.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(macAddress))
                    mobile = macAddress.replace(":", "");
                else
                {
                    mobile = Utils.getHardwareId(); // MAC失败，尝试获取硬件标识
                    if(TextUtils.isEmpty(mobile))
                        mobile = Settings.Secure.getString(getContext().getContentResolver(), "android_id");
                    if(TextUtils.isEmpty(mobile))
                        return deviceID;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return deviceID;
        }
        // Applies to whichever source won, the encoded stored id included. With secureData, any
        // result longer than nine characters becomes the default, e.g. a twelve-character MAC.
        if(secureData && mobile.length() > 9) // 加密处理时标识超过9位使用默认值
            mobile = deviceID;
        return mobile;
    }
    
    /**
     * SDK初始化函数
     * 在游戏启动函数中调用，参数必须为当前游戏的启动Activity对象，初始化加载计费基地所需资源
     * @param activity 游戏的启动Activity对象
     */
    public static void init(Activity activity)
    {
        // 注册所需的解析对象
        SchemaRegistry.register(GameInfo.buildSchema());
        SchemaRegistry.register(ConsumerCode.buildSchema());
        SchemaRegistry.register(ConsumerCodeListResponse.buildSchema());
        SchemaRegistry.register(ConsumeCodeInfo.buildSchema());
        SchemaRegistry.register(ExtendConfig.buildSchema());
        // 省份列表
        SchemaRegistry.register(ProvinceList.buildSchema());
        // 计费
        SchemaRegistry.register(ChargeCodeResponse.buildSchema());
        // 登录
        SchemaRegistry.register(LoginResponse.buildSchema());
        SchemaRegistry.register(UserTokenResponse.buildSchema());
        SchemaRegistry.register(LoginInfo.buildSchema());
        SchemaRegistry.register(LoginResult.buildSchema());
        SchemaRegistry.register(Product.buildSchema());
        SchemaRegistry.register(SubscribeAuthResponse.buildSchema());
        SchemaRegistry.register(SubscribeResponse.buildSchema());
        SchemaRegistry.register(GameDetail.buildSchema());
        SchemaRegistry.register(RecommendGameListResponse.buildSchema());
        SchemaRegistry.register(RecommendGameInfoResponse.buildSchema());
        SchemaRegistry.register(GameDownloadResponse.buildSchema());
        SchemaRegistry.register(HallItem.buildSchema());
        SchemaRegistry.register(UpdateVersionResponse.buildSchema());
        SchemaRegistry.register(LowestDiscountResponse.buildSchema());
        SchemaRegistry.register(DiscountInfo.buildSchema());
        SchemaRegistry.register(PromotionInfo.buildSchema());
        SchemaRegistry.register(SubscribeGamePlayerResponse.buildSchema());
        SchemaRegistry.register(MessageResponse.buildSchema());
        SchemaRegistry.register(PushMessage.buildSchema());
        ResourceHelper.init(activity);
        // A new instance replaces any earlier one without calling destroy; its config fields start
        // null and the reads below fill them.
        instance = new BillingManager(activity);
        instance.initialize();
        instance.pendingParams.clear();
        BillingManager manager = instance;
        try 
        {
            /*********** 读取Charge配置信息 ***************/
			String xml = Utils.readAsset(activity, "Charge.xml");
			// 若不存在Charge.xml再尝试读取ChargeCMGC.xml
			if(TextUtils.isEmpty(xml))
				xml = Utils.readAsset(activity, "ChargeCMGC.xml");
			// The charge XML is decoded, and bare "&" characters are escaped as "&amp;" before
			// parsing. Any failure in this block is printed and leaves the affected config field
			// null.
			byte[] enc = CryptoUtils.decode(xml);
			String de = new String(enc).replace("&", "&amp;");
			byte[] dec = de.getBytes("UTF-8");
			Object obj = Utils.parseXml(dec);
			// A parse result of any other type leaves chargeConfig null, and the later check turns
			// that into an exception.
			if(obj instanceof GameInfo)
				manager.chargeConfig = (GameInfo)obj;
            /*********** 读取计费码配置信息 ************/
			Object codeObj = Utils.parseXml(CryptoUtils.decode(Utils.readAsset(activity, "ConsumeCodeInfo.xml")));
			if(codeObj instanceof ConsumeCodeInfo)
			{
				manager.consumeInfo = (ConsumeCodeInfo)codeObj;
				manager.consumeCodes = manager.consumeInfo.getConsumerCodes();
			}
			/*********** 读取ConfigExtend配置信息 ************/
			String extendXml = Utils.readAsset(activity, "CMGC/ConfigExtend.xml");
			// This file is Base64-decoded and then decrypted, while the two charge files go
			// through CryptoUtils.decode.
			extendXml = CryptoUtils.decrypt(CryptoUtils.decodeBase64(extendXml));
			Object extendObj = Utils.parseXml(extendXml.getBytes("UTF-8"));
			if(extendObj != null && extendObj instanceof ExtendConfig)
			    manager.extendConfig = (ExtendConfig)extendObj;
        } 
		catch (UnsupportedEncodingException e) { e.printStackTrace();} 
		catch (Exception e) {e.printStackTrace();}
		// Runs whether or not the config block failed; an empty telephony id is stored as the same
		// default value getDeviceId returns.
		String deviceId = ((TelephonyManager)activity.getSystemService
				(Context.TELEPHONY_SERVICE)).getDeviceId();
		LoginState.deviceId = TextUtils.isEmpty(deviceId) ? "@@@@@@@@@" : deviceId;
		LoginState.subscriberId = SimUtils.getSubscriberId(activity);
		
		instance.sessionInfo = new LoginManager(activity);
		setHandler(mainHandler); // 安装异步消息处理单元
		String summary = null;           // 恢复计数信息
		if(!TextUtils.isEmpty(summary))
		   instance.consumeInfo.restoreCounters();
		summary = null;           // 重置创建时间信息
		if(!TextUtils.isEmpty(summary))
		   instance.consumeInfo.resetCreateTime();
		String gids = null;          // 恢复计费基地信息
		if(!TextUtils.isEmpty(gids))
		   instance.consumeInfo.restoreGameIds();
		// 初始化网络变化广播接收器
        if(instance.networkReceiver == null && getContext() != null)
        {
            // The receiver is registered on the application context, and destroy unregisters it
            // from that same context.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            instance.networkReceiver = new NetworkChangeReceiver();
            getContext().getApplicationContext().registerReceiver(
                    instance.networkReceiver, filter);
        }
        // Missing charge config, consume info or consume codes make init throw here; by then the
        // instance, handler and receiver are already set up.
        if(instance.consumeInfo == null || instance.chargeConfig == null 
                || instance.consumeCodes == null || instance.consumeCodes.isEmpty())
        	   throw new RuntimeException("Cannot find billing information!");
        // Config.xml is only checked for non-empty content; it is not parsed.
        if(TextUtils.isEmpty(Utils.readAsset(activity, "Config.xml")))
     	   throw new RuntimeException("Cannot find configuration file of SDK!");
        // 获取资源文件
        activity.runOnUiThread(new ReloadRunnable());
        // Status is set to NONE before the sign-in runnable is queued; that runnable runs later
        // through the handler, not inside this call.
        instance.status = BillingStatus.NONE;
        mainHandler.post(new SignInRunnable());
    }
    
    /** 打开计费大厅 */
    public static void openHallPage(Context context)
    {
    	openBillingPage(context);
    }
    
    /**
     * 投递信息显示任务
     * @param context Activity对象
     * @param callback 回调接口
     */
    public static void showWithCallback(final Context context, ResultCallback callback)
    {
        // Ignored before init and after destroy.
        if(instance == null || getContext() == null)
            return;
        getHandler().post(new ShowInfoDialogRunnable(context, callback));
    }

    /** 打开指定URI */
    private static void openUri(Context context, String uri)
    {
    	// Launch failures, such as no activity matching the URI, are printed and ignored.
    	if(context == null)
    		return;
	    try 
	    {
	    	context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	    } 
	    catch (Exception e) { e.printStackTrace(); }
    }
    
    /** 分发计费消息（无额外数据） */
    static void dispatchPendingCharge(Context context, boolean ready)
    {
        dispatchCharge(context, ready, null);
    }
    
    /** 分发消息 */
    static void dispatchCharge(final Context context, final boolean ready, final String ms)
    {
        // Nothing is shown before init; while Utils.isRestricted() is true, only calls with ready
        // set get through.
        if(instance == null || (Utils.isRestricted() && !ready))
        	return;
        getHandler().post(new ShowTextDialogRunnable(context, ms));
    }
    
    /**
     * 启动计费线程
     * @param context Activity
     * @param ready 是否允许断网计费，<b>true:</b> 允许断网计费，<b>false:</b> 不允许断网计费
     * @param extra 需要传递的额外数据
     * @param callback 计费完成回调接口
     */
    public static void startCharge(final Context context, final boolean ready, 
    		final String extra, final BillingCallback callback)
    {
    	if(instance == null)
     	   return;
    	boolean repeat = false;
    	// An empty extra leaves repeat false, so the call does nothing at all, not even storing
    	// the callback.
    	if(instance != null && !TextUtils.isEmpty(extra))
        {
        	// With ready false, a CMGC-marked code or one that consumeOneCount accepts gets only a
        	// toast; any other case goes to the dialog path.
        	if(!ready)
            {
            	if(isCmgcChannel(extra))
                {
                    Utils.showToast(context, ResourceHelper.getStringId("gc_billing_ok_history"));
                }
        		else if(consumeOneCount())
        		{
       			    Utils.showToast(context, ResourceHelper.getStringId("gc_billing_ok_order"));
        		}
            	else
            		repeat = true;
            }
            else
            	repeat = true;
        }
    	if(repeat)
    	{
	    	if(callback != null)
	            BillingManager.callback = callback;
	    	SavedLogin roFlag = readRoFlag();
	        // With no network, a type "1" record and a count of zero or less, the request goes to
	        // dispatchCharge with ready forced true, which skips the isRestricted check; every
	        // other case posts ShowDialogRunnable.
	        if(!ready && roFlag != null && roFlag.getCount() != null)
	        {
	            if(getNetworkType() == NetworkType.NONE && "1".equals(roFlag.getType()) &&
	                   Integer.parseInt(roFlag.getCount()) <= 0)       // 无网络且计数用尽时
	            {
	                dispatchCharge(context, true, extra);
	            }
	            else
	            {
	            	getHandler().post(new ShowDialogRunnable(context, ready, extra));
	            }
	        }
	        else
	        {
		        getHandler().post(new ShowDialogRunnable(context, ready, extra));
	        }
    	}
    }
    
    /** 
     * 向Unity端发送消息 
     * 需事先设定Unity中的对象名与方法名
     */
    public static void sendUnityMessage(String gameInfo)
    {
        // Does nothing unless both the Unity object name and the method name are non-empty;
        // exceptions from the Unity bridge are printed and not rethrown.
        if(instance == null || TextUtils.isEmpty(instance.unityObject)
                || TextUtils.isEmpty(instance.unityMethod))
            return;
        try
        {
        	UnityPlayer.UnitySendMessage(instance.unityObject,
                    instance.unityMethod, gameInfo);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
	/**
	 * 存储数据到文件中
	 * @param dataName 数据名称
	 * @param extra 数据内容
     */
    public static void saveData(String dataName, String extra)
    {
    	// Throws before init and after destroy.
    	if(getContext() == null || instance == null || instance.chargeConfig == null)
    		throw new RuntimeException("Cannot find instance or context of billing SDK...");
        // The key joins the device id, "_", the config key resolved from "" and the data name, so
        // the same name under a different device id or charge config is a separate entry.
        String gk = instance.chargeConfig.resolveKey("");
        String name = LoginState.deviceId + "_" + gk + dataName;
        try 
        {
            // Both key and value are encrypted; loadData encrypts the key the same way and
            // reverses the value with Base64 decoding followed by decrypt.
            name = CryptoUtils.encrypt(name.getBytes("UTF-8"));
            extra = CryptoUtils.encrypt(extra.getBytes("UTF-8"));
        } 
		catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        SharedPreferences pfs = getContext().getSharedPreferences
                ("game_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pfs.edit();
        editor.putString(name, extra);
        // commit writes synchronously, and its result is ignored.
        editor.commit();
    }
    
    /**
     * Joins the codes with commas, e.g. ["A","B"] becomes "A,B". The record always starts with
     * count "1" and remaining "30", and it overwrites any existing ro_flag_.
     */
    public static void saveConsumeCodes(String paidType, List consumeCodes)
    {
    	SavedLogin roFlag = new SavedLogin();
        roFlag.setType(paidType);
        StringBuffer codes = new StringBuffer("");
        if(consumeCodes != null && consumeCodes.size() > 0)
        {
            int len = consumeCodes.size();
            for(int i = 0; i < len ; i ++)
            {
                codes.append((String)consumeCodes.get(i));
            	if (i < len - 1) {
            		codes.append(",");
            	}
            }
        }
        roFlag.setCodes(codes.toString());
        roFlag.setCount("1");
        roFlag.setRemaining("30");
    	saveData("ro_flag_", roFlag.toString());
    }
    
	/**
	 * 扩展接口，使游戏方可以从SDK存储中读取用户之前存储的数据
	 * @param dataName 数据名称
	 * @return data 数据内容
     */
    public static String loadData(String dataName)
    {
    	String content = null;
    	// Same precondition as saveData.
    	if(getContext() == null || instance == null || instance.chargeConfig == null)
        	throw new RuntimeException("Cannot find instance or context of billing SDK...");
    	String gk = instance.chargeConfig.resolveKey("");
        String name = LoginState.deviceId + "_" + gk + dataName;
        try 
        {
        	name = CryptoUtils.encrypt(name.getBytes("UTF-8")); // 加密键名称
		} 
		catch (UnsupportedEncodingException e) { e.printStackTrace(); }
		SharedPreferences pfs = getContext().getSharedPreferences
                ("game_data", Context.MODE_PRIVATE);
		content = pfs.getString(name, null);
    	// An empty stored string comes back as null, the same as a missing key.
    	if(!TextUtils.isEmpty(content))
        {
            content = CryptoUtils.decrypt(CryptoUtils.decodeBase64(content));
        }
        else
        	content = null;
    	return content;
    }
    
    /** 打开本机计费大厅 */
    public static void openBillingPage(Context activity) 
    { 
    	// When the current channel is in the extension channel list, no page is opened.
    	if(isChannelAvailable())
    		return;
    	String url = "http://game-hall.example/a/?utm=pl3";
    	openUri(activity, url);
    }        

    /** 距上次更新超过间隔时请求游戏ID列表 */
    static void checkGameIdsUpdate(BillingManager manager)
    {
        // saveUpdateTime stores this value. 5184000 seconds times 1000 is 60 days in milliseconds,
        // so the list is requested when no time is stored or 60 days have passed; a stored value
        // that is not a number throws NumberFormatException.
        String millis = loadData("MILLIS");
        Long now = System.currentTimeMillis();
        if(TextUtils.isEmpty(millis) || now.longValue() - Long.valueOf(millis).longValue() >= 5184000L * 1000)
            GameDetail.requestGameIds(new GameIdsListener(manager));
    }

	/**
     * 设置接入计费签名的数据
     * @param key   签名数据接口中Key定义字段
     * @param field 数据名称定义的字段
     */
    public static void putSignatureParam(String key, String field)
    {
        // A key that resolves to null or empty is stored as "Signature-OF-Key". With no instance
        // or no chargeConfig, the NullPointerException is caught, so the call stores nothing.
        String ky = null;
        try
        {
            if(instance != null)
                ky = instance.chargeConfig.resolveKey(key);
            ky = TextUtils.isEmpty(ky) ? 
                    "Signature-OF-Key" : ky;
            instance.pendingParams.put(ky, field);
        }
        catch (NullPointerException e) { e.printStackTrace(); }
    }
    
	/**
     * 设置启用标识
     */
    public static void setEnabled(boolean status)
    {
        enabled = status;
    }
    
    /** 是否有有效标识 */
    public static boolean hasActiveFlag()
    {
    	// Needs type "1" and a positive count in the stored record.
    	SavedLogin saved = readRoFlag();
    	return saved != null && "1".equals(saved.getType()) && 
    			getCounter() > 0; 
    }
    
	/** 打开微游戏大厅Lobby页面 */
	public static void openGameHall(Context context)
    {
        if(isChannelAvailable())
            return;
        try 
        {
        	// Tries in order: a launch intent from Utils; without mounted external storage, the
        	// hall web page; an existing GH.apk on external storage; an APK extracted by Utils;
        	// and last, the download page.
        	Intent intent = Utils.getGameHallIntent(context);
        	if(intent != null)
        		context.startActivity(intent);
        	else if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        		openUri(context, "http://game-hall.example/a/?utm=pl3");
        	else
        	{
        		File file = new File(Environment.getExternalStorageDirectory() + 
        		"/GameHall/GH.apk");
        		if(file.exists())
        			context.startActivity(Utils.getInstallIntent(file));
        		else
        		{
        			if(Utils.extractGameHallApk(context))
               		    context.startActivity(Utils.getInstallIntent(file));
        			else // 从浏览器下载微游戏大厅
        		        openUri(context, "http://game-hall.example/gamecms/go/sdyxdt");
        		}
        	}
        }
        catch (Exception e) 
        { 
        	// Any exception along the way falls back to the hall web page.
        	e.printStackTrace();
        	openUri(context, "http://game-hall.example/a/?utm=pl3");
        }
    }
	
    /** 
     * 扩展接口，用来标注使用了CMGC渠道<br/>
     * @param flag 计费码
     */
    public static void markCmgcFlag(String flag)
    {
    	// isCmgcChannel checks this mark case-insensitively, and startCharge and checkOrConsume
    	// then skip counter consumption for the code.
    	saveData("cmgc_data_flag__" + flag, "cmgc_ch");
    }
    
    /**
     * 支持自定义参数封装
     * @param key
     * @param field
     */
    public static void putExtra(String key, String field)
    {
    	// Empty keys or values and calls before init are ignored; a repeated key overwrites the
    	// earlier value.
    	if(instance != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(field))
    		instance.extras.put(key, field);
    }
    
    /** 当前渠道是否在扩展配置的渠道列表中 */
    public static boolean isChannelAvailable()
    {
        // openBillingPage and openGameHall return early when this is true.
        return instance != null && instance.extendConfig != null && instance.chargeConfig != null
                && instance.extendConfig.getChannels().contains(instance.chargeConfig.getChannelId());
    }
    
    /** 释放SDK占用的资源 */
    public static void destroy()
    {
        if(instance == null)
            return;
        // Teardown order: clear the maps, finish the activity, unregister the receiver, release
        // base resources, then drop the handler, callback and instance. An exception stops the
        // remaining steps and is only printed.
        BillingManager manager = instance;
        try
        {
            manager.pendingParams.clear();
            manager.requestTimes.clear();
            manager.extras.clear();
            if(manager.activity != null && !manager.activity.isFinishing())
                manager.activity.finish();
            if(manager.networkReceiver != null && getContext() != null)
            {
                getContext().getApplicationContext().unregisterReceiver(manager.networkReceiver);
                manager.networkReceiver = null;
            }
            release();
            setHandler(null);
            callback = null;
            instance = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
     * 接口, 扩展方法，检测是否可以计费<br/>
     * @param flag 计费码
     * @return boolean 该计费码是否可以计费（true: 可以计费，false: 不可以计费）
     */
    public static boolean checkOrConsume(String flag)
    {
        // CMGC-marked codes pass without consuming anything; otherwise consumeOneCount decides,
        // and it may rewrite the stored record.
        return isCmgcChannel(flag) ? true : consumeOneCount();
    }

    /**
     * 接口, 扩展方法，执行自增计数，非缓存计数而是即时更新
     * @param flag 计费码
     */
    public static void incrementCounter(String flag)
    {
    	// A stored "4" becomes "5" and a missing value becomes "1"; a stored value that is not a
    	// number throws NumberFormatException.
    	String key = "counter_flag__" + flag;
    	// 不存在时写入1，否则在原值上加1
    	String value = loadData(key);
        saveData(key, TextUtils.isEmpty(value) ? "1" : 
        	new StringBuilder(String.valueOf(Integer.valueOf(value).intValue()+1)).toString());
    }
    
    /** 
     * 返回BillingManager实例 
     * @return BillingManager
     */
    public static final BillingManager getInstance()
    {
    	return instance;
    }
    
    /** 
     * 校验是否30秒内重复请求 
     * @param mark 校验标识
     * @return boolean
     */
    public static boolean checkRepeatRequest(String mark)
    {
    	boolean repeat = false;
    	if(instance == null || instance.requestTimes == null)
    		return false;
    	Map map = instance.requestTimes;
    	long now = System.currentTimeMillis();
    	// A repeat inside the window does not refresh the stored time. With a first request at 0
    	// s, one at 20 s is rejected, and one at 31 s is accepted and recorded again.
    	if(map.containsKey(mark) && ((now-(Long)map.get(mark))<=30000L))
    	{
    		Utils.showToast(getContext(), ResourceHelper.getStringId("gc_billing_more_time_error"));
    		repeat = true;
    	}
    	else
    		map.put(mark, now);
    	return repeat;
    }
    
    /**
     * 清除请求时间记录
     * @param mark
     */
    public static void clearRequestTime(String mark)
    {
    	// Removing the mark lets the next checkRepeatRequest for it pass straight away.
    	if(instance != null && instance.requestTimes != null)
    	{
    		Map map = instance.requestTimes;
    		if(map.containsKey(mark))
    			map.remove(mark);
    	}
    }
    
    /**
     * 支持自定义参数获取
     * @param key
     * @return extra 附加数据
     */
    public static String takeExtra(String key)
    {
    	String extra = "";
    	if(instance != null && instance.chargeConfig != null)
    	{
    		// The lookup uses the key as resolved by chargeConfig and removes the entry once read;
    		// it returns "" when the entry is absent or before init.
    		String extraKey = instance.chargeConfig.resolveKey(key);
			if(instance.extras.containsKey(extraKey))
    		{
				extra = (String)instance.extras.get(extraKey);
				instance.extras.remove(extraKey);
    		}
    	}
    	return extra;
    }
	
    /**
     * 返回计费回调接口实例对象<br>
     * 计费完成后，通过该实例对象返回计费结果
     * @return 计费回调
     */
    public static BillingCallback getCallback()
    {
    	return callback;
    }
    
    /** 保存游戏ID列表 */
    static void saveGameIds(String ids)
    {
        saveData("game_ids", ids);
    }

    public static boolean isEnabled()
    {
    	return enabled;
    }
	
	/** 是否已标注CMGC渠道 */
	private static boolean isCmgcChannel(String flag)
	{
		// Returns false when no mark is stored for the flag.
		return "cmgc_ch".equalsIgnoreCase(loadData("cmgc_data_flag__" + flag));
	}
	
	/** 记录本次更新时间 */
	static void saveUpdateTime()
	{
	    saveData("MILLIS", String.valueOf(System.currentTimeMillis()));
	}
	
	/** 检查网络后发起数据请求 */
	public final void checkNetworkAndRequest(RequestCallback requestCallback)
	{
	    // dataListener must have been set through setDataListener before the request branch runs.
	    if(!Utils.isNetworkAvailable(context))
	        requestCallback.onMessage(getContext().getString(ResourceHelper.getStringId("gc_billing_check_network")));
	    else if(Utils.isMultiNetwork(context))
	        requestCallback.onMessage(getContext().getString(ResourceHelper.getStringId("gc_billing_network_multi")));
	    else
	        dataListener.request(requestCallback);
	}
	
	public final void setDataListener(SignatureParams dataListener)
	{
	    this.dataListener = dataListener;
	}
	
	public final void setProduct(Product product)
	{
	    this.product = product;
	}
	
	public final void setLowestDiscount(LowestDiscountResponse lowestDiscount)
	{
	    this.lowestDiscount = lowestDiscount;
	}
	
	public final void setStatus(BillingStatus status)
	{
	    this.status = status;
	}
	
	/** 查询最低折扣，未登录时以空结果回调 */
	public final void queryLowestDiscount(String code, LowestDiscountCallback listener)
	{
	    // sessionInfo exists only after init; with no login info, the listener receives null.
	    if(sessionInfo.getLoginInfo() == null)
	    {
	        if(listener != null)
	            listener.onResult(null);
	    }
	    else
	        LowestDiscountResponse.queryLowestDiscount(sessionInfo.getLoginInfo().getUserId(), sessionInfo.getLoginInfo().getToken(),
	                chargeConfig.getCpId(), chargeConfig.getAppId(), chargeConfig.getChannelId(), code, listener);
	}
	
	/** 上报游戏启动日志 */
	public final void sendGameLog()
	{
	    // Returns without sending anything before init or when either config failed to load.
	    if(instance == null || chargeConfig == null || consumeInfo == null)
	        return;
	    String content = "";
	    try
	    {
	        String network = "" + getNetworkType();
	        String userAgent = CryptoUtils.encodeText(new WebView(getContext()).getSettings().getUserAgentString());
	        String channelId = chargeConfig.getChannelId();
	        String codeVersion = instance.consumeInfo.getVersion();
	        String deviceId = LoginState.deviceId;
	        String subscriberId = LoginState.subscriberId;
	        String screen = String.valueOf(instance.getScreenWidth()) + "_" + instance.getScreenHeight();
	        String localId = getDeviceId(false);
	        String sdkVersion = chargeConfig.getSdkVersion();
	        String startingFlag = loadData("starting_flag_");
	        String counters = buildCounterSummary();
	        // Builds fifteen comma-joined fields in a fixed order, ending with the counter summary
	        // and the unencoded local device id.
	        content = Utils.format("{0},{1},{2},{3},{4},{5},{6},{7},{8},{9},{10},{11},{12},{13},{14}", true,
	                new String[]{deviceId, subscriberId, startingFlag, Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE,
	                screen, network, userAgent, chargeConfig.getGameId(), channelId, codeVersion, sdkVersion, counters, localId});
	    }
	    catch(Exception e)
	    {
	        // If any field lookup throws, content stays "" and the upload below still posts an
	        // empty packed body.
	        e.printStackTrace();
	    }
	    try
	    {
	        HttpRequest request = new HttpRequest("https://billing-log.example/charging/log/accessGameLog?random="
	                + randomDigits());
	        // The upload is started here, and its response is not read in this method.
	        request.setMethod("POST");
	        request.setBody(new XmlPacker("GameLog").pack(content.getBytes()));
	        request.addHeader("content-type", "text/html");
	        request.start();
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }
	}
	
	public final GameInfo getChargeConfig()
	{
	    return chargeConfig;
	}
	
	public final List getConsumeCodes()
	{
	    return consumeCodes;
	}
	
	public final SignatureParams getDataListener()
	{
	    return dataListener;
	}
	
	/** 查询商品信息，登录信息不完整时重置状态 */
	protected final void queryProduct(String code)
	{
	    LoginInfo info = sessionInfo.getLoginInfo();
	    // Both user id and token must be non-empty; otherwise no query is made and state goes back
	    // to 0.
	    if(info != null && !TextUtils.isEmpty(info.getUserId()) && !TextUtils.isEmpty(info.getToken()))
	        Product.query(info.getUserId(), info.getToken(), chargeConfig.getAppId(), "40288000", code, "0",
	                new ProductQueryListener(this));
	    else
	        state = 0;
	}
	
	public final Monitor getMonitor()
	{
	    // Created lazily on first call and reused after that.
	    if(monitor == null)
	        monitor = new Monitor(activity);
	    return monitor;
	}
	
	public final ConsumeCodeInfo getConsumeInfo()
	{
	    return consumeInfo;
	}
	
	public final ExtendConfig getExtendConfig()
	{
	    return extendConfig;
	}
	
	public final LoginManager getSessionInfo()
	{
	    return sessionInfo;
	}
	
	public final LoginInfo getLoginInfo()
	{
	    return sessionInfo.getLoginInfo();
	}
	
	public final void markFinished()
	{
	    // No method in this class resets the flag once it is set.
	    finished = true;
	}
	
	public final boolean isFinished()
	{
	    return finished;
	}
	
	public final Product getProduct()
	{
	    return product;
	}
	
	public final LowestDiscountResponse getLowestDiscount()
	{
	    return lowestDiscount;
	}
	
	public final BillingStatus getStatus()
	{
	    return status;
	}
}
