/*
 * Stands in for the device's geocoding service behind android.location.Geocoder: a Robolectric shadow that
 * answers from the place list of stubserver/seed.json, the same places the place-search stand-in
 * (StubServer) suggests. Only the two calls the app makes are shadowed.
 */
package stubserver;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowPlaceGeocoder {

    private static List<JsonObject> places;

    /**
     * The places nearest to the position, nearest first.
     */
    @Implementation
    protected List<Address> getFromLocation(final double latitude, final double longitude, int maxResults) {
        List<JsonObject> nearest = new ArrayList<>(places());
        Collections.sort(nearest, (a, b) -> Double.compare(distance(a, latitude, longitude), distance(b, latitude, longitude)));
        return addresses(nearest, maxResults);
    }

    /**
     * The places whose address line contains the name, ignoring case.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : places()) {
            if (place.get("address").getAsString().toLowerCase(Locale.ROOT).contains(locationName.toLowerCase(Locale.ROOT))) {
                found.add(place);
            }
        }
        return addresses(found, maxResults);
    }

    private static synchronized List<JsonObject> places() {
        if (places == null) {
            places = new ArrayList<>();
            for (JsonElement place : StubServer.seed().getAsJsonArray("places")) {
                places.add(place.getAsJsonObject());
            }
        }
        return places;
    }

    /**
     * Squared distance in degrees, with longitude shrunk by the cosine of the latitude.
     */
    private static double distance(JsonObject place, double latitude, double longitude) {
        double dLat = place.get("latitude").getAsDouble() - latitude;
        double dLon = (place.get("longitude").getAsDouble() - longitude) * Math.cos(Math.toRadians(latitude));
        return dLat * dLat + dLon * dLon;
    }

    private static List<Address> addresses(List<JsonObject> places, int maxResults) {
        List<Address> addresses = new ArrayList<>();
        for (JsonObject place : places.subList(0, Math.min(maxResults, places.size()))) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, place.get("address").getAsString());
            address.setLocality(place.get("locality").getAsString());
            address.setCountryCode(place.get("country_code").getAsString());
            address.setLatitude(place.get("latitude").getAsDouble());
            address.setLongitude(place.get("longitude").getAsDouble());
            addresses.add(address);
        }
        return addresses;
    }
}
