/*
 * Static tables keyed by integer bank id map each id to a name string resource, an icon drawable
 * and an optional alias/remark pair. getBankById assembles a fresh BankInfo from these tables on
 * every call. listBanks and findBankByName walk BANK_NAMES in insertion order, because it is a
 * LinkedHashMap. An id missing from BANK_NAMES comes back as BANK_UNKNOWN with the "other" name,
 * but its icon is still looked up under the original id.
 */
package com.pelvavan.tools.supermoney.bank;

import android.content.Context;

import com.pelvavan.tools.framework.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行工厂
 */
public class BankRegistry {
	// 需要显示图标的银行
	private static final Map<Integer, Integer> BANK_ICONS = new LinkedHashMap<Integer, Integer>();
	/**
	 * BANK_NAMES decides which ids count as known, and its insertion order is the order listBanks
	 * returns. BANK_LAKALA, BANK_ZHIFUBAO and BANK_YIDONG have icons but no names, so getBankById
	 * reports them as BANK_UNKNOWN while keeping their own icon.
	 */
	private static final Map<Integer, Integer> BANK_NAMES = new LinkedHashMap<Integer, Integer>();
	/**
	 * Each value is a two-element array: index 0 becomes the BankInfo alias and index 1 its
	 * remark.
	 */
	private static final Map<Integer, String[]> BANK_WEB_INFO = new LinkedHashMap<Integer, String[]>();

	// 本地银行
	public static final int BANK_GONGHANG = 1000;
	/**
	 * The ids are only compared for equality. They must stay distinct because they key all three
	 * maps, and 0 is taken by BANK_UNKNOWN.
	 */
	public static final int BANK_NONGHANG = 1001;
	public static final int BANK_JIANHANG = 1002;
	public static final int BANK_GUANGFA = 1003;
	public static final int BANK_PUFA = 1004;
	public static final int BANK_SHENFA = 1005;
	public static final int BANK_EBA = 1006;
	public static final int BANK_ZHONGHANG = 1007;
	public static final int BANK_ZHAOSHANG = 1008;
	public static final int BANK_JIAOHANG = 1009;
	public static final int BANK_HUIFENG = 1010;
	public static final int BANK_LAKALA = 1011;
	public static final int BANK_XINGYE = 1012;
	public static final int BANK_HUAXIA = 1013;
	public static final int BANK_GUANGDA = 1014;
	public static final int BANK_MINSHENG = 1015;
	public static final int BANK_ZHONGXIN = 1016;
	public static final int BANK_ZHIFUBAO = 1017;
	public static final int BANK_YIDONG = 1018;
	public static final int BANK_HUARUN = 1019;
	public static final int BANK_YOUZHENG = 1020;
	public static final int BANK_BEIJING = 1021;
	public static final int BANK_ZHADA = 1022;
	public static final int BANK_XINHE = 1023;
	public static final int BANK_SHANGHAI = 1024;
	public static final int BANK_NANJING = 1025;
	public static final int BANK_HENGSHENG = 1026;
	public static final int BANK_HAERBIN = 1027;
	public static final int BANK_LONGJIANG = 1028;
	public static final int BANK_YONGHENG = 1029;
	public static final int BANK_HUAQI = 1030;
	public static final int BANK_ZIJINNONGSHANG = 1031;
	public static final int BANK_PINGAN = 1032;

	// 国外银行
	public static final int BANK_TAIWAN = 2000;
	public static final int BANK_ZHONGGUOGUOJI = 2001;

	public static final int BANK_MALAIYA = 3000;
	public static final int BANK_TUZHUSHANGYE = 3001;
	public static final int BANK_DAZHONG = 3002;
	public static final int BANK_LIANCHANG = 3003;

	/**
	 * getBankById sets this id for any id absent from BANK_NAMES. It has no entry in any table, so
	 * getBankIcon gives it bk_default.
	 */
	public static final int BANK_UNKNOWN = 0;

