/*
 * Retrofit GET whose whole request URL comes from the caller.
 */
package net.dorrara.mediatagsdk.net;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface MSMeterApi {
    @GET
    Call<Void> sendData(@Url String fullUrlWithParams);
}
