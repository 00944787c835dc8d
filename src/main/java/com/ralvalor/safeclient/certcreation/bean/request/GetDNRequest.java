/*
 * Request bean carrying sn and cardType strings. Fastjson serializes them in ordinal order, sn
 * then cardType, and the class moves between Android components as a Parcelable.
 */
package com.ralvalor.safeclient.certcreation.bean.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class GetDNRequest extends BaseRequest implements Parcelable {
    @JSONField(ordinal = 0)
    public String sn;
    @JSONField(ordinal = 1)
    public String cardType;

    public GetDNRequest(){}
    /**
     * Reads in the same order that writeToParcel writes; changing only one of the two orders would
     * swap sn and cardType.
     */
    protected GetDNRequest(Parcel in) {
        sn = in.readString();
        cardType = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sn);
        parcel.writeString(cardType);
    }


    /**
     * Required by the Parcelable contract to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GetDNRequest> CREATOR = new Creator<GetDNRequest>() {
        @Override
        public GetDNRequest createFromParcel(Parcel in) {
            return new GetDNRequest(in);
        }

        @Override
        public GetDNRequest[] newArray(int size) {
            return new GetDNRequest[size];
        }
    };

    @Override
    public String toString() {
        return "GetDNRequest{" +
                "sn='" + sn + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }
}
