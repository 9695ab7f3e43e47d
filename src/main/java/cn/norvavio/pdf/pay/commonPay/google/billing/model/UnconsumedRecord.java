package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A store purchase that still waits for consume (type 1, in-app) or acknowledge (type 2,
 * subscription). Parcelable because the history travels in a message Bundle.
 */
public class UnconsumedRecord implements Parcelable {
    private final String productId;
    private final String token;
    private final long purchaseTime;
    private final int productType;

    public UnconsumedRecord(String productId, String token, long purchaseTime, int productType) {
        this.productId = productId;
        this.token = token;
        this.purchaseTime = purchaseTime;
        this.productType = productType;
    }

    protected UnconsumedRecord(Parcel in) {
        productId = in.readString();
        token = in.readString();
        purchaseTime = in.readLong();
        productType = in.readInt();
    }

    public static final Creator<UnconsumedRecord> CREATOR = new Creator<UnconsumedRecord>() {
        @Override
        public UnconsumedRecord createFromParcel(Parcel in) {
            return new UnconsumedRecord(in);
        }

        @Override
        public UnconsumedRecord[] newArray(int size) {
            return new UnconsumedRecord[size];
        }
    };

    public String getProductId() {
        return productId;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getProductType() {
        return productType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(token);
        dest.writeLong(purchaseTime);
        dest.writeInt(productType);
    }
}
