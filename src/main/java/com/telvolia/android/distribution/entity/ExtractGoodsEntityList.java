/*
 * Read-only holder for a driver's name, plate number and pickup orders. It has no setters, so only
 * reflective parsing such as Gson fills it, and a missing list stays null.
 */
package com.telvolia.android.distribution.entity;

import java.util.List;

/**
 * 提货列表（pick_biz/ 的返回）
 */
public class ExtractGoodsEntityList {
	/** 司机姓名 */
	private String name;
	/** 车牌号 */
	private String plateNumber;
	/** 提货订单 */
	private List<ExtractGoodsEntity> orderlist;

	public String getName() {
		return name;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public List<ExtractGoodsEntity> getOrderlist() {
		return orderlist;
	}
}
