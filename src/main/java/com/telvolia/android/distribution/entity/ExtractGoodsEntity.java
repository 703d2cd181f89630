/*
 * Models one pickup order for display: its number, a list of SingleOrderDetailsEntity groups,
 * deadline, state, address, coordinate, and three UI flags for selection, order kind and
 * expansion.
 */
package com.telvolia.android.distribution.entity;

import java.util.List;

public class ExtractGoodsEntity {

	/** 订单单号 */
	private String name;
	/** 详单记录 */
	private List<SingleOrderDetailsEntity> content;
	/** 截止时间 */
	private String attivetime;
	/** 状态 */
	private String state;
	
	/** 地址 */
	private String address;
	/** 坐标 */
	private String coordinate;
	
	/** 订单总状态 */
	private boolean select_status = true;
	/** 0 是爆仓单； 1 是经停单 */ //用来记录是哪种订单 
	private String select_flag = "0";
	
	/**子条目是否被展开逻辑值*/
	private boolean select_click=false;
	/**
	 * Keeps the field defaults: selected, flag "0" and collapsed.
	 */
	public ExtractGoodsEntity() {
		super();
	}
	
	// 新建构造方法
	public ExtractGoodsEntity(String name, List<SingleOrderDetailsEntity> content, String attivetime, String state,String address,String coordinate,
				boolean select_status,String select_flag,Boolean select_click) {
			// select_click arrives as a Boolean and is unboxed on assignment, so passing null
			// throws a NullPointerException; every argument replaces its default, so a null
			// select_flag is stored as null.
			super();
			this.name = name;
			this.content = content;
			this.attivetime = attivetime;
			this.state = state;
			this.address = address;
			this.coordinate= coordinate;
			this.select_status=select_status;
			this.select_flag=select_flag;
			this.select_click=select_click;
			
		}
	
	
	
	/**
	 * Tells whether the child rows are expanded; starts false.
	 */
	public boolean isSelect_click() {
		return select_click;
	}

	public void setSelect_click(boolean select_click) {
		this.select_click = select_click;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SingleOrderDetailsEntity> getContent() {
		return content;
	}

	public void setContent(List<SingleOrderDetailsEntity> content) {
		this.content = content;
	}

	public String getAttivetime() {
		return attivetime;
	}

	public void setAttivetime(String attivetime) {
		this.attivetime = attivetime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}
	
	/**
	 * Starts true, so a new order counts as selected.
	 */
	public boolean isSelect_status() {
		return select_status;
	}

	public void setSelect_status(boolean select_status) {
		this.select_status = select_status;
	}
	/**
	 * Returns the string as stored; nothing in this class restricts it to the two documented
	 * values.
	 */
	public String getSelect_flag() {
		return select_flag;
	}

	public void setSelect_flag(String select_flag) {
		this.select_flag = select_flag;
	}
}
