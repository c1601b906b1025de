/*
 * Serializable value holder for one alarm entry: an id, a title, a class, a remark, a long time
 * value, an icon id, two running counters, a lingSound string and a next-calling string. It has no
 * logic. Each getter returns its field and each setter overwrites it without checks, so unset
 * fields stay null or zero.
 */
package Jason.Beetle.Model;

import java.io.Serializable;

public class Calling implements Serializable{
	/**
	 * Fixed serial version: changing it makes previously serialized Calling objects fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 425747926635764295L;
	
	private int id;
	private String clockTitle;
	private String clockClass;//闹钟分类
	private String clockRemark;
	/**
	 * Kept as a long here, while MyClock keeps its clock time as a string. No conversion between
	 * the two appears in this class.
	 */
	private long clockTime;
	private int iconId;
	private int runningNum;
	private int runningPer;
	private String lingSound;
	private String nextCallingString;
	
	
	
	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getClockTitle() {
		return clockTitle;
	}



	public void setClockTitle(String clockTitle) {
		this.clockTitle = clockTitle;
	}



	public String getClockClass() {
		return clockClass;
	}



	public void setClockClass(String clockClass) {
		this.clockClass = clockClass;
	}



	public String getClockRemark() {
		return clockRemark;
	}



	public void setClockRemark(String clockRemark) {
		this.clockRemark = clockRemark;
	}



	public long getClockTime() {
		return clockTime;
	}



	public void setClockTime(long clockTime) {
		this.clockTime = clockTime;
	}



	public int getIconId() {
		return iconId;
	}



	public void setIconId(int iconId) {
		this.iconId = iconId;
	}



	public int getRunningNum() {
		return runningNum;
	}



	public void setRunningNum(int runningNum) {
		this.runningNum = runningNum;
	}



	public int getRunningPer() {
		return runningPer;
	}



	public void setRunningPer(int runningPer) {
		this.runningPer = runningPer;
	}



	public String getLingSound() {
		return lingSound;
	}



	public void setLingSound(String lingSound) {
		this.lingSound = lingSound;
	}



	public String getNextCallingString() {
		return nextCallingString;
	}



	public void setNextCallingString(String nextCallingString) {
		this.nextCallingString = nextCallingString;
	}
}
