/*
 * Retrofit interface for two GET requests, place autocomplete and directions; each returns a Call,
 * sent only when executed or enqueued, whose JSON body maps to the declared response type.
 */
package com.ixmerix.autoglowtechnician.mapapi;

import com.ixmerix.autoglowtechnician.mapmodels.MapDirectionResponse;
import com.ixmerix.autoglowtechnician.mapmodels.MapPlacesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MapJsonApiService {

    @GET("maps/api/place/autocomplete/json")
    Call<MapPlacesResponse> onGetPlaces(@Query("language") String language,
                                        @Query("key") String key,
                                        @Query("input") String keyword);

    /**
     * The two id arguments go out as the origin and destination query values, and mode is passed
     * through as given.
     */
    @GET("maps/api/directions/json")
    Call<MapDirectionResponse> onGetMapDirection(@Query("origin") String sourcePlaceId,
                                                 @Query("destination") String destinationPlaceId,
                                                 @Query("mode") String mode,
                                                 @Query("key") String directionKey);
}
