/*
 * Holder for a user's scope (organisation name, telephone, real name and the org and user flags)
 * that Android can pass between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order: three strings, then the two
 * booleans as ints.
 */
package com.veldafen.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserScope implements Parcelable {
    public static final Parcelable.Creator<UserScope> CREATOR = new Parcelable.Creator<UserScope>() {
        @Override
        public UserScope createFromParcel(Parcel in) {
            UserScope scope = new UserScope();
            scope.orgName = in.readString();
            scope.telephone = in.readString();
            scope.userRealName = in.readString();
            // Booleans travel as ints: any non-zero int reads back as true, which matches the 1 or
            // 0 that writeToParcel writes.
            scope.org = in.readInt() != 0;
            scope.user = in.readInt() != 0;
            return scope;
        }

        @Override
        public UserScope[] newArray(int size) {
            return new UserScope[size];
        }
    };

    String orgName;
    String telephone;
    String userRealName;
    boolean org;
    boolean user;

    public String getOrgName() {
        return orgName;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public boolean isOrg() {
        return org;
    }

    public boolean isUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgName);
        dest.writeString(telephone);
        dest.writeString(userRealName);
        // The order must match createFromParcel, so a new field goes at the same position in both.
        dest.writeInt(org ? 1 : 0);
        dest.writeInt(user ? 1 : 0);
    }
}
