package com.ixmerix.autoglowtechnician.mapapi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the place-search and directions calls. The base URL comes from
 * the "map.base.url" system property and must end with "/", since the service's paths resolve
 * under it.
 */
public class MapJsonServiceHandler {

    public static MapJsonApiService getMapJsonApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("map.base.url", "https://maps.googleapis.com/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(MapJsonApiService.class);
    }
}
