package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Account Kit's login result: signed in or cancelled. */
public class AccountKitLoginResult implements Parcelable {
    public static final String RESULT_KEY = "account_kit_log_in_result";
    private final boolean cancelled;

    public AccountKitLoginResult(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Always null here, so a failed sign-in shows only as cancelled; the real result carries the
     * error.
     */
    public AccountKitError getError() {
        return null;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Creator<AccountKitLoginResult> CREATOR = new Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            return new AccountKitLoginResult(in.readInt() == 1);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
