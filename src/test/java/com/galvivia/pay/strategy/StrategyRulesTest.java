/*
 * Robolectric tests of how StrategyManager orders online channels and picks carrier channels under
 * the rules in strategy-rules.json. setUp clears NetworkUtils's cached instance by reflection,
 * starts the servers on port 0 as the proxy, and loads CloudConfig for app 10001 before any
 * strategy is built.
 */
package com.galvivia.pay.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.galvivia.pay.AppInfo;
import com.galvivia.pay.Currency;
import com.galvivia.pay.Order;
import com.galvivia.pay.model.PayInfo;
import com.galvivia.pay.provider.Provider;
import com.galvivia.pay.utils.FileUtils;
import com.galvivia.pay.utils.NetworkUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class StrategyRulesTest {

    private StandIns servers;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        Field cached = NetworkUtils.class.getDeclaredField("sInstance"); // it keeps the first test's phone
        cached.setAccessible(true);
        // Nulling the static field makes NetworkUtils see this test's SIM settings rather than an
        // earlier test's.
        cached.set(null, null);
        servers = StandIns.start(0, "src/test/resources/strategy-rules.json").useAsProxy();
        CloudConfig.INSTANCE.load(new AppInfo("10001", "zsy", "zsy", null), ctx);
    }

    @After
    public void tearDown() {
        servers.stop();
    }

    private static List<String> names(List<Provider> providers) {
        List<String> names = new ArrayList<String>();
        for (Provider p : providers) {
            names.add(p.name());
        }
        return names;
    }

    private Strategy strategy(long price) {
        return StrategyManager.INSTANCE.getStrategy(new Order(Currency.CNY, price, "b", "s", "", ""), ctx);
    }

    @Test
    public void positionedChannelTakesItsPlaceAndTheRestGoMostPaidFirst() throws Exception {
        new File(FileUtils.PAY_DATA_PATH).getParentFile().mkdirs();
        // The saved record gives wx a count of 5; the loop waits up to 100 × 20 ms, two seconds,
        // for the save to show.
        FileUtils.INSTANCE.savePayResult(new PayInfo(1, 5, 0, 0, 0, 0, 0, "", "wx"));
        for (int i = 0; i < 100 && FileUtils.INSTANCE.getPayInfo().wx != 5; i++) {
            Thread.sleep(20);
        }
        // The rules place unionpay first; the rest follow by pay count, wx with its 5 ahead of
        // alipay.
        assertEquals(Arrays.asList("unionpay", "wx", "alipay"), names(strategy(600).mPrimaryProviders));
    }

    @Test
    public void carriersServeOnlyTheSimsCarrierWithinLimitsAndPayCodesPickTheType() {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // With no SIM operator set, no carrier channel is offered.
        assertEquals(Arrays.asList(), names(strategy(400).mSecondaryProviders));

        // Operator 46003 gets ct for a 400 order but none for 600, and carriers alone become the
        // primary type.
        shadowOf(tm).setSimOperator("46003");
        assertEquals(Arrays.asList("ct"), names(strategy(400).mSecondaryProviders));
        assertEquals(Arrays.asList(), names(strategy(600).mSecondaryProviders));
        assertEquals(Strategy.ProviderType.CARRIER_ONLY, strategy(400).mPrimaryProviderType);

        shadowOf(tm).setSimOperator("46000");
        // Operator 46000 offers migu then mm, and the primary type becomes ONLINE_FIRST.
        assertEquals(Arrays.asList("migu", "mm"), names(strategy(400).mSecondaryProviders));
        assertEquals(Strategy.ProviderType.ONLINE_FIRST, strategy(400).mPrimaryProviderType);
    }
}
