/*
 * Plain holder for four lists from one directory load: directory records, poster records, video
 * records and general records. The setters store the given list itself, and each getter returns
 * that same list, so changes made through one reference show through the other. Each field is null
 * until its setter is called.
 */
package com.solvador.directories.model;

import com.solvador.core.model.BaseRecord;
import com.solvador.core.model.VideoRecord;
import com.solvador.core.model.PosterRecord;
import com.solvador.core.model.DirectoryRecord;

import java.util.ArrayList;

public class DirectoryData {


    private ArrayList<DirectoryRecord> infos;
    private ArrayList<PosterRecord> groups;
    private ArrayList<VideoRecord> tags;
    private ArrayList<BaseRecord> items;

    public ArrayList<DirectoryRecord> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<DirectoryRecord> infos) {
        this.infos = infos;
    }

    public ArrayList<PosterRecord> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<PosterRecord> groups) {
        this.groups = groups;
    }

    public ArrayList<VideoRecord> getTags() {
        return tags;
    }

    public void setTags(ArrayList<VideoRecord> tags) {
        this.tags = tags;
    }

    public ArrayList<BaseRecord> getItems() {
        return items;
    }

    public void setItems(ArrayList<BaseRecord> items) {
        this.items = items;
    }
}
