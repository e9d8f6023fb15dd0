/*
 * Supplies JsonApiService instances that talk to one base URL and stamp every request with the
 * same fixed headers. getJsonApiService(deviceId) adds a Deviceid header to them, and
 * getJsonApiService() leaves it out. The endpoint constants are the paths that the service's @POST
 * annotations read through a static import, so they have to stay compile-time constants. Both
 * getters reset the one shared OkHttp builder, so the latest call decides the headers of the next
 * client built, while services created earlier keep the client they were given.
 */
package com.ixmerix.autoglowtechnician.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service with fixed request headers. The Gson instance, the OkHttp builder
 * and the Retrofit builder are shared statics, and each getter rebuilds retrofit from them, with
 * only its own header interceptor on the OkHttp builder.
 */
public class JsonServiceHandler {

    /**
     * Must end with "/", because Retrofit rejects a base URL without it. The relative paths below
     * resolve under its last segment. The system property "api.base.url" points it elsewhere.
     */
    private static final String BASE_URL = System.getProperty("api.base.url", "https://api.service.example/Technicianservices/");
    public static final String RELATIVE_URL_LOG_IN = "login";
    public static final String REALTIVE_URL_FORGOT_PASSWORD = "forgot_password";
    public static final String RELATIVE_URL_SIGN_UP = "signup";
    public static final String RELATIVE_URL_UPADTE_PROFILE = "update_profile";
    public static final String RELATIVE_URL_LOG_OUT = "logout";
    public static final String RELATIVE_URL_UPDATE_PASSWORD = "update_password";
    public static final String RELATIVE_URL_GET_CHATS = "chat_list";
    public static final String RELATIVE_URL_USER_CONNECTION_LIST = "connection_list";
    public static final String RELAIVE_URL_SEND_MESSAGE = "send_message";
    public static final String RELATIVE_URL_NOTIFICATION = "notification_list";
    /**
     * Holds the same path as UPDATE_REQUEST_STATUS, so both overloads of onUpdateRequestStatus
     * reach one endpoint.
     */
    public static final String RELATIVE_URL_ACCEPT_REJECT_REQUEST = "update_request_status";
    public static final String RELATIVE_URL_GET_DEVICE_ID = "get_device_id";
    public static final String RELATIVE_URL_EARNINGS = "carrier_payment";
    /**
     * Holds the same path as RELATIVE_URL_REQ_DETAILS.
     */
    public static final String RELATIVE_URL_REQUEST_DETAILS = "request_dashboard";
    public static final String RELATIVE_URL_NOTIFICATION_COUNT = "user_notification_count";
    public static final String RELATIVE_URL_VIEW_BANK_DETAILS ="bankdetails";
    public static final String RELATIVE_URL_UPDATE_BANK_DETAILS = "bankdetails_update";
    public static final String RELATIVE_URL_GET_DOUMENT = "document_details";
    public static final String RELATIVE_URL_UPLOAD_DOCUMENT = "upload_document";
    public static final String RELATIVE_URL_CONTACT_US = "contact_us";
    public static final String RELATIVE_URL_NOTIFICATION_READ = "notification_read";
    public static final String RELATIVE_URL_HOW_IT_WORK = "how_it_work";
    public static final String RELATIVE_URL_ABOUT_US = "about_us";
    public static final String RELATIVE_URL_TERMS_CONDITIONS = "terms_and_conditions";
    public static final String RELATIVE_URL_PRIVACY_POLICY = "privacy_policy";
    public static final String RELATIVE_URL_CANCEL_REQUEST = "cancel_request";
    public static final String RELATIVE_URL_CARRIER_VERIFIED = "carrier_verified";
    public static final String UPDATE_LOCATION = "update_location";
    public static final String RELATIVE_URL_MY_TRIPS = "carrier_travel";
    public static final String RELATIVE_URL_CARRIER_REQUEST = "update_carrier_travel";
    public static final String RELATIVE_URL_REQUEST_DETAIL = "carrier_request";
    public static final String UPDATE_REQUEST_STATUS = "update_request_status";
    public static final String UPDATE_SERVICE = "update_service";
    public static final String RELATIVE_URL_MY_TRIP_CANCEL = "remove_carrier_travel";
    public static final String RELATIVE_URL_REQ_DETAILS = "request_dashboard";


    /**
     * Overwritten by every getter call, so it only holds the instance built last.
     */
    private static Retrofit retrofit;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .setLenient()
            .create();

    /**
     * The base URL and converter are set once here; each getter only swaps in a new client before
     * building.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson));



    public static JsonApiService getJsonApiService(final String deviceId){

        // Clearing first keeps exactly one interceptor on the builder. Otherwise each call would
        // stack another one, and an earlier device-ID interceptor would go on adding Deviceid to
        // clients from the no-argument getter.
        httpClient.interceptors().clear();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any value already set under the same name rather than adding a
                // second one, and the original request's method and body are carried over
                // unchanged. deviceId must be non-null, because OkHttp rejects a null header value
                // when the request is built.
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("User-Agents", "com.example-app")
                        .header("Authtoken", "YOUR_AUTH_TOKEN")
                        .header("logintype", "1")
                        .header("Devicetype", "0")
                        .header("Deviceid",deviceId)
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                // Passes the rewritten request on down the chain and returns whatever response
                // comes back.
                return chain.proceed(request);
            }
        });
        retrofit = builder
                .client(httpClient.build())
                .build();

        return retrofit.create(JsonApiService.class);
    }


    /**
     * Builds the same client as the overload above but without the Deviceid header.
     */
    public static JsonApiService getJsonApiService(){

        httpClient.interceptors().clear();
        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();

                // Request customization: add request headers
                Request.Builder requestBuilder = original.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("User-Agents", "com.example-app")
                        .header("Authtoken", "YOUR_AUTH_TOKEN")
                        .header("logintype", "1")
                        .header("Devicetype", "0")
                        .method(original.method(), original.body());

                Request request = requestBuilder.build();
                return chain.proceed(request);
            }
        });
        retrofit = builder
                .client(httpClient.build())
                .build();

        return retrofit.create(JsonApiService.class);
    }
}