	static {
		// Putting an existing key again would keep its original position but take the new value,
		// which would change listBanks order only if a new key were added.
		BANK_NAMES.put(BANK_ZHONGHANG, R.string.bk_zhonghang);
		BANK_NAMES.put(BANK_GONGHANG, R.string.bk_gonghang);
		BANK_NAMES.put(BANK_NONGHANG, R.string.bk_nonghang);
		BANK_NAMES.put(BANK_JIANHANG, R.string.bk_jianhang);
		BANK_NAMES.put(BANK_JIAOHANG, R.string.bk_jiaohang);
		BANK_NAMES.put(BANK_ZHAOSHANG, R.string.bk_zhaoshang);
		BANK_NAMES.put(BANK_GUANGFA, R.string.bk_guangfa);
		BANK_NAMES.put(BANK_PUFA, R.string.bk_pufa);
		BANK_NAMES.put(BANK_XINGYE, R.string.bk_xingye);
		BANK_NAMES.put(BANK_EBA, R.string.bk_eba);
		BANK_NAMES.put(BANK_HUIFENG, R.string.bk_huifeng);
		BANK_NAMES.put(BANK_HUAXIA, R.string.bk_huaxia);
		BANK_NAMES.put(BANK_GUANGDA, R.string.bk_guangda);
		BANK_NAMES.put(BANK_ZHONGXIN, R.string.bk_zhongxin);
		BANK_NAMES.put(BANK_MINSHENG, R.string.bk_minsheng);
		BANK_NAMES.put(BANK_HUARUN, R.string.bk_huarun);
		BANK_NAMES.put(BANK_YOUZHENG, R.string.bk_youzheng);
		BANK_NAMES.put(BANK_BEIJING, R.string.bk_beijing);
		BANK_NAMES.put(BANK_ZHADA, R.string.bk_zhada);
		BANK_NAMES.put(BANK_XINHE, R.string.bk_xinhe);
		BANK_NAMES.put(BANK_SHENFA, R.string.bk_shenfa);
		BANK_NAMES.put(BANK_SHANGHAI, R.string.bk_shanghai);
		BANK_NAMES.put(BANK_NANJING, R.string.bk_nanjing);
		BANK_NAMES.put(BANK_HENGSHENG, R.string.bk_hengsheng);
		BANK_NAMES.put(BANK_HAERBIN, R.string.bk_haerbin);
		BANK_NAMES.put(BANK_YONGHENG, R.string.bk_yongheng);
		BANK_NAMES.put(BANK_LONGJIANG, R.string.bk_longjiang);
		BANK_NAMES.put(BANK_ZIJINNONGSHANG, R.string.bk_zijinnongshang);
		BANK_NAMES.put(BANK_TAIWAN, R.string.bk_taiwan);
		BANK_NAMES.put(BANK_MALAIYA, R.string.bk_malaiya);
		BANK_NAMES.put(BANK_TUZHUSHANGYE, R.string.bk_tuzhushangye);
		BANK_NAMES.put(BANK_DAZHONG, R.string.bk_dazhong);
		BANK_NAMES.put(BANK_LIANCHANG, R.string.bk_lianchang);
		BANK_NAMES.put(BANK_ZHONGGUOGUOJI, R.string.bk_zhongguoguoji);
		BANK_NAMES.put(BANK_HUAQI, R.string.bk_huaqi);
		BANK_NAMES.put(BANK_PINGAN, R.string.bk_pingan);

		// Ids absent here fall back to bk_default in getBankIcon.
		BANK_ICONS.put(BANK_ZHAOSHANG, R.drawable.bk_zhaohang);
		BANK_ICONS.put(BANK_JIANHANG, R.drawable.bk_jianhang);
		BANK_ICONS.put(BANK_JIAOHANG, R.drawable.bk_jiaohang);
		BANK_ICONS.put(BANK_GONGHANG, R.drawable.bk_gonghang);
		BANK_ICONS.put(BANK_NONGHANG, R.drawable.bk_nonghang);
		BANK_ICONS.put(BANK_GUANGFA, R.drawable.bk_guangfa);
		BANK_ICONS.put(BANK_SHENFA, R.drawable.bk_shenfa);
		BANK_ICONS.put(BANK_PUFA, R.drawable.bk_pufa);
		BANK_ICONS.put(BANK_EBA, R.drawable.bk_eba);
		BANK_ICONS.put(BANK_ZHONGHANG, R.drawable.bk_zhonghang);
		BANK_ICONS.put(BANK_HUIFENG, R.drawable.bk_huifeng);
		BANK_ICONS.put(BANK_HUAXIA, R.drawable.bk_huaxia);
		BANK_ICONS.put(BANK_XINGYE, R.drawable.bk_xingye);
		BANK_ICONS.put(BANK_GUANGDA, R.drawable.bk_guangda);
		BANK_ICONS.put(BANK_ZHONGXIN, R.drawable.bk_zhongxin);
		BANK_ICONS.put(BANK_MINSHENG, R.drawable.bk_minsheng);
		BANK_ICONS.put(BANK_ZHIFUBAO, R.drawable.account_type_zhifubao);
		BANK_ICONS.put(BANK_YIDONG, R.drawable.bk_yidong);
		BANK_ICONS.put(BANK_ZHONGXIN, R.drawable.bk_zhongxin);
		BANK_ICONS.put(BANK_HUARUN, R.drawable.bk_huarun);
		BANK_ICONS.put(BANK_YOUZHENG, R.drawable.bk_youzheng);
		BANK_ICONS.put(BANK_BEIJING, R.drawable.bk_beijing);
		BANK_ICONS.put(BANK_ZHADA, R.drawable.bk_zhada);
		BANK_ICONS.put(BANK_XINHE, R.drawable.bk_xinhe);
		BANK_ICONS.put(BANK_SHANGHAI, R.drawable.bk_shanghai);
		BANK_ICONS.put(BANK_NANJING, R.drawable.bk_nanjing);
		BANK_ICONS.put(BANK_HENGSHENG, R.drawable.bk_hengsheng);
		BANK_ICONS.put(BANK_HAERBIN, R.drawable.bk_haerbin);
		BANK_ICONS.put(BANK_LONGJIANG, R.drawable.bk_longjiang);
		BANK_ICONS.put(BANK_YONGHENG, R.drawable.bk_yongheng);
		BANK_ICONS.put(BANK_ZIJINNONGSHANG, R.drawable.bk_zijinnongshang);
		BANK_ICONS.put(BANK_LAKALA, R.drawable.bk_lakala);

		BANK_ICONS.put(BANK_TAIWAN, R.drawable.bk_taiwan);
		BANK_ICONS.put(BANK_MALAIYA, R.drawable.bk_malaiya);
		BANK_ICONS.put(BANK_TUZHUSHANGYE, R.drawable.bk_tuzhushangye);
		BANK_ICONS.put(BANK_DAZHONG, R.drawable.bk_dazhong);
		BANK_ICONS.put(BANK_LIANCHANG, R.drawable.bk_lianchang);
		BANK_ICONS.put(BANK_ZHONGGUOGUOJI, R.drawable.bk_zhongguoguoji);
		BANK_ICONS.put(BANK_HUAQI, R.drawable.bk_huaqi);
		BANK_ICONS.put(BANK_PINGAN, R.drawable.bk_pingan);

		BANK_WEB_INFO.put(BANK_ZHONGHANG, new String[] { "com.icbc", "http://wap.icbc.com.cn" });
	}

