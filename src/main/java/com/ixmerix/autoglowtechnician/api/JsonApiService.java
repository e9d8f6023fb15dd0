/*
 * Declares the server endpoints as Retrofit methods. Each one returns a Call that sends nothing
 * until it is executed or enqueued, and the base URL, headers and Gson converter come from the
 * JsonServiceHandler instance that created the service. Every endpoint is a POST whose path is a
 * constant imported statically from JsonServiceHandler. Most methods send one request object as a
 * JSON body, the multipart ones send named form parts plus file parts, and the four web page
 * methods take no parameters. Each answer is parsed by Gson into the response model named in its
 * Call type.
 */
package com.ixmerix.autoglowtechnician.api;

import com.ixmerix.autoglowtechnician.model.AcceptRejectResponse;
import com.ixmerix.autoglowtechnician.model.BankDetailsRequest;
import com.ixmerix.autoglowtechnician.model.BankDetailsResponse;
import com.ixmerix.autoglowtechnician.model.CancelRequest;
import com.ixmerix.autoglowtechnician.model.CancelResponse;
import com.ixmerix.autoglowtechnician.model.CarrierTravelResponse;
import com.ixmerix.autoglowtechnician.model.CarrierVerifiedRequest;
import com.ixmerix.autoglowtechnician.model.CarrierVerifiedResponse;
import com.ixmerix.autoglowtechnician.model.ChatListRequest;
import com.ixmerix.autoglowtechnician.model.ChatListResponse;
import com.ixmerix.autoglowtechnician.model.CommonResponse;
import com.ixmerix.autoglowtechnician.model.ConnectionListRequest;
import com.ixmerix.autoglowtechnician.model.ConnectionListResponse;
import com.ixmerix.autoglowtechnician.model.ContactUsRequest;
import com.ixmerix.autoglowtechnician.model.ContactUsResponse;
import com.ixmerix.autoglowtechnician.model.DeviceIdRequest;
import com.ixmerix.autoglowtechnician.model.DeviceIdResponse;
import com.ixmerix.autoglowtechnician.model.DocumentDetailRequest;
import com.ixmerix.autoglowtechnician.model.DocumentDetailResponse;
import com.ixmerix.autoglowtechnician.model.ForgotPasswordRequest;
import com.ixmerix.autoglowtechnician.model.ForgotpasswordResponse;
import com.ixmerix.autoglowtechnician.model.LogInRequest;
import com.ixmerix.autoglowtechnician.model.LogInResponse;
import com.ixmerix.autoglowtechnician.model.LogoutRequest;
import com.ixmerix.autoglowtechnician.model.LogoutResponse;
import com.ixmerix.autoglowtechnician.model.MyTripCancelRequest;
import com.ixmerix.autoglowtechnician.model.MyTripCancelResponse;
import com.ixmerix.autoglowtechnician.model.MyTripRequest;
import com.ixmerix.autoglowtechnician.model.MyTripResponse;
import com.ixmerix.autoglowtechnician.model.NotificationCountResponse;
import com.ixmerix.autoglowtechnician.model.NotificationDataRequest;
import com.ixmerix.autoglowtechnician.model.NotificationDataResponse;
import com.ixmerix.autoglowtechnician.model.NotificationReadRequest;
import com.ixmerix.autoglowtechnician.model.NotificationReadResponse;
import com.ixmerix.autoglowtechnician.model.ReqDetailResponse;
import com.ixmerix.autoglowtechnician.model.RequestDetailRequest;
import com.ixmerix.autoglowtechnician.model.RequestDetailResponse;
import com.ixmerix.autoglowtechnician.model.SendMessageResponse;
import com.ixmerix.autoglowtechnician.model.SignUpRequest;
import com.ixmerix.autoglowtechnician.model.SignUpResponse;
import com.ixmerix.autoglowtechnician.model.TransactionRequest;
import com.ixmerix.autoglowtechnician.model.TransactionResponse;
import com.ixmerix.autoglowtechnician.model.TripRequest;
import com.ixmerix.autoglowtechnician.model.TripResponse;
import com.ixmerix.autoglowtechnician.model.UpdateBankDetailRequest;
import com.ixmerix.autoglowtechnician.model.UpdateBankDetailResponse;
import com.ixmerix.autoglowtechnician.model.UpdateLocation;
import com.ixmerix.autoglowtechnician.model.UpdatePasswordRequest;
import com.ixmerix.autoglowtechnician.model.UpdatePasswordResponse;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatus;
import com.ixmerix.autoglowtechnician.model.UpdateRequestStatusResponse;
import com.ixmerix.autoglowtechnician.model.UpdateService;
import com.ixmerix.autoglowtechnician.model.UploadDocumentResponse;
import com.ixmerix.autoglowtechnician.model.WebViewResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import static com.ixmerix.autoglowtechnician.api.JsonServiceHandler.*;

