// Stand-in for the map search SDK's suggested city (the platform geocoder suggests none).
package com.amap.api.services.core;

public class SuggestionCity {
}
