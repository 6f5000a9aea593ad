/*
 * API method that turns a phone number and a code into a POST to me/confirmed_phones and reads
 * back only success or failure. Params is Parcelable so it can travel in the Bundle of a service
 * operation.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.google.common.collect.ImmutableList;

import org.apache.http.message.BasicNameValuePair;

/** Confirms a phone number with the code the server sent to it (POST me/confirmed_phones). */
public class ConfirmPhoneMethod implements ApiMethod<ConfirmPhoneMethod.Params, Void> {
  /** The phone number and the code received for it. */
  public static final class Params implements Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them, number first and then code;
     * changing one order without the other would swap the two values.
     */
    public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
      @Override
      public Params createFromParcel(Parcel parcel) {
        return new Params(parcel.readString(), parcel.readString());
      }

      @Override
      public Params[] newArray(int size) {
        return new Params[size];
      }
    };

    public final String phoneNumber;
    public final String code;

    public Params(String phoneNumber, String code) {
      this.phoneNumber = phoneNumber;
      this.code = code;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(phoneNumber);
      parcel.writeString(code);
    }
  }

  public static ConfirmPhoneMethod getInstance() {
    return new ConfirmPhoneMethod();
  }

  @Override
  public ApiRequest getRequest(Params params) {
    // Both values are sent as form pairs named phone_number and code, and the reply is expected as
    // JSON.
    return new ApiRequest("confirmPhone", "POST", "me/confirmed_phones",
        ImmutableList.of(new BasicNameValuePair("phone_number", params.phoneNumber),
            new BasicNameValuePair("code", params.code)),
        ApiResponseType.JSON);
  }

  @Override
  public Void getResponse(Params params, ApiResponse response) {
    // Errors are left to checkResponse; a success carries no data, hence null.
    response.checkResponse();
    return null;
  }
}
