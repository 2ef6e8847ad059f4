/*
 * Holds one chosen payment strategy: the primary and secondary provider lists and the primary
 * ProviderType, with a toString for logging.
 */
package com.galvivia.pay.strategy;

import com.galvivia.pay.provider.Provider;

import java.util.List;

public class Strategy {

	public enum ProviderType {
		INVALID,
		CARRIER_FIRST,
		ONLINE_FIRST,
		CARRIER_ONLY,
		ONLINE_ONLY;

		/**
		 * Maps a server integer to the constant with that ordinal, e.g. 2 gives ONLINE_FIRST and 7
		 * gives INVALID, so reordering the constants changes what the server values mean.
		 */
		public static ProviderType findByInt(int i) {
			for (ProviderType pt : ProviderType.values()) {
				if (pt.ordinal() == i)
					return pt;
			}
			return INVALID;
		}
	}

	public List<Provider> mPrimaryProviders;    // 主要通道的提供者列表
	public List<Provider> mSecondaryProviders;  // 次要通道的提供者列表
	public Strategy.ProviderType mPrimaryProviderType;

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("primary type: ").append(mPrimaryProviderType == null ? "null" : mPrimaryProviderType.name()).append("\n");
		sb.append("primary proviers: ").append(mPrimaryProviders);
		sb.append("secondary proviers: ").append(mSecondaryProviders);
		return sb.toString();
	}
}
