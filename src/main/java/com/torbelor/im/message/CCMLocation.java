package com.torbelor.im.message;

/**
 * 驾驶安全上报位置
 * @see MessageType#CC_DRIVING_LOCATION
 */
public class CCMLocation extends BaseMessage {

	private static final long serialVersionUID = 1L;
	/**
	 * 纬度
	 */
	private double latitude;
	/**
	 * 经度
	 */
	private double longitude;
	/**
	 * 方向角（0-360）
	 * <br/>不走动为-1
	 */
	private float rotateAngle;

	/**
	 * The type is fixed here, so every instance reports CC_DRIVING_LOCATION.
	 */
	public CCMLocation() {
		this.setMsgType(MessageType.CC_DRIVING_LOCATION);
	}

	/**
	 * 纬度
	 * @return latitude 纬度
	 */
	public double getLatitude() {
		// Defaults to 0.0 until set.
		return latitude;
	}

	/**
	 * 方向角（0-360）
	 * <br/>不走动为-1
	 * @return rotateAngle 方向角（0-360）
	 */
	public float getRotateAngle() {
		return rotateAngle;
	}

	/**
	 * 纬度
	 * @param latitude 纬度
	 */
	
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * 方向角（0-360）
	 * <br/>不走动为-1
	 * @param rotateAngle 方向角（0-360）
	 */

	public void setRotateAngle(float rotateAngle) {
		// No range check: values other than -1 or 0-360 are stored as given.
		this.rotateAngle = rotateAngle;
	}

	/**
	 * 经度
	 * @return longitude 经度
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * 经度
	 * @param longitude 经度
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
