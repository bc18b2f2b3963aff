/*
 * Checks the player side of the SDK against the server's catalogue: the store that setContext
 * opens, what getPlayers returns, search options, the choice of rendition, failure reporting, and
 * saving players and listing them offline. Players are fetched through SdkTestBase.getPlayers,
 * which blocks until a callback fires, and save runs to the end before it returns, so its results
 * are checked right after. Saved files are compared byte for byte with what the server serves, and
 * the saved paths are relative to the app's files dir.
 */
package com.lanvezo.Androidyard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanvezo.Androidyard.SearchOption.Direction;
import com.lanvezo.Androidyard.SearchOption.Order;

import io.realm.Realm;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1 to 4 and 7: the store, the players from the server, saving them and listing them offline.
 */
public class PlayersTest extends SdkTestBase {
    /**
     * The same folder that the downloads write under.
     */
    private final File files = RuntimeEnvironment.getApplication().getFilesDir();

    private static List<String> names(List<LanvezoPlayer> players) {
        List<String> names = new ArrayList<>();
        for (LanvezoPlayer player : players)
            names.add(player.getName());
        return names;
    }

    private byte[] saved(String path) throws Exception {
        return Files.readAllBytes(new File(files, path).toPath());
    }

    private LanvezoPlayer alpineRun() throws Exception {
        // The tests below rely on the default search putting this player first, with its videos
        // 101 and 102.
        return getPlayers(sdk, new SearchOption()).players.get(0);
    }

    @Test
    public void setContextOpensTheDefaultStore() {
        // The store is empty before anything has been saved.
        assertEquals(0, sdk.getOfflinePlayers().length);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Made through the default instance, then found through Androidyard.realm, which shows
        // that both are the same store.
        realm.createObject(PlayerLoad.class, "load");
        realm.commitTransaction();
        assertNotNull(Androidyard.realm.where(PlayerLoad.class).equalTo("uuid", "load").findFirst());
    }

    @Test
    public void getPlayersGivesPlayersWithTheirVideos() throws Exception {
        List<LanvezoPlayer> players = getPlayers(sdk, new SearchOption(1, 2, Order.name, Direction.desc, "")).players;
        assertEquals(Arrays.asList("Desert Wind", "City Lights"), names(players));
        LanvezoVideo video = players.get(0).getVideos().get(0);
        assertEquals(105, video.getId());
        // The thumbnail address stays scheme-less, as the API gives it.
        assertEquals("//play.lanvezo.com/thumbnails/505.jpg", video.getThumbnailUrl());
        assertEquals("https://play.lanvezo.com/videos/105/hd.mp4", video.getVideoUrl());
        assertFalse(players.get(0).isAvailableOffline());
    }

    @Test
    public void searchOptionFiltersSortsAndPages() throws Exception {
        // Page 2 with one per page, ordered by views ascending, among the players that match
        // "MOUNTAIN".
        assertEquals(Arrays.asList("Alpine Run"), names(getPlayers(sdk, new SearchOption(2, 1, Order.views, Direction.asc, "MOUNTAIN")).players));
        assertEquals(Arrays.asList("Alpine Run", "Beach Day", "Desert Wind"), names(getPlayers(sdk, new SearchOption(1, 3, Order.updated_at, Direction.desc, "")).players));
        assertEquals(Arrays.asList("Beach Day", "Alpine Run"), names(getPlayers(sdk, new SearchOption(2, 2, Order.created_at, Direction.desc, "")).players));
        // Page 3 of two per page is past the end: an empty list through onSuccess, not a failure.
        assertTrue(getPlayers(sdk, new SearchOption(3, 2, Order.created_at, Direction.asc, "")).players.isEmpty());
    }

    @Test
    public void videoUrlPrefersHdThenSdThenStream720ThenTheFirstGiven() throws Exception {
        List<String> urls = new ArrayList<>();
        for (LanvezoPlayer player : getPlayers(sdk, new SearchOption(1, 4, Order.created_at, Direction.asc, "")).players)
            for (LanvezoVideo video : player.getVideos())
                urls.add(video.getVideoUrl());
        // One URL per video, 101 to 105 in order: hd when present, else sd, else stream_720, else
        // the first rendition given.
        assertEquals(Arrays.asList("https://play.lanvezo.com/videos/101/hd.mp4", "https://play.lanvezo.com/videos/102/sd.mp4",
                "https://play.lanvezo.com/videos/103/stream_720.mp4", "https://play.lanvezo.com/videos/104/mobile.mp4",
                "https://play.lanvezo.com/videos/105/hd.mp4"), urls);
    }

