/*
 * Chooses which payment providers an order is offered and in what order. init stores the AppInfo
 * and loads CloudConfig in the background. getStrategy then combines that config with the SIM's
 * primary carrier to fill a Strategy: a primary provider type, the online providers ordered by
 * onlineProviders, and the carrier providers that serve this SIM and are within the order, day and
 * month limits. Names from the config are matched to provider singletons by byName, and names that
 * match none are dropped.
 */
package com.galvivia.pay.strategy;

import android.content.Context;
import android.text.TextUtils;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Order;
import com.galvivia.pay.impl.Constants;
import com.galvivia.pay.impl.RunnableManager;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.provider.carrier.ChinaTelecom;
import com.galvivia.pay.provider.carrier.ChinaUnicom;
import com.galvivia.pay.provider.carrier.Migu;
import com.galvivia.pay.provider.carrier.MobileMarket;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.unionpay.UnionPay;
import com.galvivia.pay.provider.online.wechat.WeChat;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Loads the cloud config at init and builds each order's strategy from it.
 */
public enum StrategyManager {
    INSTANCE;

    private AppInfo mAppInfo;

    /**
     * Keeps the app info and loads the cloud config off the caller's thread.
     */
    public void init(final AppInfo appInfo, final Context context) {
        mAppInfo = appInfo;
        // The config load runs through RunnableManager, so init returns at once.
        RunnableManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                CloudConfig.INSTANCE.load(appInfo, context);
            }
        }, "load cloud config");
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public Strategy getStrategy(Order order, Context context) {
        CloudConfig config = CloudConfig.INSTANCE;
        String carrier = NetworkUtils.instance(context).getPrimaryCarrier();

        Strategy st = new Strategy();
        // The pay code is looked up per carrier; when that gives null or INVALID, the config's
        // general primary type is used.
        st.mPrimaryProviderType = config.getPrimaryProviderTypeByPayCode(carrier, order.getPayCodeByCarrier(carrier));
        if (st.mPrimaryProviderType == null || st.mPrimaryProviderType == Strategy.ProviderType.INVALID) {
            st.mPrimaryProviderType = config.getPrimaryProviderType();
        }
        st.mPrimaryProviders = onlineProviders(config);
        st.mSecondaryProviders = new ArrayList<Provider>();
        // Carrier providers keep the config's order, and a provider is added once even if its name
        // is listed twice.
        for (String name : config.getCarrierProviders()) {
            Provider p = carrierProvider(name);
            if (p != null && !st.mSecondaryProviders.contains(p) && serves(name, carrier)
                    && !config.exceedsOrderLimit(name, order) && !config.exceedsDayLimit(name, order)
                    && !config.exceedsMonthLimit(name, order)) {
                st.mSecondaryProviders.add(p);
            }
        }
        return st;
    }

    /**
     * Positioned providers take their place; the rest follow the pay count ranking.
     */
    private List<Provider> onlineProviders(CloudConfig config) {
        // A TreeMap makes positioned providers come out in ascending position order, which the
        // insertion loop below relies on.
        Map<Integer, Provider> positioned = new TreeMap<Integer, Provider>();
        for (Map.Entry<Integer, String> e : config.getPositionedOnlineProviders().entrySet()) {
            Provider p = onlineProvider(e.getValue());
            // When two positions name the same provider, the first entry met keeps it and the
            // later one is skipped.
            if (p != null && !positioned.containsValue(p)) {
                positioned.put(e.getKey(), p);
            }
        }
        List<String> unpositioned = config.getUnPositionedOnlineProviders();
        List<Provider> list = new ArrayList<Provider>();
        // The base list follows FileUtils' ranking, keeping only names that are also in the
        // unpositioned list and not already placed by position.
        for (String name : FileUtils.INSTANCE.payCountRanking()) {
            Provider p = onlineProvider(name);
            if (p != null && unpositioned.contains(name) && !positioned.containsValue(p)) {
                list.add(p);
            }
        }
        for (Map.Entry<Integer, Provider> e : positioned.entrySet()) {
            // Positions are clamped to the list's current size. Example: with ranking list [A] and
            // positions {0: W, 5: U}, W goes in at 0 giving [W, A], then U at min(5, 2) = 2 giving
            // [W, A, U].
            list.add(Math.max(0, Math.min(e.getKey(), list.size())), e.getValue());
        }
        return list;
    }

    private static Provider onlineProvider(String name) {
        return byName(name, AliPay.getInstance(), WeChat.getInstance(), UnionPay.getInstance());
    }

    private static Provider carrierProvider(String name) {
        return byName(name, Migu.getInstance(), MobileMarket.getInstance(),
                ChinaTelecom.getInstance(), ChinaUnicom.getInstance());
    }

    private static Provider byName(String name, Provider... providers) {
        for (Provider p : providers) {
            // TextUtils.equals is null-safe, so a null or unknown name falls through and gives
            // null.
            if (TextUtils.equals(p.name(), name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * China Mobile's SIMs pay through Migu and MobileMarket; the others through their own carrier.
     */
    private static boolean serves(String provider, String carrier) {
        if (TextUtils.equals(carrier, Constants.CARRIER_NAME.CMCC)) {
            return TextUtils.equals(provider, Migu.getInstance().name())
                    || TextUtils.equals(provider, MobileMarket.getInstance().name());
        }
        // For any other carrier, the provider's name must equal the carrier string, and a null
        // carrier is served by none.
        return carrier != null && TextUtils.equals(provider, carrier);
    }
}
