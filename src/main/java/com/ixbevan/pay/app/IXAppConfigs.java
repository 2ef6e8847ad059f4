package com.ixbevan.pay.app;

/**
 * 游戏渠道配置信息类
 *
 */
public class IXAppConfigs {
	
	/**
	 * RSA modulus as a decimal digit string, paired with IXBEVAN_PUBEXP and returned unchanged by
	 * getIxbevanModulus.
	 */
	public static final String IXBEVAN_MODULUS = "121221162896924280226498006027212839867503915220463162089739430545145586922162818938725169078559781104801150524890161154141840514728088856320364829908267336036598467835236412108485381183502277541299620852899632473795553577230312512718999865808887012678665499744369571712011385627323440220977815624441155188479";
	public static final String IXBEVAN_PUBEXP = "65537";
	
	/**
	 * 获取测试RSA公钥的模
	 * @return 返回测试RSA公钥的模
	 */
	public static String getTestModulus() {
		// Test key modulus, kept apart from IXBEVAN_MODULUS; it uses the same exponent string.
		return "96817510412028053194824507108009544803602962610809919267684278022340116650104487063063662440761675943505281936946028166563703589649886499195418770304842362273561211022853426676464664174869135774680934545827693050810125144982821133908569990985391070210724278404924379889325770746063138648033394832840105227337";
	}
	
	/**
	 * 获取测试RSA公钥的指数
	 * @return 返回测试RSA公钥的指数
	 */
	public static String getTestPubexp() {
		return "65537";
	}
	
	/**
	 * 获取IXSDK的RSA公钥的模
	 * @return 返回IXSDK的RSA公钥的模
	 */
	public static String getIxbevanModulus() {
		return IXBEVAN_MODULUS;
	}
	
	/**
	 * 获取IXSDK的RSA公钥的指数
	 * @return 返回IXSDK的RSA公钥的指数
	 */
	public static String getIxbevanPubexp() {
		return IXBEVAN_PUBEXP;
	}
	
	/**
	 * 计费渠道
	 */
	private static final String IX_PAY_CHANNEL = "ixtest";
	/**
	 * SDK版本
	 */
	private static final String IX_CHANNEL_SDK_VER = "1.0";

	/**
	 * Used as the channel of the IXUser created at login.
	 */
	public static String getIxbevanPayChannel() {
		return IX_PAY_CHANNEL;
	}

	public static String getIxbevanChannelSdkVersion() {
		return IX_CHANNEL_SDK_VER;
	}
	
	/**
	 * 渠道闪屏数量
	 */
	public static final String IXBEVAN_SPLASH_COUNT = "0";
	
	/**
	 * 获取渠道闪屏数量
	 * @return 返回渠道闪屏数量
	 */
	public static int getIxbevanSplashCount() {
		// Parsed on every call, so the constant must stay a decimal integer: "0" gives 0, anything
		// else non-numeric throws NumberFormatException.
		return Integer.parseInt(IXBEVAN_SPLASH_COUNT);
	}
	
	/**
	 * 是否先播放渠道闪屏
	 */
	private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = false;
	
	/**
	 * 获取是否先播放渠道闪屏
	 * @return 返回是否先播放渠道闪屏
	 */
	public static boolean getIxbevanIsChannelSplashFirst() {
		return IXBEVAN_IS_CHANNEL_SPLASH_FIRST;
	}
	
	/**
	 * 启动渠道闪屏时候的背景颜色
	 */
	private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR = 0;
	
	/**
	 * 获取启动渠道闪屏时候的背景颜色
	 * @return 返回启动渠道闪屏时候的背景颜色
	 */
	public static int getIxbevanChannelSplashBGColor() {
		return IXBEVAN_CHANNEL_SPLASH_BGCOLOR;
	}
	
	/**
	 * 游戏启动的Activity名称，可以为空
	 */
	public static final String IX_GAME_LAUNCHER_ACTIVITY_NAME = "";
	
	/**
	 * 获取游戏启动的Activity名称
	 * @return 返回游戏启动的Activity名称
	 */
	public static String getIxbevanGameLauncherActivityName() {
		return IX_GAME_LAUNCHER_ACTIVITY_NAME;
	}
}
