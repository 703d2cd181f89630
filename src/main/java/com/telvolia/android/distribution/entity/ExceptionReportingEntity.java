/*
 * Holds one exception-report row: an order number string, its status and whether its checkbox is
 * ticked.
 */
package com.telvolia.android.distribution.entity;

public class ExceptionReportingEntity {
	/**
	 * 异常订单号数
	 */
	private String nums;
	/**
	 * 对应订单号 状态
	 */
	private String stauts;
	/**
	 * 异常订单号复选框是否被选中
	 */
	private boolean select;
	
	public ExceptionReportingEntity(String nums, String stauts, boolean select){
		this.nums=nums;
		this.stauts=stauts;
		this.select=select;
	}
	
	/**
	 * Leaves the status null and select false until the setters fill them.
	 */
	public ExceptionReportingEntity(String nums){
		this.nums=nums;
	}
	
	/**
	 * Every field starts null or false.
	 */
	public ExceptionReportingEntity(){}
	
	public String getNums() {
		return nums;
	}
	public void setNums(String nums) {
		this.nums = nums;
	}
	public String getStauts() {
		return stauts;
	}
	public void setStauts(String stauts) {
		this.stauts = stauts;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
	
}
