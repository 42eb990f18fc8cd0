/*
 * Turns raw EPGData records into EpgAlbum objects for the detail page. The constructor converts
 * the whole list at once and in order, so getAlbums returns a separate list of ready objects. Each
 * record becomes an Album copied field by field. Its cast lists are flattened into comma-joined
 * name and id strings, and its tags are reduced to their text parts.
 */
package com.norlelor.video.lib.share.data.detail;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Cast;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.tv3.result.model.Person;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class EpgDataResult {
    private List<EPGData> epgData;
    private List<EpgAlbum> albums;
    private final String logTag = "EPGDataResult";

    public EpgDataResult(List<EPGData> epgDatas) {
        epgData = epgDatas;
        albums = convertAll(epgData);
    }

    private List<EpgAlbum> convertAll(List<EPGData> datas) {
        List<EpgAlbum> albums = new ArrayList<EpgAlbum>();
        for (EPGData data : datas) {
            albums.add(convert(data));
        }
        return albums;
    }

    private EpgAlbum convert(EPGData data) {
        LogUtils.d(logTag, "data to String " + "data@ " );
        // Starts from the Album that toAlbum builds, then overwrites or adds the fields below from
        // the same record.
        Album album = data.toAlbum();
        album.desc = data.desc;
        album.focus = data.focus;
        album.superId = data.superId;
        album.tag = extractTags(data.tag);
        // Each role becomes one comma-joined string. For director, guest and host the ids are kept
        // too, in the same order as the names.
        Cast cast = new Cast();
        cast.actor = joinNames(data.cast.actor);
        cast.directorIds = joinIds(data.cast.director);
        cast.director = joinNames(data.cast.director);
        cast.composer = joinNames(data.cast.composer);
        cast.actor = joinNames(data.cast.actor);
        cast.dubber = joinNames(data.cast.dubber);
        cast.guest = joinNames(data.cast.guest);
        cast.guestIds = joinIds(data.cast.guest);
        cast.host = joinNames(data.cast.host);
        cast.hostIds = joinIds(data.cast.host);
        cast.mainActor = joinNames(data.cast.mainActor);
        cast.maker = joinNames(data.cast.maker);
        cast.producer = joinNames(data.cast.producer);
        cast.songWriter = joinNames(data.cast.songWriter);
        cast.star = joinNames(data.cast.star);
        cast.writer = joinNames(data.cast.writer);
        album.cast = cast;
        // pCount is stored as text, so 12 becomes "12".
        album.pCount = String.valueOf(data.pCount);
        album.time = data.publishTime;
        album.tvsets = data.total;
        album.tvCount = data.count;
        EpgAlbum epgAlbum = new EpgAlbum(album);
        epgAlbum.hot = data.hot;
        epgAlbum.hotSwitch = data.hotSwitch;
        return epgAlbum;
    }

    private String joinNames(List<Person> persons) {
        StringBuffer sb = new StringBuffer("");
        // A null or empty list gives an empty string rather than null.
        if (persons == null || persons.size() <= 0) {
            return sb.toString();
        }
        // The comma goes only between entries: names A and B give "A,B", and a single name gives
        // just that name.
        for (int i = 0; i < persons.size(); i++) {
            sb.append(persons.get(i).n);
            if (i < persons.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Same join as joinNames but over the id field, so the ids line up with the names joinNames
     * produces for the same list.
     */
    private String joinIds(List<Person> persons) {
        StringBuffer sb = new StringBuffer("");
        if (persons == null || persons.size() <= 0) {
            return sb.toString();
        }
        for (int i = 0; i < persons.size(); i++) {
            sb.append(persons.get(i).id);
            if (i < persons.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    // Keeps the part after '_' of each comma-separated "x_y" tag
    private String extractTags(String input) {
        StringBuffer sb = new StringBuffer("");
        String[] tags = input.split(",");
        if (tags == null || tags.length <= 0) {
            return sb.toString();
        }
        for (int i = 0; i < tags.length; i++) {
            // The tag "5_Drama" splits into two parts and keeps "Drama", while a tag with no '_'
            // or with more than one is skipped. So "1_Drama,2_Comedy" gives "Drama,Comedy".
            String[] match = tags[i].split("_");
            if (match == null || match.length != 2) {
                continue;
            }
            sb.append(match[1]);
            if (i < tags.length - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public List<EpgAlbum> getAlbums() {
        return albums;
    }
}
