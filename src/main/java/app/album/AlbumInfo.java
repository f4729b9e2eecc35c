/*
 * Plain holder for a user name, a device id and a list of album names, set in the constructor and
 * read through public fields.
 */
package app.album;

import java.util.List;

public class AlbumInfo {
    public String userName;
    public String deviceId;
    public List<String> albumNames;

    public AlbumInfo(String userName, String deviceId, List<String> albumNames) {
        this.userName = userName;
        this.deviceId = deviceId;
        this.albumNames = albumNames;
    }
}
