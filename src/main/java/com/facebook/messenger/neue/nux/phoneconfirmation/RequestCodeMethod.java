/*
 * Describes the request-code API call: getRequest turns Params into a POST to
 * me/phone_confirmation_codes with a single phone_number field and a JSON response, and
 * getResponse checks the reply and yields no value. Params is Parcelable so it can travel in the
 * operation's Bundle.
 */
package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.http.protocol.ApiMethod;
import com.facebook.http.protocol.ApiRequest;
import com.facebook.http.protocol.ApiResponse;
import com.facebook.http.protocol.ApiResponseType;
import com.facebook.inject.InjectorApi;
import com.google.common.collect.ImmutableList;

import org.apache.http.message.BasicNameValuePair;

/** Asks the server to send a confirmation code to a phone number (POST me/phone_confirmation_codes). */
public class RequestCodeMethod implements ApiMethod<RequestCodeMethod.Params, Void> {
  /** The phone number to send the code to. */
  public static final class Params implements Parcelable {
    public static final Parcelable.Creator<Params> CREATOR = new Parcelable.Creator<Params>() {
      @Override
      public Params createFromParcel(Parcel parcel) {
        // Reads the one string that writeToParcel wrote; if fields are added, both methods must
        // read and write them in the same order.
        return new Params(parcel.readString());
      }

      @Override
      public Params[] newArray(int size) {
        return new Params[size];
      }
    };

    public final String phoneNumber;

    public Params(String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(phoneNumber);
    }
  }

  /**
   * The injector is not used; each call makes a new instance, which holds no state.
   */
  public static RequestCodeMethod getInstance(InjectorApi injector) {
    return new RequestCodeMethod();
  }

  @Override
  public ApiRequest getRequest(Params params) {
    return new ApiRequest("requestConfirmationCode", "POST", "me/phone_confirmation_codes",
        ImmutableList.of(new BasicNameValuePair("phone_number", params.phoneNumber)),
        ApiResponseType.JSON);
  }

  @Override
  public Void getResponse(Params params, ApiResponse response) {
    // The call's only outcome is whether checkResponse returns normally; the result is null
    // because the type is Void.
    response.checkResponse();
    return null;
  }
}