	public static List<BankInfo> listBanks(Context context) {
		List<BankInfo> result = new ArrayList<BankInfo>();
		// Builds one BankInfo per BANK_NAMES key, giving 36 entries that start with
		// BANK_ZHONGHANG, then BANK_GONGHANG.
		Object[] banks = BANK_NAMES.keySet().toArray();
		for (Object id : banks) {
			result.add(BankRegistry.getBankById(context, (Integer) id));
		}
		return result;
	}

	/**
	 * Compares the localized name of each entry with name using case-sensitive equals, and the
	 * first match in insertion order wins. No match, including a null name, returns null.
	 */
	public static BankInfo findBankByName(Context context, String name) {
		Object[] banks = BANK_NAMES.keySet().toArray();
		for (Object id : banks) {
			String bankName = context.getString(BANK_NAMES.get(id));
			if (bankName.equals(name)) {
				return BankRegistry.getBankById(context, (Integer) id);
			}
		}
		return null;
	}

	/**
	 * bankId must not be null, because it is unboxed for getBankIcon. For example, 1017 gives id
	 * 0, the bk_other name and the account_type_zhifubao icon. 1007 gives id 1007, the
	 * bk_zhonghang name and icon, and the alias and remark from BANK_WEB_INFO.
	 */
	public static BankInfo getBankById(Context context, Integer bankId) {
		BankInfo bank = new BankInfo();
		bank.setType(BankRegistry.getBankIcon(bankId));
		Integer nameId = BANK_NAMES.get(bankId);
		if (nameId != null) {
			// 已在列表中
			bank.setName(context.getString(nameId));
			bank.setId(bankId);
		} else {
			bank.setId(BANK_UNKNOWN);
			bank.setName(context.getString(R.string.bk_other));
		}
		String[] info = BANK_WEB_INFO.get(bankId);
		if (info != null) {
			bank.setAlias(info[0]);
			bank.setRemark(info[1]);
		}
		return bank;
	}

	/**
	 * The int is boxed to look up the map, and a missing entry yields bk_default.
	 */
	public static int getBankIcon(int bankId) {
		Integer iconId = BANK_ICONS.get(bankId);
		if (iconId == null) {
			iconId = R.drawable.bk_default;
		}
		return iconId;
	}
}
