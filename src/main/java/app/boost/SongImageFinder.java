/*
 * Lists the app's drawable resources whose names are "music_" followed by a number, by reflecting
 * over the generated R.drawable fields. Each match becomes a map holding its resource id under
 * "resId" and its field name under "name".
 */
package app.boost;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.kristineelezaj.R;

public class SongImageFinder {
    // Collects the drawables named "music_" followed by a number
    public ArrayList<Map<String, Object>> getSongImages() {
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        Field[] fields = R.drawable.class.getFields();
        try {
            for (Field field : fields) {
                if (field.getName().startsWith("music_")) {
                    // substring(6) drops the "music_" prefix. The pattern accepts an optional
                    // minus sign, digits and an optional decimal part, so music_12 matches and
                    // music_a does not.
                    if (field.getName().substring(6).matches("-?\\d+(\\.\\d+)?")) {
                        HashMap hashMap = new HashMap();
                        // The fields are static, so the argument to getInt is ignored. Any
                        // reflection failure ends the loop, and the maps built so far are still
                        // returned.
                        hashMap.put("resId", Integer.valueOf(field.getInt(field)));
                        hashMap.put("name", field.getName());
                        arrayList.add(hashMap);
                    }
                }
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "getSongImage Exception:", new Object[0]);
        }
        return arrayList;
    }
}
