/*
 * Holds the app-wide string constants: codes exchanged with the server, preference file and key
 * names, intent extra keys and the local broadcast action.
 */
package com.ixmerix.autoglowtechnician.utility;

import android.os.Environment;

/**
 * Every member is a public static final String that other classes read directly without an
 * instance. APP_IMAGE_FOLDER is built once, when the class loads, from the public Downloads
 * directory.
 */
public class AppConstant {

    public static final String SIGNUP = "sign_up";
    public static final String TRIP = "trip";
    public static final String NEXT = "next";


    //EMIRATES
    public static final String ABHU_DHABI = "0", AJMAN = "1", DUBAI = "2", FUJAIRAH = "3", RAS = "4", SHARJAH = "5", UMM = "6";


    //CHAT MESSAGE TYPE
    public static final String MESSAGE_TYPE_TEXT = "0";
    public static final String MESSAGE_TYPE_LOCATION = "1";
    public static final String MESSAGE_TYPE_IMAGE = "2";


    //SHARED PREFERENCES
    public static final String SHARED_PREF_CUSTOMER = "shared_pref_customer";
    /**
     * LocUpdateService reads the customer JSON from this key in the SHARED_PREF_CUSTOMER file.
     */
    public static final String SP_CUSTOMER = "sp_customer";
    public static final String SP_DEVICE_TOKEN = "sp_device_token";


    //CAR TYPES
    public static final String SUV = "0", SEDAN = "1", BIKE = "2";


    //REQUEST STATUS
    public static final String R_STATUS_PENDING = "0";
    public static final String R_STATUS_ACCEPTED = "1";
    public static final String R_STATUS_REJECTED = "2";
    public static final String R_STATUS_PICKUP = "3";
    public static final String R_STATUS_DELIVERED = "4";
    public static final String R_STATUS_COMPLETED = "3";


    //TRIP_STATUS
    public static final String TRIP_STATUS_PENDING = "0";
    public static final String TRIP_STATUS_SCHEDULED = "1";
    public static final String TRIP_STATUS_COMPLETED = "2";


    //PAYMENT TYPE
    public static final String PAYMENT_TYPE_CASH = "1";
    /**
     * Payment types start at "1", while payment status codes start at "0".
     */
    public static final String PAYMENT_TYPE_CARD = "2";


    //PAYMENT STATUS
    public static final String PAYMENT_PENDING = "0", PAYMENT_DONE = "1";


    //REQUEST STATUS
    public static final String IS_CANCEL = "1";


    //NAVIGATION
    public static final String NAV_TYPE = "nav_type";
    /**
     * Together with NAV_CHAT, the values "1", "2" and "3" match the identifier literals
     * FirebaseAutoGlowTechService checks for request details, the request list and chat.
     */
    public static final String NAV_REQ_DETAIL = "1";
    public static final String NAV_REQ_LIST = "2";
    public static final String NAV_CHAT = "3";
    public static final String NAV_HOW_IT_WORK = "4";
    /**
     * These share the values "1" to "3" with the group above, so a NAV_TYPE value only has meaning
     * on a screen that knows which group to expect.
     */
    public static final String NAV_ABOUT_US = "1";
    public static final String NAV_TERMS_CONDITIONS = "2";
    public static final String NAV_PRIVACY_POLICY = "3";

    //SERVICE STATUS
    public static final String SERVICE_STATUS_PENDING = "0";
    public static final String SERVICE_STATUS_COMPLETED = "1";
    public static final String SERVICE_STATUS_CANCELLED = "2";


    //INTENT CONSTANTS
    public static final String FROM_WHERE = "from_where";
    public static final String FROM_DOCUMENT = "0";
    public static final String FROM_BANK_DETAIL = "1";
    /**
     * DOCUMENT_DETAIL and DOCUMENT_TYPE are intent extra keys, not values of FROM_WHERE like the
     * two above.
     */
    public static final String DOCUMENT_DETAIL = "document_detail";
    public static final String DOCUMENT_TYPE = "document_type";


    //FCM CALLING
    public static final String PUSH_NOTIFICATION = "push_notification";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";


    //APP FOLDER NAME
    public static final String APP_IMAGE_FOLDER = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).toString() + "/xcargocarrier/images";


    //intent keys
    public static final String USER = "user", CUSTOMER = "customer", CUSTOMER_ID = "customer_id", OTP = "otp",
            EMAIL = "email", REQUEST_ID = "request_id", MY_TRIP_ID = "my_trip_id",
            PICKUP_ADDRESS = "pickup_address", DELIVERY_ADDRESS = "delivery_address",
            PICKUP_LATITUDE = "pickup_latitude", PICKUP_LONGITUDE = "pickup_longitude",
            DELIVERY_LATITUDE = "delivery_latitude", DELIVERY_LONGITUDE = "delivery_longitude",
            CURRENT_LATITUDE = "latitude", CURRENT_LONGITUDE = "longitude", CURRENT_ADDRESS = "address",
            DEVICE_TOKEN = "device_token";
}
