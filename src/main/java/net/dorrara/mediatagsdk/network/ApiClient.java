package net.dorrara.mediatagsdk.network;

import net.dorrara.mediatagsdk.net.MSMeterApi;

import retrofit2.Retrofit;

/**
 * The one MSMeterApi of the process. Every call names its full address, so the base URL only
 * satisfies Retrofit.
 */
public class ApiClient {
    public static final String BASE_URL = "https://mediatag.dorrara.example/";

    private static MSMeterApi api;

    public static synchronized MSMeterApi getInstance() {
        if (api == null) {
            api = new Retrofit.Builder().baseUrl(BASE_URL).build().create(MSMeterApi.class);
        }
        return api;
    }
}
