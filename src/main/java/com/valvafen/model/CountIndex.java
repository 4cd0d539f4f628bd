package com.valvafen.model;

import java.util.List;
import java.util.Map;

/**
 * 各年各月的记录条数: ids 是连续的年份, 键由 buildKey 生成.
 */
public class CountIndex {
	private List<Integer> ids;
	private Map<String, Integer> countByKey;

	/** 年与月 (从 0 开始) 直接相连, 如 2013 年 1 月为 "20130". */
	public String buildKey(Integer year, int month) {
		return "" + year + month;
	}

	public List<Integer> getIds() {
		return ids;
	}

	public void setIds(List<Integer> ids) {
		this.ids = ids;
	}

	/** 日历按年份逐行显示. */
	public List<Integer> getItems() {
		return ids;
	}

	public Map<String, Integer> getCountByKey() {
		return countByKey;
	}

	public void setCountByKey(Map<String, Integer> countByKey) {
		this.countByKey = countByKey;
	}
}