public interface JsonApiService {

    @POST(RELATIVE_URL_LOG_IN)
    Call<LogInResponse> onLogIn(@Body LogInRequest logInRequest);

    @POST(REALTIVE_URL_FORGOT_PASSWORD)
    Call<ForgotpasswordResponse> onForgotPassword(@Body ForgotPasswordRequest forgotPasswordRequest);

    @POST(RELATIVE_URL_SIGN_UP)
    Call<SignUpResponse> onSignUp(@Body SignUpRequest signUpRequest);

    @POST(RELATIVE_URL_LOG_OUT)
    Call<LogoutResponse> onLogOut(@Body LogoutRequest logoutRequest);

    @Multipart
    @POST(RELATIVE_URL_CARRIER_REQUEST)
    Call<CarrierTravelResponse> onSubmitCarrierRequest(@Part MultipartBody.Part fileToUpload,
                                                       @Part("pickup_address") RequestBody pickupAddress,
                                                       @Part("pickup_latitude") RequestBody pickupLatitude,
                                                       @Part("pickup_longitude") RequestBody pickupLongitude,
                                                       @Part("delivery_address") RequestBody deliveryAddress,
                                                       @Part("delivery_latitude") RequestBody deliveryLatitude,
                                                       @Part("delivery_longitude") RequestBody deliveryLongitude,
                                                       @Part("distance") RequestBody distance,
                                                       @Part("travel_date_time") RequestBody travelDateTime,
                                                       @Part("customer_id")RequestBody customerID,
                                                       @Part("pickup_country_code") RequestBody pickupCountryCode,
                                                       @Part("delivery_country_code") RequestBody deliveryCountryCode);



    @POST(RELATIVE_URL_UPDATE_PASSWORD)
    Call<UpdatePasswordResponse> onUpdatePassword(@Body UpdatePasswordRequest updatePasswordRequest);

    /**
     * Chat history and the connection list are separate endpoints, "chat_list" and
     * "connection_list", each with its own request and response model.
     */
    @POST(RELATIVE_URL_GET_CHATS)
    Call<ChatListResponse> onGetChats(@Body ChatListRequest chatListRequest);

    @POST(RELATIVE_URL_USER_CONNECTION_LIST)
    Call<ConnectionListResponse> onGetUsersConnections(@Body ConnectionListRequest connectionListRequest);

    /**
     * Sent as multipart form fields rather than JSON, so the caller wraps each value in a
     * RequestBody.
     */
    @Multipart
    @POST(RELAIVE_URL_SEND_MESSAGE)
    Call<SendMessageResponse> onSendMessage(
            @Part("sender_id") RequestBody senderId,
            @Part("receiver_id") RequestBody receiverId,
            @Part("message") RequestBody message,
            @Part("message_type") RequestBody messageType);

    /**
     * Answers with the same LogInResponse type as onLogIn. Retrofit leaves a null profileImage
     * part out of the form, so the other fields can be sent without a new picture.
     */
    @Multipart
    @POST(RELATIVE_URL_UPADTE_PROFILE)
    Call<LogInResponse> onUpdateProifle(
            @Part("customer_id") RequestBody customerId,
            @Part("first_name") RequestBody firstName,
            @Part("last_name") RequestBody lastName,
            @Part("gender") RequestBody gender,
            @Part MultipartBody.Part profileImage);

    /**
     * Uses "notification_list"; onNotifyRead and onGetNotificationCount go to "notification_read"
     * and "user_notification_count".
     */
    @POST(RELATIVE_URL_NOTIFICATION)
    Call<NotificationDataResponse> onGetNotifications(@Body NotificationDataRequest notificationDataRequest);

    @POST(RELATIVE_URL_GET_DEVICE_ID)
    Call<DeviceIdResponse> onGetDeviceId(@Body DeviceIdRequest deviceIdRequest);

    @POST(RELATIVE_URL_EARNINGS)
    Call<TransactionResponse> onGetEarnings(@Body TransactionRequest transactionRequest);

    /**
     * Posts to the same "request_dashboard" path as onGetReqDetails with the same request type,
     * but parses the answer as RequestDetailResponse instead of ReqDetailResponse.
     */
    @POST(RELATIVE_URL_REQUEST_DETAILS)
    Call<RequestDetailResponse> onGetRequestDetails(@Body RequestDetailRequest requestDetailRequest);



    /**
     * Reuses NotificationDataRequest as its body, the same type that onGetNotifications sends.
     */
    @POST(RELATIVE_URL_NOTIFICATION_COUNT)
    Call<NotificationCountResponse> onGetNotificationCount(@Body NotificationDataRequest notificationDataRequest);

