/*
 * Classifies the current connection as Wi-Fi, 3G-or-faster mobile or 2G mobile, and maps the SIM
 * operator code to a carrier name constant. One lazily created instance holds the
 * ConnectivityManager and TelephonyManager taken from the first Context passed to instance();
 * Contexts passed later are ignored. getNetworkType checks Wi-Fi before mobile, then checks the
 * telephony type for 3G before 2G.
 */
package com.galvivia.pay.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galvivia.pay.impl.Constants;

import java.util.ArrayList;
import java.util.List;

public class NetworkUtils{
	private ConnectivityManager mConnManager;
	private TelephonyManager mTelephonyManager;
	private static NetworkUtils sInstance;
	
	/*未知网络*/
	public static final int NETWORK_TYPE_UNKNOWN = -1;
	/*wifi*/
	public static final int NETWORK_TYPE_WIFI    = 0;
	/*手机3G网络*/
	public static final int NETWORK_TYPE_3G      = 1;
	/*手机2G网络*/
	public static final int NETWORK_TYPE_2G      = 2;
	
	private NetworkUtils(Context context) {
		this.mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	public static NetworkUtils instance(Context context) {
		if(sInstance == null){
			sInstance = new NetworkUtils(context);
		}
		return sInstance;
	}

	/**
	 * When both Wi-Fi and mobile are up, Wi-Fi wins. A mobile link whose telephony type is in
	 * neither list still gives NETWORK_TYPE_UNKNOWN.
	 */
	public int getNetworkType(){
		if(isWifiAvailable()) {
			return NETWORK_TYPE_WIFI;
		} else if(isMobileNetAvailable()) {
			if(isConnection3G()) {
				return NETWORK_TYPE_3G;
			} else if(isConnection2G()) {
				return NETWORK_TYPE_2G;
			}
		}
		return NETWORK_TYPE_UNKNOWN;
	}
	
	/**
	 * 判断是否连接3G（含4G）
	 * 
	 * @return
	 */
	public boolean isConnection3G() {
		boolean wired3G = false;
		// LTE and HSPAP also return true, so NETWORK_TYPE_3G covers 4G links as well.
		switch (this.mTelephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UMTS: // 3G的联通网络
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			wired3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3G电信网络
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			wired3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:// 4G网络
			wired3G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			wired3G = true;
			break;
		}
		return wired3G;
	}


	/**
	 * 判断是否连接2G（未知网络类型也算作2G）
	 * 
	 * @return
	 */
	public boolean isConnection2G() {
		boolean wired2G = false;
		switch (this.mTelephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_CDMA:// 2G的电信网络
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			wired2G = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
			wired2G = true;
			break;
		// An unknown telephony type counts as 2G, so a connected mobile link of unreported type
		// gives 2G rather than unknown.
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			wired2G = true;
			break;

		}
		return wired2G;
	}
	
	public boolean isNetworkAvailable() {
		NetworkInfo activeNetInfo = this.mConnManager.getActiveNetworkInfo();
		return isLinkable(activeNetInfo);
	}
	
	public boolean isMobileNetAvailable() {
		NetworkInfo mobNetInfo = this.mConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return isLinkable(mobNetInfo);
	}
	
	public boolean isWifiAvailable() {
		NetworkInfo wifiNetInfo = this.mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return isLinkable(wifiNetInfo);
	}
	
	private boolean isLinkable(NetworkInfo netInfo) {
		// A network counts only when its info exists, is connected and is available. Null info
		// gives false.
		boolean infoAvail = netInfo != null && netInfo.isConnected();
		if(infoAvail) {			
			return netInfo.isAvailable();
		}
		return false;
	}
	
	public List<String> getCarriers() {
		// The operator code is matched against fixed lists, so the result holds at most one
		// carrier constant. It is empty when the code is null or does not match.
		String simOperator = this.mTelephonyManager.getSimOperator();
		List<String> carriers = new ArrayList<String>();
		if(simOperator != null) {
			if(simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007")) {
				//中国移动
				carriers.add(Constants.CARRIER_NAME.CMCC);
			} else if(simOperator.equals("46001") || simOperator.equals("46006")) {
				//中国联通
				carriers.add(Constants.CARRIER_NAME.CU);
			} else if(simOperator.equals("46003") || simOperator.equals("46005") || simOperator.equals("46099")) {
				//中国电信
				carriers.add(Constants.CARRIER_NAME.CT);
			}
		}
		return carriers;
	}
	
	public String getPrimaryCarrier() {
		String carrier = null;
		List<String> carriers = getCarriers();
		// Returns null when getCarriers found no match.
		if(carriers.size() > 0) {
			carrier = carriers.get(0);
		}
		return carrier;
	}
	
}
