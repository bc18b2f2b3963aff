/*
 * Delivers a players request's outcome: the player list, or the failing response and exception.
 */
package com.lanvezo.Androidyard;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

public interface LanvezoPlayersCallback {
    void onSuccess(ArrayList<LanvezoPlayer> players);

    void onFailure(Response response, IOException e);
}