    /**
     * Reading bank details posts to "bankdetails", while onUpdateBankDetail posts the edited
     * values to "bankdetails_update".
     */
    @POST(RELATIVE_URL_VIEW_BANK_DETAILS)
    Call<BankDetailsResponse> onGetBankDetails(@Body BankDetailsRequest bankDetailsRequest);

    @POST(RELATIVE_URL_UPDATE_BANK_DETAILS)
    Call<UpdateBankDetailResponse> onUpdateBankDetail(@Body UpdateBankDetailRequest updateBankDetailRequest);

    @POST(RELATIVE_URL_GET_DOUMENT)
    Call<DocumentDetailResponse> onGetDocumentDetail(@Body DocumentDetailRequest documentDetailRequest);

    /**
     * The file travels as a MultipartBody.Part with its own field name, and the document type and
     * customer ID are text fields beside it.
     */
    @Multipart
    @POST(RELATIVE_URL_UPLOAD_DOCUMENT)
    Call<UploadDocumentResponse> onUploadDocument(
            @Part MultipartBody.Part fileToUpload,
            @Part("document_type") RequestBody documentType,
            @Part("customer_id") RequestBody customerId);

    /**
     * Posts a ContactUsRequest to the "contact_us" path.
     */
    @POST(RELATIVE_URL_CONTACT_US)
    Call<ContactUsResponse> onReportAProblem(@Body ContactUsRequest contactUsRequest);

    @POST(RELATIVE_URL_NOTIFICATION_READ)
    Call<NotificationReadResponse> onNotifyRead(@Body NotificationReadRequest notificationReadRequest);

    /**
     * Has no parameters, so Retrofit sends the POST with an empty body. The three methods below
     * work the same way, and all four answer with a WebViewResponse.
     */
    @POST(RELATIVE_URL_HOW_IT_WORK)
    Call<WebViewResponse> onGetHowItWork();

    @POST(RELATIVE_URL_PRIVACY_POLICY)
    Call<WebViewResponse> onGetPrivacyPolicy();

    @POST(RELATIVE_URL_TERMS_CONDITIONS)
    Call<WebViewResponse> onGetTermsConditions();

    @POST(RELATIVE_URL_ABOUT_US)
    Call<WebViewResponse> onGetAboutUs();

    @POST(RELATIVE_URL_CANCEL_REQUEST)
    Call<CancelResponse> onCancelRequest(@Body CancelRequest cancelRequest);

    @POST(RELATIVE_URL_CARRIER_VERIFIED)
    Call<CarrierVerifiedResponse> onGetCarrierVerfied(@Body CarrierVerifiedRequest carrierVerifiedRequest);

    /**
     * Both this and onUpdateService answer with the shared CommonResponse type.
     */
    @POST(UPDATE_LOCATION)
    Call<CommonResponse> onUpdateLocation(@Body UpdateLocation updateLocation);

    /**
     * Posts to "carrier_travel"; onSubmitCarrierRequest writes to "update_carrier_travel" and
     * onCancelMyTrip to "remove_carrier_travel".
     */
    @POST(RELATIVE_URL_MY_TRIPS)
    Call<MyTripResponse> onGetMyTrips(@Body MyTripRequest myTripRequest);

    @POST(RELATIVE_URL_REQUEST_DETAIL)
    Call<TripResponse> onGetTripDetails(@Body TripRequest tripRequest);

    /**
     * Overloaded with the JSON variant below, and both post to the "update_request_status" path.
     * This one sends a multipart form with a file and three text fields, while the other sends an
     * UpdateRequestStatus body.
     */
    @Multipart
    @POST(RELATIVE_URL_ACCEPT_REJECT_REQUEST)
    Call<AcceptRejectResponse> onUpdateRequestStatus(@Part MultipartBody.Part fileToUpload,
                                                     @Part("customer_id") RequestBody customer_id,
                                                     @Part("request_id") RequestBody request_id,
                                                     @Part("request_status") RequestBody request_status);

    @POST(UPDATE_SERVICE)
    Call<CommonResponse> onUpdateService(@Body UpdateService updateService);

    @POST(UPDATE_REQUEST_STATUS)
    Call<UpdateRequestStatusResponse> onUpdateRequestStatus(@Body UpdateRequestStatus updateRequestStatus);

    @POST(RELATIVE_URL_MY_TRIP_CANCEL)
    Call<MyTripCancelResponse> onCancelMyTrip(@Body MyTripCancelRequest myTripCancelRequest);

    @POST(RELATIVE_URL_REQ_DETAILS)
    Call<ReqDetailResponse> onGetReqDetails(@Body RequestDetailRequest requestDetailRequest);


}
