/*
 * Keeps a count of payments for each channel, plus the last carrier channel and the last online
 * channel used, in one JSON text file on external storage. It can also rank the channels by how
 * often they were used. Each query reads the file again through getPayInfo, which falls back to a
 * default PayInfo when reading or parsing fails. notifyPaymentCompleted does a read-modify-write:
 * it loads the record, raises one counter and passes the whole record to savePayResult.
 */
package com.galvivia.pay.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.galvivia.pay.impl.RunnableManager;
import com.galvivia.pay.model.PayInfo;
import com.galvivia.pay.provider.carrier.ChinaTelecom;
import com.galvivia.pay.provider.carrier.ChinaUnicom;
import com.galvivia.pay.provider.carrier.Migu;
import com.galvivia.pay.provider.carrier.MobileMarket;
import com.galvivia.pay.provider.online.alipay.AliPay;
import com.galvivia.pay.provider.online.unionpay.UnionPay;
import com.galvivia.pay.provider.online.wechat.WeChat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public enum FileUtils {

	INSTANCE;
	
	public static final String PAY_DATA_FILE_NAME = "pay.txt";
	public static final String PAY_TYPE_LAST_CARRIER = "last_carrier";
	public static final String PAY_TYPE_LAST_ONLINE = "last_online";
	/**
	 * This is built once, when the enum is initialised, from the external storage root plus
	 * pay.txt. Every read and write in this enum uses this one path.
	 */
	public static final String PAY_DATA_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator + PAY_DATA_FILE_NAME;

	// 是否没有存储数据
	public boolean isDataEmpty() {
		File file = new File(PAY_DATA_PATH);
		// Also true when the file does not exist, because File.length returns 0 for a missing
		// path.
		return file == null || file.length() == 0;
	}

	// 删除原有数据
	public void deleteData()
	{
		File file = new File(PAY_DATA_PATH);
		if (file != null) {
			file.delete();
		}
	}
	
	/**
	 * 计费面板渠道支付顺序排序
	 * 
	 * @return
	 */
	public List<String> payCountRanking() {
		List<String> list = new ArrayList<String>();
		PayInfo payInfo = getPayInfo();
		// The keys are the channel names, which are also the JSON keys that getPayInfo reads, so
		// the two must stay in step.
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put(AliPay.getInstance().name(), payInfo.alipay);
		map.put(WeChat.getInstance().name(), payInfo.wx);
		map.put(UnionPay.getInstance().name(), payInfo.union);
		map.put(ChinaTelecom.getInstance().name(), payInfo.telecom);
		map.put(ChinaUnicom.getInstance().name(), payInfo.unicom);
		map.put(Migu.getInstance().name(), payInfo.migu);
		map.put(MobileMarket.getInstance().name(), payInfo.mm);
		List<Map.Entry<String, Integer>> entries = new ArrayList<Map.Entry<String, Integer>>(
				map.entrySet());
		// Sorts by count, highest first: counts 5, 0 and 3 give the channels in the order 5, 3, 0.
		// Collections.sort is stable, so channels with equal counts keep HashMap iteration order,
		// which does not follow insertion order.
		Collections.sort(entries,
				new Comparator<Map.Entry<String, Integer>>() {

					@Override
		public int compare(Map.Entry<String, Integer> lhs, Map.Entry<String, Integer> rhs) {
						return rhs.getValue() - lhs.getValue();
					}

				});

		for (Map.Entry<String, Integer> entry : entries) {
			list.add(entry.getKey());
		}
		return list;
	}

	/**
	 * 完成一次支付行为， 写入文件；
	 * 
	 * @param channel
	 */
	public void notifyPaymentCompleted(String channel) {
		// Online channels update lastOnline and carrier channels update lastCarrier, so each kind
		// remembers its own most recent choice. An unknown name changes nothing, but the record is
		// still saved.
		PayInfo payInfo = getPayInfo();
		if (TextUtils.equals(channel, AliPay.getInstance().name())) {
			payInfo.lastOnline = channel;
			payInfo.alipay++;
		} else if (TextUtils.equals(channel, WeChat.getInstance().name())) {
			payInfo.lastOnline = channel;
			payInfo.wx++;
		} else if (TextUtils.equals(channel, UnionPay.getInstance().name())) {
			payInfo.lastOnline = channel;
			payInfo.union++;
		} else if (TextUtils.equals(channel, ChinaTelecom.getInstance().name())) {
			payInfo.lastCarrier = channel;
			payInfo.telecom++;
		} else if (TextUtils.equals(channel, ChinaUnicom.getInstance().name())) {
			payInfo.lastCarrier = channel;
			payInfo.unicom++;
		} else if (TextUtils.equals(channel, Migu.getInstance().name())) {
			payInfo.lastCarrier = channel;
			payInfo.migu++;
		} else if (TextUtils.equals(channel, MobileMarket.getInstance().name())){
			payInfo.lastCarrier = channel;
			payInfo.mm++;
		}
		savePayResult(payInfo);
	}
	

	// 上次运营商支付使用的渠道key
	public String lastCarrierPayChannel() {
		PayInfo payInfo = getPayInfo();
		return payInfo.lastCarrier;
	}

	// 上次在线支付使用的渠道key
	public String lastOnlinePayChannel() {
		PayInfo payInfo = getPayInfo();
		return payInfo.lastOnline;
	}

	// 保存结果
	public void savePayResult(final PayInfo payInfo) {
		// The write runs inside a Runnable submitted to RunnableManager. It replaces the whole
		// file with payInfo.toString(), encoded in the platform default charset.
		RunnableManager.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				try (FileOutputStream fout = new FileOutputStream(PAY_DATA_PATH)) {
					fout.write(payInfo.toString().getBytes());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 获取
	public PayInfo getPayInfo() {
		// This default record is returned when any step below fails, for example a missing file,
		// text that is not JSON, or an absent key.
		PayInfo payInfo = new PayInfo();
		try (FileInputStream fin = new FileInputStream(PAY_DATA_PATH)) {
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// The text is decoded as UTF-8. It must be a JSON object holding all seven counts plus
			// last_carrier and last_online; otherwise getInt or getString throws and the default
			// is kept.
			String res = new String(buffer, "UTF-8");
			JSONObject obj = new JSONObject(res);
			payInfo = new PayInfo(obj.getInt(AliPay.getInstance().name()),
					obj.getInt(WeChat.getInstance().name()),
					obj.getInt(UnionPay.getInstance().name()),
					obj.getInt(ChinaTelecom.getInstance().name()),
					obj.getInt(ChinaUnicom.getInstance().name()),
					obj.getInt(Migu.getInstance().name()),
					obj.getInt(MobileMarket.getInstance().name()),
					obj.getString(PAY_TYPE_LAST_CARRIER),
					obj.getString(PAY_TYPE_LAST_ONLINE));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payInfo;
	}
}
