/*
 * Holds one person's identity card fields and carries them between screens as a Parcelable. The
 * parcel constructor and writeToParcel handle the eight fields in the same fixed order, and
 * CREATOR gives Android the way to rebuild instances. The remaining members are plain getters and
 * setters.
 */
package ocr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证信息
 */

public class IDCardInfo implements Parcelable {

    private String name;
    private int sex; // 1 男，2 女
    private String birthDate;
    private String nation;
    private String addr;
    private String idNum;
    private String issueOffice;
    private String validDate;

    /**
     * Used by the fallback path that fills fields through setters; sex stays 0 until it is set.
     */
    public IDCardInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: name, sex, birth date, nation, address,
     * number, issuing office, validity. Adding or moving a field on one side only would shift
     * every later value.
     */
    protected IDCardInfo(Parcel in) {
        name = in.readString();
        sex = in.readInt();
        birthDate = in.readString();
        nation = in.readString();
        addr = in.readString();
        idNum = in.readString();
        issueOffice = in.readString();
        validDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(sex);
        dest.writeString(birthDate);
        dest.writeString(nation);
        dest.writeString(addr);
        dest.writeString(idNum);
        dest.writeString(issueOffice);
        dest.writeString(validDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by name when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel in) {
            return new IDCardInfo(in);
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            return new IDCardInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getIssueOffice() {
        return issueOffice;
    }

    public void setIssueOffice(String issueOffice) {
        this.issueOffice = issueOffice;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