    @Test
    public void failuresReachOnFailure() throws Exception {
        Players wrongKey = getPlayers(new Androidyard("wrong-key"), new SearchOption());
        // A wrong key reaches onFailure with the 401 response, and onSuccess never fires.
        assertEquals(401, wrongKey.response.code());
        assertNull(wrongKey.players);

        server.stop();
        Players unreachable = getPlayers(sdk, new SearchOption());
        // An unreachable server gives an exception and no response.
        assertNotNull(unreachable.error);
        assertNull(unreachable.players);
        // Restarted so that the @After stop has a running server.
        startServer();
    }

    @Test
    public void saveDownloadsTheFilesAndSumsProgressOverTheVideos() throws Exception {
        long[] last = new long[2];
        List<Long> doneAt = new ArrayList<>();
        alpineRun().save((bytesRead, contentLength, done) -> {
            last[0] = bytesRead;
            last[1] = contentLength;
            if (done)
                doneAt.add(bytesRead);
        });
        // Progress adds up over both videos: bytesRead and contentLength both reach 42000 + 17000,
        // and done is reported only once, at the end of the whole save.
        assertEquals(42000 + 17000, last[0]);
        assertEquals(42000 + 17000, last[1]);
        assertEquals(Arrays.asList(42000L + 17000), doneAt);
        // Each video is saved as videos/<id>.mp4 whatever its rendition, each video's thumbnail
        // under the video id, and the player's own thumbnail under its uuid.
        assertArrayEquals(server.file("videos/101/hd.mp4"), saved("videos/101.mp4"));
        assertArrayEquals(server.file("videos/102/sd.mp4"), saved("videos/102.mp4"));
        assertArrayEquals(server.file("thumbnails/501.jpg"), saved("thumbnails/101.jpg"));
        assertArrayEquals(server.file("5f0c1a2e-alpine.jpg"), saved("thumbnails/5f0c1a2e-alpine.jpg"));
    }

    @Test
    public void savedPlayerIsListedOfflineOnceWithLocalPaths() throws Exception {
        LanvezoPlayer player = alpineRun();
        player.save(null);
        player.save(null);
        LanvezoPlayer[] offline = sdk.getOfflinePlayers();
        // Saving twice still lists the player only once.
        assertEquals(1, offline.length);
        assertTrue(offline[0].isAvailableOffline());
        assertEquals(2, offline[0].getVideos().size());
        // Offline players report absolute local paths in place of URLs.
        assertEquals(files + "/videos/101.mp4", offline[0].getVideos().get(0).getVideoUrl());
        assertEquals(files + "/thumbnails/101.jpg", offline[0].getVideos().get(0).getThumbnailUrl());
        assertEquals(files + "/thumbnails/5f0c1a2e-alpine.jpg", offline[0].getInternalThumbnailPath());
    }

    @Test
    public void saveWithoutTheFileHostStoresThePlayerNotOffline() throws Exception {
        LanvezoPlayer player = alpineRun();
        // The server stops between the fetch and the save; save does not throw, and the player is
        // stored but not marked offline.
        server.stop();
        player.save(null);
        startServer();
        LanvezoPlayer[] offline = sdk.getOfflinePlayers();
        assertEquals(1, offline.length);
        assertFalse(offline[0].isAvailableOffline());
        // With its downloads failed, the stored player keeps its remote URL and has no local
        // thumbnail.
        assertEquals("https://play.lanvezo.com/videos/101/hd.mp4", offline[0].getVideos().get(0).getVideoUrl());
        assertNull(offline[0].getInternalThumbnailPath());
    }

    @Test
    public void clearStoredDataLeavesNoOfflinePlayers() throws Exception {
        alpineRun().save(null);
        sdk.clearStoredData();
        assertEquals(0, sdk.getOfflinePlayers().length);
    }
}
