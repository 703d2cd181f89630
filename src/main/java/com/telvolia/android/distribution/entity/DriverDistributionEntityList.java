/*
 * Holds one delivery stop as a plain bean with a getter and setter for every field and no checks
 * of its own. All values, including the sequence number and both times, are kept as strings
 * exactly as set, and an unset field stays null. The underscored field names are the JSON keys a
 * default Gson, such as the one in GsonUtil, would read into them.
 */
package com.telvolia.android.distribution.entity;

/**
 * 配送站点
 */
public class DriverDistributionEntityList {
	/** 到达时间 */
	private String arrive_time;
	/** 状态 */
	private String state;
	/** id */
	private String id;
	/** 站点序号 */
	private String seq;
	/** 收货方 */
	private String ship_to_party_name;
	/** 售达方 */
	private String sold_to_party;
	/** 预计到达时间 */
	private String estimated_time;
	/** -1 时不可点未送达 */
	private String click;

	public String getArrive_time() {
		return arrive_time;
	}

	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * A string, so sorting stops by it compares text: "10" sorts before "2" unless it is parsed to
	 * a number first.
	 */
	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getShip_to_party_name() {
		return ship_to_party_name;
	}

	public void setShip_to_party_name(String ship_to_party_name) {
		this.ship_to_party_name = ship_to_party_name;
	}

	public String getSold_to_party() {
		return sold_to_party;
	}

	public void setSold_to_party(String sold_to_party) {
		this.sold_to_party = sold_to_party;
	}

	public String getEstimated_time() {
		return estimated_time;
	}

	public void setEstimated_time(String estimated_time) {
		this.estimated_time = estimated_time;
	}

	/**
	 * The value is text, so the case the field comment describes must be tested as the string
	 * "-1", not the number.
	 */
	public String getClick() {
		return click;
	}

	public void setClick(String click) {
		this.click = click;
	}
}
