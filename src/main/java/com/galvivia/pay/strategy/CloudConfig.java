/*
 * Holds the payment strategy settings as a single enum instance: provider lists, per-carrier
 * limits, pay-code rules and online discounts, read by the providers and the strategy code. It
 * starts from built-in defaults; load fetches the server's strategy JSON with up to three
 * attempts, and parse applies each section on top of those defaults. Each section parser catches
 * its own exceptions, so a missing or malformed section leaves only that part at its earlier
 * value. The getters return the live maps and lists, so a later load changes what earlier callers
 * hold.
 */
package com.galvivia.pay.strategy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.Constants;
import com.galvivia.pay.provider.carrier.ChinaTelecom;
import com.galvivia.pay.provider.carrier.ChinaUnicom;
import com.galvivia.pay.provider.carrier.Migu;
import com.galvivia.pay.provider.carrier.MobileMarket;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.unionpay.UnionPay;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.utils.BieAppInfoUtil;
import com.galvivia.pay.utils.LogUtil;
import com.galvivia.pay.utils.NetworkUtils;
import com.galvivia.pay.utils.UrlUtils;
import com.galvivia.pay.utils.http.HttpResult;
import com.galvivia.pay.utils.http.HttpSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public enum CloudConfig {
	INSTANCE;

	private String TAG= CloudConfig.class.getSimpleName();

	/**
	 * Stays ONLINE_ONLY until a server rank value replaces it.
	 */
	private Strategy.ProviderType mPrimaryProvider = Strategy.ProviderType.ONLINE_ONLY;
	/**
	 * Server online providers that have a position, keyed by that position; a later entry with the
	 * same position replaces the earlier name.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, String> mPositionedOnlineProviders = new HashMap<Integer, String>();
	// Growable, since the server config appends providers to these defaults
	private List<String> mUnpositionedOnlineProviders = new ArrayList<String>(Arrays.asList(
			AliPay.getInstance().name(),
			WeChat.getInstance().name(),
			UnionPay.getInstance().name()
			));
	/**
	 * Server carrier names are appended after these four, so a name the server lists that is
	 * already here appears twice.
	 */
	private List<String> mCarrierProviders = new ArrayList<String>(Arrays.asList(
			Migu.getInstance().name(),
			MobileMarket.getInstance().name(),
			ChinaTelecom.getInstance().name(),
			ChinaUnicom.getInstance().name()
			));

	/**
	 * Price caps for one carrier, compared with Order.getPrice; only order is read by the limit
	 * checks below.
	 */
	class Limit {
		Limit(int o, int d, int m) {
			order = o;
			day = d;
			month = m;
		}

		int order;
		int day;
		int month;
	}
	private Map<String, Map<String, Limit>> mCarrierLimits = new HashMap<String, Map<String, Limit>>();
	private Map<String, Map<String, Strategy.ProviderType>> mPayCodeProviders = new HashMap<String, Map<String, Strategy.ProviderType>>();

    private Map<String, Discount> mDiscounts = new HashMap<String, Discount>();

	/**
	 * Default limits for the four built-in carriers, each under DEFAULT_LIMIT_KEY; a server limits
	 * section replaces a listed carrier's whole map and leaves unlisted carriers at these values.
	 */
	CloudConfig() {
		Map<String, Limit> tmp = new HashMap<String, Limit>();
		tmp.put(Constants.DEFAULT_LIMIT_KEY, new Limit(3000, 10000, 30000));
		mCarrierLimits.put(ChinaTelecom.getInstance().name(), tmp);
		tmp = new HashMap<String, Limit>();
		tmp.put(Constants.DEFAULT_LIMIT_KEY, new Limit(3000, 30000, 30000));
		mCarrierLimits.put(ChinaUnicom.getInstance().name(), tmp);
		tmp = new HashMap<String, Limit>();
		tmp.put(Constants.DEFAULT_LIMIT_KEY, new Limit(3000, 10000, 100000));
		mCarrierLimits.put(Migu.getInstance().name(), tmp);
		tmp = new HashMap<String, Limit>();
		tmp.put(Constants.DEFAULT_LIMIT_KEY, new Limit(3000, 20000, 100000));
		mCarrierLimits.put(MobileMarket.getInstance().name(), tmp);
	}

	/**
	 * Runs the HTTP requests and up to three one second sleeps on the calling thread; with no
	 * network available nothing is requested and the config keeps its current values.
	 */
	public void load(AppInfo appInfo, Context context) {
		LogUtil.i(TAG, "load()");

		Map<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("appid", appInfo.appId);
		reqParams.put("ch", appInfo.channelID);
		reqParams.put("v", BieAppInfoUtil.versionCode(context));

		// The cs parameter is sent only for a non-null carrier list, joined with commas, e.g.
		// carriers A and B become "A,B".
		List<String> carriers = NetworkUtils.instance(context).getCarriers();
		if (carriers != null)
			reqParams.put("cs", TextUtils.join(",", carriers));

		String url = UrlUtils.getUrl(UrlUtils.STRATEGY_PATH);

		HttpResult r = null;
		if (NetworkUtils.instance(context).isNetworkAvailable()) {
			for (int i = 0; i < 3; ++i) {
				r = HttpSession.get(url, null, reqParams);
				// A null result or one with no error ends the loop; an error result is retried
				// after a one second pause, and after the third attempt the last error result is
				// passed on, which parse then ignores.
				if (r == null || r.error == null)
					break;
				else {
					try {
						Thread.sleep(1000);
						LogUtil.i(TAG, "load config(), retry = " + (i +1));
					} catch (Exception e) {}
				}
			}

			parse(r);
		}
	}

	private void parse(HttpResult r) {
		LogUtil.i(TAG, "parse(), result=" + r);

		// Nothing changes unless the response has a body and no error.
		if (r == null || r.error != null || r.body == null)
			return;
		LogUtil.i(TAG, "parse(), result.body = " + r.body);

		try {
			JSONObject j = new JSONObject(r.body);

			// Applied in this order; a body that is not valid JSON throws before any of them runs
			// and is caught below.
			parsePrimaryProviderType(j);
			parseCarrierProviders(j);
			parseOnlineProviders(j);
			parseCarrierLimits(j);
			parsePrimaryProviderTypeByPayCode(j);
			parseOnlineDiscounts(j);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parsePrimaryProviderType(JSONObject j) {
		LogUtil.i(TAG, "parsePrimaryProviderType()");
		try {
			// A rank outside 0..4 becomes INVALID through findByInt; a missing rank throws and
			// keeps the previous value.
			mPrimaryProvider = Strategy.ProviderType.findByInt(j.getInt("rank"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseCarrierProviders(JSONObject j) {
		LogUtil.i(TAG, "parseCarrierProviders()");
		try {
			// getJSONArray throws when the key is missing, so a missing carrier section ends in
			// the catch with the list unchanged.
			JSONArray a = j.getJSONArray("carrier");
			if (a == null)
				return;

			for (int i = 0; i < a.length(); i++) {
				String name = a.getString(i);
				mCarrierProviders.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseOnlineProviders(JSONObject j) {
		LogUtil.i(TAG, "parseOnlineProviders()");
		try {
			JSONArray a = j.getJSONArray("online");
			if (a == null)
				return;

			for (int i = 0; i < a.length(); i++) {
				JSONObject node = a.getJSONObject(i);
				if (node == null)
					continue;
				String name = node.getString("name");
				// Entries with a position go to the position map and others are appended after the
				// default online providers; an entry that fails to parse stops the rest of the
				// array but keeps those already added.
				if (node.has("position")) {
					Integer position = node.getInt("position");
					mPositionedOnlineProviders.put(position, name);
				} else
					mUnpositionedOnlineProviders.add(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parseCarrierLimits(JSONObject j) {
		LogUtil.i(TAG, "parseCarrierLimits()");
		try {
			JSONObject c = j.getJSONObject("limits");
			if (c == null)
				return;

			Iterator<String> keys = c.keys();
			if (keys == null)
				return;

			while (keys.hasNext()) {
				String key = keys.next();
				// Each server entry needs order, day and month; a missing field throws and stops
				// the loop, keeping carriers already replaced.
				JSONObject node2 = c.getJSONObject(key);
				Map<String, Limit> limits = new HashMap<String, Limit>();
				limits.put(Constants.DEFAULT_LIMIT_KEY, new Limit(node2.getInt("order"), node2.getInt("day"), node2.getInt("month")));

				mCarrierLimits.put(key, limits);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void parsePrimaryProviderTypeByPayCode(JSONObject j) {
		
		LogUtil.i(TAG, "----enter parsePrimaryProviderTypeByPayCode()----");
		
		try {
			JSONObject nodeAll = j.getJSONObject("paycodes");
			LogUtil.i(TAG, "paycodes config=" + nodeAll.toString());	
			if (nodeAll != null) {
				Iterator<String> keys = nodeAll.keys();
				if (keys != null) {
					while (keys.hasNext()) {
						String carrier = keys.next();
						LogUtil.i(TAG, "carrier=" + carrier);
							
						JSONObject node = nodeAll.getJSONObject(carrier);
						LogUtil.i(TAG,"carrier paycodes json=" + node.toString());
						if (node == null)
							continue;

						Map<String, Strategy.ProviderType> payCodeLimits = new HashMap<String, Strategy.ProviderType>();
						Iterator<String> paycodes = node.keys();
						if (paycodes != null) {
							while (paycodes.hasNext()) {
								String paycode = paycodes.next();
								LogUtil.i(TAG, "paycode=" + paycode);
								
								// Each pay code maps to a ProviderType by ordinal, e.g. 3 gives
								// CARRIER_ONLY; a carrier's whole pay-code map is replaced, not
								// merged.
								Strategy.ProviderType pt = Strategy.ProviderType.findByInt(node.getInt(paycode));
								
								LogUtil.i(TAG, "ProviderType name is " + pt.name() + ", ordinal is " + pt.ordinal());
								payCodeLimits.put(paycode, pt);
							}
						}
						LogUtil.i(TAG,"carrier paycodes map=" + payCodeLimits.toString());

						mPayCodeProviders.put(carrier, payCodeLimits);
						
					}
				}
			}
			
			LogUtil.i(TAG, "mPayCodeProviders="+mPayCodeProviders.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		LogUtil.i(TAG, "----exit parsePrimaryProviderTypeByPayCode()----");
	}
	
	private void parseOnlineDiscounts(JSONObject j) {
		LogUtil.i(TAG, "parseOnlineDiscounts()");
		try {
			JSONObject c = j.getJSONObject("discounts");
			
			if (c != null) {
				Iterator<String> keys = c.keys();
				if (keys != null) {
					while (keys.hasNext()) {
						String key = keys.next();
						// Keys have to match the providers' name() values, e.g. "alipay" or "wx",
						// because the providers look discounts up with getDiscount(name()).
						JSONObject node2 = c.getJSONObject(key);
						Discount d = new Discount(node2.getDouble("discount"),
								node2.getString("text"));

						mDiscounts.put(key, d);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.i(TAG, "折扣信息为" + mDiscounts.toString());
	}
	
	public List<String> getUnPositionedOnlineProviders() {
		return mUnpositionedOnlineProviders;
	}

	public Map<Integer, String> getPositionedOnlineProviders() {
		return mPositionedOnlineProviders;
	}

	public Strategy.ProviderType getPrimaryProviderType() {
		return mPrimaryProvider;
	}

	public List<String> getCarrierProviders() {
		return mCarrierProviders;
	}

	/**
	 * Needs a limits entry for carrier, otherwise the lookup throws NullPointerException; only a
	 * price above the cap exceeds it, e.g. with the default 3000 a price of 3000 passes and 3001
	 * exceeds.
	 */
	public boolean exceedsOrderLimit(String carrier, Order order) {
		int l = mCarrierLimits.get(carrier).get(Constants.DEFAULT_LIMIT_KEY).order;
		return l < order.getPrice();
	}

	public boolean exceedsDayLimit(String carrier, Order order) {
		return false;
	}

	public boolean exceedsMonthLimit(String carrier, Order order) {
		return false;
	}

	/**
	 * Returns INVALID for an unknown carrier, but null when the carrier is known and the pay code
	 * has no entry, since Map.get returns null there.
	 */
	public Strategy.ProviderType getPrimaryProviderTypeByPayCode(String carrier,
			String paycode) {
		Strategy.ProviderType	pt = Strategy.ProviderType.INVALID;
		try {
			if (mPayCodeProviders.containsKey(carrier)) {
				pt = mPayCodeProviders.get(carrier).get(paycode);
			} else {
				pt = Strategy.ProviderType.INVALID;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return pt;
	}
	
    /**
     * Returns null for a provider with no server discount; the pay methods check for that and also
     * skip a discount of 0.
     */
    public Discount getDiscount(String online) {
        return mDiscounts.get(online);
    }
}
