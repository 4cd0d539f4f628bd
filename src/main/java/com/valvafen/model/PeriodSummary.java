package com.valvafen.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一段时间 (dateType 0 本月, 1 上月) 的收支笔数与合计, 用于首页的报表消息.
 */
public class PeriodSummary {
	private int dateType;
	private long startTime;
	private long endTime;
	private int payoutCount;
	private int incomeCount;
	private double payoutSum;
	private double incomeSum;

	public void setDateType(int dateType) {
		this.dateType = dateType;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getPayoutCount() {
		return payoutCount;
	}

	public void setPayoutCount(int payoutCount) {
		this.payoutCount = payoutCount;
	}

	public int getIncomeCount() {
		return incomeCount;
	}

	public void setIncomeCount(int incomeCount) {
		this.incomeCount = incomeCount;
	}

	public double getPayoutSum() {
		return payoutSum;
	}

	public void setPayoutSum(double payoutSum) {
		this.payoutSum = payoutSum;
	}

	public double getIncomeSum() {
		return incomeSum;
	}

	public void setIncomeSum(double incomeSum) {
		this.incomeSum = incomeSum;
	}

	/** 消息的 extraData: 点击报表消息时按 startTime 打开该月. */
	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("dateType", dateType).put("startTime", startTime)
				.put("endTime", endTime);
	}
}
