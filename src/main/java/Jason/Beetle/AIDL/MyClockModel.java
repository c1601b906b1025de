/*
 * Carries one clock entry's settings as plain fields with getters and setters, and moves them
 * between processes through Parcelable. writeToParcel writes nineteen fields in a fixed order, and
 * readFromParcel reads them back in the same order. CREATOR calls the private Parcel constructor,
 * which hands off to readFromParcel. nextCallTimeForDate is never written, so a copy rebuilt from
 * a Parcel has it null.
 */
package Jason.Beetle.AIDL;

import android.os.Parcel;
import android.os.Parcelable;

public class MyClockModel implements Parcelable {
    /**
     * Parcel code looks up this field by name; IGetMyClocks' Proxy passes it to
     * createTypedArrayList to build each list element.
     */
    public static final Creator<MyClockModel> CREATOR = new Creator<MyClockModel>() {
        public MyClockModel createFromParcel(Parcel source) {
            return new MyClockModel(source);
        }

        // Returns an array whose slots are all null; the caller fills them.
        public MyClockModel[] newArray(int size) {
            return new MyClockModel[size];
        }
    };

    /**
     * 无参的构造方法，新建用
     */
    public MyClockModel() {
        super();
    }

    /**
     * 从Parcel中读取数据的构造方法
     *
     * @param in 序列化的数据
     */
    private MyClockModel(Parcel in) {
        // Delegating lets the constructor and any refill of an existing object share a single read
        // order.
        this.readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Returns 0 because only ints and strings are written and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: each write must match the read at the same position
        // in readFromParcel, and a new field must go into both at the same spot. If clockType and
        // clockClass were swapped on one side only, the int would be read where a string's length
        // sits, and every later value would come from the wrong bytes.
        dest.writeInt(id);
        dest.writeInt(clockType);
        dest.writeString(clockClass);
        dest.writeInt(clockPeriod);
        dest.writeString(clockRemark);
        dest.writeString(clockTime);
        dest.writeString(clockTitle);
        dest.writeInt(periodType);

        dest.writeString(executeProint);
        dest.writeString(executeProint2);
        dest.writeInt(executeType);
        dest.writeString(executeAndPeriod);
        dest.writeString(startDate);
        dest.writeString(endDate);

        dest.writeInt(iconId);
        dest.writeInt(runningNum);
        dest.writeInt(runningPer);

        dest.writeString(lingSound);
        dest.writeString(nextCallTime);
    }

    /**
     * Public so an existing instance can be refilled. It assumes the Parcel is positioned at the
     * start of one MyClockModel's data and reads in exactly writeToParcel's order.
     */
    public void readFromParcel(Parcel source) {
        id = source.readInt();
        clockType = source.readInt();
        clockClass = source.readString();
        clockPeriod = source.readInt();
        clockRemark = source.readString();
        clockTime = source.readString();
        clockTitle = source.readString();
        periodType = source.readInt();

        executeProint = source.readString();
        executeProint2 = source.readString();
        executeType = source.readInt();
        executeAndPeriod = source.readString();
        startDate = source.readString();
        endDate = source.readString();

        iconId = source.readInt();
        runningNum = source.readInt();
        runningPer = source.readInt();

        lingSound = source.readString();
        nextCallTime = source.readString();
    }

    /**
     * Set only within a process; after a round trip through a Parcel this returns null because
     * writeToParcel skips the field.
     */
    public String getNextCallTimeForDate() {
        return nextCallTimeForDate;
    }

    public void setNextCallTimeForDate(String nextCallTimeForDate) {
        this.nextCallTimeForDate = nextCallTimeForDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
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

    public int getClockPeriod() {
        return clockPeriod;
    }

    public void setClockPeriod(int clockPeriod) {
        this.clockPeriod = clockPeriod;
    }

    public int getPeriodType() {
        return periodType;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public String getExecuteProint() {
        return executeProint;
    }

    public void setExecuteProint(String executeProint) {
        this.executeProint = executeProint;
    }

    public String getExecuteProint2() {
        return executeProint2;
    }

    public void setExecuteProint2(String executeProint2) {
        this.executeProint2 = executeProint2;
    }

    public int getExecuteType() {
        return executeType;
    }

    public void setExecuteType(int executeType) {
        this.executeType = executeType;
    }

    public String getClockTime() {
        return clockTime;
    }

    public void setClockTime(String clockTime) {
        this.clockTime = clockTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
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

    public String getNextCallTime() {
        return nextCallTime;
    }

    public void setNextCallTime(String nextCallTime) {
        this.nextCallTime = nextCallTime;
    }

    public String getExecuteAndPeriod() {
        return executeAndPeriod;
    }

    public void setExecuteAndPeriod(String executeAndPeriod) {
        this.executeAndPeriod = executeAndPeriod;
    }

    /**
     * On a new instance the strings start as null and the ints as 0; writeString accepts null, so
     * an unset string comes back as null after a round trip.
     */
    private String clockClass, clockRemark, clockTitle, clockTime, lingSound, nextCallTime;
    private String executeProint, executeProint2, startDate, endDate;
    private int id, clockType, clockPeriod, periodType;
    private int iconId;
    private int runningNum, runningPer;

    /**
     * These two are parceled between executeProint2 and startDate, not in declaration order; only
     * the order in writeToParcel and readFromParcel matters.
     */
    private int executeType;
    private String executeAndPeriod;
    // 不参与序列化
    private String nextCallTimeForDate;
}
